/*
 * Base for advertising-scale controllers. It keeps the bound scale model, a daemon single-thread
 * executor for parsing scan records, and a cached send client. Subclasses override
 * onSearchResponse and stopSeach, whose base versions do nothing. Because the parsing thread is a
 * daemon, it does not keep the process alive.
 */
package com.norveto.ppscale.device

import com.lefu.bluetooth.library.BluetoothClient
import com.lefu.ppbase.PPDeviceModel
import com.norveto.ppscale.PPBluetoothKit
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Base of the controllers for scales that talk by advertising (peripheral scales): the scale the
 * controller is bound to, the executor that parses what the search finds, and the client that
 * sends to the scale.
 */
open class PPBlutoothPeripheralBaseController {
    /** Log tag: the controller's class name. */
    val tag: String = javaClass.simpleName

    /** The scale this controller talks to; scan records are read against its layout. */
    var deviceModel: PPDeviceModel? = null

    /** Runs the parsing of scan records, off the caller's thread. Null runs nothing. */
    var executorService: ExecutorService? = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "PPScalePeripheral").apply { isDaemon = true }
    }

    /**
     * Cached client; it stays null until the first getBleSendManager call.
     */
    private var bleSendManager: BluetoothClient? = null

    /**
     * The client this controller sends to the scale through. A client given becomes it, and a
     * device model given becomes this controller's scale; null keeps what is there. Until a client
     * is given it is the kit's shared one.
     */
    fun getBleSendManager(bluetoothClient: BluetoothClient?, deviceModel: PPDeviceModel?): BluetoothClient {
        if (deviceModel != null) {
            this.deviceModel = deviceModel
        }
        // Picks the given client, else the cached one, else the kit's. The first call with null
        // caches the shared client; a later call with another client replaces it for every call
        // after.
        val client = bluetoothClient ?: bleSendManager ?: PPBluetoothKit.bluetoothClient
        bleSendManager = client
        return client
    }

    /** A scan record found by the search, as hex text. The base controller reads none. */
    open fun onSearchResponse(data: String?) {
    }

    /** Ends the search. The base controller runs no search of its own, so there is nothing to stop. */
    open fun stopSeach() {
    }
}
