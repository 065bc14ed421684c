/*
 * Keeps a single shared record of the dials (watch faces) on a connected device and drives the
 * WatchManager calls that list, classify, switch and upload them. Discovery runs
 * checkJLSDKAndInit, then initWatchManger when the file system or auth is not ready, then
 * getWatchDialInfo, getAllWatchInfo and getWatchInfoByFatFile. That last step queries one listed
 * file per callback on the main-thread handler and sorts it into systemFatFiles, serverFatFiles or
 * picFatFile. A photo upload converts the big image and then the thumbnail, uploads the thumbnail
 * and then the big file, and reports to the shared listener. Many failure paths call release(),
 * which empties all results, so discovery must run again before switching or uploading.
 */
package com.inuker.bluetooth.library.jieli.dial;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.inuker.bluetooth.library.jieli.RcspAuthManager;
import com.inuker.bluetooth.library.utils.BluetoothLog;
import com.jieli.bmp_convert.BmpConvert;
import com.jieli.bmp_convert.ConvertResult;
import com.jieli.bmp_convert.OnConvertListener;
import com.jieli.jl_fatfs.interfaces.OnFatFileProgressListener;
import com.jieli.jl_fatfs.model.FatFile;
import com.jieli.jl_fatfs.utils.FatUtil;
import com.jieli.jl_rcsp.interfaces.watch.OnWatchCallback;
import com.jieli.jl_rcsp.interfaces.watch.OnWatchOpCallback;
import com.jieli.jl_rcsp.model.base.BaseError;
import com.jieli.jl_rcsp.model.device.DeviceInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 表盘工具类
 */
public class JLWatchFaceManager {
    public final static String TAG = "JLWatchFaceManager-杰理-";

    /**
     * Receives file-system results. onFailed is called when init returns a non-zero code or a
     * listing fails. onSuccess is called once every listed watch file has been queried.
     */
    public interface OnJLWatchFileSystemInitListener {
        void onAuthPass();

        void onSuccess();

        void onFailed(BaseError error);
    }

    /**
     * Static and volatile because it is written from the WatchManager init callback and read by
     * checkJLSDKAndInit. It is true only after an init callback with code 0 and is reset by
     * release().
     */
    public static volatile boolean isJLFileSystemInit = false;

