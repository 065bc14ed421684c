/*
 * Each method is one command from the watch for the phone to carry out. They cover entering or
 * leaving multi-ECG and PTT modes, music control, call handling, knocknotify with a type, and sos.
 */
package com.evmero.protocol.listener.data;

import com.evmero.protocol.listener.base.IListener;

/**
 * Actions the watch asks the phone to take.
 */
public interface IDeviceControlPhoneModelState extends IListener {
    void inMultiEcgModel();

    void outMultiEcgModel();

    void nextMusic();

    void previousMusic();

    void pauseAndPlayMusic();

    void inPttModel();

    void outPttModel();

    void knocknotify(int type);

    void rejectPhone();

    void cliencePhone();

    void appAnswerCall();

    void sos();
}
