/*
 * Writes device flags into a private SharedPreferences file that VpSpGetUtil opens by the same
 * SP_NAME and reads by the same package-private keys. Each instance wraps the file for one
 * context. With a null context, edit() returns null and every save returns without writing. Writes
 * go through apply(), so they reach memory at once and are written to disk in the background.
 * saveDeviceFunctionA7 turns raw device codes into booleans before storing them, so readers only
 * ever see the derived flags.
 */
package com.evmero.protocol.shareprence;

import android.content.Context;
import android.content.SharedPreferences;

import com.evmero.protocol.model.datas.FunctionDeviceSupportData;
import com.evmero.protocol.model.enums.EFunctionStatus;

/**
 * Stores device flags in the SDK's SharedPreferences; {@link VpSpGetUtil} reads them back. Without
 * a context nothing is stored.
 */
public class VpSpSaveUtil {
    /**
     * Renaming this name or any key below leaves flags stored under the old name behind, and those
     * flags then read as their defaults.
     */
    static final String SP_NAME = "vp_sdk_device_flags";

    static final String KEY_SPO2H_LOW_REMAIN = "spo2h_low_remain";
    static final String KEY_BLOOD_GLUCOSE_ADJUSTING_SWITCH = "blood_glucose_adjusting_switch";
    static final String KEY_BLOOD_GLUCOSE_TAG = "blood_glucose_tag";
    static final String KEY_SUPPORT_FIVE_MINUTE_HEART = "support_five_minute_heart";
    static final String KEY_HEART_RATE_DETECT_OPEN = "heart_rate_detect_open";
    static final String KEY_SUPPORT_SOS_CONTACT = "support_sos_contact";
    static final String KEY_ZK_DEVICE = "zk_device";
    static final String KEY_ZK569X_DEVICE = "zk569x_device";
    static final String KEY_MTU = "mtu_value";

    /**
     * CPU types of package 3 (byte 16): the ZK chip, and its 569X model (also a ZK chip).
     */
    static final int CPU_TYPE_ZK = 2;
    static final int CPU_TYPE_ZK569X = 3;
    /**
     * Contact types of package 3 (byte 4) from this one on carry the SOS contact field.
     */
    static final int CONTACT_TYPE_SOS = 2;

    private final SharedPreferences sp;

    private VpSpSaveUtil(Context context) {
        this.sp = context == null ? null : context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static VpSpSaveUtil getVpSpVariInstance(Context context) {
        return new VpSpSaveUtil(context);
    }

    private SharedPreferences.Editor edit() {
        // A null here is the signal that every save method checks before it writes.
        return sp == null ? null : sp.edit();
    }

    public void saveSPOH2LowRemain(boolean remain) {
        SharedPreferences.Editor editor = edit();
        if (editor != null) {
            editor.putBoolean(KEY_SPO2H_LOW_REMAIN, remain).apply();
        }
    }

    public void saveBloodGlucoseAdjustingSwitch(boolean open) {
        SharedPreferences.Editor editor = edit();
        if (editor != null) {
            editor.putBoolean(KEY_BLOOD_GLUCOSE_ADJUSTING_SWITCH, open).apply();
        }
    }

    /**
     * Stores the flags the SDK reads later from the device's function support data: the blood
     * glucose tag, five-minute heart rate support (heart detection supported), SOS contact support
     * and the chip kind.
     */
    public void saveDeviceFunctionA7(FunctionDeviceSupportData data) {
        SharedPreferences.Editor editor = edit();
        // A null data also returns before any put, so flags stored earlier keep their values.
        if (editor == null || data == null) {
            return;
        }
        // Read once, so both chip flags come from the same value: cpuType 2 stores zk_device true
        // and zk569x_device false, 3 stores both true, and any other value stores both false.
        int cpuType = data.getCpuType();
        // All five puts share one editor and one apply, so they are committed together; contact
        // type 3 stores support_sos_contact as true, and type 1 stores it as false.
        editor.putInt(KEY_BLOOD_GLUCOSE_TAG, data.getBloodGlucoseTag())
                .putBoolean(KEY_SUPPORT_FIVE_MINUTE_HEART, data.getHeartDetect() == EFunctionStatus.SUPPORT)
                .putBoolean(KEY_SUPPORT_SOS_CONTACT, data.getContactType() >= CONTACT_TYPE_SOS)
                .putBoolean(KEY_ZK_DEVICE, cpuType == CPU_TYPE_ZK || cpuType == CPU_TYPE_ZK569X)
                .putBoolean(KEY_ZK569X_DEVICE, cpuType == CPU_TYPE_ZK569X)
                .apply();
    }
}
