/*
 * Reads HRV origin records from the device one day at a time and reports progress, records, a
 * per-day score and completion to an IHRVOriginDataListener. startRead stores the client, mac and
 * write response, arms a 35 second timeout for the day and sends a read command. Each 20-byte
 * packet given to handle is parsed, reported and collected in originDataList until the pack
 * counters mark the day's end. The day is then scored, and finishDay cancels the timer, clears the
 * list and either requests the next day or reports completion. A timeout whose timer is still
 * current finishes the day the same way, without a score.
 */
package com.evmero.protocol.operate;

import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.evmero.protocol.BaseOperate;
import com.evmero.protocol.listener.base.IListener;
import com.evmero.protocol.listener.data.IHRVOriginDataListener;
import com.evmero.protocol.model.datas.HRVOriginData;
import com.evmero.protocol.model.datas.TimeData;
import com.evmero.protocol.model.settings.ReadOriginSetting;
import com.evmero.protocol.util.DayTimeUtil;
import com.evmero.protocol.util.HrvScoreUtil;
import com.evmero.protocol.util.VpBleByteUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 针对HrvOrigin作为职责链抽取的类
 */
public class HrvOriginReader extends BaseOperate {

    /**
     * Synchronized with the timeout task, so a day's packets and its timeout never run together.
     */
    @Override
    public synchronized void handler(byte[] value) {
        // Base handling runs first, even for packets under 20 bytes that are then ignored.
        super.handler(value);

        if (value.length < 20)
            return;

        int[] data = VpBleByteUtil.byte2HexToIntArr(value);

        // Byte 5 is the day offset used for progress, for the score and for choosing the next day.
        int day = data[5];

        HRVOriginData hourData = parseOriginData(value);


        // 小时进度
        int allPackets = hourData.getAllCurrentPackNumber();
        int packcount = hourData.getCurrentPackNumber();
        progress = computeProgress(day, packcount, allPackets);
        hrvListener.onReadOriginProgressDetail(day, hourData.getDate(), allPackets, packcount);
        // Exactly 1.0 is not reported here. finishRead sends 1 when the whole read ends, so
        // listeners see 1 only at completion.
        if (progress != (float) 1.0)
            hrvListener.onReadOriginProgress(progress);

        // Records without a time are neither reported nor counted in the day's score.
        if (hourData.getmTime() != null) {
            hrvListener.onHRVOriginListener(hourData);
            originDataList.add(hourData);
        }

        // This can send the next day's request, or report completion, while still holding this
        // synchronized lock.
        checkDayFinished(value, day, hourData);
    }

    /**
     * Also called for each next day by sendReadRequest. The timeout is armed before the command is
     * sent, so a day with no reply still ends.
     */
    public void startRead(BluetoothClient bluetoothClient, String mac, BleWriteResponse writeResponse, ReadOriginSetting setting) {
        this.bluetoothClient = bluetoothClient;
        this.mac = mac;
        progress = (float) 0;

        this.writeResponse = writeResponse;
        int day = setting.getDay();
        readOneDay = setting.isReadOneDay();
        watchDays = setting.getWatchday();
        resetTimeout(day);

        super.send(buildReadCommand(setting), bluetoothClient, mac, writeResponse);
    }

    @Override
    public void handle(byte[] value, IListener listener) {
        // The cast is unchecked, so the listener must be an IHRVOriginDataListener. It is kept for
        // the timeout and next-day paths too.
        hrvListener = (IHRVOriginDataListener) listener;
        handler(value);
    }

    /**
     * Static, so the day count from the last startRead is shared by every reader instance.
     */
    private static int watchDays = 3;
    private boolean readOneDay = false;
    private float progress = (float) 0;

    /**
     * 计算进度
     */
    private float computeProgress(int day, float currentPackNumber, int allCurrentPackNumber) {
        float eachDayP;
        float progress;
        // Single day: pack 5 of 10 gives 0.5, and a zero pack number or total gives 1.0.
        if (readOneDay) {// 单天
            if (allCurrentPackNumber != 0 && currentPackNumber != 0)
                return currentPackNumber / allCurrentPackNumber;
            else
                return 1.0f;
        }
        // Each day gets 1/watchDays. With 3 days, day 1 at pack 5 of 10 gives 1/3 + 0.5 × 1/3 =
        // 0.5. A zero count counts the day as done, so day 2 gives 1.0.
        eachDayP = (float) 1.0 / watchDays;
        progress = day * eachDayP;
        if (allCurrentPackNumber != 0 && currentPackNumber != 0)
            return progress + currentPackNumber / allCurrentPackNumber * eachDayP;
        else
            return progress + eachDayP;
    }


    final int timeoutMillis = 35 * 1000;// 35s超时

    /**
     * The old timer is cancelled and a new one made per day. The task is built after the new timer
     * is assigned, so it records that timer as its owner.
     */
    private void scheduleTimeout(final int day) {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        TimeoutTask timeoutTask = new TimeoutTask(day);
        timer.schedule(timeoutTask, timeoutMillis);
    }

