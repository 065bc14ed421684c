/*
 * Reads flags that VpSpSaveUtil wrote to the same SharedPreferences file; the file name and the
 * keys come from VpSpSaveUtil, so reader and writer stay in step. Each call to getVpSpVariInstance
 * builds a new reader. A null context gives a reader whose sp is null, and then both private
 * helpers return their defaults.
 */
package com.evmero.protocol.shareprence;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the device flags {@link VpSpSaveUtil} stored. A flag never stored, or any flag without a
 * context, reads as its default.
 */
public class VpSpGetUtil {
    private final SharedPreferences sp;

    private VpSpGetUtil(Context context) {
        this.sp = context == null ? null : context.getSharedPreferences(VpSpSaveUtil.SP_NAME, Context.MODE_PRIVATE);
    }

    public static VpSpGetUtil getVpSpVariInstance(Context context) {
        return new VpSpGetUtil(context);
    }

    private boolean getBoolean(String key) {
        // When sp is null, && stops before the lookup and the result is false.
        return sp != null && sp.getBoolean(key, false);
    }

    private int getInt(String key, int defaultValue) {
        // The default covers both a missing sp and a missing key, so callers cannot tell those two
        // cases apart.
        return sp == null ? defaultValue : sp.getInt(key, defaultValue);
    }

    public int getBloodGlucoseTag() {
        // Stays 0 until saveDeviceFunctionA7 has stored a tag.
        return getInt(VpSpSaveUtil.KEY_BLOOD_GLUCOSE_TAG, 0);
    }

    public boolean isSupportFivemiuteHeart() {
        // True only after saveDeviceFunctionA7 found the heart detection status to be plain
        // SUPPORT.
        return getBoolean(VpSpSaveUtil.KEY_SUPPORT_FIVE_MINUTE_HEART);
    }

    public boolean isHeartRateDetectOpen() {
        return getBoolean(VpSpSaveUtil.KEY_HEART_RATE_DETECT_OPEN);
    }

    public boolean isSupportSOSContactFunction() {
        return getBoolean(VpSpSaveUtil.KEY_SUPPORT_SOS_CONTACT);
    }

    public boolean isZKDevice() {
        return getBoolean(VpSpSaveUtil.KEY_ZK_DEVICE);
    }

    public boolean isZK569XDevice() {
        return getBoolean(VpSpSaveUtil.KEY_ZK569X_DEVICE);
    }

    /**
     * -1 while no MTU has been stored.
     */
    public int getMtuValue() {
        return getInt(VpSpSaveUtil.KEY_MTU, -1);
    }
}
