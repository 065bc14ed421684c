/*
 * Subscribes to notifications on the ProfileCommands service and characteristic for one device and
 * hands each packet to up to three optional listeners. A packet with header 0x82 goes to the
 * green-light listener as an integer read from byte 1. Every packet is also split into 3-byte PPG
 * samples, sign-extended from bit 19 and tagged with an index chosen by the header. The raw bytes
 * also go to the ECG listener. startNotify unsubscribes first and subscribes again from the
 * unnotify callback. Listener fields can change at any time, and each packet reads their current
 * values.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleUnnotifyResponse;
import com.evmero.protocol.listener.base.INotifyResponse;
import com.evmero.protocol.listener.data.IECGLightDataCallback;
import com.evmero.protocol.listener.data.IG08ProjectPPGLightCallBack;
import com.evmero.protocol.listener.data.ILightDataCallBack;
import com.evmero.protocol.profile.ProfileCommands;
import com.evmero.protocol.util.VpBleByteUtil;
import com.evmero.protocol.util.convert.ByteConvertUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 光线数据通知
 */
public class LightDataManager {

    BluetoothClient bluetoothClient;
    String mac;
    public LightDataManager(BluetoothClient bluetoothClient, String mac) {
        this.bluetoothClient = bluetoothClient;
        this.mac = mac;
    }

    /**
     * 以第19位为符号位扩展成32位补码
     */
    public static int signExtend19(int value) {
        // Bit 19 sets the sign. When it is clear only bits 0-18 are kept; when it is set, bits
        // 19-31 become one. So 0x07ffff gives 524287, 0x080000 gives -524288, 0x0fffff gives -1
        // and 0x100000 gives 0.
        int sign = (value >> 19) & 1;
        if (sign == 0) {
            value &= 0x7ffff;
        } else {
            value |= 0xfff80000;
        }
        return value;
    }


    public void stopNotify(final INotifyResponse notifyResponse) {
        // The result code goes to notifyResponse when one is given; a null response is allowed.
        bluetoothClient.unnotify(mac, ProfileCommands.serviceUuid, ProfileCommands.characteristicUuid, new BleUnnotifyResponse() {
            @Override
            public void onResponse(int code) {
                if (notifyResponse != null) {
                    notifyResponse.notifyState(code);
                }
            }
        });
    }


    /**
     * All three are optional, and a null field only skips that listener's branch in onNotify.
     */
    IECGLightDataCallback ecgListener;
    IG08ProjectPPGLightCallBack ppgListener;
    ILightDataCallBack lightListener;

    public void setEcgListener(IECGLightDataCallback ecgListener) {
        this.ecgListener = ecgListener;
    }

    public void setPpgListener(IG08ProjectPPGLightCallBack ppgListener) {
        this.ppgListener = ppgListener;
    }

    public void setLightListener(ILightDataCallBack lightListener) {
        this.lightListener = lightListener;
    }

    public void startNotify(final INotifyResponse notifyResponse) {
        // The unnotify code is ignored: notify is requested whatever comes back, and the caller's
        // notifyResponse gets only the notify result.
        stopNotify(new INotifyResponse() {
            @Override
            public void notifyState(int state) {
                bluetoothClient.notify(mac, ProfileCommands.serviceUuid, ProfileCommands.characteristicUuid, new BleNotifyResponse() {

                    @Override
                    public void onNotify(UUID service, UUID character, byte[] value) {
                        VpBleByteUtil.byte2HexForShow(value);
                        //绿光
                        if (lightListener != null && value != null && (value.length > 1) && value[0] == (byte) 0x82) {
                            lightListener.onGreenLightDataChange(ByteConvertUtil.byteArr2int(value, 1));
                        }

                        //ppg数据
                        if (ppgListener != null) {
                            List<Integer> ppgValues = new ArrayList<>();
                            int length = value.length;
                            // Samples are big-endian 3-byte groups starting at byte 1. A 20-byte
                            // packet gives up to six samples from bytes 1-18, and byte 19 is not
                            // used.
                            for (int i = 1; i + 2 < length; i += 3) {
                                int ppg = ((value[i] & 0xff) << 16) | ((value[i + 1] & 0xff) << 8) | (value[i + 2] & 0xff);
                                // A sample equal to 0x080808 is left out, so the list can be
                                // shorter than the number of groups.
                                if (ppg == 0x080808)
                                    continue;
                                ppg = signExtend19(ppg);
                                ppgValues.add(ppg);
                            }
                            // value[0] widens with its sign, and the case constants are byte casts
                            // widened the same way, so 0x84, 0x83 and 0x80 match. Any other header
                            // leaves index -1.
                            int header = length > 0 ? value[0] : 0;
                            int index = -1;
                            switch (header) {
                                case ((byte) 0x84):
                                    index = 2;
                                    break;
                                case ((byte) 0x83):
                                    index = 1;
                                    break;
                                case ((byte) 0x80):
                                    index = 0;
                                    break;
                            }
                            ppgListener.onPPGLightCallBack(index, ppgValues);
                        }


                        //ECG数据
                        if (ecgListener != null) {
                            // Every packet is passed unparsed, whatever its header.
                            ecgListener.onEcgLightDataChange(value);
                        }

                    }

                    @Override
                    public void onResponse(int code) {
                        // The caller's notifyResponse receives the notify result code here.
                        if (notifyResponse != null) {
                            notifyResponse.notifyState(code);
                        }
                    }
                });


            }
        });
    }

}
