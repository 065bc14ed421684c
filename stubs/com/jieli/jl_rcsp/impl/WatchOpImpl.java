// Stand-in for the Jieli RCSP SDK's watch-operation class: it runs each dial operation against the
// simulated watch (SimulatedWatch) and answers through the given callbacks on the main thread, as
// the watch's replies arrive there. Files are written in blocks, with progress.
package com.jieli.jl_rcsp.impl;

import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

import com.jieli.jl_fatfs.interfaces.OnFatFileProgressListener;
import com.jieli.jl_fatfs.model.FatFile;
import com.jieli.jl_fatfs.utils.FatUtil;
import com.jieli.jl_rcsp.interfaces.watch.OnWatchCallback;
import com.jieli.jl_rcsp.interfaces.watch.OnWatchOpCallback;
import com.jieli.jl_rcsp.model.base.BaseError;
import com.jieli.jl_rcsp.model.device.DeviceInfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class WatchOpImpl {

    private static final int BLOCK_SIZE = 512;
    private static final int FR_DISK_ERR = 1;
    private static final int FR_NOT_READY = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnWatchCallback> watchCallbacks = new ArrayList<>();
    private final SimulatedWatch watch = SimulatedWatch.get();
    private BluetoothDevice connectedDevice;

    public void registerOnWatchCallback(OnWatchCallback callback) {
        watchCallbacks.add(callback);
    }

    /** Opens the watch's file system for the device; a missing device leaves it not ready. */
    public void init(BluetoothDevice device) {
        handler.post(() -> {
            connectedDevice = device;
            int code = device == null ? FR_NOT_READY : 0;
            for (OnWatchCallback callback : new ArrayList<>(watchCallbacks)) {
                callback.onWatchSystemInit(code);
            }
        });
    }

    public BluetoothDevice getConnectedDevice() {
        return connectedDevice;
    }

    public DeviceInfo getDeviceInfo(BluetoothDevice device) {
        if (device == null || !device.equals(connectedDevice)) {
            return null;
        }
        return new DeviceInfo(SimulatedWatch.SDK_TYPE);
    }

    public void listWatchList(OnWatchOpCallback<ArrayList<FatFile>> callback) {
        handler.post(() -> {
            if (notConnected(callback)) {
                return;
            }
            callback.onSuccess(new ArrayList<>(watch.list()));
        });
    }

    public void getWatchMessage(String path, OnWatchOpCallback<String> callback) {
        handler.post(() -> {
            if (notConnected(callback)) {
                return;
            }
            String message = watch.message(path);
            if (message == null) {
                callback.onFailed(new BaseError(FatUtil.FR_NO_FILE, "no dial at " + path));
            } else {
                callback.onSuccess(message);
            }
        });
    }

    public void setCurrentWatchInfo(String path, OnWatchOpCallback<FatFile> callback) {
        handler.post(() -> {
            if (notConnected(callback)) {
                return;
            }
            FatFile dial = watch.selectDial(path);
            if (callback == null) {
                return;
            }
            if (dial == null) {
                callback.onFailed(new BaseError(FatUtil.FR_NO_FILE, "no dial at " + path));
            } else {
                callback.onSuccess(dial);
            }
        });
    }

    public void enableWatchCustomBg(String fatPath, OnWatchOpCallback<FatFile> callback) {
        handler.post(() -> {
            if (notConnected(callback)) {
                return;
            }
            FatFile dial = watch.enableBackground(fatPath);
            if (dial == null) {
                callback.onFailed(new BaseError(FatUtil.FR_NO_FILE, "no file at " + fatPath));
            } else {
                callback.onSuccess(dial);
            }
        });
    }

    /** Writes the local file to the watch root under FatUtil.getFatFilePath(localPath). */
    public void createWatchFile(String localPath, boolean isNoNeedCheck, OnFatFileProgressListener listener) {
        handler.post(() -> {
            if (connectedDevice == null) {
                listener.onStop(FR_NOT_READY);
                return;
            }
            File file = new File(localPath);
            if (!file.isFile()) {
                listener.onStop(FatUtil.FR_NO_FILE);
                return;
            }
            byte[] data;
            try {
                data = Files.readAllBytes(file.toPath());
            } catch (IOException e) {
                listener.onStop(FR_DISK_ERR);
                return;
            }
            String fatPath = FatUtil.getFatFilePath(localPath);
            if (!watch.hasSpaceFor(fatPath, data.length)) {
                listener.onStop(FatUtil.FR_NO_SPACE);
                return;
            }
            listener.onStart(fatPath);
            writeBlock(fatPath, data, 0, listener);
        });
    }

    private void writeBlock(String fatPath, byte[] data, int offset, OnFatFileProgressListener listener) {
        listener.onProgress(data.length == 0 ? 100f : offset * 100f / data.length);
        if (offset >= data.length) {
            watch.write(fatPath, data);
            listener.onStop(0);
            return;
        }
        int next = Math.min(offset + BLOCK_SIZE, data.length);
        handler.post(() -> writeBlock(fatPath, data, next, listener));
    }

    /** Disconnects from the watch: drops the device, the registered callbacks and pending answers. */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        watchCallbacks.clear();
        connectedDevice = null;
    }

    private boolean notConnected(OnWatchOpCallback<?> callback) {
        if (connectedDevice != null) {
            return false;
        }
        if (callback != null) {
            callback.onFailed(new BaseError(FR_NOT_READY, "watch not connected"));
        }
        return true;
    }
}
