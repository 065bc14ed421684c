/*
 * Gives the fixed command frames and GATT UUIDs the SDK writes, all built once when the class
 * loads. Each frame constant comes from frame(), which copies its header values into a new 20-byte
 * array and leaves the remaining bytes zero. The blood glucose frames vary only in bytes 1 to 3,
 * so the layout comment above them explains the whole group.
 */
package com.evmero.protocol.profile;

import java.util.UUID;

/**
 * Fixed frames sent to the watch and the GATT UUIDs they travel on. Every frame is 20 bytes: a
 * header byte naming the function, then the fields in the layout the matching reply parser reads,
 * zero padded.
 */
public class ProfileCommands {
    /**
     * Service and characteristic of the command channel: frames are written to it and the watch
     * notifies its replies and light data on it.
     */
    public static final UUID serviceUuid = UUID.fromString("0000fee0-0000-1000-8000-00805f9b34fb");
    /**
     * Both UUIDs are built on the Bluetooth base UUID, so only their 16-bit parts fee0 and fee1
     * differ from it.
     */
    public static final UUID characteristicUuid = UUID.fromString("0000fee1-0000-1000-8000-00805f9b34fb");

    /**
     * Firmware update channel of ZK-chip watches: packets are written to WRITE_CHAR_UUID and the
     * update engine's replies come back on NOTIFY_CHAR_UUID.
     */
    public static final UUID SERVICE_UUID = UUID.fromString("0000ff12-0000-1000-8000-00805f9b34fb");
    /**
     * Here writing and notifying use separate characteristics, unlike the single fee1
     * characteristic of the command channel.
     */
    public static final UUID WRITE_CHAR_UUID = UUID.fromString("0000ff15-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_CHAR_UUID = UUID.fromString("0000ff14-0000-1000-8000-00805f9b34fb");

    /**
     * Each int is cut to its low byte, so 0xB7 fits even though it is above the Byte range; more
     * than 20 values would throw ArrayIndexOutOfBoundsException.
     */
    private static byte[] frame(int... head) {
        byte[] frame = new byte[20];
        for (int i = 0; i < head.length; i++) {
            frame[i] = (byte) head[i];
        }
        return frame;
    }

    /**
     * Camera (0xB7): byte 2 is the action, 1 open and 0 close, as in the reply CameraOperate
     * parses (byte 1 result, byte 2 action).
     */
    public static final byte[] CAMERA_OPEN = frame(0xB7, 0x00, 0x01);
    /**
     * Differs from CAMERA_OPEN only in byte 2.
     */
    public static final byte[] CAMERA_CLOSE = frame(0xB7, 0x00, 0x00);

    /**
     * Classic BT (0xBD): operation 0x02 reads the BT state; DeviceBTOperate's reply parser reads
     * byte 1 as the operation (0x01 set, 0x02 read, 0x03 report).
     */
    public static final byte[] READ_BT_INFO = frame(0xBD, 0x02);

    /**
     * Blood glucose (0x89): byte 1 is the kind as in BloodGlucoseOperate's reply (1 detection,
     * 2 single adjusting). Detection: byte 2 is 1 start and 2 stop, byte 3 the detect model
     * (0 public, 1 private). Adjusting: byte 2 is 1 set and 2 read.
     */
    public static final byte[] DETECT_START_PUBLIC = frame(0x89, 0x01, 0x01, 0x00);
    /**
     * Same as the public start frame except that byte 3 is 0x01.
     */
    public static final byte[] DETECT_START_PRIVATE = frame(0x89, 0x01, 0x01, 0x01);
    public static final byte[] DETECT_STOP_PUBLIC = frame(0x89, 0x01, 0x02, 0x00);
    public static final byte[] DETECT_STOP_PRIVATE = frame(0x89, 0x01, 0x02, 0x01);
    /**
     * Byte 3 stays zero, so this frame is byte for byte the same as DETECT_STOP_PUBLIC.
     */
    public static final byte[] DETECT_STOP = frame(0x89, 0x01, 0x02);
    /**
     * Kind 2 with byte 2 set to 2 reads the single adjusting value.
     */
    public static final byte[] READ_ADJUST = frame(0x89, 0x02, 0x02);
    /**
     * Uses the same read operation as READ_ADJUST, but with kind 0x03 in byte 1.
     */
    public static final byte[] READ_MULTI_ADJUST = frame(0x89, 0x03, 0x02);

    /**
     * Language switch (0xF1, whose status request is 0xF1 0x80): 0x01 turns the language
     * function on, 0x00 turns it off. The reply carries the result in byte 1.
     */
    public static final byte[] LANGUAGE_ENABLE = frame(0xF1, 0x01);
    public static final byte[] LANGUAGE_DISABLE = frame(0xF1, 0x00);
}
