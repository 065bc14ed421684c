/*
 * Checks how PPGSecondData splits a 600-byte second into 300 bytes of green samples and 300 bytes
 * of acceleration, and that blocks of other sizes parse to nothing.
 */
package com.evmero.protocol.model.datas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PPGSecondDataTest {

    @Test
    public void parsesGreenSamplesAndSignedAccelerationAxes() {
        // Three bytes per sample, low byte first, so 01 02 03 gives 197121. The 100 slots give 99
        // values because the 0x808080 sample is dropped.
        byte[] green = new byte[300];
        // 0x030201, a 0x808080 interference sample, then the largest value
        green[0] = 0x01;
        green[1] = 0x02;
        green[2] = 0x03;
        green[3] = (byte) 0x80;
        green[4] = (byte) 0x80;
        green[5] = (byte) 0x80;
        green[6] = (byte) 0xFF;
        green[7] = (byte) 0xFF;
        green[8] = (byte) 0xFF;
        byte[] acc = new byte[300];
        // Six bytes per sample, as three signed little-endian axes: 34 FF gives -204 and 00 80
        // gives -32768. FF 7F at offset 298 is the last z value, 32767.
        acc[0] = 0x34;
        acc[1] = (byte) 0xFF;
        acc[2] = 0x01;
        acc[4] = 0x00;
        acc[5] = (byte) 0x80;
        acc[298] = (byte) 0xFF;
        acc[299] = 0x7F;

        PPGSecondData data = new PPGSecondData(600, green, acc);

        assertEquals(99, data.getGreenLightSignalList().size());
        assertEquals(197121, (int) data.getGreenLightSignalList().get(0));
        assertEquals(16777215, (int) data.getGreenLightSignalList().get(1));
        assertEquals(0, (int) data.getGreenLightSignalList().get(2));
        assertEquals(50, data.getAccelerationList().size());
        assertEquals(new AccelerationData(-204, 1, -32768), data.getAccelerationList().get(0));
        assertEquals(new AccelerationData(0, 0, 32767), data.getAccelerationList().get(49));
    }

    @Test
    public void blocksOfAnyOtherSizeAreNotParsed() {
        // Each block is one byte short.
        PPGSecondData data = new PPGSecondData(598, new byte[299], new byte[299]);
        assertTrue(data.getGreenLightSignalList().isEmpty());
        assertTrue(data.getAccelerationList().isEmpty());
    }
}
