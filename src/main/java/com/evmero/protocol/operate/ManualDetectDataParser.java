/*
 * Requests the manually triggered measurement records stored on a device over BLE, gathers the
 * numbered response packets, and turns them into typed record lists for a listener.
 * readDeviceManualData clears all state and sends the request. handleResponse then receives each
 * packet and strips its header into rawPackets. When the last packet arrives it runs
 * parseAllPackets, which hands each record to dispatchRecords and on to one parseX method per
 * group type, and then reports every non-empty list. The packets, the counters and the thirteen
 * result lists are shared instance state, so a new read must not start while another is still
 * arriving.
 */
package com.evmero.protocol.operate;

import android.util.Log;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BaseOperate;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IDeviceManualDetectDataListener;
import com.evmero.protocol.model.datas.BloodComponentManualData;
import com.evmero.protocol.model.datas.BloodGlucoseManualData;
import com.evmero.protocol.model.datas.BloodOxygenManualData;
import com.evmero.protocol.model.datas.BloodPressureManualData;
import com.evmero.protocol.model.datas.BodyTemperatureManualData;
import com.evmero.protocol.model.datas.EmotionManualData;
import com.evmero.protocol.model.datas.FatigueManualData;
import com.evmero.protocol.model.datas.HeartRateManualData;
import com.evmero.protocol.model.datas.HrvManualData;
import com.evmero.protocol.model.datas.MetoManualData;
import com.evmero.protocol.model.datas.MiniCheckupManualData;
import com.evmero.protocol.model.datas.PressureManualData;
import com.evmero.protocol.model.datas.SkinConductanceManualData;
import com.evmero.protocol.model.enums.DeviceManualDataType;
import com.evmero.protocol.model.enums.EBloodGlucoseRiskLevel;
import com.evmero.protocol.shareprence.VpSpGetUtil;
import com.evmero.protocol.util.ByteUtil2;
import com.evmero.protocol.util.DecimalUtil;
import com.evmero.protocol.util.VpBleByteUtil;

import java.io.ByteArrayOutputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds the state of one read at a time: the packet counters, the stored payloads and one result
 * list per measurement kind, all reset by readDeviceManualData.
 */
public class ManualDetectDataParser extends BaseOperate {
    private IDeviceManualDetectDataListener listener;
    /**
     * Number of packets announced by packet 0. It is zero until packet 0 arrives and again after a
     * sequence break, and while it is zero neither progress nor the final parse can fire.
     */
    private int packetTotal = 0;
    /**
     * Index of the previous packet, used to check that each later packet is exactly one higher.
     */
    private int lastPacketIndex = 0;
    /**
     * Packet payloads without their 6-byte header, kept in arrival order. concatPackets joins them
     * in this order, so the order must match the device's byte stream.
     */
    List<byte[]> rawPackets = Collections.synchronizedList(new ArrayList());
    List<BloodPressureManualData> bloodPressureList;
    List<HeartRateManualData> heartRateList = new ArrayList();
    List<BloodGlucoseManualData> bloodGlucoseList = new ArrayList();
    List<BloodOxygenManualData> bloodOxygenList = new ArrayList();
    List<BodyTemperatureManualData> bodyTemperatureList = new ArrayList();
    List<PressureManualData> pressureList = new ArrayList();
    List<MetoManualData> metoList = new ArrayList();
    List<HrvManualData> hrvList = new ArrayList();
    List<BloodComponentManualData> bloodComponentList = new ArrayList();
    List<MiniCheckupManualData> miniCheckupList = new ArrayList();
    List<EmotionManualData> emotionList = new ArrayList();
    List<FatigueManualData> fatigueList = new ArrayList();
    List<SkinConductanceManualData> skinConductanceList = new ArrayList();

    {
        this.bloodPressureList = new ArrayList();
    }

    /**
     * Maps a raw glucose value (hundredths) to a risk level by range. Below 300 gives 0, 300 to
     * 700 gives 1, 701 to 1100 gives 2, 1101 to 1500 gives 3, and anything above 1500 falls back
     * to 0. For example, 850 is above 700 and not above 1100, so the result is 2.
     */
    private int toGlucoseLevel(int bloodGlucose) {
        int risk = (bloodGlucose < 300 || bloodGlucose > 700) ? 0 : 1;
        if (bloodGlucose > 700 && bloodGlucose <= 1100) {
            risk = 2;
        }
        if (bloodGlucose > 1100 && bloodGlucose <= 1500) {
            return 3;
        }
        return risk;
    }

    /**
     * Walks the joined packet stream one marker byte at a time. Any byte other than 0xA0 or 0xA1
     * is consumed and skipped, so stray bytes between blocks are tolerated.
     */
    private void parseAllPackets() {
        byte[] allData = concatPackets(this.rawPackets);
        ByteBuffer fileWorkBuffer = ByteBuffer.wrap(allData).order(ByteOrder.LITTLE_ENDIAN);
        while (fileWorkBuffer.position() < allData.length) {
            int blockType = fileWorkBuffer.get() & 255;
            // Moving the position past the end of the data makes ByteBuffer.position throw
            // IllegalArgumentException. That exception reaches handleResponse, which reports a
            // failed read.
            if (blockType == 160) {
                // 0xA0 block: one unsigned length byte, then skipped
                int blockLen = fileWorkBuffer.get() & 255;
                int startPos = fileWorkBuffer.position();
                ((Buffer) fileWorkBuffer).position(startPos + blockLen);
            } else if (blockType != 161) {
                continue;
            } else {
                // 0xA1 block: version byte, group type byte, then the records
                fileWorkBuffer.get();
                int groupType = fileWorkBuffer.get() & 255;
                // The sub-block holds every record of one group type. A bad length or a decoding
                // error is printed and rethrown, so handleResponse sends onReadFail, and none of
                // the lists filled so far reach the listener.
                try {
                    byte[] b0Data = readSubBlock(fileWorkBuffer, "0xA1", allData);
                    dispatchRecords(groupType, b0Data);
                } catch (Exception e) {
                    e.printStackTrace();
                    throw e;
                }
            }
        }
    }

