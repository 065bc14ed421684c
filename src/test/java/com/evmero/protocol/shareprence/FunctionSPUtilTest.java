/*
 * Checks that FunctionSupportParser stores flags from device function-support packages, and that
 * FunctionSPUtil and VpSpGetUtil read them back. Packages are parsed with a listener that ignores
 * every report, so only the stored values are observed. Both readers need
 * VPOperateManager.mContext, so it is set to the Robolectric application before each test and
 * cleared after.
 */
package com.evmero.protocol.shareprence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.data.IDeviceFuctionDataListener;
import com.evmero.protocol.model.datas.DeviceFunctionPackage1;
import com.evmero.protocol.model.datas.DeviceFunctionPackage2;
import com.evmero.protocol.model.datas.DeviceFunctionPackage3;
import com.evmero.protocol.model.datas.DeviceFunctionPackage4;
import com.evmero.protocol.model.datas.DeviceFunctionPackage5;
import com.evmero.protocol.model.datas.FunctionDeviceSupportData;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.operate.FunctionSupportParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FunctionSPUtilTest {

    /**
     * The parser needs a listener, but these tests only look at the stored flags.
     */
    private static final IDeviceFuctionDataListener LISTENER = new IDeviceFuctionDataListener() {
        @Override public void onFunctionSupportDataChange(FunctionDeviceSupportData functionSupport) { }
        @Override public void onDeviceFunctionPackage1Report(DeviceFunctionPackage1 functionPackage1) { }
        @Override public void onDeviceFunctionPackage2Report(DeviceFunctionPackage2 functionPackage2) { }
        @Override public void onDeviceFunctionPackage3Report(DeviceFunctionPackage3 functionPackage3) { }
        @Override public void onDeviceFunctionPackage4Report(DeviceFunctionPackage4 functionPackage4) { }
        @Override public void onDeviceFunctionPackage5Report(DeviceFunctionPackage5 functionPackage5) { }
    };

    /**
     * A function-support package: byte 19 is its number.
     */
    private static byte[] supportPackage(int number, int index, int value) {
        // Every other byte stays zero, so only the chosen byte and the package number vary.
        byte[] data = new byte[20];
        data[index] = (byte) value;
        data[19] = (byte) number;
        return data;
    }

    @Before
    public void setUp() {
        VPOperateManager.mContext = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        VPOperateManager.mContext = null;
    }

    @Test
    public void heartRateStatusFollowsTheStoredDeviceFunctions() {
        // Nothing has been parsed yet in this test's application, so the status starts as
        // unsupported.
        assertEquals(EFunctionStatus.UNSUPPORT, FunctionSPUtil.INSTANCE.getHeartRateFunctionStatus());

        // sensor type 0 in byte 18 of package 1: heart detection is supported; nothing ever
        // stores it as switched on
        new FunctionSupportParser().handleData(supportPackage(1, 18, 0), LISTENER);
        assertEquals(EFunctionStatus.SUPPORT_CLOSE, FunctionSPUtil.INSTANCE.getHeartRateFunctionStatus());

        // A non-zero sensor type makes the stored status unsupported again, so a later package
        // overrides an earlier one.
        new FunctionSupportParser().handleData(supportPackage(1, 18, 1), LISTENER);
        assertEquals(EFunctionStatus.UNSUPPORT, FunctionSPUtil.INSTANCE.getHeartRateFunctionStatus());
    }

    @Test
    public void package3StoresGlucoseTagSosContactsAndChipKind() {
        VpSpGetUtil flags = VpSpGetUtil.getVpSpVariInstance(VPOperateManager.mContext);
        FunctionSupportParser parser = new FunctionSupportParser();
        // Byte 15 carries the blood glucose tag, byte 4 the SOS contact flag and byte 16 the chip
        // kind.
        byte[] package3 = supportPackage(3, 15, 5);
        package3[4] = 2;
        package3[16] = 3;
        parser.handleData(package3, LISTENER);
        // With byte 4 = 2, SOS contact is supported, and byte 16 = 3 sets both chip flags. The MTU
        // value reads -1 after this package.
        assertEquals(5, flags.getBloodGlucoseTag());
        assertTrue(flags.isSupportSOSContactFunction());
        assertTrue(flags.isZKDevice());
        assertTrue(flags.isZK569XDevice());
        assertEquals(-1, flags.getMtuValue());

        package3[4] = 1;
        package3[16] = 2;
        // Parsing the same array again with byte 4 = 1 and byte 16 = 2 clears SOS support and the
        // 569X flag but keeps the ZK flag.
        parser.handleData(package3, LISTENER);
        assertFalse(flags.isSupportSOSContactFunction());
        assertTrue(flags.isZKDevice());
        assertFalse(flags.isZK569XDevice());

        package3[16] = 1;
        // Byte 16 = 1 clears the ZK flag as well.
        parser.handleData(package3, LISTENER);
        assertFalse(flags.isZKDevice());
    }
}
