// Stand-in for the Bluetrum ABOta SDK's OTA engine: a small engine that asks the device for its
// version, then sends the firmware image in packets, one per nextRun(), and reports statuses.
package com.inuker.bluetooth.library.bluetrum.abota;

public class ABOta {

    public interface EventListener {
        void onReceiveVersion(int version);

        void onReceiveTwsInfo(boolean connected, boolean master);

        void onReceiveChannel(boolean left);

        void onStatusChanged(int status, int errorCode);
    }

    public interface SendCallback {
        void sendData(byte[] data);
    }

    // Statuses as reported to the EventListener.
    private static final int STATUS_START = 0;
    private static final int STATUS_READY = 1;
    private static final int STATUS_ERROR = 2;
    private static final int STATUS_SENDING = 3;
    private static final int STATUS_FINISH = 4;
    private static final int STATUS_REBOOT = 5;
    private static final int STATUS_COMPLETE = 6;
    private static final int STATUS_ERROR_MESSAGE = 7;

    private static final int ERROR_RECEIVE_TIMEOUT = 4099;

    // Engine to device: [cmd, ...]; data packets are [CMD_DATA, seq, payload...] within one 20-byte write.
    private static final byte CMD_INFO = 0x01;
    private static final byte CMD_START = 0x02;
    private static final byte CMD_DATA = 0x03;
    private static final byte CMD_END = 0x04;
    private static final int PACKET_SIZE = 20;
    private static final int DATA_HEADER = 2;

    // Device to engine: [RSP_INFO, version hi, version lo, flags] and [RSP_RESULT, code hi, code lo].
    private static final byte RSP_INFO = (byte) 0x81;
    private static final byte RSP_RESULT = (byte) 0x82;
    private static final int FLAG_TWS_CONNECTED = 0x01;
    private static final int FLAG_TWS_MASTER = 0x02;
    private static final int FLAG_LEFT_CHANNEL = 0x04;

    private enum State { IDLE, PREPARING, READY, SENDING, FINISHED }

    private EventListener eventListener;
    private SendCallback sendCallback;
    private byte[] otaData;
    private int offset;
    private int seq;
    private State state = State.IDLE;
    private boolean running;
    private boolean pending;

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void setSendCallback(SendCallback sendCallback) {
        this.sendCallback = sendCallback;
    }

    public synchronized void setOtaData(byte[] otaData) {
        this.otaData = otaData;
    }

    /** Resets the transfer and asks the device for its version; its answer makes the engine ready. */
    public synchronized void prepareToUpdate() {
        offset = 0;
        seq = 0;
        state = State.PREPARING;
        report(STATUS_START, 0);
        send(new byte[]{CMD_INFO});
    }

    /** Announces the image length; each successful write then lets nextRun() send the next packet. */
    public synchronized void startOTA() {
        if (state != State.READY || otaData == null) {
            state = State.IDLE;
            report(STATUS_ERROR, ERROR_RECEIVE_TIMEOUT);
            return;
        }
        state = State.SENDING;
        report(STATUS_SENDING, 0);
        int length = otaData.length;
        send(new byte[]{CMD_START, (byte) (length >> 24), (byte) (length >> 16), (byte) (length >> 8), (byte) length});
    }

    /**
     * Sends the next packet. A write answered inside send() calls back in here: that call is only
     * marked, and this loop sends the packet, so the stack does not grow with the image.
     */
    public synchronized void nextRun() {
        pending = true;
        if (running) {
            return;
        }
        running = true;
        try {
            while (pending) {
                pending = false;
                sendNext();
            }
        } finally {
            running = false;
        }
    }

    private void sendNext() {
        if (state != State.SENDING) {
            return;
        }
        if (offset < otaData.length) {
            int n = Math.min(PACKET_SIZE - DATA_HEADER, otaData.length - offset);
            byte[] packet = new byte[DATA_HEADER + n];
            packet[0] = CMD_DATA;
            packet[1] = (byte) seq;
            System.arraycopy(otaData, offset, packet, DATA_HEADER, n);
            offset += n;
            seq++;
            send(packet);
        } else {
            int sum = 0;
            for (byte b : otaData) {
                sum += b & 0xff;
            }
            state = State.FINISHED;
            report(STATUS_FINISH, 0);
            send(new byte[]{CMD_END, (byte) (sum >> 8), (byte) sum});
        }
    }

    /** A notification from the device. */
    public synchronized void handleData(byte[] data) {
        if (data == null || data.length < 3) {
            return;
        }
        if (data[0] == RSP_INFO) {
            int version = ((data[1] & 0xff) << 8) | (data[2] & 0xff);
            int flags = data.length > 3 ? data[3] & 0xff : 0;
            if (eventListener != null) {
                eventListener.onReceiveVersion(version);
                eventListener.onReceiveTwsInfo((flags & FLAG_TWS_CONNECTED) != 0, (flags & FLAG_TWS_MASTER) != 0);
                eventListener.onReceiveChannel((flags & FLAG_LEFT_CHANNEL) != 0);
            }
            if (state == State.PREPARING) {
                state = State.READY;
                report(STATUS_READY, 0);
            }
        } else if (data[0] == RSP_RESULT) {
            int code = ((data[1] & 0xff) << 8) | (data[2] & 0xff);
            if (code != 0) {
                // The device refused or failed the image: the transfer stops here.
                state = State.IDLE;
                report(STATUS_ERROR_MESSAGE, code);
            } else if (state == State.FINISHED) {
                state = State.IDLE;
                report(STATUS_REBOOT, 0);
                report(STATUS_COMPLETE, 0);
            }
        }
    }

    private void report(int status, int errorCode) {
        if (eventListener != null) {
            eventListener.onStatusChanged(status, errorCode);
        }
    }

    private void send(byte[] packet) {
        if (sendCallback != null) {
            sendCallback.sendData(packet);
        }
    }
}
