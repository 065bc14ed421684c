/*
 * Callbacks for each firmware-update status: start, ready, sending, finish, reboot and complete,
 * plus two error forms, one of which carries a message.
 */
package com.evmero.protocol.zk;

/**
 * Firmware update events, one per status that OtaUpdater receives from the OTA engine.
 */
public interface OtaListener {

    void onStart();

    void onReady();

    void onError(int errorCode);

    void onSending();

    void onFinish();

    void onReboot();

    void onComplete();

    void onErrorMessage(int errorCode, String message);
}
