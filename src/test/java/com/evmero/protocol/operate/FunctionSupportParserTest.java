/*
 * Feeds FunctionSupportParser the five 20-byte function-support packages, each identified by the
 * tag in byte 19. The parser reports each package as its own object and then reports the shared
 * FunctionDeviceSupportData that the packages fill in. Some values are also written to preferences
 * through VpSpGetUtil, which needs VPOperateManager.mContext, so each test sets the context first
 * and clears it after. The second test covers an unknown tag, a package 3 that arrives before
 * package 1, and the other blood oxygen types.
 */
package com.evmero.protocol.operate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.data.IDeviceFuctionDataListener;
import com.evmero.protocol.model.datas.DeviceFunctionPackage1;
import com.evmero.protocol.model.datas.DeviceFunctionPackage3;
import com.evmero.protocol.model.datas.FunctionDeviceSupportData;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.shareprence.VpSpGetUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FunctionSupportParserTest {
    /**
     * Short aliases so that long lists of support states fit on one line.
     */
    private static final EFunctionStatus S = EFunctionStatus.SUPPORT;
    private static final EFunctionStatus U = EFunctionStatus.UNSUPPORT;

    /** Bytes 0.. of a package, zero padded, with the tag in byte 19. */
    private static byte[] pkg(int tag, int... head) {
        // The array is always 20 bytes, and byte 19 is set last, so a head can fill bytes 0 to 18
        // without touching the tag.
        byte[] data = new byte[20];
        for (int i = 0; i < head.length; i++) {
            data[i] = (byte) head[i];
        }
        data[19] = (byte) tag;
        return data;
    }

    // blood pressure 1, drink, health reminder, skin 3, WeChat, camera 2, fatigue, SpO2 type 4,
    // message length 80, heart warning, night turn, women 1, screen light, new sport, angio, alarm 5
    private static final byte[] PACKAGE1 = pkg(1, 0, 1, 1, 2, 3, 1, 2, 1, 4, 80, 1, 1, 1, 1, 0, 1, 1, 5, 0);
    // count-down, 7 days, contacts 64, HID, sport 3, screen style 2, breath, HRV 3, weather 2,
    // origin protocol 4, screen light time, sleep 1, ECG 2, sport type 0xE8, no low power
    private static final byte[] PACKAGE2 = pkg(2, 0, 1, 7, 64, 1, 3, 2, 1, 3, 2, 4, 0, 1, 1, 0, 2, 0xE8, 0);
    // big data 2, faces 0x35, contacts 2, music 1, no temperature, find phone, AGPS, glucose 5,
    // CPU 3, MET 2, stress 2
    private static final byte[] PACKAGE3 = pkg(3, 0, 2, 0x35, 0, 2, 0, 1, 0, 1, 1, 0, 0, 0, 0, 0, 5, 3, 2, 2);
    // blood component 2, body, world clock, temperature alarm, postcard, AI QA, AI dial 2, goals,
    // auto measure 2, album, 4G, health assessment 0xA0, mini check-up
    private static final byte[] PACKAGE4 = pkg(4, 0, 2, 1, 1, 1, 0, 1, 0, 1, 2, 1, 0, 2, 0, 1, 1, 0, 0xA0, 1);
    /**
     * Package 5 sets only bytes 1 and 2; it is checked here only through its report and the change
     * that follows it.
     */
    private static final byte[] PACKAGE5 = pkg(5, 0, 1, 1);

    @Before
    public void setContext() {
        VPOperateManager.mContext = RuntimeEnvironment.getApplication();
    }

    @After
    public void clearContext() {
        VPOperateManager.mContext = null;
    }

    @Test
    public void fivePackagesFillOneSupportDataThatIsReportedAndStored() {
        ListenerCalls calls = new ListenerCalls();
        IDeviceFuctionDataListener listener = calls.as(IDeviceFuctionDataListener.class);
        FunctionSupportParser parser = new FunctionSupportParser();

        // The order matters: a package 1 starts a new support object, as the second test shows, so
        // it must come first for the others to land in the same one.
        for (byte[] data : Arrays.asList(PACKAGE1, PACKAGE2, PACKAGE3, PACKAGE4, PACKAGE5)) {
            parser.handleData(data, listener);
        }

        // Every known package brings its own report first and then one data change, in that order.
        assertEquals(Arrays.asList("onDeviceFunctionPackage1Report", "onFunctionSupportDataChange",
                "onDeviceFunctionPackage2Report", "onFunctionSupportDataChange",
                "onDeviceFunctionPackage3Report", "onFunctionSupportDataChange",
                "onDeviceFunctionPackage4Report", "onFunctionSupportDataChange",
                "onDeviceFunctionPackage5Report", "onFunctionSupportDataChange"), calls.names());
        List<Object[]> changes = calls.all("onFunctionSupportDataChange");
        FunctionDeviceSupportData data = (FunctionDeviceSupportData) changes.get(4)[0];
        // The first and last changes pass the same instance, so all five packages fill one object
        // rather than a copy each.
        assertSame(data, changes.get(0)[0]);

        DeviceFunctionPackage1 package1 = (DeviceFunctionPackage1) calls.arg("onDeviceFunctionPackage1Report", 0);
        // The reported package equals the one kept inside the support data; the check uses equals,
        // not identity.
        assertEquals(data.getDeviceFunctionPackage1(), package1);
        // With blood oxygen type 4, the main, breath-break and display states are supported but
        // the adjuster is not; types 0xFD and 0 below give other combinations.
        assertEquals(Arrays.asList(S, S, U, S, S, S, S, S, U, S, S, S, S, S, S, S),
                Arrays.asList(package1.getBp(), package1.getDrink(), package1.getLongseat(), package1.getHealthRemind(),
                        package1.getWeChatSport(), package1.getCamera(), package1.getFatigue(), package1.getSpo2H(),
                        package1.getSpo2HAdjuster(), package1.getSpo2HBreathBreak(), package1.getSpo2hShow(),
                        package1.getWomen(), package1.getTextAlarm(), package1.getAlarm2(), package1.getNewCalcSport(),
                        package1.getHeartDetect()));
        // The sizes and types come back as plain ints just as they were planted in package 1.
        assertEquals(Arrays.asList(80, 3, 4, 5), Arrays.asList(package1.getAllMsgLength(), package1.getSkinType(),
                package1.getSpo2hType(), package1.getAlarmTag()));

        // 0xE8 is read unsigned, as 232, not as the signed byte -24.
        assertEquals(Arrays.asList(7, 64, 3, 2, 3, 4, 232), Arrays.asList(data.getWathcDay(), data.getContactMsgLength(),
                data.getSportmodelday(), data.getScreenstyle(), data.getHrvType(), data.getOriginProtcolVersion(),
                data.getSportModelType()));
        // 0xE8 (-24) is the one tag of 0xE0..0xEC without multi-sport
        assertEquals(Arrays.asList(S, S, S, U), Arrays.asList(data.getAllDayHrvFunc(), data.getEcg(),
                data.getPrecisionSleep(), data.getMultSportModel()));

        DeviceFunctionPackage3 package3 = (DeviceFunctionPackage3) calls.arg("onDeviceFunctionPackage3Report", 0);
        // The byte 0x35 holds two counts: its high nibble 3 is the server dial count and its low
        // nibble 5 the custom one.
        assertEquals(Arrays.asList(3, 5, 3, 5), Arrays.asList(package3.getWatchUiServerCount(),
                package3.getWatchUiCoustomCount(), package3.getCpuType(), package3.getBloodGlucoseTag()));
        // contacts without a temperature sensor: the temperature function follows the sensor byte
        assertEquals(Arrays.asList(S, U, S, S, S, U, S, S), Arrays.asList(package3.getContactFunction(),
                package3.getTemperatureFunction(), package3.getScreenStyleFunction(), package3.getBloodGlucose(),
                package3.getBloodGlucoseMultipleAdjusting(), package3.getBloodGlucoseAdjusting(),
                package3.getBloodGlucoseRiskAssessment(), package3.getMet()));

        assertEquals(Arrays.asList(S, S, S, U, S, U, S, S, S), Arrays.asList(data.getBloodComponentSingleCalibration(),
                data.getBodyComponent(), data.getWorldClock(), data.getAutoMeasure(),
                data.getBloodGlucoseHealthAssessment(), data.getBloodComponentHealthAssessment(),
                data.getBodyComponentHealthAssessment(), data.getTextImagePush(), data.getGSR()));

        // Reading the stored values back through the application context shows that the parser
        // wrote them: the glucose tag 5 from package 3 and three support flags.
        VpSpGetUtil stored = VpSpGetUtil.getVpSpVariInstance(RuntimeEnvironment.getApplication());
        assertEquals(5, stored.getBloodGlucoseTag());
        assertTrue(stored.isSupportSOSContactFunction());
        assertTrue(stored.isZK569XDevice());
        assertTrue(stored.isSupportFivemiuteHeart());
    }

    @Test
    public void unknownTagsEarlyPackagesAndOtherBloodOxygenTypes() {
        ListenerCalls calls = new ListenerCalls();
        IDeviceFuctionDataListener listener = calls.as(IDeviceFuctionDataListener.class);
        FunctionSupportParser parser = new FunctionSupportParser();

        // a tag outside 1..5 gets no package report, only the whole-data change
        parser.handleData(pkg(6, 0, 1), listener);
        assertEquals(Arrays.asList("onFunctionSupportDataChange"), calls.names());

        // package 3 before package 1 goes into an object the next package 1 drops
        parser.handleData(PACKAGE3, listener);
        // The second change is the object that package 3 filled before any package 1 arrived.
        FunctionDeviceSupportData early = (FunctionDeviceSupportData) calls.all("onFunctionSupportDataChange").get(1)[0];
        // blood oxygen type 0xFD: supported with adjuster, not shown; sensor type 1: no heart detection
        parser.handleData(pkg(1, 0, 0, 0, 0, 0, 0, 0, 0, 0xFD, 0, 0, 0, 0, 0, 0, 0, 0, 0xFE, 1), listener);
        FunctionDeviceSupportData data = (FunctionDeviceSupportData) calls.all("onFunctionSupportDataChange").get(2)[0];
        // The package 1 replaces the support object, so the early one keeps glucose tag 5 and the
        // new one starts at 0.
        assertNotSame(early, data);
        assertEquals(5, early.getBloodGlucoseTag());
        assertEquals(0, data.getBloodGlucoseTag());
        // Bytes left at zero leave the text alarm, second alarm and women functions unsupported.
        assertEquals(Arrays.asList(S, S, U, U, U, U, U), Arrays.asList(data.getSpo2H(), data.getSpo2HAdjuster(),
                data.getSpo2hShow(), data.getHeartDetect(), data.getTextAlarm(), data.getAlarm2(), data.getWomen()));
        // 0xFD is kept as the unsigned 253.
        assertEquals(253, data.getSpo2hType());
        // The stored glucose tag reads 0, which matches the new object, not the early one.
        assertEquals(0, VpSpGetUtil.getVpSpVariInstance(RuntimeEnvironment.getApplication()).getBloodGlucoseTag());

        // type 0: no blood oxygen at all
        parser.handleData(pkg(1, 0, 0, 0, 0, 0, 0, 0, 0, 0), listener);
        data = (FunctionDeviceSupportData) calls.all("onFunctionSupportDataChange").get(3)[0];
        // Type 0 turns off all three blood oxygen states, the adjuster and display included.
        assertEquals(Arrays.asList(U, U, U), Arrays.asList(data.getSpo2H(), data.getSpo2HAdjuster(), data.getSpo2hShow()));
    }
}
