/*
 * Gives every operate one way to write a frame to the watch, plus a broad set of overridable
 * hooks, so code holding a BaseOperate can call any of them whatever the concrete operate is.
 * Reply hooks take the raw bytes received from the watch and a listener. Command hooks take the
 * Bluetooth client, the device address and a write response. A hook that an operate does not
 * override returns at once, sends nothing and never calls the response or listener it was given.
 * The context comes from VPOperateManager's static field, so that field must be set before
 * operates are built.
 */
package com.evmero.protocol;

import android.content.Context;

import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IBodyComponentReadDataListener;
import com.evmero.protocol.listener.data.IBodyComponentReadIdListener;
import com.evmero.protocol.listener.data.IMagneticTherapyListener;
import com.evmero.protocol.listener.data.IZT163DeviceAlwaysOffScreenOptListener;
import com.evmero.protocol.model.datas.BloodComponent;
import com.evmero.protocol.model.datas.Contact;
import com.evmero.protocol.model.datas.MagneticTherapy;
import com.evmero.protocol.model.datas.MealInfo;
import com.evmero.protocol.model.datas.NetworkSever4gConfigInfo;
import com.evmero.protocol.model.enums.DeviceManualDataType;
import com.evmero.protocol.model.enums.EBloodGlucoseDetectModel;
import com.evmero.protocol.model.enums.ELanguage;
import com.evmero.protocol.model.enums.MagneticTherapyType;
import com.evmero.protocol.model.settings.AllSetSetting;
import com.evmero.protocol.model.settings.CountDownSetting;
import com.evmero.protocol.operate.AIFunctionOpt;
import com.evmero.protocol.profile.ProfileCommands;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every operate. It writes frames to the watch and declares one hook for each operation
 * the operates take part in. The hooks do nothing here; each operate overrides the ones it serves.
 */
public class BaseOperate {
    /**
     * The context handed to {@link VPOperateManager} when this operate was made.
     */
    protected Context context;

    /**
     * Copies the static context once. If VPOperateManager.mContext was still null at this point,
     * this field stays null for the life of the operate, and later changes to the static are never
     * picked up here.
     */
    public BaseOperate() {
        this.context = VPOperateManager.mContext;
    }

    /**
     * The context currently handed to {@link VPOperateManager} (Kotlin operates read it as
     * {@code mContext}). Singleton operates made before the context was handed in still see it.
     */
    protected Context getMContext() {
        // Reads the static on every call instead of the field, so it returns null only while no
        // context has been handed in.
        return VPOperateManager.mContext;
    }

    /**
     * Writes one frame to the watch's command characteristic. The response gets the write result
     * code (0 on success).
     */
    public void send(byte[] data, BluetoothClient client, String mac, BleWriteResponse response) {
        // A null client or frame ends the call quietly: nothing is written and the response
        // callback is never called, so a caller waiting on it gets no result. The mac is not
        // checked here.
        if (client == null || data == null) {
            return;
        }
        // Every frame goes to the single service and characteristic pair in ProfileCommands,
        // passed exactly as given, with no length check or splitting here.
        client.write(mac, ProfileCommands.serviceUuid, ProfileCommands.characteristicUuid, data, response);
    }

    // =========== replies from the watch ===========

    public void handler(byte[] data) {
    }

    /**
     * The reply hooks differ only in name: each gets one received frame and, except handler, the
     * listener to report to. The base ignores both, so a reply routed to a variant the operate did
     * not override is dropped.
     */
    public void handle(byte[] data, IListener listener) {
    }

    public void handleData(byte[] data, IListener listener) {
    }

    public void handleResponse(byte[] data, IListener listener) {
    }

    public void handleWithListener(byte[] data, IListener listener) {
    }

    // =========== camera, countdown, all-set, language ===========

    public void openCamera(BluetoothClient client, String mac, BleWriteResponse response) {
    }

    public void closeCamera(BluetoothClient client, String mac, BleWriteResponse response) {
    }

    /**
     * The setting object goes straight to the override; the base neither reads nor checks it, so
     * handling a null setting is up to each operate.
     */
    public void setCountDown(BluetoothClient client, String mac, BleWriteResponse response, CountDownSetting setting) {
    }

    public void readCountDown(BluetoothClient client, String mac, BleWriteResponse response) {
    }

    public void sendSetting(BluetoothClient client, String mac, BleWriteResponse response, AllSetSetting setting) {
    }

    /**
     * setLanguage carries the chosen ELanguage, while the query, status, enable and disable hooks
     * carry only the client, mac and response.
     */
    public void setLanguage(BluetoothClient client, String mac, BleWriteResponse response, ELanguage language) {
    }

