/*
 * Checks each enum's Companion lookup from a device code to a constant, and what it returns for a
 * code it does not know. EAutoMeasureType and EVPCuffBPTestStatus return null, while the others
 * return a named fallback constant.
 */
package com.evmero.protocol.model.enums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class EnumCodeLookupTest {

    @Test
    public void codesFindTheirConstants() {
        assertEquals(EAutoMeasureType.BLOOD_COMPOSITION, EAutoMeasureType.Companion.fromValue(8));
        assertEquals(DepressionRisk.HIGH, DepressionRisk.Companion.fromValue(2));
        assertEquals(GsrDetectAck.BUSY_MEASURING_OTHER, GsrDetectAck.Companion.fromValue(3));
        assertEquals(MagneticTherapyAckState.IN_CHARGING, MagneticTherapyAckState.Companion.getAckTypeWithCMD((byte) 0x04));
        assertEquals(EHealthAlarmType.LOW_BLOOD_OXYGEN_ALARM, EHealthAlarmType.Companion.getEHealthAlarmTypeWithCMD((byte) 0x03));
        // fromRawValue takes an int, so 0xFE here is 254.
        assertEquals(EVPCuffBPTestStatus.LOW_POWER, EVPCuffBPTestStatus.Companion.fromRawValue(0xFE));
    }

    @Test
    public void unknownCodesGiveEachEnumsFallback() {
        assertNull(EAutoMeasureType.Companion.fromValue(9));
        // DepressionRisk falls back to LOW, not null, so an unknown code reads as the lowest risk.
        assertEquals(DepressionRisk.LOW, DepressionRisk.Companion.fromValue(7));
        assertEquals(GsrDetectAck.MEASURE_FAILED, GsrDetectAck.Companion.fromValue(9));
        assertEquals(MagneticTherapyAckState.UNKNOWN_DEFAULT, MagneticTherapyAckState.Companion.getAckTypeWithCMD((byte) 0x7F));
        assertEquals(EHealthAlarmType.UNKNOWN, EHealthAlarmType.Companion.getEHealthAlarmTypeWithCMD((byte) 0x10));
        // a signed byte must be masked first: -2 is not 0xFE
        assertNull(EVPCuffBPTestStatus.Companion.fromRawValue(-2));
        // 0x0B fits in a byte but maps to no status.
        assertNull(EVPCuffBPTestStatus.Companion.fromRawValue(0x0B));
    }
}
