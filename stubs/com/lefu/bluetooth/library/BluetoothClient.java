// Stand-in for the Lefu BLE library's client, as far as advertising goes: a simulated phone radio
// that puts one legacy advertisement on air, records what it advertises and whether it is
// advertising, and refuses an advertisement larger than a legacy advertising packet holds.
package com.lefu.bluetooth.library;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.function.Consumer;

public class BluetoothClient {
    /** Payload bytes of a legacy advertising packet. */
    private static final int MAX_ADV_BYTES = 31;
    /** The flags structure every connectable/discoverable advertisement starts with. */
    private static final int FLAGS_BYTES = 3;

    private boolean advertising;
    private byte[] advertisedData;

    /**
     * Starts (or restarts with the new content) advertising. The packet holds the flags, the local
     * name when includeName is set, service data under serviceUuid when both are given, and the
     * manufacturer data under manufacturerId. advertiseMode is 0 (low power), 1 (balanced) or
     * 2 (low latency). result, if given, hears whether advertising started.
     */
    public synchronized void startAdvertising(UUID serviceUuid, byte[] serviceData, String localName,
            boolean includeName, byte[] manufacturerData, int manufacturerId, int advertiseMode,
            Consumer<Boolean> result) {
        int size = FLAGS_BYTES;
        if (includeName && localName != null) {
            size += 2 + localName.getBytes(StandardCharsets.UTF_8).length;
        }
        if (serviceUuid != null && serviceData != null) {
            size += 2 + 16 + serviceData.length;
        }
        if (manufacturerData != null) {
            size += 2 + 2 + manufacturerData.length;
        }
        boolean started = size <= MAX_ADV_BYTES && advertiseMode >= 0 && advertiseMode <= 2
                && (manufacturerId & ~0xFFFF) == 0;
        if (started) {
            advertising = true;
            advertisedData = manufacturerData == null ? new byte[0] : manufacturerData.clone();
        }
        if (result != null) {
            result.accept(started);
        }
    }

    /** Takes the advertisement off air. result, if given, hears whether one was on air. */
    public synchronized void stopAdvertising(Consumer<Boolean> result) {
        boolean wasAdvertising = advertising;
        advertising = false;
        advertisedData = null;
        if (result != null) {
            result.accept(wasAdvertising);
        }
    }

    /** Whether an advertisement is on air. */
    public synchronized boolean isAdvertising() {
        return advertising;
    }

    /** The manufacturer data on air, or null when not advertising. */
    public synchronized byte[] getAdvertisedData() {
        return advertisedData == null ? null : advertisedData.clone();
    }
}