    public void queryLanguage(BluetoothClient client, String mac, BleWriteResponse response) {
    }

    public void requestStatus(BluetoothClient client, String mac, BleWriteResponse response) {
    }

    public void enableLanguage(BluetoothClient client, String mac, BleWriteResponse response) {
    }

    public void disableLanguage(BluetoothClient client, String mac, BleWriteResponse response) {
    }

    // =========== blood glucose ===========

    public void setAdjusting(BluetoothClient client, String mac, BleWriteResponse response, float adjustingValue, boolean adjustingOpen) {
    }

    /**
     * Glucose hooks pass their values unchecked: setAdjusting takes a float with an on flag,
     * setDetectModel and stopDetectModel take an EBloodGlucoseDetectModel, and stopDetect takes
     * none.
     */
    public void setDetectModel(BluetoothClient client, String mac, BleWriteResponse response, EBloodGlucoseDetectModel model) {
    }

    /**
     * Sends three MealInfo values under one shared on flag, so breakfast, lunch and dinner cannot
     * be switched on or off separately through this hook.
     */
    public void setMultiAdjusting(BluetoothClient client, String mac, BleWriteResponse response, boolean adjustingOpen, MealInfo breakfast, MealInfo lunch, MealInfo dinner) {
    }

    public void readAdjusting(BluetoothClient client, String mac, BleWriteResponse response) {
    }

    public void startDetect(BluetoothClient client, String mac, BleWriteResponse response) {
    }

    public void stopDetectModel(BluetoothClient client, String mac, BleWriteResponse response, EBloodGlucoseDetectModel model) {
    }

    public void readMultiAdjusting(BluetoothClient client, String mac, BleWriteResponse response) {
    }

    public void stopDetect(BluetoothClient client, String mac, BleWriteResponse response) {
    }

    // =========== manual detect data ===========

    public void readDeviceManualData(BluetoothClient client, String mac, BleWriteResponse response, long timestampSeconds, List<DeviceManualDataType> requestTypes, List<DeviceManualDataType> privacyTypes) {
    }

    // =========== AI functions ===========

    public void readAllConfig(BluetoothClient client, String mac, BleWriteResponse response) {
    }

    /**
     * AI reply hooks carry an AIAppErrorCode, except this one and replyFunctionUnavailable. Some
     * also add a content string, and replyDialGenerateResult adds the dial length and crc.
     */
    public void replyTerminateConfirm(BluetoothClient client, String mac, BleWriteResponse response) {
    }

    public void replyDialPreviewLength(BluetoothClient client, String mac, BleWriteResponse response, AIFunctionOpt.AIAppErrorCode errorCode) {
    }

    /**
     * dialLength and crc are plain ints handed through unchecked; the base does no range or
     * checksum work on them.
     */
    public void replyDialGenerateResult(BluetoothClient client, String mac, BleWriteResponse response, AIFunctionOpt.AIAppErrorCode errorCode, int dialLength, int crc) {
    }

    public void replyDialRecordResult(BluetoothClient client, String mac, BleWriteResponse response, AIFunctionOpt.AIAppErrorCode errorCode, String content) {
    }

    public void replyQaRecordResult(BluetoothClient client, String mac, BleWriteResponse response, AIFunctionOpt.AIAppErrorCode errorCode, String content) {
    }

    public void replyDialGenerateStart(BluetoothClient client, String mac, BleWriteResponse response, AIFunctionOpt.AIAppErrorCode errorCode) {
    }

    public void replyDialStartRecording(BluetoothClient client, String mac, BleWriteResponse response, AIFunctionOpt.AIAppErrorCode errorCode) {
    }

    public void replyDialRegenerateResult(BluetoothClient client, String mac, BleWriteResponse response, AIFunctionOpt.AIAppErrorCode errorCode, String content) {
    }

    public void replyQaResult(BluetoothClient client, String mac, BleWriteResponse response, AIFunctionOpt.AIAppErrorCode errorCode, String content) {
    }

    public void replyQaStartRecording(BluetoothClient client, String mac, BleWriteResponse response, AIFunctionOpt.AIAppErrorCode errorCode) {
    }

    public void replyFunctionUnavailable(BluetoothClient client, String mac, BleWriteResponse response) {
    }

    public void replyDialPreviewTransferComplete(BluetoothClient client, String mac, BleWriteResponse response, AIFunctionOpt.AIAppErrorCode errorCode) {
    }

    // =========== blood and body components ===========

    public void sendCalibrationMode(BluetoothClient client, String mac, BleWriteResponse response, boolean isUseCalibrationMode) {
    }

