/*
 * Mutable bean for one countdown reply, read and written only through getters and setters with no
 * checks. Primitive fields start at false or 0 until set. Nothing ties one field to another, so
 * each keeps whatever was last written.
 */
package com.evmero.protocol.model.datas;

import com.evmero.protocol.model.enums.ECountDownStatus;

/**
 * A countdown reply: whether the operation succeeded, its status, and the countdown as the watch
 * and the app hold it.
 */
public class CountDownData {
    private boolean oprateSuccess;
    /**
     * The only reference field, so it stays null until setStatus is called. Callers reading
     * getStatus must handle null before switching on it.
     */
    private ECountDownStatus status;
    private int countDownID;
    /**
     * Kept apart from countDownSecondApp and never derived from it. The watch's and the app's
     * seconds can therefore differ, and each must be set on its own.
     */
    private int countDownSecondWatch;
    private int countDownSecondApp;
    private boolean openWatchUI;
    private boolean countDownByWatch;

    public boolean isOprateSuccess() {
        return oprateSuccess;
    }

    public void setOprateSuccess(boolean oprateSuccess) {
        this.oprateSuccess = oprateSuccess;
    }

    public ECountDownStatus getStatus() {
        return status;
    }

    public void setStatus(ECountDownStatus status) {
        this.status = status;
    }

    public int getCountDownID() {
        return countDownID;
    }

    public void setCountDownID(int countDownID) {
        this.countDownID = countDownID;
    }

    public int getCountDownSecondWatch() {
        return countDownSecondWatch;
    }

    public void setCountDownSecondWatch(int countDownSecondWatch) {
        this.countDownSecondWatch = countDownSecondWatch;
    }

    public int getCountDownSecondApp() {
        return countDownSecondApp;
    }

    public void setCountDownSecondApp(int countDownSecondApp) {
        this.countDownSecondApp = countDownSecondApp;
    }

    public boolean isOpenWatchUI() {
        return openWatchUI;
    }

    public void setOpenWatchUI(boolean openWatchUI) {
        this.openWatchUI = openWatchUI;
    }

    public boolean isCountDownByWatch() {
        return countDownByWatch;
    }

    public void setCountDownByWatch(boolean countDownByWatch) {
        this.countDownByWatch = countDownByWatch;
    }
}