    /**
     * Everything runs inside one try block, so an exception from WatchManager.release() is only
     * printed. Both listeners are nulled, so no callback reaches a caller after this point.
     * currentServerDialName becomes "" rather than null, so printFatFiles then logs an empty name
     * instead of the not-yet-set marker. jlBGPFilePath and the other conversion paths are not
     * cleared here.
     */
    public void release() {
        BluetoothLog.e("【杰理】-JLWatchFaceManager-release");
        try {
            systemFatFiles.clear();
            serverFatFiles.clear();
            picFatFile = null;
            currentFatFile = null;
            currentServerDialName = "";
            listener = null;
            dialInfoGetListener = null;
            isJLFileSystemInit = false;
            WatchManager.getInstance().release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tests whether at least one system dial was classified, not whether init succeeded. An
     * initialised device whose listing found no system dial still returns false.
     */
    public boolean isJLFatFileSystemInitSuccess() {
        return systemFatFiles != null && systemFatFiles.size() > 0;
    }

    /**
     * The listener is stored before branching, so both paths report to it, and
     * onWatchDialInfoGetStart fires on every call. If the file system is initialised and auth has
     * passed, the listing starts at once. Otherwise initWatchManger starts init, and the listing
     * follows from its callback only when the code is 0.
     */
    public void checkJLSDKAndInit(OnWatchDialInfoGetListener onWatchDialInfoGetListener) {
        dialInfoGetListener = onWatchDialInfoGetListener;
        Log.d(TAG, "杰理---- isJLFileSystemInit = " + isJLFileSystemInit + " isJLAuthPass = " + RcspAuthManager.getInstance().isAuthPass());
        if (dialInfoGetListener != null) {
            dialInfoGetListener.onWatchDialInfoGetStart();
        }
        if (isJLFileSystemInit && RcspAuthManager.getInstance().isAuthPass()) {
            getWatchDialInfo(onWatchDialInfoGetListener);
        } else {
            initWatchManger();
        }
    }

    /**
     * Reads the first entry of serverFatFiles, not the currentServerDialName field, so
     * setCurrentServerDialName has no effect on what this returns or on switch2ServerDial.
     */
    public String getCurrentServerDialName() {
        if (serverFatFiles.isEmpty()) {
            return "";
        }
        return serverFatFiles.get(0).getName();
    }

    public String getPicDialName() {
        if (picFatFile == null) {
            return "";
        }
        return picFatFile.getName();
    }

    public void setCurrentServerDialName(String currentServerDialName) {
        this.currentServerDialName = currentServerDialName;
    }

    /**
     * Same flow with no listener, so results are only logged and sent to initListener.
     */
    public void checkJLSDKAndInit() {
        checkJLSDKAndInit(null);
    }

    /**
     * 初始化WatchManager并监听文件系统初始化结果
     */
    private void initWatchManger() {
        Log.d(TAG, "JL-SDK 初始化文件系统====================>");
        //注册回调
        WatchManager.getInstance().registerOnWatchCallback(new OnWatchCallback() {
            @Override
            public void onWatchSystemInit(int code) {
                super.onWatchSystemInit(code);
                // Only code 0 counts as success. Any other code leaves the flag false and is
                // reported through initListener alone; dialInfoGetListener gets no callback on
                // this path.
                JLWatchFaceManager.isJLFileSystemInit = code == 0;
                Log.d(TAG, "JL-SDK 初始化文件系统====================> code = " + code);
                if (isJLFileSystemInit) {
                    Log.d(TAG, "JL-SDK 系统初始化成功");
                    // Uses the listener that checkJLSDKAndInit stored just before init was
                    // started.
                    getWatchDialInfo(dialInfoGetListener);
                } else {
                    if (initListener != null) {
                        initListener.onFailed(new BaseError(-1, "系统初始化失败"));
                    }
                    Log.d(TAG, "JL-SDK 系统初始化失败");
                }
            }
        });
        // The callback is registered before init is requested, so the init result has a receiver
        // as soon as it arrives. The device comes from RcspAuthManager.
        WatchManager.getInstance().init(RcspAuthManager.getInstance().device);
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance() call, and the JVM
     * class-initialisation rules make that creation happen once across threads.
     */
    public static final class Holder {
        private static final JLWatchFaceManager INSTANCE = new JLWatchFaceManager();
    }

    public static JLWatchFaceManager getInstance() {
        return Holder.INSTANCE;
    }

    private JLWatchFaceManager() {
    }


    /**
     * Server dials in the order their replies arrived. Index 0 is the one used by
     * getCurrentServerDialName, setServiceDial and switch2ServerDial.
     */
    List<FatFile> serverFatFiles = new ArrayList<>();
    /**
     * System dials in discovery order. switch2SystemDial(int) indexes into this list.
     */
    List<FatFile> systemFatFiles = new ArrayList<>();
    public FatFile picFatFile;
    public FatFile currentFatFile = null;
    /**
     * Work queue for one discovery pass: files whose path contains "/watch". It is consumed from
     * the head, one file per reply.
     */
    List<FatFile> allFatFile = new ArrayList<>();

    /**
     * Output path of the big converted image. It is set only after a successful conversion and is
     * not cleared by release().
     */
    String jlBGPFilePath = null;
    /**
     * Output path of the converted thumbnail. Setting it is what triggers transferPicDial.
     */
    String jlBGPFileScalePath = null;
    private final BmpConvert mBmpConvert = new BmpConvert();
    public OnJLWatchFileSystemInitListener initListener;
    public OnWatchDialInfoGetListener dialInfoGetListener;
    /**
     * Stays null until discovery finds a server dial or the setter is called. Each reply in
     * getWatchInfoByFatFile overwrites it with the first server dial's name.
     */
    public String currentServerDialName = null;


    public List<FatFile> getServerFatFiles() {
        return serverFatFiles;
    }

    public List<FatFile> getSystemFatFiles() {
        return systemFatFiles;
    }

    public int getSystemFatFileSize() {
        return systemFatFiles.size();
    }

    /**
     * Same test as isJLFatFileSystemInitSuccess without the null check.
     */
    public boolean isSystemDailGetSuccess() {
        return systemFatFiles.size() > 0;
    }

    /**
     * Writes the current classification as one log entry. Missing entries are printed as NULL.
     */
    private void printFatFiles() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("杰理表盘系统更新=============================Start");
        stringBuilder.append("\t\t\t\n[照片表盘] picFatFile = " + (picFatFile == null ? "NULL" : picFatFile.getPath()));
        for (FatFile fatFile : serverFatFiles) {
            stringBuilder.append("\t\t\t\n[服务器表盘] serverFatFile = " + (fatFile == null ? "NULL" : fatFile.getPath()));
        }
        for (FatFile fatFile : systemFatFiles) {
            stringBuilder.append("\t\t\t\n[系统表盘] systemFatFile = " + (fatFile == null ? "NULL" : fatFile.getPath()));
        }
        stringBuilder.append("\t\t\t\n[当前的服务器表盘] serverFatFile = " + (currentServerDialName == null ? "【还未设置】" : currentServerDialName));
        stringBuilder.append("\n杰理表盘系统更新=============================End");
        Log.e(TAG, stringBuilder.toString());
    }

    /**
     * The dial is addressed by "/" plus the file name, so a server dial named WATCH2 is set as
     * "/WATCH2".
     */
    public static void switch2ServerDial() {
        String currentServerDialName = JLWatchFaceManager.getInstance().getCurrentServerDialName();
        if (!TextUtils.isEmpty(currentServerDialName)) {
            Log.e(TAG, "切换到市场表盘：" + currentServerDialName);
            JLWatchFaceManager.getInstance().setDial("/" + currentServerDialName);
        } else {
            Log.e(TAG, "不存在服务器表盘");
        }
    }

    /**
     * Only indexes from 0 to size-1 are accepted. With three system dials, index 3 is rejected and
     * the log gives the range 0-2. With no dials the logged range is 0--1. Unlike the server and
     * photo variants, this passes the file's full path.
     */
    public static void switch2SystemDial(int systemFatFileIndex) {
        int size = JLWatchFaceManager.getInstance().getSystemFatFiles().size();
        if (systemFatFileIndex >= 0 && systemFatFileIndex < size) {
            String path = JLWatchFaceManager.getInstance().getSystemFatFiles().get(systemFatFileIndex).getPath();
            Log.e(TAG, "切换到系统表盘：" + path);
            JLWatchFaceManager.getInstance().setDial(path);
        } else {
            Log.e(TAG, "切换到系统表盘错误，系统表盘个数：" + size + " ,切换的表盘index:" + systemFatFileIndex
                    + "不在" + 0 + "-" + (size - 1) + "范围内");
        }
    }

    /**
     * Always picks the first discovered system dial. It only logs when the list is empty.
     */
    public static void switch2SystemDial() {
        if (JLWatchFaceManager.getInstance().getSystemFatFiles().isEmpty()) {
            Log.e(TAG, "切换到系统表盘错误，系统表盘个数：0");
            return;
        }
        String path = JLWatchFaceManager.getInstance().getSystemFatFiles().get(0).getPath();
        Log.e(TAG, "切换到系统表盘：" + path);
        JLWatchFaceManager.getInstance().setDial(path);
    }

    /**
     * Like switch2ServerDial, this builds "/" plus the name of the photo dial found by discovery.
     */
    public static void switch2PicDial() {
        String picDialName = JLWatchFaceManager.getInstance().getPicDialName();
        if (!TextUtils.isEmpty(picDialName)) {
            Log.i(TAG, "切换到照片表盘：" + picDialName);
            JLWatchFaceManager.getInstance().setDial("/" + picDialName);
        } else {
            Log.e(TAG, "不存在照片表盘");
        }
    }

    /**
     * Stops a second listing from starting while one is in flight. It is cleared in both
     * listWatchList callbacks.
     */
    private volatile boolean isGettingFileSystem = false;

    /**
     * While a listing is running, the new listener is not stored. The listener of the running
     * listing gets onGettingWatchDialInfo instead.
     */
    public void getWatchDialInfo(OnWatchDialInfoGetListener listener) {
        if (isGettingFileSystem) {
            if (dialInfoGetListener != null)
                dialInfoGetListener.onGettingWatchDialInfo();
            return;
        }
        Log.e(TAG, "------开始更新表盘系统------");
        dialInfoGetListener = listener;
        Log.e(TAG, "getWatchDialInfo=====================> listWatchList");

        isGettingFileSystem = true;
        WatchManager.getInstance().listWatchList(new OnWatchOpCallback<ArrayList<FatFile>>() {
            @Override
            public void onSuccess(ArrayList<FatFile> fatFiles) {
                Log.e(TAG, "【getWatchDialInfo】-获取杰理文件系统成功");
                getAllWatchInfo(fatFiles);
                // The flag is cleared after getAllWatchInfo returns, and that method only
                // schedules the per-file queries. A new listing can therefore start while those
                // queries are still pending.
                isGettingFileSystem = false;
            }

            @Override
            public void onFailed(BaseError baseError) {
                Log.e(TAG, "JL-SDK 获取表盘列表失败 222:" + baseError);
                Log.e(TAG, "获取表盘列表失败：" + baseError.toString());
                isGettingFileSystem = false;
                // Both listeners are notified before release(), because release() nulls them.
                if (initListener != null) {
                    initListener.onFailed(baseError);
                }
                if (dialInfoGetListener != null) {
                    dialInfoGetListener.onWatchDialInfoGetFailed(baseError);
                }
                getInstance().release();
            }
        });
    }

    /**
     * Earlier results are cleared first, so each pass reflects only what the device reports now.
     * The match ignores case: "/WATCH1" becomes "/watch1" and is kept, while "/music" is dropped.
     * If no path matches, no listener receives any callback for this pass.
     */
    private void getAllWatchInfo(ArrayList<FatFile> fatFiles) {
        Log.e(TAG, "******************开始获取所有表盘信息****************** fatFiles :" + fatFiles.size() + "个");
        systemFatFiles.clear();
        serverFatFiles.clear();
        picFatFile = null;
        allFatFile.clear();
        for (FatFile fatFile : fatFiles) {
            Log.e(TAG, "获取杰理文件系统成功 fatFile = " + fatFile.toString());
            if (fatFile.getPath().toLowerCase().contains("/watch")) {
                allFatFile.add(fatFile);
            }
        }

        if (allFatFile.size() > 0) {
            // The first per-file query runs on the main thread 100 ms later. Every later query is
            // chained from the previous reply.
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getWatchInfoByFatFile(allFatFile.get(0));
                }
            }, 100);
        } else {
            Log.e(TAG, "获取的文件系统为空 ");
        }
    }

    /**
     * Queries the message of one file and classifies it by substring. On success it drops the file
     * from allFatFile, then either reports completion or posts the next head of the queue, so
     * queries never overlap. On failure the queue is not advanced and no later file is queried.
     */
    private void getWatchInfoByFatFile(final FatFile fatFile) {
        String filePath = fatFile.getPath();
        WatchManager.getInstance().getWatchMessage(filePath, new OnWatchOpCallback<String>() {
            @Override
            public void onSuccess(String message) {
                Log.e(TAG, "获取杰理文件系统成功-[getWatchMessage] = " + message);
                if (message != null) {
                    // The reply is matched against the markers PIC_DIAL, SERVICE_DIAL and
                    // SYSTEM_DIAL. The checks are independent, so one file can land in several
                    // groups. A later photo match replaces picFatFile, while the two lists skip
                    // files they already hold.
                    if (message.contains(PIC_DIAL)) {
                        picFatFile = fatFile;
                        Log.e(TAG, "获取杰理文件系统成功-[照片表盘信息] = " + picFatFile.toString());
                    }
                    if (message.contains(SERVICE_DIAL) && !serverFatFiles.contains(fatFile)) {
                        serverFatFiles.add(fatFile);
                        Log.e(TAG, "获取杰理文件系统成功-[服务器表盘信息] = " + fatFile.toString());
                    }
                    // Recomputed after every reply, so the name tracks the first server dial found
                    // so far.
                    if (serverFatFiles.size() > 0) {
                        currentServerDialName = serverFatFiles.get(0).getName();
                    }
                    if (message.contains(SYSTEM_DIAL) && !systemFatFiles.contains(fatFile)) {
                        systemFatFiles.add(fatFile);
                        Log.e(TAG, "获取杰理文件系统成功-[系统表盘信息] = " + fatFile.toString());
                    }
                }
                // The file leaves the queue even when the message is null, which keeps the walk
                // moving.
                allFatFile.remove(fatFile);
                // Completion order is initListener.onSuccess, then onWatchDialInfoGetSuccess with
                // the live lists themselves, then onWatchDialInfoGetComplete.
                if (allFatFile.isEmpty()) {
                    printFatFiles();
                    if (initListener != null) {
                        initListener.onSuccess();
                    }
                    if (dialInfoGetListener != null) {
                        dialInfoGetListener.onWatchDialInfoGetSuccess(systemFatFiles, serverFatFiles, picFatFile);
                        dialInfoGetListener.onWatchDialInfoGetComplete();
                    }
                } else {
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Re-checked because a release() or a new listing can empty the queue
                            // during the 5 ms delay.
                            if (allFatFile.size() > 0) {
                                getWatchInfoByFatFile(allFatFile.get(0));
                            }
                        }
                    }, 5);
                }
            }

            @Override
            public void onFailed(BaseError baseError) {
                Log.e(TAG, "-initWatchServiceDials-JL-SDK 获取单个表盘信息失败 err:" + baseError + " ,filePath = " + fatFile.getPath());
                // Only dialInfoGetListener hears about this failure. initListener gets nothing,
                // and the partial lists are kept.
                if (dialInfoGetListener != null) {
                    dialInfoGetListener.onWatchDialInfoGetFailed(baseError);
                }
            }
        });
    }

    /**
     * Second way to list, used by transferScaleBGPFile to restart discovery. It neither checks nor
     * sets isGettingFileSystem and does not replace dialInfoGetListener. Completion is reported
     * through initListener, and through dialInfoGetListener if one is still stored.
     */
    public void initWatchServiceDials() {
        Log.e(TAG, "initWatchServiceDials=====================> listWatchList");
        Log.e(TAG, "STEP.4-【START】==============================获取文件系统==============================");
        WatchManager.getInstance().listWatchList(new OnWatchOpCallback<ArrayList<FatFile>>() {
            @Override
            public void onSuccess(final ArrayList<FatFile> fatFiles) {
                Log.e(TAG, "获取杰理文件系统成功");
                Log.e(TAG, "STEP.4-【START】==============================获取文件系统成功============================== 文件数:" + fatFiles.size());
                getAllWatchInfo(fatFiles);
            }

            @Override
            public void onFailed(BaseError baseError) {
                Log.e(TAG, "STEP.4-【START】==============================获取文件系统失败==============================");
                Log.e(TAG, "获取表盘列表失败：" + baseError.toString());
                if (initListener != null) {
                    initListener.onFailed(baseError);
                }
                getInstance().release();
            }
        });
    }


    /**
     * 开始传输杰理照片表盘
     *
     * @param absolutePicPath 需要传输的照片文件绝对路径。
     * @param listener        传输监听器
     */
    public void startTransferPicDial(String absolutePicPath, String smallFilePath, JLTransferPicDialListener listener) {
        Log.v(TAG, "开始传输杰理照片表盘，absolutePicPath = " + absolutePicPath);
        // On an empty path or a missing file it returns before storing the listener, so the caller
        // receives no callback.
        if (TextUtils.isEmpty(absolutePicPath)) {
            Log.e(TAG, "请输入有效的照片文件地址");
            return;
        }
        File file = new File(absolutePicPath);
        if (!file.exists()) {
            Log.e(TAG, "当前照片文件不存在，请检查当前文件是否正确。absolutePicPath = " + absolutePicPath);
            return;
        }
        this.listener = listener;
        // Only the file name is swapped inside the full path, so the outputs sit beside the photo.
        // For example, /sdcard/crop/pic.png gives big output /sdcard/crop/bgp_w001 and small
        // output /sdcard/crop/bgp_w000. smallFilePath is the thumbnail source.
        String fileName = absolutePicPath.substring(absolutePicPath.lastIndexOf("/") + 1);
        startBmpConvert(absolutePicPath, absolutePicPath.replace(fileName, JL_PIC_BGP_BIG),
                smallFilePath, absolutePicPath.replace(fileName, JL_PIC_BGP_SMALL));
    }

    /**
     * Fixed output names. convertCropFile2JLBGPFile decides which conversion just finished by
     * checking which name the output path contains.
     */
    private static final String JL_PIC_BGP_SMALL = "bgp_w000";
    private static final String JL_PIC_BGP_BIG = "bgp_w001";

    /**
     * Needs both converted files and a photo dial from discovery. It starts only the thumbnail;
     * the big file follows once the thumbnail succeeds.
     */
    public void transferPicDial() {
        if (TextUtils.isEmpty(jlBGPFilePath) || TextUtils.isEmpty(jlBGPFileScalePath)) {
            Log.e(TAG, "缩略图地址和大图地址不能为空");
            return;
        }
        if (picFatFile == null) {
            Log.e(TAG, "杰理表盘获取照片表盘【FatFile】失败");
            return;
        }
        transferScaleBGPFile();

    }


    /**
     * Shared by the transfer callbacks and enableFatFile. It is replaced by startTransferPicDial
     * or the setter and nulled by release().
     */
    private JLTransferPicDialListener listener;
    /**
     * PIC_DIAL, SERVICE_DIAL and SYSTEM_DIAL are matched as substrings of the getWatchMessage
     * reply to sort each dial file.
     */
    public static final String PIC_DIAL = "11111111-1111-1111-1111-111111111111";
    public static final String SERVICE_DIAL = "22222222-2222-2222-2222-222222222222";
    public static final String SYSTEM_DIAL = "00000000-0000-0000-0000-000000000000";


    /**
     * A successful upload calls start, then progress over 0-100 across both files, then thumbnail
     * complete, then big complete, then transfer complete. Any failing step calls onTransferError
     * instead.
     */
    public interface JLTransferPicDialListener {

        /**
         * 传输杰理照片表盘开始的回调
         */
        void onJLTransferPicDialStart();

        /**
         * 设置杰理表盘进度回调
         *
         * @param progress 进度
         */
        void onTransferPicDialProgress(int progress);

        /**
         * 缩略图传输完成的回调
         */
        void onScaleBGPFileTransferComplete();

        /**
         * 大图传输完成的回调
         */
        void onBigBGPFileTransferComplete();


        /**
         * 所有照片表盘全部传输完成的回调（包含缩略图和大图）
         */
        void onTransferComplete();

        /**
         * 设置杰理表盘错误的回调
         *
         * @param err     错误code
         * @param message 错误消息
         */
        void onTransferError(int err, String message);
    }

    public void setPictureDial(String picPath, JLTransferPicDialListener listener) {
    }

    /**
     * Switches to the first server dial by full path with a null callback, so the outcome is not
     * reported.
     */
    public void setServiceDial() {
        if (serverFatFiles.isEmpty()) {
            Log.e(TAG, "服务器表盘列表为空");
            return;
        }
        WatchManager.getInstance().setCurrentWatchInfo(serverFatFiles.get(0).getPath(), null);
    }

    /**
     * Same as setServiceDial, but for the photo dial.
     */
    public void setPicDial() {
        if (null == picFatFile) {
            Log.e(TAG, "Get picture dial failed!");
            return;
        }
        WatchManager.getInstance().setCurrentWatchInfo(picFatFile.getPath(), null);
    }


    /**
     * First makes the photo dial current, and only in that success callback uploads the thumbnail.
     * After a successful thumbnail upload it enables the thumbnail and chains transferBigBGPFile.
     * Without a photo dial or thumbnail path, discovery restarts and the upload is not resumed
     * automatically.
     */
    private void transferScaleBGPFile() {
        Log.e(TAG, "-transferScaleBGPFile- jlBGPFileScalePath  = " + jlBGPFileScalePath + " , picFatFile = " + picFatFile);
        if (picFatFile != null && jlBGPFileScalePath != null) {
            WatchManager.getInstance().setCurrentWatchInfo(picFatFile.getPath(), new OnWatchOpCallback<FatFile>() {
                @Override
                public void onSuccess(FatFile fatFile) {
                    Log.e(TAG, "-createWatchFile- 切换到照片表盘 --》设置成功 --》 fatFile = " + fatFile.toString());
                    Log.e(TAG, "-createWatchFile- 切换到照片表盘 --》设置成功 --》 jlBGPFileScalePath = " + jlBGPFileScalePath);
                    WatchManager.getInstance().createWatchFile(jlBGPFileScalePath, true, new OnFatFileProgressListener() {
                        @Override
                        public void onStart(String filePath) {
                            Log.e(TAG, "-createWatchFile- 缩略图  onStart s = " + filePath);
                            if (listener != null) {
                                listener.onJLTransferPicDialStart();
                            }
                        }

                        @Override
                        public void onProgress(float progress) {
                            Log.e(TAG, "-createWatchFile- 缩略图  onProgress v = " + (progress));
                            // The thumbnail fills the first half of the combined scale: a reported
                            // 80 is passed on as 40.
                            progress = progress * 0.5f;
                            if (listener != null) {
                                listener.onTransferPicDialProgress((int) progress);
                            }
                        }

                        @Override
                        public void onStop(int result) {
                            Log.e(TAG, "-createWatchFile- 缩略图   onStop i = " + result);

                            String errString = String.format(Locale.CHINA, "----插入%s结束----\n结果：", "自定义背景");
                            if (result == 0) {
                                // FatUtil derives the path of the uploaded file in the form that
                                // enableFatFile passes on to WatchManager.
                                String enableFilePath = FatUtil.getFatFilePath(jlBGPFileScalePath);
                                enableFatFile(enableFilePath);

                                if (listener != null) {
                                    listener.onScaleBGPFileTransferComplete();
                                }
                                // 传输大图
                                transferBigBGPFile();
                            } else {
                                String errCause;
                                // 20: 设备空间不足
                                if (result == 20) {
                                    errCause = "失败，空间不足";
                                    errString += errCause;
                                    if (listener != null)
                                        listener.onTransferError(result, errString);
                                    // release() runs after the error is reported, because it nulls
                                    // the listener.
                                    getInstance().release();
                                } else {
                                    errCause = "失败，" + result + " " + FatUtil.getFatFsErrorCodeMsg(result);
                                    errString += errCause;
                                    if (listener != null)
                                        listener.onTransferError(result, errString);
                                    getInstance().release();
                                }
                            }
                        }
                    });
                }

                @Override
                public void onFailed(BaseError baseError) {
                    // A failed switch is only logged before release(). The transfer listener gets
                    // no error callback.
                    Log.e(TAG, "切换到照片表盘 ---》设置失败 ---》 fatFile = " + (picFatFile == null ? " is null" : picFatFile.toString()));
                    getInstance().release();
                }
            });
        } else {
            Log.e(TAG, "-transferScaleBGPFile- 杰理照片表盘sdk获取照片文件初始化失败  重新开始 ");
            initWatchServiceDials();
        }
    }

    /**
     * 传输大图
     */
    private void transferBigBGPFile() {
        // Returns silently, with no listener callback, if the big file or the photo dial is
        // missing.
        if (null == jlBGPFilePath || null == picFatFile) {
            return;
        }
        Log.e(TAG, "切换到照片表盘 ---》 fatFile = " + (picFatFile.toString()));
        WatchManager.getInstance().createWatchFile(jlBGPFilePath, true, new OnFatFileProgressListener() {
            @Override
            public void onStart(String filePath) {
                Log.e(TAG, "-createWatchFile- 大图  onStart s = " + filePath);
            }

            @Override
            public void onProgress(float progress) {
                Log.e(TAG, "-createWatchFile- 大图  onProgress v = " + (progress));
                // 50%之前是缩略图的进度,当前是大图进度,所以需要加上50%的原缩略图进度
                progress = 50 + (progress * 0.5f);
                if (listener != null) {
                    listener.onTransferPicDialProgress((int) progress);
                }
            }

            @Override
            public void onStop(int result) {
                Log.e(TAG, "-createWatchFile- 大图  onStop i = " + result);

                String errString = String.format(Locale.CHINA, "----插入%s结束----\n结果：", "自定义背景");
                if (result == 0) {
                    Log.e(TAG, "-传输完成- 大图  onStop i = " + result);
                    String enableFilePath = FatUtil.getFatFilePath(jlBGPFilePath);
                    // Enabling is deferred by 100 ms on the main thread, while the completion
                    // callbacks fire at once. onTransferComplete therefore comes before the enable
                    // call, and a later enable failure still reaches the listener as
                    // onTransferError.
                    uiHandler.postDelayed(() -> enableFatFile(enableFilePath), 100);
                    if (listener != null) {
                        listener.onBigBGPFileTransferComplete();
                        listener.onTransferComplete();
                    }
                } else {
                    String errCause;
                    // 20: 设备空间不足
                    if (result == 20) {
                        errCause = "失败，空间不足";
                        errString += errCause;
                        if (listener != null)
                            listener.onTransferError(result, errString);
                        getInstance().release();
                    } else {
                        errCause = "失败，" + result + " " + FatUtil.getFatFsErrorCodeMsg(result);
                        errString += errCause;
                        if (listener != null)
                            listener.onTransferError(result, errString);
                        getInstance().release();
                    }
                }
            }
        });

    }


    /**
     * The path is passed unchanged. Success and failure are only logged.
     */
    public void setDial(String dialUrl) {
        WatchManager.getInstance().setCurrentWatchInfo(dialUrl, new OnWatchOpCallback<FatFile>() {
            @Override
            public void onSuccess(FatFile fatFile) {
                if (fatFile != null) {
                    Log.e(TAG, "-setDial- 使能表盘成功   FatFile = " + fatFile.toString());

                } else {
                    Log.e(TAG, "-setDial- 使能表盘成功   FatFile = null ");
                }
            }

            @Override
            public void onFailed(BaseError baseError) {
                Log.e(TAG, "-setDial- onFailed   baseError " + baseError.toString());
            }
        });
    }


    /**
     * Bound to the main looper, so the queued per-file queries and the delayed enable both run on
     * the main thread.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Activates an uploaded file as the custom background. On failure it reports code -1 to the
     * transfer listener and then calls release().
     */
    public void enableFatFile(String fatFilePath) {
        Log.e(TAG, "-enableFatFile- 使能表盘成功   fatFilePath = " + fatFilePath);
        WatchManager.getInstance().enableWatchCustomBg(fatFilePath, new OnWatchOpCallback<FatFile>() {
            @Override
            public void onSuccess(FatFile fatFile) {
                if (fatFile != null) {
                    Log.e(TAG, "-enableFatFile- 使能表盘成功   FatFile = " + fatFile.toString());
                } else {
                    Log.e(TAG, "-enableFatFile- 使能表盘成功   FatFile = null ");
                }
            }

            @Override
            public void onFailed(BaseError baseError) {
                Log.e(TAG, "-enableFatFile- onFailed   baseError " + baseError.toString());
                String msgString = String.format(Locale.CHINA, "----激活自定义表盘----\n结果: 失败，发送异常，%s", baseError.getMessage());
                if (listener != null) {
                    listener.onTransferError(-1, msgString);
                }
                getInstance().release();
            }
        });
    }

    /**
     * These hold the paths between the two conversion steps. The small pair is read only when the
     * big conversion's callback arrives.
     */
    private String bigBgInPath, bigBgOutPath, smallBgInPath, smallBgOutPath;

    /**
     * Rejects the call if any of the four paths is null or empty. Otherwise it records all four
     * and starts with the big image.
     */
    public void startBmpConvert(String bigFileInPath, String bigFileOutPath, String smallFileInPath, String smallFileOutPath) {
        if (!checkNotNull(bigFileInPath, bigFileOutPath, smallFileInPath, smallFileOutPath)) {
            Log.e(TAG, "|---> error 错误 参数不能为空");
            return;
        }
        bigBgInPath = bigFileInPath;
        bigBgOutPath = bigFileOutPath;
        smallBgInPath = smallFileInPath;
        smallBgOutPath = smallFileOutPath;
        Log.d(TAG, "开始转换图片为杰理表盘格式：\n【 bigBgInPath = " + bigBgInPath + " , bigBgOutPath = " + bigBgOutPath + " 】\n" + " 【 smallBgInPath = " + smallBgInPath + " , smallBgOutPath = " + smallBgOutPath + " 】");
        // 1. 转换大图
        convertCropFile2JLBGPFile(bigBgInPath, bigBgOutPath);
    }

    private void convertCropFile2JLBGPFile(String inPath, String outPath) {
        if (outPath.contains(JL_PIC_BGP_BIG)) {
            Log.i(TAG, "开始转换杰理表盘大图：inPath = " + inPath + ", outPath = " + outPath);
        }
        if (outPath.contains(JL_PIC_BGP_SMALL)) {
            Log.i(TAG, "开始转换杰理表盘缩略图：inPath = " + inPath + ", outPath = " + outPath);
        }
        Log.e(TAG, "转换为JL的图片文件格式：inPath = " + inPath + " , outPath = " + outPath);
        DeviceInfo deviceInfo = WatchManager.getInstance().getDeviceInfo(WatchManager.getInstance().getConnectedDevice());
        // 无设备信息或sdk类型为9时使用1，否则使用0
        int chipType = 1;
        if (null != deviceInfo) chipType = deviceInfo.getSdkType() == 9 ? 1 : 0;
        // The finished output is routed by its path. A thumbnail output records jlBGPFileScalePath
        // and calls transferPicDial. A big output records jlBGPFilePath and starts the thumbnail
        // conversion. The requested outPath is stored rather than the reported outputPath. A
        // failed conversion ends the chain with no listener callback.
        mBmpConvert.bitmapConvert(chipType, inPath, outPath, new OnConvertListener() {
            @Override
            public void onStart(String path) {
                Log.e(TAG, "-bitmapConvert- 开始转换 图片 path = " + path);
            }

            @Override
            public void onStop(ConvertResult convertResult, String outputPath) {
                Log.e(TAG, "-bitmapConvert-  转换完成 result = " + convertResult.isConvertSuccess() + ", output = " + outputPath);
                if (convertResult.isConvertSuccess()) {
                    if (outputPath.toLowerCase().contains(JL_PIC_BGP_SMALL)) {
                        jlBGPFileScalePath = outPath;
                        transferPicDial();
                    } else if (outputPath.toLowerCase().contains(JL_PIC_BGP_BIG)) {
                        // 2.转换缩略图
                        jlBGPFilePath = outPath;
                        convertCropFile2JLBGPFile(smallBgInPath, smallBgOutPath);
                    }
                }
            }

            // This onStop overload does nothing; routing happens only in the ConvertResult
            // variant.
            @Override
            public void onStop(boolean b, String s) {

            }


        });
    }

    public void setJLTransferPicDialListener(JLTransferPicDialListener listener) {
        this.listener = listener;
    }


    /**
     * Returns true for an empty argument list and false at the first null or empty path.
     */
    private boolean checkNotNull(String... paths) {
        for (String path : paths) {
            if (TextUtils.isEmpty(path)) {
                return false;
            }
        }
        return true;
    }


    /**
     * Discovery callbacks. onWatchDialInfoGetSuccess receives the server dials as
     * personalFatFiles, and picDial may be null when no file matched the photo marker.
     */
    public interface OnWatchDialInfoGetListener {
        void onWatchDialInfoGetStart();

        void onWatchDialInfoGetSuccess(List<FatFile> systemFatFiles, List<FatFile> personalFatFiles, FatFile picDial);

        void onWatchDialInfoGetFailed(BaseError error);

        void onWatchDialInfoGetComplete();

        void onGettingWatchDialInfo();
    }


    private void deleteAllTempFile() {

    }
}
