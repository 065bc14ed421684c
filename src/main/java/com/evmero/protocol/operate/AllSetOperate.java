/*
 * Turns the device's replies to the combined setting command into AllSetData, and builds that
 * setting command. handle keeps the IAllSetDataListener it is given and passes the packet to
 * handler. handler parses the packet, publishes the blood-oxygen auto-detect state through
 * VPOperateManager, then calls the listener. sendSetting packs an AllSetSetting into a 20-byte
 * command and writes it through BaseOperate.send.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BaseOperate;
import com.evmero.protocol.VPOperateManager;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IAllSetDataListener;
import com.evmero.protocol.listener.data.IDeviceFunctionStatusChangeListener;
import com.evmero.protocol.model.datas.AllSetData;
import com.evmero.protocol.model.enums.EAllSetStatus;
import com.evmero.protocol.model.enums.EAllSetType;
import com.evmero.protocol.model.enums.EFunctionStatus;
import com.evmero.protocol.model.settings.AllSetSetting;
import com.evmero.protocol.util.VpBleByteUtil;

public class AllSetOperate extends BaseOperate {


    /**
     * 长度小于9时状态为UNKONW
     */
    private static EAllSetStatus parseStatus(byte[] value) {

        // Under 9 bytes the result is UNKONW without reading byte 1 or 3. parseData already
        // rejects anything under 20 bytes, so this branch is not reached from handler.
        if (value.length < 9) {
            return EAllSetStatus.UNKONW;
        }

        byte switcher = value[1];// 0x01 成功, 其他失败
        byte firsttype = value[3];// set 0x00  || read 0x01

        // For example, byte 1 = 0x02 with byte 3 = 0x00 gives SETTING_FAIL. A byte 3 of 0x05 gives
        // UNKONW whatever byte 1 holds.
        if (firsttype == (byte) 0x00) {// set
            if (switcher == (byte) 0x01)
                return EAllSetStatus.SETTING_SUCCESS;
            else
                return EAllSetStatus.SETTING_FAIL;

        } else if (firsttype == (byte) 0x01) {// read
            if (switcher == (byte) 0x01)
                return EAllSetStatus.READ_SUCCESS;
            else
                return EAllSetStatus.READ_FAIL;
        } else {
            return EAllSetStatus.UNKONW;
        }
    }

    // 所有类型的编码均为0x00
    private byte typeToCode(EAllSetType type) {
        type.ordinal();
        return 0x00;
    }

    /**
     * Every type code, 0x00 or not, maps to SPO2H_NIGHT_AUTO_DETECT, just as typeToCode sends 0x00
     * for every type.
     */
    private EAllSetType parseType(byte typecode) {
        if(typecode==(byte)0x00){
            return EAllSetType.SPO2H_NIGHT_AUTO_DETECT;
        }else{
            return EAllSetType.SPO2H_NIGHT_AUTO_DETECT;
        }
    }

    /**
     * Byte 3 is read here as raw and is also the set/read marker inside parseStatus.
     */
    private AllSetData parseData(byte[] value) {
        // A packet shorter than 20 bytes gives null, which handler treats as nothing to report.
        if (value.length < 20) {
            return null;
        }
        // The fields below come from positions 3 to 8 of the converted array, and positions 9 to
        // 19 are not read. Status and type are taken from the raw bytes instead.
        int[] data = VpBleByteUtil.byte2HexToIntArr(value);

        EAllSetStatus status = parseStatus(value);

        EAllSetType type = parseType(value[2]);
        int raw = data[3];
        int rawtemperatur = data[4];
        int bodytemperatur = data[5];
        int model = data[6];
        int openTemperatureX = data[7];
        int isOpen = data[8];

        // AllSetData takes raw after openTemperatureX, so its argument order differs from the byte
        // order; keep this in mind when changing either side.
        AllSetData temperatureData =
                new AllSetData(type, rawtemperatur, bodytemperatur, model, openTemperatureX, raw, status, isOpen);

        return temperatureData;
    }


    @Override
    public void handler(byte[] value) {

        AllSetData data = parseData(value);
        if (data == null) {
            return;
        }
        data.toString();
        // isOpen 0 posts SUPPORT_CLOSE and 1 posts SUPPORT_OPEN. Any other value, such as 2,
        // leaves plain SUPPORT.
        EFunctionStatus status = EFunctionStatus.SUPPORT;
        if (data.getIsOpen() == 0) {
            status = EFunctionStatus.SUPPORT_CLOSE;
        } else if (data.getIsOpen() == 1) {
            status = EFunctionStatus.SUPPORT_OPEN;
        }
        // The function state is posted before the listener check, so it is published even when no
        // IAllSetDataListener has been stored.
        VPOperateManager.getInstance().postFunctionStatusChanged(
                IDeviceFunctionStatusChangeListener.DeviceFunction.BloodOxygenAutoDetect, status);

        if (listener != null)
            listener.onAllSetDataChangeListener(data);
    }

    private byte[] buildSetCommand(AllSetSetting allSetSetting) {
        // Bytes 8 to 19 stay zero. Byte 1 is always 0x00, because typeToCode returns 0x00 for
        // every type.
        byte[] command = new byte[20];
        command[0] = (byte) 0xB3;
        // Each setting keeps only element 3 of the VpBleByteUtil.intToBytes result, giving one
        // byte per field.
        byte typeCode = VpBleByteUtil.intToBytes(typeToCode(allSetSetting.getType()))[3];
        byte operation = VpBleByteUtil.intToBytes(allSetSetting.getOprate())[3];
        byte startHour = VpBleByteUtil.intToBytes(allSetSetting.getStartHour())[3];
        byte startMinute = VpBleByteUtil.intToBytes(allSetSetting.getStartMinute())[3];
        byte endHour = VpBleByteUtil.intToBytes(allSetSetting.getEndHour())[3];
        byte endMinute = VpBleByteUtil.intToBytes(allSetSetting.getEndMinute())[3];
        byte openState = VpBleByteUtil.intToBytes(allSetSetting.getOpenState())[3];

        command[1] = typeCode;
        command[2] = operation;
        command[3] = startHour;
        command[4] = startMinute;
        command[5] = endHour;
        command[6] = endMinute;
        command[7] = openState;
        return command;
    }

    /**
     * Written by handle and read by handler; it keeps the last accepted listener between packets.
     */
    IAllSetDataListener listener;

    @Override
    public void handle(byte[] value, IListener listener) {
        // A listener of any other type causes the packet to be dropped without parsing, and the
        // stored listener stays as it was.
        if (listener instanceof IAllSetDataListener) {
            this.listener = (IAllSetDataListener) listener;
            handler(value);
        }

    }

    @Override
    public void sendSetting(BluetoothClient bluetoothClient, String mac, BleWriteResponse writeResponse, AllSetSetting allSetSetting) {
        byte[] datas = buildSetCommand(allSetSetting);
        super.send(datas, bluetoothClient, mac, writeResponse);

    }

}
