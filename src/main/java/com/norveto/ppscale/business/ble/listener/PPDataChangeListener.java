package com.norveto.ppscale.business.ble.listener;

import com.lefu.ppbase.PPDeviceModel;

/**
 * Hears the data a scale sends (see PPBlutoothPeripheralJambulController.registDataChangeListener).
 */
public interface PPDataChangeListener {

    /**
     * New data from the scale: the weight in kg, the impedance in ohms (0 until measured) and
     * whether the weight has settled (locked) or is still moving.
     */
    void onDataChange(double weightKg, long impedance, boolean locked, PPDeviceModel deviceModel);
}