    /**
     * 全部读取结束
     */
    private void finishRead() {
        // With no listener the read still ends, but nothing is reported.
        if (hrvListener != null) {
            hrvListener.onReadOriginProgress(1);
            hrvListener.onReadOriginComplete();
        }
    }

    BleWriteResponse writeResponse;

    /**
     * 结束当天的读取,继续读取下一天
     */
    private void finishDay(int day) {
        // The timer is cleared before the next request, so the old day's timeout task finds a
        // different timer and does nothing.
        cancelTimer(day);
        originDataList.clear();
        day++;
        readNextDay(day);
    }

    /**
     * 发送下一天读取
     */
    private void readNextDay(int day) {
        // Days run from 0 to watchDays - 1. With 3 days, finishing day 2 gives 3, which ends the
        // read. A single-day read ends after its first day.
        if (day > watchDays - 1 || readOneDay == true) {
            finishRead();
        } else {
            sendReadRequest(day);
        }
    }

    /**
     * 发送读取
     */
    private void sendReadRequest(int day) {
        // Reuses the stored client, mac and write response; startRead re-arms the timeout for the
        // new day.
        startRead(bluetoothClient, mac, writeResponse, new ReadOriginSetting(day, 1, readOneDay, watchDays));
    }

    Timer timer;

    private void resetTimeout(final int day) {
        scheduleTimeout(day);
    }

    BluetoothClient bluetoothClient;
    String mac;
    IHRVOriginDataListener hrvListener;

    class TimeoutTask extends TimerTask {
        int day;
        // The timer this task runs on; once the day is finished or timed out, the reader's
        // timer is another one or none.
        final Timer owner = timer;

        public TimeoutTask(int day) {
            this.day = day;
        }

        @Override
        public void run() {
            synchronized (HrvOriginReader.this) {
                // A timed-out day goes through finishDay without reportDayScore, so no score is
                // sent for it.
                if (timer == owner) {
                    finishDay(day);
                }
            }
        }
    }

    List<HRVOriginData> originDataList = new ArrayList<>();

    /**
     * Setting timer to null makes any pending TimeoutTask see a mismatch with its owner.
     */
    private void cancelTimer(final int day) {
        if (timer != null)
            timer.cancel();
        timer = null;
    }

    /**
     * The score covers the records collected since the last finishDay. The date comes from the
     * packet that ended the day.
     */
    private void reportDayScore(int day, HRVOriginData hrvOriginData) {
        HrvScoreUtil hrvScoreUtil = new HrvScoreUtil();
        List<HRVOriginData> nowDayHrv = new ArrayList<>();
        nowDayHrv.addAll(originDataList);
        int score = hrvScoreUtil.getScore(nowDayHrv);
        hrvListener.onDayHrvScore(day, hrvOriginData.getDate(), score);
    }

    private void checkDayFinished(byte[] value, int day, HRVOriginData hourData) {
        // The day ends when the current pack number (bytes 1-2) equals the total (bytes 3-4), when
        // the total is zero, or when the current number is zero.
        if ((value[1] == value[3] && value[2] == value[4])
                || (value[3] == value[4] && value[3] == 0)
                || (value[1] == value[2] && value[1] == 0)) {
            reportDayScore(day, hourData);
            finishDay(day);
        }
    }

    private HRVOriginData parseOriginData(byte[] value) {
        int[] data = VpBleByteUtil.byte2HexToIntArr(value);
        String[] hexStrings = VpBleByteUtil.byte2HexToStrArr(value);
        // 整体相关
        int packNumber = Integer.valueOf(hexStrings[2] + hexStrings[1], 16);
        int allPackNumber = Integer.valueOf(hexStrings[4] + hexStrings[3], 16);

        int dayOffset = data[5];
        int hour = data[6];
        int minute = data[7];
        int timeIndex = data[8];

        // Bytes 9 to 18 hold ten HRV values, and byte 19 is the value passed as pres.
        int[] hrvdatas = new int[10];
        for (int i = 0; i < 10; i++) {
            int hrv = data[i + 9];
            hrvdatas[i] = hrv;
        }

        String hrvArrStr = VpBleByteUtil.intArrtoString(hrvdatas);
        int pres = data[19];
        // Byte 5 is negated before conversion to a date. Hour and minute from bytes 6 and 7 are
        // then set on that date's TimeData.
        String date = DayTimeUtil.getDateByDayOffset(-dayOffset);

        TimeData mTime = DayTimeUtil.toTimeData(date);
        mTime.setHour(hour);
        mTime.setMinute(minute);

        return new HRVOriginData(date, mTime, allPackNumber, packNumber, hrvArrStr, timeIndex, pres);
    }

    public byte[] buildReadCommand(ReadOriginSetting setting) {
        // The command is 4 bytes: 0xd9, the position's low byte then its high byte, and the low
        // byte of the day.
        return new byte[]{(byte) 0xd9,
                VpBleByteUtil.loUint16((short) setting.getPosition()),
                VpBleByteUtil.hiUint16((short) setting.getPosition()),
                VpBleByteUtil.loUint16((short) setting.getDay())
        };
    }


}
