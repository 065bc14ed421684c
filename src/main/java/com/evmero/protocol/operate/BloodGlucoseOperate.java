/*
 * Builds the byte commands for a watch's blood glucose features and sends each through
 * BaseOperate.send: detection start and stop, single-value calibration, and a three-meal
 * calibration table. It then decodes the watch's replies in handleData. Replies are routed by
 * their second byte to one of three parsers, and these report only to a listener stored by an
 * earlier handleData call. The meal table does not fit in one 20-byte packet. A write therefore
 * splits a 25-byte payload over two packets, and a read rebuilds it from two replies kept in
 * packetCache, which must arrive in order starting with packet 1.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BaseOperate;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IBloodGlucoseChangeListener;
import com.evmero.protocol.model.datas.MealInfo;
import com.evmero.protocol.model.enums.EBloodGlucoseDetectModel;
import com.evmero.protocol.model.enums.EBloodGlucoseRiskLevel;
import com.evmero.protocol.model.enums.EBloodGlucoseStatus;
import com.evmero.protocol.profile.ProfileCommands;
import com.evmero.protocol.shareprence.VpSpSaveUtil;
import com.evmero.protocol.util.ByteUtil2;
import com.evmero.protocol.util.VpBleByteUtil;

import java.util.ArrayList;
import java.util.List;

public class BloodGlucoseOperate extends BaseOperate {
    /**
     * Replaced on every handleData call; each parser skips its callbacks while this is null.
     */
    private IBloodGlucoseChangeListener listener;
    /**
     * Holds the reply packets of the current meal-table exchange. A packet with index 1 clears it,
     * and the read path joins its first two entries when the last packet arrives. Entries are the
     * received arrays themselves.
     */
    List<byte[]> packetCache = new ArrayList<>();

    /**
     * Decodes one 8-byte meal block: before-meal hour, minute, glucose low byte, high byte, then
     * the same four bytes for after the meal. Placing the high byte's hex string first reads each
     * pair little-endian, in hundredths. For example, bytes 7, 30, 0x2C, 0x01 give a before time
     * of 7*60+30 = 450 and a reading of 0x012C = 300, so 3.0.
     */
    private MealInfo parseMealInfo(int mealIndex, byte[] data) {
        String[] hexStrings = ByteUtil2.toHexStrings(data);
        MealInfo mealInfo = new MealInfo(mealIndex);
        byte beforeHour = data[0];
        byte beforeMinute = data[1];
        int beforeValue = Integer.valueOf(hexStrings[3] + hexStrings[2], 16);
        float bgBeforeMeal = (float) beforeValue / 100.0f;
        mealInfo.beforeMealTime = beforeHour * 60 + beforeMinute;
        mealInfo.setBgBeforeMeal(bgBeforeMeal);
        byte afterHour = data[4];
        byte afterMinute = data[5];
        int afterValue = Integer.valueOf(hexStrings[7] + hexStrings[6], 16);
        float bgAfterMeal = (float) afterValue / 100.0f;
        mealInfo.afterMealTime = afterHour * 60 + afterMinute;
        mealInfo.setBgAfterMeal(bgAfterMeal);
        return mealInfo;
    }

    /**
     * Linear search over the enum's status codes. A code that no constant carries maps to
     * NONSUPPORT, which parseDetectResponse then reports through onDetectError.
     */
    public static EBloodGlucoseStatus findStatus(int status) {
        for (int i = 0; i < EBloodGlucoseStatus.values().length; i++) {
            if (EBloodGlucoseStatus.values()[i].status == status) {
                return EBloodGlucoseStatus.values()[i];
            }
        }
        return EBloodGlucoseStatus.NONSUPPORT;
    }

    /**
     * Lays out a 25-byte payload: byte 0 is the switch flag, and bytes 1-8, 9-16 and 17-24 hold
     * the three encoded meals. It is then cut into two packets, the first carrying payload bytes
     * 0-14 and the second bytes 15-24.
     */
    private List<byte[]> buildMealPackets(boolean adjustingOpen, MealInfo firstMeal, MealInfo secondMeal, MealInfo thirdMeal) {
        byte[] payload = new byte[25];
        byte[] firstBlock = encodeMealInfo(firstMeal);
        byte[] secondBlock = encodeMealInfo(secondMeal);
        byte[] thirdBlock = encodeMealInfo(thirdMeal);
        payload[0] = (byte) (adjustingOpen ? 1 : 0);
        // Meal byte i goes to payload index i+1, so byte 0 keeps the flag. For example, i = 8 is
        // the second block's byte 0 and lands at payload 9.
        for (int i = 0; i < 24; i++) {
            if (i < 8) {
                payload[i + 1] = firstBlock[i];
            } else if (i < 16) {
                payload[i + 1] = secondBlock[i - 8];
            } else {
                payload[i + 1] = thirdBlock[i - 16];
            }
        }
        List<byte[]> packets = new ArrayList<>();
        packets.add(buildMultiCommand(1, payload));
        packets.add(buildMultiCommand(2, payload));
        return packets;
    }


    /**
     * Single-value calibration write: header -119, type 2 (the type parseAdjustingResponse
     * handles), operation 1 for set, then the value in hundredths in bytes 3 and 4 and the switch
     * flag in byte 5. The remaining bytes stay zero. For example, 6.5 becomes 650. The scaled
     * value is cast to short, so values above 327.67 wrap.
     */
    private byte[] buildAdjustingCommand(float value, boolean open) {
        byte[] command = new byte[20];
        command[0] = -119;
        command[1] = 2;
        command[2] = 1;
        short scaled = (short) (value * 100.0f);
        command[3] = VpBleByteUtil.loUint16(scaled);
        command[4] = VpBleByteUtil.hiUint16(scaled);
        command[5] = (byte) (open ? 1 : 0);
        return command;
    }

    /**
     * Inverse of parseMealInfo. Each minute count is split back into hour and minute (450 gives 7
     * and 30), and each reading is scaled to hundredths for ByteUtil2.toTwoBytes. The int cast
     * drops any fraction beyond two decimals.
     */
    private byte[] encodeMealInfo(MealInfo mealInfo) {
        int bgBeforeMeal = (int) (mealInfo.getBgBeforeMeal() * 100.0f);
        int beforeMealTime = mealInfo.beforeMealTime;
        byte beforeHour = (byte) (beforeMealTime / 60);
        byte beforeMinute = (byte) (beforeMealTime % 60);
        byte[] beforeBytes = ByteUtil2.toTwoBytes(bgBeforeMeal);
        int bgAfterMeal = (int) (mealInfo.getBgAfterMeal() * 100.0f);
        int afterMealTime = mealInfo.afterMealTime;
        byte afterHour = (byte) (afterMealTime / 60);
        byte afterMinute = (byte) (afterMealTime % 60);
        byte[] afterBytes = ByteUtil2.toTwoBytes(bgAfterMeal);
        return new byte[]{beforeHour, beforeMinute, beforeBytes[0], beforeBytes[1], afterHour, afterMinute, afterBytes[0], afterBytes[1]};
    }

    /**
     * Maps the 3-bit field: 1 is LOW, 2 MIDDLE and 3 HIGH, while 0 and 4-7 give NONE. For example,
     * 0x4226 & 0xE000 = 0x4000, and shifting right by 13 gives 2, so MIDDLE.
     */
    private EBloodGlucoseRiskLevel parseRiskLevel(int value) {
        // the top three bits carry the risk level
        int level = (value & 57344) >> 13;
        if (level == 2) {
            return EBloodGlucoseRiskLevel.MIDDLE;
        }
        if (level == 3) {
            return EBloodGlucoseRiskLevel.HIGH;
        }
        return level == 1 ? EBloodGlucoseRiskLevel.LOW : EBloodGlucoseRiskLevel.NONE;
    }

    /**
     * Wraps part of the 25-byte payload in a 20-byte packet: header -119, type 3, operation 1,
     * this packet's index, total count 2, then payload bytes from byte 5. A payload of any other
     * length yields null. An index other than 1 or 2 yields the header with no payload.
     */
    private byte[] buildMultiCommand(int packetIndex, byte[] payload) {
        if (payload == null || payload.length != 25) {
            return null;
        }
        byte[] command = new byte[20];
        command[0] = -119;
        command[1] = 3;
        command[2] = 1;
        command[3] = (byte) packetIndex;
        command[4] = 2;
        if (packetIndex == 1) {
            System.arraycopy(payload, 0, command, 5, 15);
        } else if (packetIndex == 2) {
            // Packet 2 carries only the last 10 payload bytes, so its bytes 15-19 stay zero.
            System.arraycopy(payload, 15, command, 5, 10);
        }
        return command;
    }


    /**
     * Sends the value and switch in one packet; the watch answers through handleData with a type 2
     * reply whose operation byte is 1.
     */
    @Override
    public void setAdjusting(BluetoothClient bluetoothClient, String mac, BleWriteResponse bleWriteResponse, float adjustingValue, boolean adjustingOpen) {
        super.setAdjusting(bluetoothClient, mac, bleWriteResponse, adjustingValue, adjustingOpen);
        send(buildAdjustingCommand(adjustingValue, adjustingOpen), bluetoothClient, mac, bleWriteResponse);
    }

    /**
     * DETECT_MODEL_PUBLIC sends the public start command. Every other mode, null included, sends
     * the private one.
     */
    @Override
    public void setDetectModel(BluetoothClient bluetoothClient, String mac, BleWriteResponse bleWriteResponse, EBloodGlucoseDetectModel eBloodGlucoseDetectModel) {
        super.setDetectModel(bluetoothClient, mac, bleWriteResponse, eBloodGlucoseDetectModel);
        if (eBloodGlucoseDetectModel == EBloodGlucoseDetectModel.DETECT_MODEL_PUBLIC) {
            send(ProfileCommands.DETECT_START_PUBLIC, bluetoothClient, mac, bleWriteResponse);
        } else {
            send(ProfileCommands.DETECT_START_PRIVATE, bluetoothClient, mac, bleWriteResponse);
        }
    }

    /**
     * Sends packet 1 and then packet 2 back to back, without waiting for the first write's result.
     * The watch answers with type 3 replies.
     */
    @Override
    public void setMultiAdjusting(BluetoothClient bluetoothClient, String mac, BleWriteResponse bleWriteResponse, boolean adjustingOpen, MealInfo firstMeal, MealInfo secondMeal, MealInfo thirdMeal) {
        super.setMultiAdjusting(bluetoothClient, mac, bleWriteResponse, adjustingOpen, firstMeal, secondMeal, thirdMeal);
        List<byte[]> packets = buildMealPackets(adjustingOpen, firstMeal, secondMeal, thirdMeal);
        for (int i = 0; i < packets.size(); i++) {
            send(packets.get(i), bluetoothClient, mac, bleWriteResponse);
        }
    }

    /**
     * Stores the listener before the length check, so even a dropped packet replaces it; a
     * listener of another type makes the cast throw ClassCastException. Replies under 7 bytes are
     * dropped. Byte 1 picks the parser: 1 for detection, 2 for single calibration, 3 for the meal
     * table; other types are ignored.
     */
    @Override
    public void handleData(byte[] data, IListener iListener) {
        super.handleData(data, iListener);
        this.listener = (IBloodGlucoseChangeListener) iListener;
        if (data == null || data.length < 7) {
            return;
        }
        byte type = data[1];
        if (type == 1) {
            parseDetectResponse(data);
        } else if (type == 2) {
            parseAdjustingResponse(data);
        } else if (type == 3) {
            parseMultiAdjustingResponse(data);
        }
    }


    /**
     * The reply is type 2 with operation byte 2 and reaches the read callbacks in
     * parseAdjustingResponse.
     */
    @Override
    public void readAdjusting(BluetoothClient bluetoothClient, String mac, BleWriteResponse bleWriteResponse) {
        super.readAdjusting(bluetoothClient, mac, bleWriteResponse);
        send(ProfileCommands.READ_ADJUST, bluetoothClient, mac, bleWriteResponse);
    }

    /**
     * Always sends the public start command; setDetectModel is the method that chooses between
     * public and private.
     */
    @Override
    public void startDetect(BluetoothClient bluetoothClient, String mac, BleWriteResponse bleWriteResponse) {
        super.startDetect(bluetoothClient, mac, bleWriteResponse);
        send(ProfileCommands.DETECT_START_PUBLIC, bluetoothClient, mac, bleWriteResponse);
    }


    /**
     * Mirrors setDetectModel: DETECT_MODEL_PUBLIC sends the public stop command, and any other
     * value sends the private one.
     */
    @Override
    public void stopDetectModel(BluetoothClient bluetoothClient, String mac, BleWriteResponse bleWriteResponse, EBloodGlucoseDetectModel eBloodGlucoseDetectModel) {
        super.stopDetectModel(bluetoothClient, mac, bleWriteResponse, eBloodGlucoseDetectModel);
        if (eBloodGlucoseDetectModel == EBloodGlucoseDetectModel.DETECT_MODEL_PUBLIC) {
            send(ProfileCommands.DETECT_STOP_PUBLIC, bluetoothClient, mac, bleWriteResponse);
        } else {
            send(ProfileCommands.DETECT_STOP_PRIVATE, bluetoothClient, mac, bleWriteResponse);
        }
    }

    /**
     * Handles type 2 replies. Byte 2 is 1 for a set and 2 for a read, and byte 3 is 1 on success.
     * On success, bytes 4 and 5 give the value in hundredths and byte 6 the switch. The switch is
     * saved through VpSpSaveUtil even when no listener is stored, and the callback gets the value
     * divided by 100, so 650 gives 6.5. Other byte 2 values are ignored.
     */
    public void parseAdjustingResponse(byte[] data) {
        ByteUtil2.verifyPacket(data);
        if (data[1] == 2 && (data[2] == 1 || data[2] == 2)) {
            if (data[3] == 1) {
                int rawValue = ByteUtil2.bytesToInt(data[5], data[4]);
                boolean adjustingOpen = data[6] == 1;
                VpSpSaveUtil.getVpSpVariInstance(context).saveBloodGlucoseAdjustingSwitch(adjustingOpen);
                if (this.listener != null) {
                    if (data[2] == 1) {
                        this.listener.onBloodGlucoseAdjustingSettingSuccess(adjustingOpen, rawValue / 100.0f);
                        return;
                    } else {
                        this.listener.onBloodGlucoseAdjustingReadSuccess(adjustingOpen, rawValue / 100.0f);
                        return;
                    }
                }
                return;
            }
            ByteUtil2.verifyPacket(data);
            // Reached for any byte 3 other than 1, which counts as a failure of the set or read
            // named by byte 2.
            if (this.listener != null) {
                if (data[2] == 1) {
                    this.listener.onBloodGlucoseAdjustingSettingFailed();
                } else {
                    this.listener.onBloodGlucoseAdjustingReadFailed();
                }
            }
        }
    }

    /**
     * The reply comes as two type 3 packets with operation byte 2, which
     * parseMultiAdjustingResponse joins.
     */
    @Override
    public void readMultiAdjusting(BluetoothClient bluetoothClient, String mac, BleWriteResponse bleWriteResponse) {
        super.readMultiAdjusting(bluetoothClient, mac, bleWriteResponse);
        send(ProfileCommands.READ_MULTI_ADJUST, bluetoothClient, mac, bleWriteResponse);
    }

    /**
     * Handles type 1 replies and does nothing without a listener. Byte 2 is the detection state
     * and byte 3 a status code for findStatus. State 0 is an error whatever the status. A status
     * other than ENABLE or DETECTING goes to onDetectError together with the state.
     */
    public void parseDetectResponse(byte[] data) {
        int state, progress, rawValue;
        if (this.listener != null) {
            int[] hexIntArray = ByteUtil2.toHexIntArray(data);
            String[] hexStrings = ByteUtil2.toHexStrings(data);
            state = hexIntArray[2];
            if (state == 0) {
                this.listener.onDetectError(state, EBloodGlucoseStatus.NONSUPPORT);
                return;
            }
            EBloodGlucoseStatus status = findStatus(hexIntArray[3]);
            if (status == EBloodGlucoseStatus.ENABLE || status == EBloodGlucoseStatus.DETECTING) {
                // State 1 carries progress in byte 4 and a 16-bit raw reading in bytes 5 (low) and
                // 6 (high). States other than 1 and 2 return without a callback.
                if (state == 1) {
                    progress = hexIntArray[4];
                    // For example, byte 5 = 0x26 and byte 6 = 0x42 give 0x4226. Its low 13 bits,
                    // 0x0226 = 550, are reported as 5.5, and parseRiskLevel yields MIDDLE.
                    rawValue = Integer.valueOf(hexStrings[6] + hexStrings[5], 16);
                    // the low 13 bits carry the value, the top bits the risk level
                    this.listener.onBloodGlucoseDetect(progress, ((float) (8191 & rawValue)) / 100.0f, parseRiskLevel(rawValue));
                }
                if (state == 2) {
                    this.listener.onBloodGlucoseStopDetect();
                    return;
                }
                return;
            }
            this.listener.onDetectError(state, status);
        }
    }

    /**
     * Handles type 3 replies. Byte 2 is 1 for a set acknowledgement and 2 for a read; byte 3 is 0
     * on failure and 1 on success; byte 4 is the packet index and byte 5 the packet count. Both
     * paths add to packetCache, so each exchange depends on its packet 1 to clear earlier entries.
     * Byte 2 values other than 1 and 2 are ignored.
     */
    public void parseMultiAdjustingResponse(byte[] data) {
        ByteUtil2.verifyPacket(data);
        if (data[2] == 1) {
            if (data[3] == 0) {
                if (this.listener != null) {
                    this.listener.onBGMultipleAdjustingSettingFailed();
                }
            } else if (data[3] == 1) {

                if (data[4] == 1) {
                    this.packetCache.clear();
                }


                this.packetCache.add(data);

                // Success is reported once, when the packet whose index equals the count arrives;
                // earlier packets are only cached.
                if (data[4] == data[5]) {
                    if (this.listener != null) {
                        this.listener.onBGMultipleAdjustingSettingSuccess();
                    }
                }
            }
        } else if (data[2] != 2) {
        } else {
            if (data[3] == 0) {
                if (this.listener != null) {
                    this.listener.onBGMultipleAdjustingReadFailed();
                }
            } else if (data[3] == 1) {

                if (data[4] == 1) {
                    this.packetCache.clear();
                }

                this.packetCache.add(data);

                // last packet received: join both packets and read the three meals
                if (data[4] == data[5] && this.packetCache.size() >= 2
                        && this.packetCache.get(0).length >= 20 && this.packetCache.get(1).length >= 17) {
                    // Packet 1 is taken whole, and packet 2 from its byte 6 on, where its payload
                    // starts. In the merged array, byte 6 is the switch flag and the three 8-byte
                    // meal blocks start at 7, 15 and 23. The second block spans both packets:
                    // merged 15-19 come from packet 1 and 20-22 from packet 2.
                    byte[] merged = new byte[31];
                    System.arraycopy(this.packetCache.get(0), 0, merged, 0, 20);
                    System.arraycopy(this.packetCache.get(1), 6, merged, 20, 11);
                    if (this.listener != null) {
                        byte[] firstMeal = new byte[8];
                        byte[] secondMeal = new byte[8];
                        byte[] thirdMeal = new byte[8];
                        boolean adjustingOpen = merged[6] == 1;
                        System.arraycopy(merged, 7, firstMeal, 0, 8);
                        System.arraycopy(merged, 15, secondMeal, 0, 8);
                        System.arraycopy(merged, 23, thirdMeal, 0, 8);
                        MealInfo firstMealInfo = parseMealInfo(1, firstMeal);
                        MealInfo secondMealInfo = parseMealInfo(2, secondMeal);
                        MealInfo thirdMealInfo = parseMealInfo(3, thirdMeal);
                        firstMealInfo.checkSelf();
                        secondMealInfo.checkSelf();
                        thirdMealInfo.checkSelf();
                        if (this.listener != null) {
                            this.listener.onBGMultipleAdjustingReadSuccess(adjustingOpen, firstMealInfo, secondMealInfo, thirdMealInfo);
                        }
                    }
                }
            }
        }
    }


    /**
     * Sends DETECT_STOP, which takes no mode; stopDetectModel sends the per-mode stop commands.
     */
    @Override
    public void stopDetect(BluetoothClient bluetoothClient, String mac, BleWriteResponse bleWriteResponse) {
        super.stopDetect(bluetoothClient, mac, bleWriteResponse);
        send(ProfileCommands.DETECT_STOP, bluetoothClient, mac, bleWriteResponse);
    }
}
