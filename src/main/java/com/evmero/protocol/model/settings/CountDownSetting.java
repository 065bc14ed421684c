/*
 * Holds one countdown request that cannot change: all four fields are final and only the
 * constructor sets them, so a different countdown needs a new instance.
 */
package com.evmero.protocol.model.settings;

/**
 * A countdown to set: its id, length in seconds, whether the watch runs it and whether it shows
 * its UI while doing so.
 */
public class CountDownSetting {
    private final int countDownID;
    /**
     * These are whole seconds, and nothing checks them here, so zero or negative values pass
     * through unchanged.
     */
    private final int countDownSecond;
    private final boolean testByWatch;
    private final boolean openWatchUI;

    public CountDownSetting(int countDownID, int countDownSecond, boolean testByWatch, boolean openWatchUI) {
        this.countDownID = countDownID;
        this.countDownSecond = countDownSecond;
        this.testByWatch = testByWatch;
        this.openWatchUI = openWatchUI;
    }

    public int getCountDownID() {
        return countDownID;
    }

    public int getCountDownSecond() {
        return countDownSecond;
    }

    public boolean isTestByWatch() {
        return testByWatch;
    }

    public boolean isOpenWatchUI() {
        return openWatchUI;
    }
}
