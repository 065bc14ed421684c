package com.evmero.protocol.util;

import static org.junit.Assert.assertEquals;

import com.evmero.protocol.model.datas.HRVOriginData;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class HrvScoreUtilTest {

    private static HRVOriginData packet(int... hrv) {
        return new HRVOriginData("2024-03-05", null, 2, 1, VpBleByteUtil.intArrtoString(hrv), 0, 0);
    }

    @Test
    public void dayScoreIsTheMeanOfValidValuesCappedAt100() {
        HrvScoreUtil util = new HrvScoreUtil();
        // 0 (no measurement) and 255 (invalid) are left out: (40 + 60 + 51) / 3 = 50.3
        assertEquals(50, util.getSocre(Arrays.asList(packet(40, 0, 60), packet(255, 51))));
        assertEquals(100, util.getSocre(Collections.singletonList(packet(120, 200))));
        assertEquals(0, util.getSocre(Collections.singletonList(packet(0, 0, 255))));
        assertEquals(0, util.getSocre(Collections.<HRVOriginData>emptyList()));
    }
}