    /**
     * isOpen travels beside the BloodComponent rather than inside it, and both reach the override
     * as given.
     */
    public void sendBloodComponentSetting(BluetoothClient client, String mac, BleWriteResponse response, boolean isOpen, BloodComponent bloodComponent) {
    }

    public void readBloodComponent(BluetoothClient client, String mac, BleWriteResponse response) {
    }

    /**
     * Body component reads take a listener of their own alongside the write response; the base
     * calls neither.
     */
    public void readAllBodyComponentData(BluetoothClient client, String mac, BleWriteResponse response, IBodyComponentReadDataListener listener) {
    }

    public void readBodyComponentIds(BluetoothClient client, String mac, BleWriteResponse response, IBodyComponentReadIdListener listener) {
    }

    /**
     * Reads only the listed ids; the base does not check for a null or empty list or for duplicate
     * ids.
     */
    public void readBodyComponentData(BluetoothClient client, String mac, BleWriteResponse response, ArrayList<Integer> ids, IBodyComponentReadDataListener listener) {
    }

    // =========== contacts ===========

    public void sendCrcCheck(int crc, BluetoothClient client, String mac, BleWriteResponse response) {
    }

    /**
     * Contact hooks put their payload before client, mac and response, unlike the groups above. An
     * override must match that order exactly. Otherwise it becomes an overload, and calls made
     * through a BaseOperate reference still reach this no-op.
     */
    public void addContact(Contact contact, BluetoothClient client, String mac, BleWriteResponse response) {
    }

    public void addContacts(List<Contact> contacts, BluetoothClient client, String mac, BleWriteResponse response) {
    }

    public void setSOSContact(boolean isSettingSOS, Contact contact, BluetoothClient client, String mac, BleWriteResponse response) {
    }

    public void readSOSCallTimes(BluetoothClient client, String mac, BleWriteResponse response) {
    }

    public void setSOSCallTimes(int callTimes, BluetoothClient client, String mac, BleWriteResponse response) {
    }

    public void deleteContact(Contact contact, BluetoothClient client, String mac, BleWriteResponse response) {
    }

    public void deleteContacts(List<Contact> contacts, BluetoothClient client, String mac, BleWriteResponse response) {
    }

    /**
     * from and to are both Contact values; the base does not check that they differ or that either
     * is non-null.
     */
    public void moveContact(Contact from, Contact to, BluetoothClient client, String mac, BleWriteResponse response) {
    }

    // =========== classic BT ===========

    public void setAutoConnect(boolean autoConnect, boolean audioOpen, BluetoothClient client, String mac, BleWriteResponse response) {
    }

    /**
     * The four booleans come in the order autoConnect, btOpen, audioOpen, clearPairInfo. Overrides
     * and callers must keep that order, because swapped flags still compile.
     */
    public void setBTCommand(boolean autoConnect, boolean btOpen, boolean audioOpen, boolean clearPairInfo, BluetoothClient client, String mac, BleWriteResponse response) {
    }

    public void readBTInfo(BluetoothClient client, String mac, BleWriteResponse response) {
    }

    // =========== magnetic therapy, mini check-up, 4G config, always-off screen ===========

    public void startTherapy(BluetoothClient client, String mac, BleWriteResponse response, MagneticTherapy magneticTherapy, int duration, IMagneticTherapyListener listener) {
    }

    /**
     * Stopping takes only the therapy type and the listener, while startTherapy also takes the
     * MagneticTherapy and a duration; the base checks no range on duration.
     */
    public void stopTherapy(BluetoothClient client, String mac, BleWriteResponse response, MagneticTherapyType type, IMagneticTherapyListener listener) {
    }

    public void startMiniCheckup(BluetoothClient client, String mac, BleWriteResponse response) {
    }

    public void stopMiniCheckup(BluetoothClient client, String mac, BleWriteResponse response) {
    }

    public void writeConfig(BluetoothClient client, String mac, BleWriteResponse response, NetworkSever4gConfigInfo configInfo) {
    }

    /**
     * The always-off-screen hooks report through their own listener. setAlwaysOffScreen puts its
     * flag first, before client, mac and response, as the contact hooks do.
     */
    public void readAlwaysOffScreen(BluetoothClient client, String mac, BleWriteResponse response, IZT163DeviceAlwaysOffScreenOptListener listener) {
    }

    public void setAlwaysOffScreen(boolean isOpen, BluetoothClient client, String mac, BleWriteResponse response, IZT163DeviceAlwaysOffScreenOptListener listener) {
    }
}
