/*
 * Reads stored temperature records from a BLE device one day at a time. startRead sends a 20-byte
 * request for a day and arms a 60-second timeout. Incoming 20-byte packets go through handler,
 * which reports progress and collects them. When a day's last packet arrives or its timeout fires,
 * advanceToNextDay parses a copy of the collected packets into TemptureData, hands the list to the
 * listener, and then either requests the next day from position 1 or finishes. The handler and the
 * timeout task lock the same monitor, and both touch the shared packet list and timer.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BaseOperate;
import com.evmero.protocol.listener.data.ITemptureDataListener;
import com.evmero.protocol.model.datas.TemptureData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.settings.ReadOriginSetting;
import com.evmero.protocol.util.DecimalUtil;
import com.evmero.protocol.util.VpBleByteUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ReadOriginOperation extends BaseOperate {

    BluetoothClient bluetoothClient;
    String mac;
    BleWriteResponse writeResponse;
    ITemptureDataListener dataListener;

    /**
     * Synchronized because the Timer thread (through advanceToNextDay) and the packet handler both
     * read and clear this list.
     */
    List<byte[]> receivedPackets = Collections.synchronizedList(new ArrayList<>());

    /**
     * Static, so every startRead overwrites it for all instances. Multi-day reads cover days 0 to
     * watchDay-1.
     */
    private static int watchDay = 3;


    public ReadOriginOperation() {
    }


    Timer timer;
    /**
     * In milliseconds: each day gets 60 seconds before the timeout moves on without its remaining
     * packets.
     */
    final int timeout = 60 * 1000;


    /**
     * Gives each day an equal share of 0–1. With watchDay 3, day 1, curIndex 5 and allIndex 10,
     * the result is 1/3 + 1/3 × 0.5 = 0.5. A zero index counts as the day being complete.
     */
    private float calculateProgress(int day, float curIndex, int allIndex) {
        if (readOneDay) {
            if (allIndex != 0 && curIndex != 0) {
                return curIndex / allIndex;
            } else {
                return 1.0f;
            }
        } else {
            float everyDayProgress = 1f / watchDay;
            if (allIndex != 0 && curIndex != 0) {
                return everyDayProgress * day + everyDayProgress * (curIndex / allIndex);
            } else {
                return everyDayProgress * day + everyDayProgress;
            }
        }
    }

    /**
     * Reports full progress before completion, so listeners see 1 even if the last packet's
     * fraction was lower.
     */
    private void finishRead() {
        if (timer != null) {
            timer.cancel();
        }
        if (dataListener != null) {
            dataListener.onReadOriginProgress(1);
            dataListener.onReadOriginComplete();
        }
    }

    /**
     * Nulling the field makes any still-pending TimeoutTask see timer != owner and do nothing.
     */
    private void cancelTimer(int day) {
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
    }

    private void parseAndNotify(List<byte[]> packets) {
        if (packets != null && !packets.isEmpty()) {
            List<TemptureData> list = new ArrayList<>();
            for (int i = 0; i < packets.size(); i++) {
                byte[] bytes = packets.get(i);
                TemptureData temptureData = parseTemptureData(bytes);
                if (temptureData != null) {
                    list.add(temptureData);
                }
            }
            dataListener.onTemptureDataListDataChange(list);
        }
    }

    /**
     * Only bytes 0–4 are set (command bytes, the day, and the position split by
     * loUint16/hiUint16). The remaining 15 bytes stay zero.
     */
    private byte[] buildReadOriginCommand(ReadOriginSetting readOriginSetting) {
        int day = readOriginSetting.getDay();
        int position = readOriginSetting.getPosition();

        byte[] sendData = new byte[20];
        sendData[0] = (byte) 0x88;
        sendData[1] = 0x01;

        sendData[2] = VpBleByteUtil.loUint16((short) day);
        sendData[3] = VpBleByteUtil.loUint16((short) position);
        sendData[4] = VpBleByteUtil.hiUint16((short) position);

        return sendData;
    }

    private boolean readOneDay = false;

    /**
     * Clears packets left from the previous day so they are not parsed again with this one.
     */
    private void resetReceive(int day) {
        scheduleTimeout(day);
        if (!receivedPackets.isEmpty()) {
            receivedPackets.clear();
        }
    }


    /**
     * Replaces the previous timer, so only the newest day's timeout can count as current.
     */
    private void scheduleTimeout(int day) {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new TimeoutTask(day), timeout);
    }


    class TimeoutTask extends TimerTask {
        int day;
        // The timer this task runs on; once the day has moved on, the operation's timer is
        // another one or none.
        final Timer owner = timer;

        public TimeoutTask(int day) {
            this.day = day;
        }

        @Override
        public void run() {
            synchronized (ReadOriginOperation.this) {
                // Drops a timeout whose timer has since been cancelled or replaced, for example
                // because the day already ended by its last packet.
                if (timer == owner) {
                    advanceToNextDay(day);
                }
            }
        }
    }

    private void advanceToNextDay(int day) {
        // Copies before parsing, so the list can be cleared and refilled for the next day without
        // affecting this day's parse.
        List<byte[]> packets = copyPackets(receivedPackets);
        cancelTimer(day);
        parseAndNotify(packets);

        int nextDay = day + 1;
        // With watchDay 3, days 0, 1 and 2 are read, and after day 2 nextDay is 3, so the read
        // finishes. A one-day read finishes after its first day.
        if (nextDay <= (watchDay - 1) && (!readOneDay)) {
            if(receivedPackets!=null&&!receivedPackets.isEmpty()){
                receivedPackets.clear();
            }
            requestDay(nextDay);
        } else {
            finishRead();
        }
    }

    /**
     * Reuses the client, mac and write response stored by the last startRead, so startRead must
     * have run first.
     */
    private void requestDay(int nextDay) {
        ReadOriginSetting setting = new ReadOriginSetting(nextDay, START_READ_POSITION, readOneDay, watchDay);
        startRead(bluetoothClient, mac, writeResponse, setting);
    }

    private static final int START_READ_POSITION = 1;

    /**
     * Also the entry point for each later day through requestDay. It resets the timer and packet
     * list before sending.
     */
    public void startRead(BluetoothClient client, String mac, BleWriteResponse writeRsp, ReadOriginSetting readOriginSetting) {
        this.bluetoothClient = client;
        this.mac = mac;
        this.writeResponse = writeRsp;
        int day = readOriginSetting.getDay();
        readOneDay = readOriginSetting.isReadOneDay();
        watchDay = readOriginSetting.getWatchday();
        resetReceive(day);
        byte[] cmdBytes = buildReadOriginCommand(readOriginSetting);
        VpBleByteUtil.byte2HexForShow(cmdBytes);
        super.send(cmdBytes, client, mac, writeRsp);
    }


    public void receiveData(byte[] value, ITemptureDataListener listener) {
        this.dataListener = listener;
        handler(value);
    }

    /**
     * Synchronized with the timeout task, so a day's last packet and its timeout never both
     * advance the day.
     */
    @Override
    public synchronized void handler(byte[] value) {
        // Short packets are ignored and do not reset the timeout.
        if (value.length < 20)
            return;
        receivedPackets.add(value);

        // The total packet count comes from bytes 4 and 3, and the current index from bytes 6 and
        // 5.
        int allIndex = VpBleByteUtil.twoByteToUnsignedInt(value[4], value[3]);
        int curIndex = VpBleByteUtil.twoByteToUnsignedInt(value[6], value[5]);
        // Read as a signed byte. It is used only for progress until the completion branches
        // re-read it.
        int day = value[2];
        float progress = calculateProgress(day, curIndex, allIndex);
        if (dataListener != null) {
            dataListener.onReadOriginProgressDetail(day, "", allIndex, curIndex);
            dataListener.onReadOriginProgress(progress);
        }

        // The day is done when the last packet arrives or when the total or current index is zero
        if (value[3] == value[5] && value[4] == value[6]) {
            // Bytes 3–4 equal bytes 5–6, so this packet's index equals the total and is the day's
            // last.
            int[] temps = VpBleByteUtil.byte2HexToIntArr(value);
            day = temps[2];
        } else if ((value[3] == value[4] && value[3] == 0) || (value[5] == value[6] && value[5] == 0)) {
            int[] temps = VpBleByteUtil.byte2HexToIntArr(value);
            day = temps[2];
        } else {
            return;
        }

        advanceToNextDay(day);

    }

    /**
     * Clones each array, so the returned list does not share packet buffers with the live list.
     */
    public List<byte[]> copyPackets(List<byte[]> packets) {
        List<byte[]> copy = new ArrayList<byte[]>(packets.size());
        // A synchronized list must be held while it is iterated.
        synchronized (packets) {
            for (byte[] packet : packets) {
                copy.add(packet.clone());
            }
        }
        return copy;
    }

    /**
     * Returns null for records that are rejected by isLeadTime, have temp1 outside 12–48, have
     * hour 24 or more, have minute 60 or more, or have a zero value. Their packets are then left
     * out of the delivered list.
     */
    private TemptureData parseTemptureData(byte[] data) {
        int[] temps = VpBleByteUtil.byte2HexToIntArr(data);

        String[] strs = VpBleByteUtil.byte2HexToStrArr(data);
        String valueStr = strs[4] + strs[3];
        String index = strs[6] + strs[5];
        int month = temps[7];
        int day = temps[8];
        int hour = temps[9];
        int min = temps[10];

        Calendar calendar = Calendar.getInstance();
        // The packet carries no year, so the current calendar year is used.
        int year = calendar.get(Calendar.YEAR);

        TimeData timeData = new TimeData();
        timeData.setYear(year);
        timeData.setMonth(month);
        timeData.setDay(day);
        timeData.setHour(hour);
        timeData.setMinute(min);

        if (timeData.isLeadTime()) {
            return null;
        }
        // Hex bytes are joined high then low and read as tenths. For example, "01" and "6D" give
        // 0x016D = 365, which becomes 36.5.
        int temp1 = Integer.valueOf(strs[12] + strs[11], 16);
        int temp2 = Integer.valueOf(strs[14] + strs[13], 16);
        float temp1f = Float.valueOf(String.valueOf(temp1 * 1f / 10));
        float temp2f = Float.valueOf(String.valueOf(temp2 * 1f / 10));
        temp1f = DecimalUtil.round(String.valueOf(temp1f), 1);
        temp2f = DecimalUtil.round(String.valueOf(temp2f), 1);
        if (!isValidTemperature(temp1f)) {
            return null;
        }

        if (hour >= 24 || min >= 60) {
            return null;
        }
        TemptureData temptureOriginData = null;
        if (Integer.valueOf(valueStr, 16) != 0) {
            temptureOriginData = new TemptureData(Integer.valueOf(valueStr, 16), Integer.valueOf(index, 16), timeData, false, temp1f, temp2f);

        }
        return temptureOriginData;
    }


    /**
     * Both bounds are inclusive, so 12.0 and 48.0 pass.
     */
    public boolean isValidTemperature(float temp) {
        return temp >= 12 && temp <= 48;
    }


}
