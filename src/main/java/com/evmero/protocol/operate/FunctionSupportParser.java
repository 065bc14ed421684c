/*
 * Turns the device's function-support frames into one FunctionDeviceSupportData object and reports
 * it to an IDeviceFuctionDataListener. handleData stores the listener and calls handler, which
 * starts a new object when byte 19 is 1. dispatchPackage then uses that byte to pick parsePackage1
 * to parsePackage5. Each parser reads fixed byte positions and sets SUPPORT or UNSUPPORT flags and
 * raw tags on the shared object, so packages 2 to 5 add to what package 1 began. After every frame
 * the listener gets that package's report and the whole object, which is also saved through
 * VpSpSaveUtil.
 */
package com.evmero.protocol.operate;

import com.evmero.protocol.BaseOperate;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IDeviceFuctionDataListener;
import com.evmero.protocol.model.datas.DeviceFunctionPackage1;
import com.evmero.protocol.model.datas.FunctionDeviceSupportData;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.shareprence.VpSpSaveUtil;
import com.evmero.protocol.util.VpBleByteUtil;

import java.util.Locale;

/**
 * Keeps state between calls: fields set by one frame stay on the object and can be read by later
 * frames until a package 1 frame replaces it.
 */
public class FunctionSupportParser extends BaseOperate {
    /**
     * Shared result for one query cycle; it is created in handler and filled in step by step by
     * whichever parser matches each frame.
     */
    FunctionDeviceSupportData supportData;
    /**
     * Static, so it is shared by all instances; parsePackage1 overwrites it with the raw byte 5 of
     * each package 1 frame.
     */
    public static int deviceFlag = 0;
    IDeviceFuctionDataListener listener;


