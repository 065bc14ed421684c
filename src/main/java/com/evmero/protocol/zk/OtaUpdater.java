/*
 * Runs a firmware upgrade over Bluetooth LE by bridging an ABOta engine to a BluetoothClient for
 * one device address. init stores the client and address, creates a fresh engine, registers this
 * object as its event listener and send callback, and subscribes to the notify characteristic.
 * startUpgrade loads the firmware file, prepares the engine and starts it after a delay on the
 * main thread. From then on, the engine's outgoing packets go through sendData, device replies are
 * fed back through handleData, and status changes reach the caller's OtaListener.
 */
package com.evmero.protocol.zk;

import android.bluetooth.BluetoothGattDescriptor;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.Constants;
import com.inuker.bluetooth.library.bluetrum.abota.ABOta;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.profile.ProfileCommands;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.UUID;

public class OtaUpdater implements ABOta.EventListener, ABOta.SendCallback {

    /**
     * volatile lets the double-checked locking in getInstance2 publish a fully constructed
     * instance to other threads.
     */
    private volatile static OtaUpdater instance = null;

    private ABOta otaEngine;
    private BluetoothClient client;
    private boolean notifyEnabled = false;
    private String deviceAddress = "";
    private OtaListener listener;

    private OtaUpdater(){
        // Rejects a second construction, such as one made by reflection, once the shared instance
        // exists.
        if(instance != null){
            throw new RuntimeException("Use getInstance()");
        }
    }

    public static OtaUpdater getInstance2(){

        if(instance == null){
            synchronized (OtaUpdater.class){
                // The second check inside the lock stops two threads that both passed the first
                // check from each creating an instance.
                if(instance == null){
                    instance = new OtaUpdater();
                }
            }
        }
        return instance;
    }

    @Override
    public void onReceiveVersion(int version) {
        String versionStr = String.format(Locale.getDefault(),"%d.%d.%d.%d",
                (version >> 12) & 0x0f,
                (version >> 8) & 0x0f,
                (version >> 4) & 0x0f,
                (version) & 0x0f );
    }

    @Override
    public void onReceiveTwsInfo(boolean connected, boolean master) {

    }

    @Override
    public void onReceiveChannel(boolean left) {

    }

    private String getErrorMessage(int errorCode){
        switch (errorCode){
            case 4099:
                return "receive timeout";
            case 2:
                return "wrong key";
            case 11:
                return "wrong crc";
            case 4097:
                return "The device refuses to upgrade";
            case 4100:
                return "TWS has been disconnected, stop upgrading";
            case 1:
                return "Same firmware";
        }

        // Any code other than the six listed gets this generic text.
        return "unknown error";

    }

    @Override
    public void onStatusChanged(int status, int errorCode) {
        // Status values outside 0 to 7 are ignored; status 7 passes both the code and readable
        // text, while status 2 passes only the code.
        switch (status){
            case 0:
                listener.onStart();
                break;
            case 1:
                listener.onReady();
                break;
            case 2:
                listener.onError(errorCode);
                break;
            case 3:
                listener.onSending();
                break;
            case 4:
                listener.onFinish();
                break;
            case 5:
                listener.onReboot();
                break;
            case 6:
                listener.onComplete();
                break;
            case 7:
                listener.onErrorMessage(errorCode,getErrorMessage(errorCode));
                break;
        }
    }

    private byte[] readFile(String filepath) throws IOException {
        // Reads the whole firmware image into one array so the engine gets it in a single
        // setOtaData call.
        FileInputStream input = new FileInputStream(new File(filepath));
        byte[] buf = new byte[input.available()];
        input.read(buf);
        input.close();
        return buf;
    }

    @Override
    public void sendData(byte[] data) {
        if(client != null && deviceAddress != null){
            client.writeNoRsp(deviceAddress, ProfileCommands.SERVICE_UUID, ProfileCommands.WRITE_CHAR_UUID, data, new BleWriteResponse() {
                @Override
                public void onResponse(int code) {
                    if (code == 0){
                        // nextRun is requested only after a write reports code 0; on any other
                        // code this callback does nothing.
                        otaEngine.nextRun();
                    }
                }
            });
        }
    }

    private void enableNotify(){
        // The flag keeps the notification callback from being registered twice; init clears it, so
        // each init subscribes again.
        if(notifyEnabled){
            return;
        }
        notifyEnabled = true;

        client.notify(deviceAddress, ProfileCommands.SERVICE_UUID, ProfileCommands.NOTIFY_CHAR_UUID, new BleNotifyResponse() {
            @Override
            public void onNotify(UUID service, UUID character, byte[] value) {
                // Raw notification bytes from the device go straight to the engine, which then
                // reports through the listener callbacks.
                otaEngine.handleData(value);
            }

            @Override
            public void onResponse(int code) {

            }
        });

        // Writing the enable value to the client configuration descriptor makes the device start
        // sending notifications.
        client.writeDescriptor(deviceAddress,
                ProfileCommands.SERVICE_UUID, ProfileCommands.NOTIFY_CHAR_UUID,
                Constants.CLIENT_CHARACTERISTIC_CONFIG,
                BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE,
                new BleWriteResponse() {
                    @Override
                    public void onResponse(int code) {
                    }
                });
    }

    public void init(BluetoothClient client, String deviceAddress){
        // Cleared before enableNotify runs so that the newly given address gets its own
        // subscription.
        notifyEnabled = false;
        this.deviceAddress = deviceAddress;

        otaEngine = new ABOta();
        otaEngine.setEventListener(this);
        otaEngine.setSendCallback(this);

        // The client has to be assigned before enableNotify, which uses it.
        this.client = client;

        enableNotify();
    }

    public void startUpgrade(String otaFile, OtaListener listener){
        // The listener is stored first so that both error paths and the later status callbacks can
        // reach it.
        this.listener = listener;
        if(otaEngine != null){
            try {
                byte[] otaData = readFile(otaFile);
                otaEngine.setOtaData(otaData);
                otaEngine.prepareToUpdate();

                Handler handler = new Handler(Looper.getMainLooper());
                // Start the OTA after a short delay
                handler.postDelayed(() -> otaEngine.startOTA(), 1500);
                return;
            } catch (IOException e) {
                e.printStackTrace();
                // 602 marks a failure to read the firmware file.
                listener.onErrorMessage(602, "read file fail");
                return;
            }
        }
        // 601 is reported when no engine exists yet, because init has not been called.
        listener.onErrorMessage(601, "Please init first");
    }
}
