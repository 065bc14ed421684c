/*
 * Stand-in for the BLE client library's BluetoothClient (the phone's BLE radio is not served): a
 * simulated link to one or more watches. Every written frame is recorded in order, write responses
 * are answered with the configured result code (REQUEST_SUCCESS = 0 by default), and the device
 * side delivers notifications with deviceNotify to whatever notify registered on that
 * characteristic.
 */
package com.inuker.bluetooth.library;

import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleUnnotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BluetoothClient {

    /**
     * One frame written to a characteristic.
     */
    public static class Write {
        public final String mac;
        public final UUID service;
        public final UUID character;
        public final byte[] value;
        public final boolean withResponse;

        Write(String mac, UUID service, UUID character, byte[] value, boolean withResponse) {
            this.mac = mac;
            this.service = service;
            this.character = character;
            this.value = value;
            this.withResponse = withResponse;
        }
    }

    private final List<Write> writes = new ArrayList<>();
    private final List<Write> descriptorWrites = new ArrayList<>();
    private final Map<String, List<BleNotifyResponse>> notifyResponses = new LinkedHashMap<>();
    private volatile int writeCode = Constants.REQUEST_SUCCESS;

    private static String key(String mac, UUID service, UUID character) {
        return mac + "/" + service + "/" + character;
    }

    private void record(List<Write> list, Write write) {
        synchronized (this) {
            list.add(write);
        }
    }

    /**
     * The frame is recorded and the response is called at once on the calling thread with the set
     * code, without any radio. The library's client instead performs the write over the phone's
     * BLE connection and reports the result through the response later.
     */
    public void write(String mac, UUID service, UUID character, byte[] value, BleWriteResponse response) {
        record(writes, new Write(mac, service, character, Arrays.copyOf(value, value.length), true));
        if (response != null) {
            response.onResponse(writeCode);
        }
    }

    public void writeNoRsp(String mac, UUID service, UUID character, byte[] value, BleWriteResponse response) {
        record(writes, new Write(mac, service, character, Arrays.copyOf(value, value.length), false));
        if (response != null) {
            response.onResponse(writeCode);
        }
    }

    public void writeDescriptor(String mac, UUID service, UUID character, UUID descriptor, byte[] value, BleWriteResponse response) {
        record(descriptorWrites, new Write(mac, service, character, Arrays.copyOf(value, value.length), true));
        if (response != null) {
            response.onResponse(writeCode);
        }
    }

    /**
     * The registration always succeeds at once in this stub, even for a device that was never
     * connected, and responses for the same characteristic accumulate in a list.
     */
    public void notify(String mac, UUID service, UUID character, BleNotifyResponse response) {
        synchronized (this) {
            List<BleNotifyResponse> list = notifyResponses.get(key(mac, service, character));
            if (list == null) {
                list = new ArrayList<>();
                notifyResponses.put(key(mac, service, character), list);
            }
            list.add(response);
        }
        response.onResponse(Constants.REQUEST_SUCCESS);
    }

    public void unnotify(String mac, UUID service, UUID character, BleUnnotifyResponse response) {
        synchronized (this) {
            notifyResponses.remove(key(mac, service, character));
        }
        if (response != null) {
            response.onResponse(Constants.REQUEST_SUCCESS);
        }
    }

    // =========== device side and inspection ===========

    /**
     * The watch notifies a value on a characteristic: every response registered there gets it.
     * Returns how many registrations received it.
     */
    public int deviceNotify(String mac, UUID service, UUID character, byte[] value) {
        List<BleNotifyResponse> targets;
        synchronized (this) {
            List<BleNotifyResponse> list = notifyResponses.get(key(mac, service, character));
            targets = list == null ? new ArrayList<BleNotifyResponse>() : new ArrayList<>(list);
        }
        for (BleNotifyResponse response : targets) {
            response.onNotify(service, character, value);
        }
        return targets.size();
    }

    /**
     * Result code later writes are answered with (e.g. Constants.REQUEST_FAILED for a failing link).
     */
    public void setWriteCode(int code) {
        this.writeCode = code;
    }

    /**
     * Values written to characteristics, in the order written.
     */
    public synchronized List<byte[]> getWrittenFrames() {
        List<byte[]> frames = new ArrayList<>();
        for (Write write : writes) {
            frames.add(write.value);
        }
        return frames;
    }

    public synchronized List<Write> getWrites() {
        return new ArrayList<>(writes);
    }

    public synchronized List<Write> getDescriptorWrites() {
        return new ArrayList<>(descriptorWrites);
    }

    public synchronized void clearWrites() {
        writes.clear();
        descriptorWrites.clear();
    }
}