    /**
     * Scans a group's data for 0xB0 markers, cuts out each length-prefixed record and sends it to
     * the parser for groupType. The tags 0 to 12 select the types in the order below. A record
     * under any other group type is still read, which advances the buffer, but it is then dropped.
     */
    private void dispatchRecords(int groupType, byte[] recordData) {
        ByteBuffer recordBuffer = ByteBuffer.wrap(recordData).order(ByteOrder.LITTLE_ENDIAN);
        while (recordBuffer.position() < recordData.length) {
            if ((recordBuffer.get() & 255) != 176) {
                continue;
            } else {
                byte[] oneRecord = readSubBlock(recordBuffer, "0xB0", recordData);
                if (groupType == 0) {
                    parseBloodPressure(oneRecord);
                } else if (groupType == 1) {
                    parseHeartRate(oneRecord);
                } else if (groupType == 2) {
                    parseBloodGlucose(oneRecord);
                } else if (groupType == 3) {
                    parsePressure(oneRecord);
                } else if (groupType == 4) {
                    parseBloodOxygen(oneRecord);
                } else if (groupType == 5) {
                    parseBodyTemperature(oneRecord);
                } else if (groupType == 6) {
                    parseMeto(oneRecord);
                } else if (groupType == 7) {
                    parseHrv(oneRecord);
                } else if (groupType == 8) {
                    parseBloodComponent(oneRecord);
                } else if (groupType == 9) {
                    parseMiniCheckup(oneRecord);
                } else if (groupType == 10) {
                    parseEmotion(oneRecord);
                } else if (groupType == 11) {
                    parseFatigue(oneRecord);
                } else if (groupType == 12) {
                    parseSkinConductance(oneRecord);
                }

            }
        }
    }

    /**
     * Decodes the raw 0xC4 block in a fixed layout that depends on testTime t, taken from byte 0.
     * Bytes 0 to 14 hold the header fields. After them come t attitude bytes, t sport bytes, 50t
     * four-byte pressure ADC values, 50t four-byte PPG values, and 50t two-byte X, Y and Z values,
     * for 15 + 702t bytes in all. With t = 2 that is 1419 bytes, and the Z values start at 1219.
     */
    private void fillBloodPressure(BloodPressureManualData bloodPressureManualData, byte[] controlInfoBuffer) {
        int testTime = controlInfoBuffer[0] & 255;
        bloodPressureManualData.setTestTime(testTime);
        bloodPressureManualData.setTestFailTimeoutCount(controlInfoBuffer[1] & 255);
        bloodPressureManualData.setPumpModel(controlInfoBuffer[2] & 255);
        bloodPressureManualData.setAfeModel(controlInfoBuffer[3] & 255);
        bloodPressureManualData.setAccelerationModel(controlInfoBuffer[4] & 255);
        // The MCU model is the 16-bit value in bytes 5 and 6. The later byte is passed first,
        // which is the same argument order used for the acceleration values below.
        bloodPressureManualData.setMcuModel(VpBleByteUtil.twoByteToUnsignedInt(controlInfoBuffer[6], controlInfoBuffer[5]));
        String[] arr = VpBleByteUtil.byte2HexToStrArr(controlInfoBuffer);
        // Each version part is the hex string of one byte, taken from the array built out of the
        // whole block.
        bloodPressureManualData.setAlgorithmVersion(arr[7] + "." + arr[8] + "." + arr[9] + "." + arr[10]);
        bloodPressureManualData.setSoftwareVersion(arr[11] + "." + arr[12] + "." + arr[13] + "." + arr[14]);
        int[] attitudeData = new int[testTime];
        int offset = 15;
        for (int i = 0; i < testTime; i++) {
            attitudeData[i] = controlInfoBuffer[i + 15] & 255;
            offset++;
        }
        bloodPressureManualData.setAttitudeArray(attitudeData);
        int[] sportData = new int[testTime];
        // offset now points just past the attitude bytes. The sport bytes take the next testTime
        // positions, and offset then moves past them to where the pressure samples begin.
        int j = offset;
        offset += testTime;
        for (int i = 0; j < offset; i++) {
            sportData[i] = controlInfoBuffer[j] & 255;
            j++;
        }
        bloodPressureManualData.setSportArray(sportData);
        // There are 50 pressure samples per unit of testTime. The PPG and acceleration arrays
        // below use this same length.
        int[] pressureData = new int[testTime * 50];
        for (int i = 0; i < pressureData.length; i++) {
            byte[] dataTem = new byte[4];
            dataTem[0] = controlInfoBuffer[(i * 4) + offset];
            dataTem[1] = controlInfoBuffer[(i * 4) + offset + 1];
            dataTem[2] = controlInfoBuffer[(i * 4) + offset + 2];
            dataTem[3] = controlInfoBuffer[(i * 4) + offset + 3];
            pressureData[i] = bytesToInt(dataTem);
        }
        // Each section starts where the one before it ends: pressure and PPG take 4 bytes per
        // sample, and each acceleration axis takes 2.
        int offset2 = offset + (pressureData.length * 4);
        bloodPressureManualData.setPressureAdcArray(pressureData);
        int[] ppgData = new int[pressureData.length];
        for (int i = 0; i < ppgData.length; i++) {
            byte[] dataTem2 = new byte[4];
            dataTem2[0] = controlInfoBuffer[(i * 4) + offset2];
            dataTem2[1] = controlInfoBuffer[(i * 4) + offset2 + 1];
            dataTem2[2] = controlInfoBuffer[(i * 4) + offset2 + 2];
            dataTem2[3] = controlInfoBuffer[(i * 4) + offset2 + 3];
            ppgData[i] = bytesToInt(dataTem2);
        }
        int offset3 = offset2 + (ppgData.length * 4);
        bloodPressureManualData.setPpgAdcArray(ppgData);
        int[] x = new int[pressureData.length];
        for (int i = 0; i < x.length; i++) {
            byte[] dataTem3 = new byte[4];
            dataTem3[0] = controlInfoBuffer[(i * 2) + offset3];
            dataTem3[1] = controlInfoBuffer[(i * 2) + offset3 + 1];
            x[i] = VpBleByteUtil.twoByteToUnsignedInt(dataTem3[1], dataTem3[0]);
        }
        int offset4 = offset3 + (x.length * 2);
        bloodPressureManualData.setAccelerationXArray(x);
        int[] y = new int[pressureData.length];
        for (int i = 0; i < y.length; i++) {
            byte[] dataTem4 = new byte[4];
            dataTem4[0] = controlInfoBuffer[(i * 2) + offset4];
            dataTem4[1] = controlInfoBuffer[(i * 2) + offset4 + 1];
            y[i] = VpBleByteUtil.twoByteToUnsignedInt(dataTem4[1], dataTem4[0]);
        }
        int offset5 = offset4 + (y.length * 2);
        bloodPressureManualData.setAccelerationYArray(y);
        int[] z = new int[pressureData.length];
        for (int i = 0; i < z.length; i++) {
            byte[] dataTem5 = new byte[4];
            dataTem5[0] = controlInfoBuffer[(i * 2) + offset5];
            dataTem5[1] = controlInfoBuffer[(i * 2) + offset5 + 1];
            z[i] = VpBleByteUtil.twoByteToUnsignedInt(dataTem5[1], dataTem5[0]);
        }
        bloodPressureManualData.setAccelerationZArray(z);
    }

