/*
 * Keeps one shared logger that routes Bluetooth write, change and connection log lines to files
 * under the app's external files directory, and packs those files into a zip for sharing. init()
 * must run first: it fixes every path from the Context and creates the writer thread if none is
 * held, and clearLog treats a null logDirPath as not yet initialised. Lines only reach the files
 * while a writer thread exists, it has been started and isOpenWriteLog is set; startMonitor
 * performs all three steps in order. The share methods delete old archives in the target folder,
 * zip the current log files and hand the archive to a system chooser through a content or file
 * Uri.
 */
package com.inuker.bluetooth.library.log;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.inuker.bluetooth.library.utils.BluetoothLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 本地蓝牙log收集工具，通过配置VPLocalLogger.getInstance().setOpenWriteLog(true)开关启用收集蓝牙通道底层数据
 * 默认关闭
 */
public class VPLocalLogger {

    public static final String TAG = "VPLocalLogger";
    public static final String LOG_ROOT_DIR = "VpSDK";

    /**
     * Gives 14 digits, year through second, used to name each archive so repeated shares get
     * distinct names down to the second.
     */
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);

    /**
     * Stays null until init(); clearLog relies on that to skip work before initialisation.
     */
    private String logDirPath = null;
    //是否开启log收集
    private boolean isOpenWriteLog = false;

    /**
     * 发送写入蓝牙log
     */
    private String bleWriteFilePath;
    /**
     * 接收来自设备log
     */
    private String bleChangeFilePath;
    /**
     * 连接情况log
     */
    private String bleConnectFilePath;
    /**
     * 杰理手表监听日志路径
     */
    private String jlWatchLogFilePath;
    /**
     * 杰理手表OTA监听日志路径
     */
    private String jlOTALogFilePath;

    //log写入线程
    private LoggerWriteThread loggerWriteThread;

    public static VPLocalLogger getInstance() {
        return HBLoggerHolder.INSTANCE;
    }

    /**
     * Holder class: INSTANCE is built on the first getInstance() call, and class initialisation
     * makes that creation happen once even across threads.
     */
    private static class HBLoggerHolder {
        private static final VPLocalLogger INSTANCE = new VPLocalLogger();
    }

    //是否初始化
    private boolean checkInit() {
        return logDirPath != null;
    }

    /**
     * 启动收集log线程
     *
     * @param context 当前activity
     */
    public static void startMonitor(Context context) {
        // The order matters: init creates paths and the writer, the switch lets writeLog queue
        // entries, and start launches the thread so queued entries are accepted.
        getInstance().init(context);
        getInstance().setOpenWriteLog(true);
        getInstance().start();
    }

    /**
     * 停止收集log线程，释放线程资源
     */
    public static void stopMonitor() {
        getInstance().stop();
    }

    /**
     * 初始化
     *
     * @param context 当前activity
     */
    public void init(Context context) {
        // The three Bluetooth files sit directly inside the VpSDK folder under the external files
        // directory, each named by its LogType's getFileName().
        logDirPath = context.getExternalFilesDir(null) + File.separator + LOG_ROOT_DIR;
        bleWriteFilePath = logDirPath + File.separator + LogType.BLE_WRITE.getFileName();
        bleChangeFilePath = logDirPath + File.separator + LogType.BLE_CHANGE.getFileName();
        bleConnectFilePath = logDirPath + File.separator + LogType.BLE_CONNECT.getFileName();
        // Both JL folder paths end with a separator, which the private shareLogFile relies on when
        // it appends the archive name directly.
        jlWatchLogFilePath = context.getExternalFilesDir(null) + File.separator + "logcat" + File.separator;
        jlOTALogFilePath = context.getExternalFilesDir(null) + File.separator + context.getPackageName() + File.separator + "logcat" + File.separator;
        // A writer that is already there, running or not, is kept, so a second init leaves none
        // running unreferenced. start() must still be called before entries are queued.
        if (loggerWriteThread == null) {
            loggerWriteThread = new LoggerWriteThread();
        }
    }

    /**
     * 设置是否开启写入log
     */
    public void setOpenWriteLog(boolean openWriteLog) {
        isOpenWriteLog = openWriteLog;
    }

    /**
     * 启动线程
     */
    public void start() {
        // stop() discards the old thread, and a finished Thread cannot be started again, so a
        // fresh instance is made here when none is held.
        if (loggerWriteThread == null) {
            loggerWriteThread = new LoggerWriteThread();
        }
        // Skips start() on a thread already running, which would otherwise throw
        // IllegalThreadStateException.
        if (!loggerWriteThread.isAlive()) {
            loggerWriteThread.setName("VpSDK-Logger");
            BluetoothLog.d("开始日志写入线程.....");
            loggerWriteThread.start();
        }
    }

    /**
     * 停止线程
     */
    public void stop() {
        if (loggerWriteThread != null) {
            if (loggerWriteThread.isAlive()) {
                loggerWriteThread.stopThread();
            }
            // Dropping the reference turns writeLog into a no-op until start() builds a new
            // writer.
            loggerWriteThread = null;
        }
    }

    /**
     * 写入蓝牙日志
     *
     * @param content     ： 日志上下文
     */
    public static void bleWriteLog(String content) {
        getInstance().writeLog(LogType.BLE_WRITE, content);
    }

    /**
     * 写入蓝牙日志
     */
    public static void bleChangeLog(String content) {
        getInstance().writeLog(LogType.BLE_CHANGE, content);
    }

    /**
     * 写入连接日志
     */
    public static void bleConnectLog(String content) {
        getInstance().writeLog(LogType.BLE_CONNECT, content);
    }

    /**
     * Entries are queued only when a writer exists and the switch is on; if the writer exists but
     * was never started, addWriteLogTask refuses the entry and logs an error.
     */
    private void writeLog(LogType logType, String content) {
        if (loggerWriteThread != null) {
            if (isOpenWriteLog) {
                loggerWriteThread.addWriteLogTask(logType, content);
            }
        }
    }

    /**
     * 记录来自设备的数据
     */
    public static void onCharacteristicChanged(byte[] data) {
        // Device data is converted by ConvertHelper.byte2HexForShow and stored as a BLE_CHANGE
        // entry.
        bleChangeLog(ConvertHelper.byte2HexForShow(data));
    }

    public String getLogDirPath() {
        return logDirPath;
    }

    public String getBleWriteFilePath() {
        return bleWriteFilePath;
    }

    public String getBleChangeFilePath() {
        return bleChangeFilePath;
    }

    public String getBleConnectFilePath() {
        return bleConnectFilePath;
    }

    public void clearBLEWriteLog() {
        clearLog(LogType.BLE_WRITE);
    }

    public void clearBLEChangeLog() {
        clearLog(LogType.BLE_CHANGE);
    }

    public void clearBLEConnectLog() {
        clearLog(LogType.BLE_CONNECT);
    }

    /**
     * 清空日志文件
     * @param clearConnectLog : 是否清空连接log
     */
    public static void clearHBLogger(boolean clearConnectLog) {
        getInstance().clearBLEChangeLog();
        getInstance().clearBLEWriteLog();
        if (clearConnectLog) {
            getInstance().clearBLEConnectLog();
        }
    }

    /**
     * Does nothing before init(), when the folder is missing, or when the file has not been
     * created yet.
     */
    private void clearLog(LogType logType) {
        if (!checkInit()) {
            return;
        }

        String filePath = getFilePathByLogType(logType);
        //判断文件夹是否存在
        File file = new File(logDirPath);
        if (!file.exists()) {
            return;
        }
        //清空对应类型的日志文件
        File bleFile = new File(filePath);
        if (!bleFile.exists()) {
            return;
        }

        PrintWriter printWriter;
        try {
            // Opening with append false truncates the file; println("") then leaves just a line
            // separator in it, not an empty file.
            printWriter = new PrintWriter(new BufferedWriter(new FileWriter(bleFile, false)));
            printWriter.println("");
            printWriter.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Any LogType other than these three gets an empty path.
     */
    public String getFilePathByLogType(LogType logType) {
        switch (logType) {
            case BLE_WRITE:
                return getBleWriteFilePath();
            case BLE_CHANGE:
                return getBleChangeFilePath();
            case BLE_CONNECT:
                return getBleConnectFilePath();
            default:
                return "";
        }
    }

    /**
     * Old archives (any name containing ".zip") are deleted first so only the new one stays in the
     * folder. Only log files that exist are packed; with none, no archive is made and nothing is
     * shared.
     */
    public void shareLogFile(Activity activity, String providerName) {
        File rootFile = new File(logDirPath);
        if (rootFile.exists()) {
            File[] files = rootFile.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    String name = file.getName();
                    if (name.contains(".zip")) {
                        file.delete();
                    }
                }
            }
        }


        List<String> sourceFilePath = new ArrayList<>();

        //发送蓝牙log记录
        File bleWriteFile = new File(bleWriteFilePath);
        if (bleWriteFile.exists()) {
            sourceFilePath.add(bleWriteFilePath);
        }

        //接收蓝牙log记录
        File bleChangeFile = new File(bleChangeFilePath);
        if (bleChangeFile.exists()) {
            sourceFilePath.add(bleChangeFilePath);
        }

        //连接蓝牙log记录
        File bleConnectFile = new File(bleConnectFilePath);
        if (bleConnectFile.exists()) {
            sourceFilePath.add(bleConnectFilePath);
        }

        if (sourceFilePath.isEmpty()) {
            return;
        }
        String[] source = new String[sourceFilePath.size()];
        for (int i = 0; i < sourceFilePath.size(); i++) {
            source[i] = sourceFilePath.get(i);
        }
        //压缩文件路径
        String zipFileName = logDirPath + File.separator + "log_" + getSystemTimeSimple() + ".zip";
        BluetoothLog.i("zipFileName：" + zipFileName);
        //压缩文件
        zip(source, zipFileName);
        //检测压缩文件结果
        File zipOutFile = new File(zipFileName);
        if (zipOutFile.exists()) {
            Uri uri = getUri(activity, zipFileName, providerName);
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("application/zip");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            // The chooser receives the Uri from getUri, so on API 24 and above providerName must
            // match the authority of a FileProvider the app declares.
            activity.startActivity(Intent.createChooser(shareIntent, "分享提醒日志"));
        }
    }

    public void shareJLOTALog(Activity activity, String providerName) {
        shareLogFile(activity, jlOTALogFilePath, "OTA", providerName);
    }

    public void shareJLWatchLog(Activity activity, String providerName) {
        shareLogFile(activity, jlWatchLogFilePath, "Watch", providerName);
    }

    /**
     * Works on any folder: it deletes archives in it and packs every .txt file listed directly
     * inside, without descending into subfolders; absolute paths are deduplicated before zipping.
     */
    private void shareLogFile(Activity activity, String logDirPath, String key, String providerName) {
        File rootFile = new File(logDirPath);
        if (!rootFile.exists()) {
            BluetoothLog.e(logDirPath + ": " + "没有日志文件");
            return;
        }
        File[] files = rootFile.listFiles();
        //清除已经存在的压缩文件
        List<String> sourceFilePath = new ArrayList<>();
        if (files != null && files.length > 0) {
            for (File file : files) {
                String name = file.getName();
                if (name.contains(".zip")) {
                    file.delete();
                }
                if (name.endsWith(".txt") && !sourceFilePath.contains(file.getAbsolutePath())) {
                    sourceFilePath.add(file.getAbsolutePath());
                }
            }
        }
        if (sourceFilePath.isEmpty()) {
            return;
        }
        String[] source = new String[sourceFilePath.size()];
        for (int i = 0; i < sourceFilePath.size(); i++) {
            source[i] = sourceFilePath.get(i);
        }
        //压缩文件路径
        String zipFileName = logDirPath + key + "_" + getSystemTimeSimple() + ".zip";
        BluetoothLog.i("zipFileName：" + zipFileName);
        //压缩文件
        zip(source, zipFileName);
        //检测压缩文件结果
        File zipOutFile = new File(zipFileName);
        if (zipOutFile.exists()) {
            Uri uri = getUri(activity, zipFileName, providerName);
            //分享
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("application/zip");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            activity.startActivity(Intent.createChooser(shareIntent, "分享提醒日志"));
        }
    }

    /**
     * 压缩文件
     */
    public void zip(String[] filePaths, String zipFilePath) {
        try {
            //生成的压缩文件
            FileOutputStream stream = new FileOutputStream(zipFilePath);
            ZipOutputStream outputStream = new ZipOutputStream(new BufferedOutputStream(stream));
            byte[] buffer = new byte[1024];
            //需要压缩的文件
            for (String filePath : filePaths) {
                FileInputStream inputStream = new FileInputStream(filePath);
                BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream, 1024);
                outputStream.putNextEntry(new ZipEntry(filePath.substring(filePath.lastIndexOf("/") + 1)));
                int len;
                while ((len = bufferedInputStream.read(buffer, 0, 1024)) != -1) {
                    outputStream.write(buffer, 0, len);
                }
                bufferedInputStream.close();
            }
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * From Android N (API 24) a content Uri is built through FileProvider with the given
     * authority; older versions get a plain file Uri.
     */
    private Uri getUri(Context context, String filePath, String providerName) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, providerName, new File(filePath));
        } else {
            uri = Uri.fromFile(new File(filePath));
        }
        return uri;
    }

    /**
     * Uses the shared static formatter, so the result is the current local time as yyyyMMddHHmmss.
     */
    public static String getSystemTimeSimple() {
        return sdf.format(new Date());
    }
}
