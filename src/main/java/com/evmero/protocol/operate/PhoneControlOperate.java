/*
 * Turns control packets from the watch into IDeviceControlPhoneModelState callbacks, choosing the
 * decoding by a string key: knocks, music keys, PTT and multi-ECG mode changes, call handling and
 * SOS. Packets under 20 bytes are ignored. Each key tests a few bytes through the is* predicates,
 * and a packet that matches no test gives no callback.
 */
package com.evmero.protocol.operate;

import com.evmero.protocol.listener.data.IDeviceControlPhoneModelState;
import com.evmero.protocol.util.VpBleByteUtil;

public class PhoneControlOperate {
    /**
     * Byte 3 equal to 1 enters the mode and 2 leaves it; other values are ignored. handlePttModel
     * uses the same scheme.
     */
    private void handleMultiEcgModel(IDeviceControlPhoneModelState listener, int[] values) {
        if (values[3] == 1) {
            listener.inMultiEcgModel();
        } else if (values[3] == 2) {
            listener.outMultiEcgModel();
        }
    }

    /**
     * Every music key needs byte 2 equal to 1. Byte 3 then picks the key: 1 next, 4 previous, 2
     * play or pause.
     */
    private void handleMusicControl(IDeviceControlPhoneModelState listener, int[] values) {
        if (isNextMusic(values)) {
            listener.nextMusic();
        } else if (isPreviousMusic(values)) {
            listener.previousMusic();
        } else if (isPauseMusic(values)) {
            listener.pauseAndPlayMusic();
        }
    }

    private void handlePttModel(IDeviceControlPhoneModelState listener, int[] values) {
        if (values[3] == 1) {
            listener.inPttModel();
        } else if (values[3] == 2) {
            listener.outPttModel();
        }
    }

    /**
     * The listener is not null-checked. Under auto_callback_oprate, byte 1 is the group: 1 music,
     * 2 PTT, 3 multi-ECG; other groups are ignored.
     */
    public void dispatchCommand(String key, byte[] data, IDeviceControlPhoneModelState listener) {
        if (data.length < 20) {
            return;
        }
        switch (key) {
            case "knock_notify_oprate":
                if (isKnock(data)) {
                    listener.knocknotify(VpBleByteUtil.byte2HexToIntArr(data)[2]);
                    return;
                }
                return;
            case "auto_callback_oprate":
                int[] values = VpBleByteUtil.byte2HexToIntArr(data);
                int group = values[1];
                if (group == 1) {
                    handleMusicControl(listener, values);
                    return;
                } else if (group == 2) {
                    handlePttModel(listener, values);
                    return;
                } else {
                    if (group != 3) {
                        return;
                    }
                    handleMultiEcgModel(listener, values);
                    return;
                }
            case "pnone_message":
                // Reject is tested first and needs byte 1 equal to 2 with bytes 2-19 all zero.
                // After that, byte 1 equal to 3 silences and 4 answers.
                if (isRejectCall(data)) {
                    listener.rejectPhone();
                    return;
                }
                if (isClosePhone(data)) {
                    listener.cliencePhone();
                    return;
                }
                if (isAnswerCall(data)) {
                    listener.appAnswerCall();
                    return;
                }
                return;
            case "sos_oprate":
                if (isSos(data)) {
                    listener.sos();
                    return;
                }
                return;
            default:
                return;
        }
    }

    public boolean isAnswerCall(byte[] data) {
        return data[1] == 4;
    }

    public boolean isNextMusic(int[] values) {
        return values[2] == 1 && values[3] == 1;
    }

    public boolean isKnock(byte[] data) {
        return data[1] == 1;
    }

    public boolean isPauseMusic(int[] values) {
        return values[2] == 1 && values[3] == 2;
    }

    /**
     * Reads up to index 19, so it needs at least 20 bytes, which dispatchCommand checks before
     * calling it.
     */
    public boolean isRejectCall(byte[] data) {
        if (data[1] != 2) {
            return false;
        }
        for (int i = 2; i <= 19; i++) {
            if (data[i] != 0) {
                return false;
            }
        }
        return true;
    }


    public boolean isPreviousMusic(int[] values) {
        return values[2] == 1 && values[3] == 4;
    }

    /**
     * True for byte 1 equal to 1 with byte 2 equal to 1, or for byte 1 equal to 4 whatever byte 2
     * holds.
     */
    public boolean isSos(byte[] data) {
        return (data[1] == 1 && data[2] == 1) || data[1] == 4;
    }

    public boolean isClosePhone(byte[] data) {
        return data[1] == 3;
    }
}