    /**
     * Writes only the low 32 bits of x, little-endian, into 4 bytes. For example, 0x100000005
     * becomes 05 00 00 00, because the high bits are dropped by the int cast.
     */
    private byte[] longToBytes(long x) {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        buffer.putInt((int) x);
        return buffer.array();
    }

    /** Reads a 4-byte little-endian length and returns that many following bytes, advancing the buffer. */
    private byte[] readSubBlock(ByteBuffer buffer, String blockName, byte[] originData) {
        // Reading the four length bytes throws BufferUnderflowException if fewer than four remain.
        byte[] overDataLenBt = {buffer.get(), buffer.get(), buffer.get(), buffer.get()};
        int overPayLen = bytesToInt(overDataLenBt);
        // A negative length, meaning the top bit of the fourth byte is set, or a length longer
        // than the rest of the buffer is rejected before copying. For example, with 10 bytes left,
        // a length of 12 throws.
        if (overPayLen < 0 || overPayLen > buffer.remaining()) {
            throw new IndexOutOfBoundsException(blockName + " length " + overPayLen + " exceeds remaining " + buffer.remaining());
        }
        int startPos2 = buffer.position();
        ((Buffer) buffer).position(startPos2 + overPayLen);
        return copyRange(originData, overPayLen, startPos2);
    }