    private void parsePackage1(byte[] data) {
        DeviceFunctionPackage1 originData = new DeviceFunctionPackage1();
        int[] datas = VpBleByteUtil.byte2HexToIntArr(data);
        // Fields are read by fixed position: index 0 is not read here and index 19 is the package
        // tag. The raw bytes are signed, so values of 0x80 and above compare as negative numbers
        // such as -3 or -32.
        byte hypertensionflag = data[1];
        byte drinkFlag = data[2];
        byte longSeatFlag = data[3];//长坐
        byte skinType = data[4];
        byte weChatSportFlag = (byte) (deviceFlag = data[5]);// wechat
        byte cameraFlag = data[6];
        byte fatigueflag = data[7];// fatigue
        byte hoxyflag = data[8];// hoxy
        int pkgDataLen = datas[9];
        byte heartRateFlag = data[10];
        int nightTrunTag = data[11];
        int womenTag = data[12];
        int screenLightTag = data[13];// 是否可以设置亮屏时间
        int newCalcSport = data[15]; //1表示新算法
        int angioFlag = data[16];//aip血管弹性监测
        int alarmTag = data[17];
        int sensorTypeFlag = data[18];

        // Only a sensor tag of 1 turns heart detection off; every other value, including 0, marks
        // it supported, and the raw tag is kept as rateTag.
        if (sensorTypeFlag == 1) {
            supportData.setHeartDetect(EFunctionStatus.UNSUPPORT);
        } else {
            supportData.setHeartDetect(EFunctionStatus.SUPPORT);
        }
        supportData.setRateTag(sensorTypeFlag);

        // A zero length byte leaves allMsgLength as it is on the fresh object instead of writing
        // 0.
        if (data[9] != 0) {
            supportData.setAllMsgLength(pkgDataLen);
        }
        // Blood pressure counts as supported for tags 1 to 3 only, while the raw tag is stored
        // either way so callers can tell the variants apart.
        if (hypertensionflag == 1 || hypertensionflag == 2 || hypertensionflag == 3) {
            supportData.setBp(EFunctionStatus.SUPPORT);
        } else {
            supportData.setBp(EFunctionStatus.UNSUPPORT);
        }

        supportData.setBpTag(hypertensionflag);
        if (drinkFlag == 1) {
            supportData.setDrink(EFunctionStatus.SUPPORT);
        } else {
            supportData.setDrink(EFunctionStatus.UNSUPPORT);
        }
        // Tags 1 and 2 pick one of two reminder kinds, and 0 disables both. For any other tag only
        // longseat is set, by the line after this block, and healthRemind is not touched.
        if (longSeatFlag == 1) {
            supportData.setLongseat(EFunctionStatus.SUPPORT);
            supportData.setHealthRemind(EFunctionStatus.UNSUPPORT);
        } else if (longSeatFlag == 2) {
            supportData.setLongseat(EFunctionStatus.UNSUPPORT);
            supportData.setHealthRemind(EFunctionStatus.SUPPORT);
        } else if (longSeatFlag == 0) {
            supportData.setLongseat(EFunctionStatus.UNSUPPORT);
            supportData.setHealthRemind(EFunctionStatus.UNSUPPORT);
        }
        supportData.setLongseat(longSeatFlag == 1 ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);
        supportData.setSkinType(skinType);
        supportData.setHeartWaring(heartRateFlag == 1 ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);
        supportData.setWeChatSport(weChatSportFlag == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
        // Both camera variants 1 and 2 map to SUPPORT; only the flag is kept, not which variant.
        if (cameraFlag == 1 || cameraFlag == 2) {
            supportData.setCamera(EFunctionStatus.SUPPORT);
        } else {
            supportData.setCamera(EFunctionStatus.UNSUPPORT);
        }
        supportData.setFatigue(fatigueflag == 1 ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);

        // Stored as 0 to 255 before the branch, so even an unsupported value is kept as the type.
        supportData.setSpo2hType(hoxyflag & 0xff);
        // Supported values are 1 to 9 plus three high-bit bytes (-3, -2, -32). The sub-flags below
        // are only switched on for matching values and are otherwise not touched in this branch.
        if (hoxyflag == 1 || hoxyflag == 2 || hoxyflag == 3 || hoxyflag == 4 || hoxyflag == 5 || hoxyflag == 6 || hoxyflag == 7 || hoxyflag == 8 || hoxyflag == 9 || hoxyflag == -3 || hoxyflag == -2 || hoxyflag == -32) {
            supportData.setSpo2H(EFunctionStatus.SUPPORT);
            supportData.setSpo2hType(hoxyflag & 0xff);
            if (-3 == hoxyflag) {
                supportData.setSpo2hShow(EFunctionStatus.UNSUPPORT);
            }
            if (4 == hoxyflag) {
                supportData.setSpo2HBreathBreak(EFunctionStatus.SUPPORT);
            }
            if (-2 == hoxyflag) {
                supportData.setSpo2HValueZero(EFunctionStatus.SUPPORT);
            }
            // Adjustment is supported for 2, 5, 6, 7, 8, 9, -2 and -3, but not for 1, 3, 4 or -32.
            if (hoxyflag == 2 || hoxyflag == -2 || hoxyflag == 5 || hoxyflag == 6 || hoxyflag == 7 || hoxyflag == 8 || hoxyflag == -3 || hoxyflag == 9) {
                supportData.setSpo2HAdjuster(EFunctionStatus.SUPPORT);
            }

            // The low-SpO2 reminder setting is saved as true for every supported tag except -2, -3
            // and 8. For example, tag 4 saves true and tag 8 saves false.
            VpSpSaveUtil.getVpSpVariInstance(context).saveSPOH2LowRemain(hoxyflag != -2 && hoxyflag != -3 && hoxyflag != 8 ? true : false);
        } else {
            VpSpSaveUtil.getVpSpVariInstance(context).saveSPOH2LowRemain(false);
            supportData.setSpo2H(EFunctionStatus.UNSUPPORT);
            supportData.setSpo2HAdjuster(EFunctionStatus.UNSUPPORT);
            supportData.setSpo2hShow(EFunctionStatus.UNSUPPORT);
        }
        supportData.setNightTurnSetting(nightTrunTag == 1 ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);
        // The women feature for tag 2 depends on the phone's default language. If it is "zh" or
        // "en", the feature is supported; otherwise it is not.
        String language = Locale.getDefault().getLanguage();
        // The tag is stored masked to 0 to 255, while the comparisons below use the signed value.
        supportData.setWomenTag(womenTag & 0xff);
        if (womenTag == 0) {
            supportData.setWomen(EFunctionStatus.UNSUPPORT);
        } else if (womenTag == 1 || womenTag == 3) {
            supportData.setWomen(EFunctionStatus.SUPPORT);
        } else if (womenTag == 2) {
            if (language.equals("zh") || language.equals("en")) {
                supportData.setWomen(EFunctionStatus.SUPPORT);
            } else {
                supportData.setWomen(EFunctionStatus.UNSUPPORT);
            }
        } else {
            supportData.setWomen(EFunctionStatus.UNSUPPORT);
        }
        supportData.setAngioAdjuster(angioFlag == 1 ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);
        supportData.setAlarmTag(alarmTag);
        // Tags 0 and -2 disable both alarm kinds, and 5 to 7 enable both. Any other value, for
        // example 1, gives the second alarm kind without text alarms.
        if (alarmTag == 0) {
            supportData.setTextAlarm(EFunctionStatus.UNSUPPORT);
            supportData.setAlarm2(EFunctionStatus.UNSUPPORT);
        } else if (alarmTag == -2) {
            supportData.setTextAlarm(EFunctionStatus.UNSUPPORT);
            supportData.setAlarm2(EFunctionStatus.UNSUPPORT);
        } else if (alarmTag == 5 || alarmTag == 6 || alarmTag == 7) {
            supportData.setTextAlarm(EFunctionStatus.SUPPORT);
            supportData.setAlarm2(EFunctionStatus.SUPPORT);
        } else {
            supportData.setTextAlarm(EFunctionStatus.UNSUPPORT);
            supportData.setAlarm2(EFunctionStatus.SUPPORT);
        }
        supportData.setScreenLight(screenLightTag == 1 ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);
        supportData.setNewCalcSport(newCalcSport == 1 ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);
        originData.setNewCalcSport(supportData.getNewCalcSport());
    }


    private void parsePackage2(byte[] data) {
        int[] datas = VpBleByteUtil.byte2HexToIntArr(data);
        byte countDown = data[1];
        byte watchDay = data[2];
        int pkg2ContactLen = datas[3];
        byte hidFunctonTag = data[4];
        byte sportModel = data[5];
        byte sportModelDayTag = data[6];
        byte beathFunction = data[7];
        byte hrvFunction = data[8];
        byte weatherFunction = data[9];
        int originProtocolTag = datas[10];
        byte screenLightTag = data[12];
        byte sleepTag = data[13];
        byte ecgType = data[15];
        byte multSportModel = data[16];
        byte lowPowerFlag = data[17];

        // From here on the int array values are used for lengths, versions and styles, and the
        // signed bytes are used for zero or nonzero tests.
        supportData.setOriginProtcolVersion(originProtocolTag);
        supportData.setContactMsgLength(pkg2ContactLen);
        if (countDown == 1) {
            supportData.setCountDown(EFunctionStatus.SUPPORT);
        } else {
            supportData.setCountDown(EFunctionStatus.UNSUPPORT);
        }
        // A zero day count leaves wathcDay unchanged instead of writing 0.
        if (watchDay != 0) {
            supportData.setWathcDay(datas[2]);
        }
        supportData.setHidFuction(hidFunctonTag == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
        supportData.setScreenstyle(datas[6]);
        supportData.setBeathFunction(beathFunction == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
        supportData.setWeatherStyle(datas[9]);
        supportData.setWeatherFunction(weatherFunction == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
        // The HRV tag drives three fields. Values 3, 4 and 6 add all-day HRV, and values 0 and 5
        // disable HRV itself. For example, tag 5 gives neither, and tag 4 gives both.
        supportData.setAllDayHrvFunc(hrvFunction == 3 || hrvFunction == 4 || hrvFunction == 6 ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);
        supportData.setHrvType(hrvFunction);
        supportData.setHrvFunction((hrvFunction == 0 || hrvFunction == 5) ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
        // The sport model day value is only written when the sport model is supported, and it is
        // taken from index 5.
        if (sportModel == 0) {
            supportData.setSportModel(EFunctionStatus.UNSUPPORT);
        } else {
            supportData.setSportModel(EFunctionStatus.SUPPORT);
            supportData.setSportmodelday(datas[5]);
        }
        supportData.setScreenLightTime(screenLightTag == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
        supportData.setEcg(ecgType == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
        supportData.setEcgType(ecgType);
        supportData.setSleepTag(sleepTag);
        supportData.setPrecisionSleep(sleepTag == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
        // multSportModel is set twice, and the second call decides. It gives SUPPORT only for 1,
        // 3, 4, 5 and the listed negative bytes, so a value such as 2 ends up UNSUPPORT.
        supportData.setMultSportModel(multSportModel == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
        supportData.setMultSportModel((multSportModel == 0 ||
                (multSportModel != 1 && multSportModel != 3 && multSportModel != 4 && multSportModel != 5 && multSportModel != -32
                        && multSportModel != -31 && multSportModel != -30 && multSportModel != -29 && multSportModel != -28 && multSportModel != -27
                        && multSportModel != -26 && multSportModel != -25 && multSportModel != -23 && multSportModel != -22 && multSportModel != -21
                        && multSportModel != -20))
                ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
        supportData.setSportModelType(datas[16]);
        supportData.setLowPower(lowPowerFlag == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);

    }

    private void parsePackage3(byte[] data) {
        int[] datas = VpBleByteUtil.byte2HexToIntArr(data);
        int bigDataTranFlag = datas[1];
        byte byte2 = data[2];

        //第2字节
        int watchUiServerCount = byte2 >> 4 & 0xf;
        // Byte 2 packs two 4-bit counts: the high nibble is server watch faces and the low nibble
        // is custom faces. For example, 0x32 gives 3 and 2. The mask after the shift strips sign
        // bits from a negative byte.
        int watchUiCoustomCount = byte2 & 0xf;
        int contactType = datas[4];
        int musicStyle = datas[6];
        int temptureDevice = datas[7];
        int findPhone = datas[8];
        int bloodGlucoseTag = datas[15];
        int autoMatchFlag = datas[9];
        int cpuType = datas[16];
        int met = datas[17];
        int stress = datas[18];

        supportData.setBigDataTranType(bigDataTranFlag);
        supportData.setWatchUiServerCount(watchUiServerCount);
        supportData.setWatchUiCoustomCount(watchUiCoustomCount);
        supportData.setContactType(contactType);
        supportData.setContactFunction(contactType == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
        supportData.setMusicStyle(musicStyle);
        supportData.setTemptureType(temptureDevice);
        supportData.setTemperatureFunction(temptureDevice == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
        supportData.setCpuType(cpuType);
        // Only tag 2 enables MET and stress, while the raw tags are kept for finer checks.
        supportData.setMet(met == 2 ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);
        supportData.setMetType(met);
        supportData.setStressType(stress);
        supportData.setStress(stress == 2 ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);
        // Uses the screen style set by package 2 earlier in the cycle. For example, 1 server face,
        // 0 custom faces and style 0 sum to 1, which gives UNSUPPORT, while style 1 gives 2, which
        // gives SUPPORT.
        if (watchUiServerCount + watchUiCoustomCount + supportData.getScreenstyle() > 1) {
            supportData.setScreenStyleFunction(EFunctionStatus.SUPPORT);
        } else {
            supportData.setScreenStyleFunction(EFunctionStatus.UNSUPPORT);
        }
        supportData.setFindDeviceByPhone(findPhone == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
        supportData.setAgps(autoMatchFlag != 0 ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);
        // Multiple adjusting is reset first because only tags 4, 5 and 7 turn it on. A tag above 7
        // sets neither bloodGlucose nor bloodGlucoseAdjusting.
        supportData.setBloodGlucoseMultipleAdjusting(EFunctionStatus.UNSUPPORT);
        if (bloodGlucoseTag == 0) {
            supportData.setBloodGlucose(EFunctionStatus.UNSUPPORT);
            supportData.setBloodGlucoseAdjusting(EFunctionStatus.UNSUPPORT);
        } else if (bloodGlucoseTag == 1) {
            supportData.setBloodGlucose(EFunctionStatus.SUPPORT);
            supportData.setBloodGlucoseAdjusting(EFunctionStatus.UNSUPPORT);
        } else if (bloodGlucoseTag == 2 || bloodGlucoseTag == 6) {
            supportData.setBloodGlucose(EFunctionStatus.SUPPORT);
            supportData.setBloodGlucoseAdjusting(EFunctionStatus.SUPPORT);
        } else if (bloodGlucoseTag == 3) {
            supportData.setBloodGlucose(EFunctionStatus.UNSUPPORT);
            supportData.setBloodGlucoseAdjusting(EFunctionStatus.SUPPORT);
        } else if (bloodGlucoseTag == 4 || bloodGlucoseTag == 5 || bloodGlucoseTag == 7) {
            supportData.setBloodGlucose(EFunctionStatus.SUPPORT);
            supportData.setBloodGlucoseAdjusting(EFunctionStatus.UNSUPPORT);
            supportData.setBloodGlucoseMultipleAdjusting(EFunctionStatus.SUPPORT);
        }
        supportData.setBloodGlucoseTag(bloodGlucoseTag);

        // Risk assessment is a separate flag for tags 5 to 7, so tag 6 enables it together with
        // single adjusting, not multiple adjusting.
        supportData.setBloodGlucoseRiskAssessment(bloodGlucoseTag == 5 || bloodGlucoseTag == 6 || bloodGlucoseTag == 7 ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);


    }

    private void parsePackage4(byte[] data) {
        int[] datas = VpBleByteUtil.byte2HexToIntArr(data);
        int bloodComponentFlag = datas[1];
        int bodyComponentFlag = datas[2];
        int worldClockFlag = datas[3];
        int tempeatureAlarmFlag = datas[4];
        int walletFlag = datas[5];
        int postcardFlag = datas[6];
        int gameFlag = datas[7];
        int aiQAFlag = datas[8];
        int aiDial = datas[9];
        int distanceCalorieGoal = datas[10];
        int videoDialFlag = datas[11];
        int autoMeasureFlag = datas[12];
        int photoAlbumFlag = datas[14];
        int server4gFlag = datas[15];
        int healthAssessmentTag = datas[17];
        int miniCheckupTag = datas[18];

        supportData.setAiQA(aiQAFlag == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
        supportData.setAiDial(aiDial == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
        supportData.setAiDialTag(aiDial);
        supportData.setAiQaTag(aiQAFlag);
        supportData.setDistanceCalorieGoal(distanceCalorieGoal == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
        supportData.setVideoDial(videoDialFlag == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
        supportData.setWallet(walletFlag == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
        supportData.setPostcard(postcardFlag == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
        supportData.setPhotoAlbum(photoAlbumFlag == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
        supportData.setTemperatureAlarm(tempeatureAlarmFlag == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
        supportData.setGameSetting(gameFlag == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);

        // Blood component, body component and world clock are set to defaults first, and the flag
        // checks at the end of the method override them. For example, a blood component flag of 0
        // turns the SUPPORT default off, while any other nonzero flag keeps it.
        supportData.setBloodComponent(EFunctionStatus.SUPPORT);
        supportData.setBloodComponentTag(bloodComponentFlag & 0xff);
        supportData.setBloodComponentSingleCalibration(EFunctionStatus.UNSUPPORT);
        supportData.setBodyComponent(EFunctionStatus.UNSUPPORT);
        supportData.setWorldClock(EFunctionStatus.UNSUPPORT);//默认不支持
        supportData.setAutoMeasure(autoMeasureFlag == 1 ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);
        supportData.setServer4g(server4gFlag == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);

        supportData.setHealthAssessment(healthAssessmentTag == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
        supportData.setHealthAssessmentTag(healthAssessmentTag);
        // The health assessment tag is also a bit field: 0x80 is glucose, 0x40 is blood component
        // and 0x20 is body component. For example, 0xC0 enables the first two.
        supportData.setBloodGlucoseHealthAssessment((healthAssessmentTag & 0x80) != 0 ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);
        supportData.setBloodComponentHealthAssessment((healthAssessmentTag & 0x40) != 0 ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);
        supportData.setBodyComponentHealthAssessment((healthAssessmentTag & 0x20) != 0 ? EFunctionStatus.SUPPORT : EFunctionStatus.UNSUPPORT);
        supportData.setMiniCheckup(miniCheckupTag == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
        supportData.setMiniCheckupTag(miniCheckupTag);

        if (bloodComponentFlag == 0) {
            supportData.setBloodComponent(EFunctionStatus.UNSUPPORT);
        } else if (bloodComponentFlag == 2) {
            supportData.setBloodComponentSingleCalibration(EFunctionStatus.SUPPORT);
        }

        if (bodyComponentFlag == 1) {
            supportData.setBodyComponent(EFunctionStatus.SUPPORT);
        }

        if (worldClockFlag == 1) {
            supportData.setWorldClock(EFunctionStatus.SUPPORT);
        }

    }

    private void parsePackage5(byte[] data) {
        int[] datas = VpBleByteUtil.byte2HexToIntArr(data);
        int textImagePush = datas[1];
        int gsrFlag = datas[2];

        // Only bytes 1 and 2 are read from package 5, and each is a plain zero or nonzero switch.
        supportData.setTextImagePush(textImagePush == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);
        supportData.setGSR(gsrFlag == 0 ? EFunctionStatus.UNSUPPORT : EFunctionStatus.SUPPORT);

    }


    private void dispatchPackage(byte[] data) {
        // Byte 19 selects the package. A frame under 20 bytes, or a tag outside 1 to 5, parses
        // nothing and sends no package report. Each report is sent after its parser has run, so it
        // reflects the current frame.
        if (data.length >= 20) {
            byte pkgTag = data[19];
            if (pkgTag == 1) {
                parsePackage1(data);
                listener.onDeviceFunctionPackage1Report(supportData.getDeviceFunctionPackage1());
            } else if (pkgTag == 2) {
                parsePackage2(data);
                listener.onDeviceFunctionPackage2Report(supportData.getDeviceFunctionPackage2());
            } else if (pkgTag == 3) {
                parsePackage3(data);
                listener.onDeviceFunctionPackage3Report(supportData.getDeviceFunctionPackage3());
            } else if (pkgTag == 4) {
                parsePackage4(data);
                listener.onDeviceFunctionPackage4Report(supportData.getDeviceFunctionPackage4());
            } else if (pkgTag == 5) {
                parsePackage5(data);
                listener.onDeviceFunctionPackage5Report(supportData.getDeviceFunctionPackage5());
            }
        }
    }

    @Override
    public void handler(byte[] data) {

        // A package 1 frame starts a new cycle, so the previous object is dropped instead of
        // mixing in old flags. Packages 2 to 5 reuse the current object, or create one if none
        // exists yet.
        int pkgTag = data[19];
        if (pkgTag == 1) {
            supportData = null;
        }

        if (supportData == null) {
            supportData = new FunctionDeviceSupportData();
        }

        dispatchPackage(data);
        // Called after every frame, not only the last package, with the same accumulated object.
        // The saved copy is rewritten each time as well.
        listener.onFunctionSupportDataChange(supportData);

        //存储支持的数据
        VpSpSaveUtil.getVpSpVariInstance(context).saveDeviceFunctionA7(supportData);

    }

    @Override
    public void handleData(byte[] data, IListener listener) {
        // Must be set before handler runs, because dispatchPackage and handler call it. A listener
        // that does not implement IDeviceFuctionDataListener makes this cast throw
        // ClassCastException.
        this.listener = (IDeviceFuctionDataListener) listener;
        this.handler(data);
    }

}
