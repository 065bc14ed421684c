/*
 * Runs a single background writer that appends timestamped log lines to per-type files. Callers
 * queue entries through addWriteLogTask, which accepts them only after start() has raised
 * isStartWrite; run() then takes entries from the head of mQueue one at a time, calling writeLog
 * and removing an entry only once it is written or has failed three times in a row. When the queue
 * is empty the writer waits on mQueue's monitor, and a producer wakes it with notify when
 * isThreadWaiting is set. stopThread() lowers the flag and interrupts the wait, after which run()
 * leaves its loop and discards whatever is still queued.
 */
package com.inuker.bluetooth.library.log;

import android.os.SystemClock;

import com.inuker.bluetooth.library.utils.BluetoothLog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;

public class LoggerWriteThread extends Thread {

    /**
     * Produces stamps made of date, time, then "||" and three millisecond digits; it is used only
     * inside writeLog, on the writer thread.
     */
    static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss||SSS", Locale.CHINA);

    //日志写入队列
    private final LinkedBlockingQueue<LoggerWriteTask> mQueue = new LinkedBlockingQueue<>();

    //开始写
    private volatile boolean isStartWrite = false;

    //线程等待
    private volatile boolean isThreadWaiting = false;

    /**
     * 当前正在写的日志信息
     */
    private LoggerWriteTask currentLog = null;
    /**
     * 当前失败次数
     */
    private volatile int retryNum = 0;

    /**
     * 添加日志
     *
     * @param logType log类型
     * @param log     log信息
     */
    public void addWriteLogTask(LogType logType, String log) {
        //添加写入日志任务
        boolean ret = addWriteTask(new LoggerWriteTask(logType, log));
        if (!ret) {
            BluetoothLog.e("---------------日志任务添加失败---------------");
        }
    }

    /**
     * 添加内部任务
     */
    private boolean addWriteTask(LoggerWriteTask loggerWriteTask) {
        // Entries offered before start() or after stopThread() are refused here, so
        // addWriteLogTask reports them as failures and nothing is queued.
        if (isStartWrite) {
            try {
                mQueue.put(loggerWriteTask);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                return false;
            }
            // 唤醒线程
            if (isThreadWaiting) {
                isThreadWaiting = false;
                // run() holds this monitor except while it is inside mQueue.wait(), so this block
                // only enters once the writer has released it by waiting.
                synchronized (mQueue) {
                    mQueue.notify();
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 开启queue监听
     */
    @Override
    public synchronized void start() {
        // Set before the thread begins so that run() enters its loop and addWriteTask already
        // accepts entries.
        isStartWrite = true;
        super.start();
    }

    /**
     * 停止写入并中断线程
     */
    public synchronized void stopThread() {
        isStartWrite = false;
        // The interrupt breaks mQueue.wait(); the loop then sees the lowered flag and ends.
        interrupt();
    }

    @Override
    public void run() {
        synchronized (mQueue) {
            while (isStartWrite) {
                // Raised before the queue is checked, so an entry queued in between still sends
                // its notify, which reaches the writer once it waits.
                isThreadWaiting = true;
                if (mQueue.isEmpty()) {
                    // 队列里面没有请求了。
                    //等待
                    BluetoothLog.e("日志队列为空，等待新的日志");
                    try {
                        mQueue.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    isThreadWaiting = false;
                    //取出数据
                    LoggerWriteTask currentLog = mQueue.peek();
                    this.currentLog = currentLog;
                    //做日志的写入
                    if (currentLog != null) {
                        //写入成功
                        if (writeLog(currentLog)) {
                            //清除消息记录.
                            retryNum = 0;
                            mQueue.poll();
                        } else {
                            //重新写入
                            retryNum++;
                            // The first two consecutive failures pause 20 ms before the next
                            // attempt; the third drops the entry so that later logs go on.
                            if (retryNum < 3) {
                                //休息20ms
                                SystemClock.sleep(20);
                            } else {
                                retryNum = 0;
                                mQueue.poll();
                            }
                        }
                    }
                }
            }
        }

        // 停止线程后，清空所有任务
        isThreadWaiting = false;
        isStartWrite = false;
        // Anything queued but unwritten at shutdown is discarded, not written.
        mQueue.clear();
    }

    /**
     * 写入日志
     *
     * @param data 写入数据
     * @return 写入成功
     */
    private boolean writeLog(LoggerWriteTask data) {
        BluetoothLog.d(data.getLog());
        // Connection logs are size-checked before each append, so an oversized file is removed and
        // this line starts a new one.
        if (data.getLogType() == LogType.BLE_CONNECT) {
            checkConnectLog();
        }
        //判断文件夹
        File file = new File(VPLocalLogger.getInstance().getLogDirPath());
        if (!file.exists()) {
            BluetoothLog.e("创建日志文件夹：" + file.mkdirs());
        }
        File logFile = new File(VPLocalLogger.getInstance().getFilePathByLogType(data.getLogType()));

        try {
            long time = System.currentTimeMillis();
            String timeStamp = sdf.format(new Date(time));
            // Opened in append mode and closed after every line, so each entry is flushed to the
            // file before the next is taken.
            PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(logFile, true)));
            out.println(timeStamp + ":-->" + data.getLog());//往文件里写入字符串
            out.close();
            // PrintWriter keeps its write errors to itself until asked.
            return !out.checkError();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 校验连接日志
     */
    private void checkConnectLog() {
        File file = new File(VPLocalLogger.getInstance().getBleConnectFilePath());
        // The limit is 5 * 1024 * 1024 = 5,242,880 bytes; length() is 0 for a missing file, so
        // nothing happens before the first write.
        if (file.length() > 5 * 1024 * 1024) {
            BluetoothLog.e("---------------蓝牙连接日志超过5M->删除--------------- ret:" + file.delete());
        }
    }
}