    /**
     * Joins the payloads in list order into one array. The try is there because write(byte[])
     * declares IOException. A packet that fails to write is printed and left out, and the rest are
     * still joined.
     */
    private static byte[] concatPackets(List<byte[]> packets) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        for (byte[] p : packets) {
            try {
                baos.write(p);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return baos.toByteArray();
    }

    /**
     * Copies dataLen bytes starting at index i. System.arraycopy throws IndexOutOfBoundsException
     * if that range runs past originData, and the parsers below rely on this for lengths read from
     * the data.
     */
    private byte[] copyRange(byte[] originData, int dataLen, int i) {
        byte[] dataTem4 = new byte[dataLen];
        System.arraycopy(originData, i, dataTem4, 0, dataLen);
        return dataTem4;
    }

    /**
     * Reads the first four bytes as a little-endian signed int. For example, {0x10, 0x27, 0, 0}
     * gives 10000. Fewer than four bytes throws BufferUnderflowException.
     */
    private int bytesToInt(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        return buffer.getInt();
    }

    /**
     * Like the other record parsers, this reads tag-led fields. 0xC0 is a skipped length byte
     * followed by a 4-byte little-endian timestamp. 0xC1 is a skipped length byte followed by a
     * version byte. 0xC2 carries the values. For any other tag only the tag byte is consumed, and
     * the scan goes on at the next byte.
     */
    private void parseBloodComponent(byte[] controlInfoBuffer) {
        ByteBuffer tBuf = ByteBuffer.wrap(controlInfoBuffer).order(ByteOrder.LITTLE_ENDIAN);
        BloodComponentManualData record = new BloodComponentManualData();
        while (tBuf.position() < controlInfoBuffer.length) {
            switch (tBuf.get()) {
                case -64:
                    tBuf.get();
                    byte[] u32LBuf = {tBuf.get(), tBuf.get(), tBuf.get(), tBuf.get()};
                    record.setTimeStamp(bytesToInt(u32LBuf));
                    break;
                case -63:
                    tBuf.get();
                    record.setVersion(tBuf.get() & 255);
                    break;
                case -62:
                    tBuf.get();
                    // Ten 0xC2 bytes give five 16-bit values. Uric acid is in tenths, and the
                    // other four are in hundredths. For example, a raw 450 becomes a uric acid of
                    // 45.0, and a raw 450 in the next field becomes 4.5.
                    record.setUricAcid(((float) VpBleByteUtil.twoByteToUnsignedInt2(tBuf.get(), tBuf.get())) / 10.0f);
                    record.settCHO(((float) VpBleByteUtil.twoByteToUnsignedInt2(tBuf.get(), tBuf.get())) / 100.0f);
                    record.settAG(((float) VpBleByteUtil.twoByteToUnsignedInt2(tBuf.get(), tBuf.get())) / 100.0f);
                    record.sethDL(((float) VpBleByteUtil.twoByteToUnsignedInt2(tBuf.get(), tBuf.get())) / 100.0f);
                    record.setlDL(((float) VpBleByteUtil.twoByteToUnsignedInt2(tBuf.get(), tBuf.get())) / 100.0f);
                    break;
            }
        }
        bloodComponentList.add(record);
    }

    /**
     * Produces one glucose record per 0xB0 record. The risk encoding depends on the version, so a
     * 0xC1 tag must come before 0xC2 in the same record to select the version-1 branch.
     */
    private void parseBloodGlucose(byte[] controlInfoBuffer) {
        ByteBuffer tBuf = ByteBuffer.wrap(controlInfoBuffer).order(ByteOrder.LITTLE_ENDIAN);
        BloodGlucoseManualData record = new BloodGlucoseManualData();
        while (tBuf.position() < controlInfoBuffer.length) {
            switch (tBuf.get()) {
                case -64:
                    tBuf.get();
                    byte[] u32LBuf = {tBuf.get(), tBuf.get(), tBuf.get(), tBuf.get()};
                    record.setTimeStamp(bytesToInt(u32LBuf));
                    break;
                case -63:
                    tBuf.get();
                    record.setVersion(tBuf.get() & 255);
                    break;
                case -62:
                    int payloadBytes = tBuf.get() & 255;
                    // A payload of any length other than 2 is not consumed. The scan then reads
                    // its bytes as if they were tags.
                    if (payloadBytes == 2) {
                        byte[] valueBytes = {tBuf.get(), tBuf.get()};
                        int riskLevel = 0;
                        int i = ByteUtil2.twoBytesToInt(valueBytes[1], valueBytes[0]);
                        if (record.getVersion() == 1) {
                            // version 1: top 3 bits carry the risk level, low 13 bits the value
                            riskLevel = (57344 & i) >> 13;
                            i &= 8191;
                        } else {
                            // Older versions hold the plain value in all 16 bits, and the risk is
                            // derived from its range. For example, 600 maps to level 1.
                            riskLevel = toGlucoseLevel(i);
                        }
                        record.setBloodGlucoseValue(((float) i) / 100.0f);
                        record.setRisk(EBloodGlucoseRiskLevel.fromValue(riskLevel));
                        break;
                    } else {
                        break;
                    }
            }
        }
        bloodGlucoseList.add(record);
    }

    /**
     * The 0xC2 payload is a length byte followed by that many unsigned oxygen readings, kept as an
     * int array. If the length runs past the record, copyRange throws, and the whole read fails.
     */
    private void parseBloodOxygen(byte[] controlInfoBuffer) {
        ByteBuffer tBuf = ByteBuffer.wrap(controlInfoBuffer).order(ByteOrder.LITTLE_ENDIAN);
        BloodOxygenManualData record = new BloodOxygenManualData();
        while (tBuf.position() < controlInfoBuffer.length) {
            switch (tBuf.get()) {
                case -64:
                    tBuf.get();
                    byte[] u32LBuf = {tBuf.get(), tBuf.get(), tBuf.get(), tBuf.get()};
                    record.setTimeStamp(bytesToInt(u32LBuf));
                    break;
                case -63:
                    tBuf.get();
                    record.setVersion(tBuf.get() & 255);
                    break;
                case -62:
                    int payloadBytes = tBuf.get() & 255;
                    byte[] bloodOxygenBuffer = copyRange(controlInfoBuffer, payloadBytes, tBuf.position());
                    ((Buffer) tBuf).position(tBuf.position() + bloodOxygenBuffer.length);
                    int[] bloodOxygen = new int[bloodOxygenBuffer.length];
                    for (int i = 0; i < bloodOxygenBuffer.length; i++) {
                        bloodOxygen[i] = bloodOxygenBuffer[i] & 255;
                    }
                    record.setOxygen(bloodOxygen);
                    break;
            }
        }
        bloodOxygenList.add(record);
    }

    /**
     * Builds one blood pressure record from tags 0xC0 to 0xC4. The record is kept only if a
     * non-zero systolic value was decoded.
     */
    private void parseBloodPressure(byte[] controlInfoBuffer) {
        ByteBuffer tBuf = ByteBuffer.wrap(controlInfoBuffer).order(ByteOrder.LITTLE_ENDIAN);
        BloodPressureManualData record = new BloodPressureManualData();
        while (tBuf.position() < controlInfoBuffer.length) {
            switch (tBuf.get()) {
                case -64:
                    tBuf.get();
                    byte[] u32LBuf = {tBuf.get(), tBuf.get(), tBuf.get(), tBuf.get()};
                    record.setTimeStamp(bytesToInt(u32LBuf));
                    break;
                case -63:
                    tBuf.get();
                    record.setVersion(tBuf.get() & 255);
                    break;
                case -62:
                    tBuf.get();
                    // The 0xC2 layout depends on the version already read from 0xC1. With no 0xC1
                    // before it, the record's default version is used. Any version other than 1
                    // carries one byte each for systolic and diastolic.
                    if (record.getVersion() != 1) {
                        record.setSystolic(tBuf.get() & 255);
                        record.setDiastolic(tBuf.get() & 255);
                        break;
                    } else {
                        record.setMeasurementMode(tBuf.get() & 255);
                        record.setHeartRate(tBuf.get() & 255);
                        // In version 1, systolic and diastolic are two bytes each. The first byte
                        // read is passed as the second argument.
                        byte systolicLow = tBuf.get();
                        record.setSystolic(VpBleByteUtil.twoByteToUnsignedInt(tBuf.get(), systolicLow));
                        byte diastolicLow = tBuf.get();
                        record.setDiastolic(VpBleByteUtil.twoByteToUnsignedInt(tBuf.get(), diastolicLow));
                        record.setTestStatus(tBuf.get() & 255);
                        record.setResultCredibility(tBuf.get() & 255);
                        break;
                    }
                case -61:
                    tBuf.get();
                    record.setHeight(tBuf.get() & 255);
                    record.setWeight(tBuf.get() & 255);
                    record.setAge(tBuf.get() & 255);
                    // A sex byte of 1 means male, and any other value means not male.
                    record.setMale((tBuf.get() & 255) == 1);
                    break;
                case -60:
                    try {
                        // 0xC4 is a 4-byte length-prefixed block of raw waveform data. Any error
                        // while cutting or decoding it is printed and that tag is skipped. Because
                        // readSubBlock has already moved the buffer forward, the remaining tags
                        // and the systolic check still run.
                        byte[] controlInfoBuffer1 = readSubBlock(tBuf, "0xC4", controlInfoBuffer);
                        fillBloodPressure(record, controlInfoBuffer1);
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
            }
        }
        Log.e("Test", "time == " + record.getTestTime() + ",systolic == " + record.getSystolic());
        // A record with a systolic value of 0 is dropped. This includes records with no 0xC2 tag.
        if (record.getSystolic() != 0) {
            bloodPressureList.add(record);
        }
    }

    /**
     * The 0xC2 payload holds two 16-bit temperatures in tenths of a degree, base first and then
     * forehead. Each is rounded to one decimal place, so a raw 365 becomes 36.5.
     */
    private void parseBodyTemperature(byte[] controlInfoBuffer) {
        ByteBuffer tBuf = ByteBuffer.wrap(controlInfoBuffer).order(ByteOrder.LITTLE_ENDIAN);
        BodyTemperatureManualData record = new BodyTemperatureManualData();
        while (tBuf.position() < controlInfoBuffer.length) {
            switch (tBuf.get()) {
                case -64:
                    tBuf.get();
                    byte[] u32LBuf = {tBuf.get(), tBuf.get(), tBuf.get(), tBuf.get()};
                    record.setTimeStamp(bytesToInt(u32LBuf));
                    break;
                case -63:
                    tBuf.get();
                    record.setVersion(tBuf.get() & 255);
                    break;
                case -62:
                    tBuf.get();
                    int baseTempValue = VpBleByteUtil.twoByteToUnsignedInt2(tBuf.get(), tBuf.get());
                    int foreheadTempValue = VpBleByteUtil.twoByteToUnsignedInt2(tBuf.get(), tBuf.get());
                    float bodyTempBase = DecimalUtil.roundToFloat(String.valueOf((((float) baseTempValue) * 1.0f) / 10.0f), 1);
                    float bodyTempForehead = DecimalUtil.roundToFloat(String.valueOf((((float) foreheadTempValue) * 1.0f) / 10.0f), 1);
                    record.setBaseTemperature(bodyTempBase);
                    record.setTemperature(bodyTempForehead);
                    break;
            }
        }
        bodyTemperatureList.add(record);
    }

    private void parseEmotion(byte[] controlInfoBuffer) {
        ByteBuffer tBuf = ByteBuffer.wrap(controlInfoBuffer).order(ByteOrder.LITTLE_ENDIAN);
        EmotionManualData record = new EmotionManualData();
        while (tBuf.position() < controlInfoBuffer.length) {
            switch (tBuf.get()) {
                case -64:
                    tBuf.get();
                    byte[] u32LBuf = {tBuf.get(), tBuf.get(), tBuf.get(), tBuf.get()};
                    record.setTimeStamp(bytesToInt(u32LBuf));
                    break;
                case -63:
                    tBuf.get();
                    record.setVersion(tBuf.get() & 255);
                    break;
                case -62:
                    tBuf.get();
                    // The single emotion byte goes through convertByteToSignInt rather than being
                    // masked with 255 like the unsigned fields.
                    record.setEmotion(VpBleByteUtil.convertByteToSignInt(tBuf.get()));
                    break;
            }
        }
        emotionList.add(record);
    }

    private void parseFatigue(byte[] controlInfoBuffer) {
        ByteBuffer tBuf = ByteBuffer.wrap(controlInfoBuffer).order(ByteOrder.LITTLE_ENDIAN);
        FatigueManualData record = new FatigueManualData();
        while (tBuf.position() < controlInfoBuffer.length) {
            switch (tBuf.get()) {
                case -64:
                    tBuf.get();
                    byte[] u32LBuf = {tBuf.get(), tBuf.get(), tBuf.get(), tBuf.get()};
                    record.setTimeStamp(bytesToInt(u32LBuf));
                    break;
                case -63:
                    tBuf.get();
                    record.setVersion(tBuf.get() & 255);
                    break;
                case -62:
                    tBuf.get();
                    // The fatigue byte is passed without masking, so the raw values 0x80 to 0xFF
                    // arrive as -128 to -1.
                    record.setFatigue(tBuf.get());
                    break;
            }
        }
        fatigueList.add(record);
    }

    /**
     * Decodes a length-prefixed run of unsigned heart rate bytes. Unlike the other types, the
     * record is kept only if at least one rate was read.
     */
    private void parseHeartRate(byte[] controlInfoBuffer) {
        ByteBuffer tBuf = ByteBuffer.wrap(controlInfoBuffer).order(ByteOrder.LITTLE_ENDIAN);
        HeartRateManualData record = new HeartRateManualData();
        while (tBuf.position() < controlInfoBuffer.length) {
            switch (tBuf.get()) {
                case -64:
                    tBuf.get();
                    byte[] u32LBuf = {tBuf.get(), tBuf.get(), tBuf.get(), tBuf.get()};
                    record.setTimeStamp(bytesToInt(u32LBuf));
                    break;
                case -63:
                    tBuf.get();
                    record.setVersion(tBuf.get() & 255);
                    break;
                case -62:
                    int payloadBytes = tBuf.get() & 255;
                    byte[] heartRateBuffer = copyRange(controlInfoBuffer, payloadBytes, tBuf.position());
                    ((Buffer) tBuf).position(tBuf.position() + heartRateBuffer.length);
                    int[] heartRate = new int[heartRateBuffer.length];
                    for (int i = 0; i < heartRateBuffer.length; i++) {
                        heartRate[i] = heartRateBuffer[i] & 255;
                    }
                    record.setRate(heartRate);
                    break;
            }
        }
        if (record.getRate() != null && record.getRate().length != 0) {
            heartRateList.add(record);
        }
    }

    /**
     * Decodes a length-prefixed run of unsigned HRV bytes, the same way as the oxygen and heart
     * rate arrays.
     */
    private void parseHrv(byte[] controlInfoBuffer) {
        ByteBuffer tBuf = ByteBuffer.wrap(controlInfoBuffer).order(ByteOrder.LITTLE_ENDIAN);
        HrvManualData record = new HrvManualData();
        while (tBuf.position() < controlInfoBuffer.length) {
            switch (tBuf.get()) {
                case -64:
                    tBuf.get();
                    byte[] u32LBuf = {tBuf.get(), tBuf.get(), tBuf.get(), tBuf.get()};
                    record.setTimeStamp(bytesToInt(u32LBuf));
                    break;
                case -63:
                    tBuf.get();
                    record.setVersion(tBuf.get() & 255);
                    break;
                case -62:
                    int payloadBytes = tBuf.get() & 255;
                    byte[] hrvBuffer = copyRange(controlInfoBuffer, payloadBytes, tBuf.position());
                    ((Buffer) tBuf).position(tBuf.position() + hrvBuffer.length);
                    int[] hrv = new int[hrvBuffer.length];
                    for (int i = 0; i < hrvBuffer.length; i++) {
                        hrv[i] = hrvBuffer[i] & 255;
                    }
                    record.setHrv(hrv);
                    break;
            }
        }
        hrvList.add(record);
    }

    /**
     * Reads a single unsigned meto byte from the 0xC2 payload.
     */
    private void parseMeto(byte[] controlInfoBuffer) {
        ByteBuffer tBuf = ByteBuffer.wrap(controlInfoBuffer).order(ByteOrder.LITTLE_ENDIAN);
        MetoManualData record = new MetoManualData();
        while (tBuf.position() < controlInfoBuffer.length) {
            switch (tBuf.get()) {
                case -64:
                    tBuf.get();
                    byte[] u32LBuf = {tBuf.get(), tBuf.get(), tBuf.get(), tBuf.get()};
                    record.setTimeStamp(bytesToInt(u32LBuf));
                    break;
                case -63:
                    tBuf.get();
                    record.setVersion(tBuf.get() & 255);
                    break;
                case -62:
                    tBuf.get();
                    record.setMeto(tBuf.get() & 255);
                    break;
            }
        }
        metoList.add(record);
    }

    /**
     * The 0xC2 payload has a fixed layout after its length byte. In order it holds heart, oxygen,
     * pressure, a signed emotion byte, fatigue, 2 glucose bytes, two 16-bit temperatures, and then
     * the high and low bytes, 15 bytes in all.
     */
    private void parseMiniCheckup(byte[] controlInfoBuffer) {
        ByteBuffer tBuf = ByteBuffer.wrap(controlInfoBuffer).order(ByteOrder.LITTLE_ENDIAN);
        MiniCheckupManualData record = new MiniCheckupManualData();
        while (tBuf.position() < controlInfoBuffer.length) {
            switch (tBuf.get()) {
                case -64:
                    tBuf.get();
                    byte[] u32LBuf = {tBuf.get(), tBuf.get(), tBuf.get(), tBuf.get()};
                    record.setTimeStamp(bytesToInt(u32LBuf));
                    break;
                case -63:
                    tBuf.get();
                    record.setVersion(tBuf.get() & 255);
                    break;
                case -62:
                    tBuf.get();
                    record.setHeart(tBuf.get() & 255);
                    record.setOxygen(tBuf.get() & 255);
                    record.setPressure(tBuf.get() & 255);
                    record.setEmotion(VpBleByteUtil.convertByteToSignInt(tBuf.get()));
                    record.setFatigue(tBuf.get() & 255);
                    byte[] bgBytes = {tBuf.get(), tBuf.get()};
                    int glucose = ByteUtil2.twoBytesToInt(bgBytes[1], bgBytes[0]);
                    int riskLevel = 0;
                    // The glucose encoding here is chosen by the stored blood glucose tag, not by
                    // the record's version. A tag of 5 selects the packed risk-and-value form.
                    if (VpSpGetUtil.getVpSpVariInstance(VPOperateManager.mContext).getBloodGlucoseTag() == 5) {
                        // top 3 bits carry the risk level, low 13 bits the value
                        riskLevel = (57344 & glucose) >> 13;
                        glucose &= 8191;
                    } else {
                        riskLevel = toGlucoseLevel(glucose);
                    }
                    record.setBloodGlucose(((float) glucose) / 100.0f);
                    record.setBloodGlucoseRisk(riskLevel);
                    // The temperature bytes pass through ints and are cast back to byte, which
                    // keeps their original bit pattern.
                    int[] t = new int[4];
                    t[0] = tBuf.get();
                    t[1] = tBuf.get();
                    t[2] = tBuf.get();
                    t[3] = tBuf.get();
                    // Both temperatures are scaled by tenths and rounded like the body temperature
                    // record: a raw 368 becomes 36.8.
                    int baseTempValue = VpBleByteUtil.twoByteToUnsignedInt2((byte) t[0], (byte) t[1]);
                    int foreheadTempValue = VpBleByteUtil.twoByteToUnsignedInt2((byte) t[2], (byte) t[3]);
                    float bodyTempBase = DecimalUtil.roundToFloat(String.valueOf((((float) baseTempValue) * 1.0f) / 10.0f), 1);
                    float bodyTempForehead = DecimalUtil.roundToFloat(String.valueOf((((float) foreheadTempValue) * 1.0f) / 10.0f), 1);
                    record.setBaseTemperature(bodyTempBase);
                    record.setTemperature(bodyTempForehead);
                    // The high and low values are stored as raw signed bytes.
                    record.setHighValue(tBuf.get());
                    record.setLowValue(tBuf.get());
                    break;
            }
        }
        miniCheckupList.add(record);
    }

    /**
     * Reads a single unsigned pressure byte from the 0xC2 payload.
     */
    private void parsePressure(byte[] controlInfoBuffer) {
        ByteBuffer tBuf = ByteBuffer.wrap(controlInfoBuffer).order(ByteOrder.LITTLE_ENDIAN);
        PressureManualData record = new PressureManualData();
        while (tBuf.position() < controlInfoBuffer.length) {
            switch (tBuf.get()) {
                case -64:
                    tBuf.get();
                    byte[] u32LBuf = {tBuf.get(), tBuf.get(), tBuf.get(), tBuf.get()};
                    record.setTimeStamp(bytesToInt(u32LBuf));
                    break;
                case -63:
                    tBuf.get();
                    record.setVersion(tBuf.get() & 255);
                    break;
                case -62:
                    tBuf.get();
                    record.setPressure(tBuf.get() & 255);
                    break;
            }
        }
        pressureList.add(record);
    }

    /**
     * The 0xC2 payload holds a signed emotion level, three unsigned bytes (moisture, depression
     * risk, SNS activation) and a 16-bit cortisol value.
     */
    private void parseSkinConductance(byte[] controlInfoBuffer) {
        ByteBuffer tBuf = ByteBuffer.wrap(controlInfoBuffer).order(ByteOrder.LITTLE_ENDIAN);
        SkinConductanceManualData record = new SkinConductanceManualData();
        while (tBuf.position() < controlInfoBuffer.length) {
            switch (tBuf.get()) {
                case -64:
                    tBuf.get();
                    byte[] u32LBuf = {tBuf.get(), tBuf.get(), tBuf.get(), tBuf.get()};
                    record.setTimeStamp(bytesToInt(u32LBuf));
                    break;
                case -63:
                    tBuf.get();
                    record.setVersion(tBuf.get() & 255);
                    break;
                case -62:
                    tBuf.get();
                    record.setEmotionLevel(VpBleByteUtil.convertByteToSignInt(tBuf.get()));
                    record.setSkinMoisture(tBuf.get() & 255);
                    record.setDepressionRisk(tBuf.get() & 255);
                    record.setSnsActivation(tBuf.get() & 255);
                    byte cortisolFirst = tBuf.get();
                    byte cortisolSecond = tBuf.get();
                    record.setCortisolValue(VpBleByteUtil.twoByteToUnsignedInt2(cortisolFirst, cortisolSecond));
                    break;
            }
        }
        skinConductanceList.add(record);
    }

    @Override
    public void readDeviceManualData(BluetoothClient bleClient, String address, BleWriteResponse response, long timestampSeconds, List<DeviceManualDataType> requestTypes, List<DeviceManualDataType> privacyTypes) {
        super.readDeviceManualData(bleClient, address, response, timestampSeconds, requestTypes, privacyTypes);
        // Clearing the stored packets makes sure the joined stream holds only this read's
        // response.
        this.rawPackets.clear();
        this.bloodPressureList.clear();
        this.heartRateList.clear();
        this.bloodGlucoseList.clear();
        this.bloodOxygenList.clear();
        this.bodyTemperatureList.clear();
        this.pressureList.clear();
        this.metoList.clear();
        this.hrvList.clear();
        this.bloodComponentList.clear();
        this.miniCheckupList.clear();
        this.emotionList.clear();
        this.fatigueList.clear();
        this.skinConductanceList.clear();
        // command 0xDE 0x02, then timestamp and the two type bitmasks
        byte[] bytes = {(byte) -34, (byte) 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
        // Only the low 32 bits of timestampSeconds are sent, little-endian.
        byte[] longbuffer = longToBytes(timestampSeconds);
        bytes[2] = longbuffer[0];
        bytes[3] = longbuffer[1];
        bytes[4] = longbuffer[2];
        bytes[5] = longbuffer[3];
        DeviceManualDataType.Companion companion = DeviceManualDataType.Companion;
        // Only the first four bytes of each mask are copied into the request.
        byte[] requestMask = companion.toByteArray(requestTypes);
        bytes[6] = requestMask[0];
        bytes[7] = requestMask[1];
        bytes[8] = requestMask[2];
        bytes[9] = requestMask[3];
        byte[] privacyMask = companion.toByteArray(privacyTypes);
        bytes[10] = privacyMask[0];
        bytes[11] = privacyMask[1];
        bytes[12] = privacyMask[2];
        bytes[13] = privacyMask[3];
        VpBleByteUtil.byte2HexForShow(bytes);
        super.send(bytes, bleClient, address, response);
    }

    @Override
    public void handleResponse(byte[] controlInfoBuffer, IListener listener) {
        this.listener = (IDeviceManualDetectDataListener) listener;
        if (this.listener == null) {
            return;
        }
        // The packet must be at least 6 bytes long, or the index read and the payload copy below
        // will throw.
        int currentPacketIndex = bytesToInt(new byte[]{controlInfoBuffer[2], controlInfoBuffer[3], controlInfoBuffer[4], controlInfoBuffer[5]});
        // Packet 0 starts the count and is not checked against lastPacketIndex, so it can follow
        // any earlier packet.
        if (currentPacketIndex == 0) {
            byte[] totalLenByte = new byte[4];
            System.arraycopy(controlInfoBuffer, 8, totalLenByte, 0, 4);
            this.packetTotal = bytesToInt(totalLenByte);
            int offlineRecordTotal = bytesToInt(new byte[]{controlInfoBuffer[8], controlInfoBuffer[9], controlInfoBuffer[10], controlInfoBuffer[11]});
            // A zero in bytes 8 to 11 means there is nothing to read, so completion is reported at
            // once. The final parse check below also never matches, because index 0 + 1 never
            // equals a total of 0.
            if (offlineRecordTotal == 0) {
                this.listener.onReadComplete();
            }
        } else if (this.lastPacketIndex + 1 != currentPacketIndex) {
            // A lost or out-of-order packet ends the read: with no total, nothing is parsed or
            // reported complete until the next packet 0.
            this.packetTotal = 0;
            this.listener.onReadFail();
        }
        // This is updated even after a gap, so the next check compares against the packet that
        // broke the sequence.
        this.lastPacketIndex = currentPacketIndex;
        byte[] payload = new byte[(controlInfoBuffer.length - 6)];
        System.arraycopy(controlInfoBuffer, 6, payload, 0, payload.length);
        this.rawPackets.add(payload);
        if (this.packetTotal != 0) {
            // Progress is the index divided by the total. For example, index 3 of 10 reports 30.0.
            // The last packet, index 9, reports 90.0, just before completion is reported.
            this.listener.onReadProgress((((float) currentPacketIndex) / ((float) this.packetTotal)) * 100.0f);
        }
        // The last packet is the one whose index is total minus 1. For example, with 10 packets
        // the parse runs on index 9, and with 1 packet it runs straight after packet 0.
        if (currentPacketIndex + 1 == this.packetTotal) {
            try {
                parseAllPackets();
                // Each callback fires only for a non-empty list, and always in this fixed order.
                // onReadComplete follows after all of them.
                if (!this.bloodPressureList.isEmpty()) {
                    this.listener.onBloodPressureDataChange(this.bloodPressureList);
                }
                if (!this.heartRateList.isEmpty()) {
                    this.listener.onHeartRateDataChange(this.heartRateList);
                }
                if (!this.bloodGlucoseList.isEmpty()) {
                    this.listener.onBloodGlucoseDataChange(this.bloodGlucoseList);
                }
                if (!this.pressureList.isEmpty()) {
                    this.listener.onPressureManualDataChange(this.pressureList);
                }
                if (!this.bloodOxygenList.isEmpty()) {
                    this.listener.onBloodOxygenDataChange(this.bloodOxygenList);
                }
                if (!this.bodyTemperatureList.isEmpty()) {
                    this.listener.onBodyTemperatureDataChange(this.bodyTemperatureList);
                }
                if (!this.metoList.isEmpty()) {
                    this.listener.onMetoManualDataChange(this.metoList);
                }
                if (!this.hrvList.isEmpty()) {
                    this.listener.onHrvManualDataChange(this.hrvList);
                }
                if (!this.bloodComponentList.isEmpty()) {
                    this.listener.onBloodComponentManualDataChange(this.bloodComponentList);
                }
                if (!this.miniCheckupList.isEmpty()) {
                    this.listener.onMiniCheckupManualDataChange(this.miniCheckupList);
                }
                if (!this.emotionList.isEmpty()) {
                    this.listener.onEmotionManualDataChange(this.emotionList);
                }
                if (!this.fatigueList.isEmpty()) {
                    this.listener.onFatigueManualDataChange(this.fatigueList);
                }
                if (!this.skinConductanceList.isEmpty()) {
                    this.listener.onSkinConductanceManualDataChange(this.skinConductanceList);
                }
                this.listener.onReadComplete();
            } catch (Exception e) {
                // A decoding error anywhere in the joined data reports failure instead. Any
                // callbacks not yet made are skipped, and no completion is reported.
                this.listener.onReadFail();
            }
        }
    }
}
