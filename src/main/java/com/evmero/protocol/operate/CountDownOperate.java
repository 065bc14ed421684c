/*
 * Builds countdown set and read commands for the watch and decodes its replies into CountDownData
 * for the ICountDownListener given to handleData. Each command is 20 bytes starting with -78 and
 * an opcode byte, and only a set carries a payload.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BaseOperate;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.ICountDownListener;
import com.evmero.protocol.model.datas.CountDownData;
import com.evmero.protocol.model.enums.ECountDownStatus;
import com.evmero.protocol.model.settings.CountDownSetting;
import com.evmero.protocol.util.VpBleByteUtil;

public class CountDownOperate extends BaseOperate {
    ICountDownListener listener;
    /**
     * Opcode values written at command index 1: 1 sets and 2 reads. Opcode 0 is handled like a
     * read, with no payload.
     */
    byte setCmd = 1;
    byte readCmd = 2;
    byte stopCmd = 0;

    /**
     * For a set, byte 2 is the low part of the countdown ID, and bytes 3-5 are the seconds taken
     * from intToBytes indexes 3, 2 and 1. Byte 6 is the mode: 1 by watch with its UI open, 0 by
     * watch without it, 2 not by watch. A read, a stop or a null setting returns only the header
     * and opcode.
     */
    private byte[] buildCountDownCommand(CountDownSetting countDownSetting, byte cmd) {
        byte[] command = new byte[20];
        command[0] = -78;
        command[1] = cmd;
        if (cmd == this.readCmd || cmd == this.stopCmd || countDownSetting == null) {
            return command;
        }
        command[2] = VpBleByteUtil.loUint16((short) countDownSetting.getCountDownID());
        int countDownSecond = countDownSetting.getCountDownSecond();
        command[3] = VpBleByteUtil.intToBytes(countDownSecond)[3];
        command[4] = VpBleByteUtil.intToBytes(countDownSecond)[2];
        command[5] = VpBleByteUtil.intToBytes(countDownSecond)[1];
        if (countDownSetting.isTestByWatch()) {
            if (countDownSetting.isOpenWatchUI()) {
                command[6] = 1;
            } else {
                command[6] = 0;
            }
        } else {
            command[6] = 2;
        }
        return command;
    }

    @Override // com.evmero.protocol.BaseOperate
    public void setCountDown(BluetoothClient bluetoothClient, String mac, BleWriteResponse bleWriteResponse, CountDownSetting countDownSetting) {
        super.setCountDown(bluetoothClient, mac, bleWriteResponse, countDownSetting);
        super.send(buildCountDownCommand(countDownSetting, this.setCmd), bluetoothClient, mac, bleWriteResponse);
    }

    @Override // com.evmero.protocol.BaseOperate
    public void handleData(byte[] data, IListener iListener) {
        // Calls the listener with no null check. parseCountDownData never returns null, so every
        // packet yields a callback.
        this.listener = (ICountDownListener) iListener;
        this.listener.OnCountDownDataChange(parseCountDownData(data));
    }


    /**
     * Packets under 20 bytes return a CountDownData with nothing set. Byte 2 equal to 0 marks the
     * operation failed and nothing else is read.
     */
    public CountDownData parseCountDownData(byte[] data) {
        CountDownData countDownData = new CountDownData();
        if (data.length < 20) {
            return countDownData;
        }
        if (data[2] == 0) {
            countDownData.setOprateSuccess(false);
            return countDownData;
        }
        countDownData.setOprateSuccess(true);
        byte type = data[1];
        // Byte 1 picks the status: 1 is COUNT_SETTING, 2 COUNT_READ, 3 COUNT_ING, 4 COUNT_END, and
        // anything else COUNT_READ.
        countDownData.setStatus(type != 1 ? type != 2 ? type != 3 ? type != 4 ? ECountDownStatus.COUNT_READ : ECountDownStatus.COUNT_END : ECountDownStatus.COUNT_ING : ECountDownStatus.COUNT_READ : ECountDownStatus.COUNT_SETTING);
        countDownData.setCountDownID(VpBleByteUtil.byte2HexToIntArr(data)[3]);
        String[] byte2HexToStrArr = VpBleByteUtil.byte2HexToStrArr(data);
        // Each count is three bytes with the highest byte last. For example, watch bytes 4-6 of
        // 0x2C, 0x01, 0x00 join to 0x00012C = 300 seconds. App bytes 8-10 are read the same way.
        int watchSeconds = Integer.valueOf(byte2HexToStrArr[6] + byte2HexToStrArr[5] + byte2HexToStrArr[4], 16);
        int appSeconds = Integer.valueOf(byte2HexToStrArr[10] + byte2HexToStrArr[9] + byte2HexToStrArr[8], 16);
        countDownData.setCountDownSecondWatch(watchSeconds);
        countDownData.setCountDownSecondApp(appSeconds);
        boolean byWatch = true;
        // Byte 7 nonzero means the watch UI is open; only byte 11 equal to 1 marks the count as
        // run by the watch.
        countDownData.setOpenWatchUI(data[7] != 0);
        if (data[11] != 1) {
            byWatch = false;
        }
        countDownData.setCountDownByWatch(byWatch);
        return countDownData;
    }


    /**
     * Sends the read opcode with no payload; the reply arrives through handleData.
     */
    @Override // com.evmero.protocol.BaseOperate
    public void readCountDown(BluetoothClient bluetoothClient, String mac, BleWriteResponse bleWriteResponse) {
        super.readCountDown(bluetoothClient, mac, bleWriteResponse);
        super.send(buildCountDownCommand(null, this.readCmd), bluetoothClient, mac, bleWriteResponse);
    }
}
