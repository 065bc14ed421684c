/*
 * Creates one BluetoothClient when the object loads and exposes it to Java as a static field
 * through @JvmField.
 */
package com.norveto.ppscale

import com.lefu.bluetooth.library.BluetoothClient

/**
 * Entry point of the scale SDK: holds the phone's Bluetooth client that every controller shares.
 */
object PPBluetoothKit {
    @JvmField
    val bluetoothClient: BluetoothClient = BluetoothClient()
}
