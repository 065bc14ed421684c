/*
 * Turns the watch's 20-byte BT replies into a BTInfo snapshot and listener calls, and runs the app
 * side of a classic Bluetooth connection to the watch. Outgoing settings are built by
 * buildBTCommand and sent through BaseOperate.send. Every reply enters handler, which stores the
 * decoded flags, dispatches on the operation byte and, for 0x03 reports, may start
 * scheduleConnect. scheduleConnect, the main-looper handler, connecting and retryCount form a
 * loop: it polls every 300 ms until VPOperateManager.isPasswordConfirmBack is set, then connects
 * and arms a 15 s timeout. bleClient and mac must be assigned before any path reaches doConnect or
 * scheduleConnect.
 */
package com.evmero.protocol.operate

import android.bluetooth.BluetoothDevice
import android.os.Handler
import android.os.Looper
import android.os.Message
import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.evmero.protocol.BaseOperate
import com.evmero.protocol.VPOperateManager
import com.evmero.protocol.jl.classic.ClassicAddressUtil
import com.evmero.protocol.jl.classic.ClassicBTManager
import com.evmero.protocol.jl.classic.impl.ClassicBTState
import com.evmero.protocol.listener.data.IDeviceBTConnectionListener
import com.evmero.protocol.listener.data.IDeviceBTInfoListener
import com.evmero.protocol.model.datas.BTInfo
import com.evmero.protocol.model.datas.BTInfo.BTStatus
import com.evmero.protocol.profile.ProfileCommands

/**
 * 设备 BT 相关的功能
 */
class DeviceBTOperate : BaseOperate() {
    private var status: BTStatus? = null
    /**
     * 手表BT模块是否开启
     */
    private var btEnabled = false

    /**
     * 设备BT 是否开启自动回连
     */
    private var autoConnect = false

    /**
     * BT mic 是否打开
     */
    private var audioOpen = false

    /**
     * 蓝牙配对信息是否清除
     */
    private var pairInfoCleared = false

    /**
     * 是否收到了 0x03 上报
     */
    private var bdReportReceived = false

    /**
     * Replaced by each reply of at least 20 bytes; being lateinit, reading it before the first
     * such reply throws.
     */
    lateinit var currentBTInfo: BTInfo

    var infoListener: IDeviceBTInfoListener? = null
    var connectionListener: IDeviceBTConnectionListener? = null
    /**
     * Set when a connect attempt starts and cleared by the 15 s timeout or a CONNECTED or
     * DISCONNECTED report; while true, scheduleConnect returns at once.
     */
    var connecting = false
    /**
     * Counts connect attempts in pairs: odd after the first attempt of a pair, even after the
     * second, which is when a timeout is reported instead of retried.
     */
    private var retryCount = 0
    /**
     * Read only by doConnect; being lateinit, it must be set before a retry or a report triggers a
     * connect.
     */
    lateinit var bleClient: BluetoothClient
    var mac: String? = null
    /**
     * Completion callback for commands sent from doConnect; the result code is ignored.
     */
    private var writeResponse: BleWriteResponse = object : BleWriteResponse {
        override fun onResponse(code: Int) {}
    }

    private fun connectDevice(bluetoothDevice: BluetoothDevice) {
        ClassicBTManager.getInstance().connect(bluetoothDevice)
    }

    /**
     * Runs on the main looper, so the poll and timeout messages, and the scheduleConnect and
     * doConnect calls they make, run on the main thread.
     */
    val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                // Message 17 is sent every 300 ms while the password check has not come back, so
                // scheduleConnect keeps polling until it has.
                17 -> scheduleConnect("等待A1校验通过，循环监测到密码后开始连接BT")
                // Message 18 is the 15 s timeout. Example: the first attempt makes retryCount 1,
                // so this timeout resends the BT command without auto reconnect, and a later
                // scheduleConnect raises the count to 2. The next timeout sees 2, resets it to 0
                // and reports the timeout.
                18 -> {
                    connecting = false
                    if (retryCount % 2 == 0) {
                        retryCount = 0
                        connectionListener?.onDeviceBTConnectTimeout()
                    } else {
                        doConnect(false, isAudioOpen())
                    }
                }
            }
        }
    }

    /**
     * Always turns BT on and keeps pairing info, because the overridden setAutoConnect builds its
     * command with btOpen true and clearPdInfo false.
     */
    private fun doConnect(autoConnect: Boolean, audioOpen: Boolean) {
        setAutoConnect(autoConnect, audioOpen, bleClient, mac, writeResponse)
    }

    /**
     * tx[2]: 0x00 = BT 关闭，0x01 = BT 开启并自动回连，0x02 = BT 开启不自动回连
     * tx[3]: 0x01 = 打开mic
     * tx[4]: 2 表示清除配对信息  1 表示不清除
     */
    private fun buildBTCommand(btOpen: Boolean, autoReconnect: Boolean, audioOpen: Boolean, clearPdInfo: Boolean): ByteArray {
        // The frame is always 20 bytes; only the first five are set and the rest stay zero.
        val tx = ByteArray(20)
        tx[0] = 0xbd.toByte()
        tx[1] = 0x01
        tx[2] = when {
            !btOpen -> 0x00
            autoReconnect -> 0x01
            else -> 0x02
        }.toByte()
        tx[3] = if (audioOpen) 0x01 else 0x00
        tx[4] = if (clearPdInfo) 0x02 else 0x01
        return tx
    }

    /**
     * Reply layout: [1] operation, [2] result, [3] BT status, [4] the on/auto-reconnect code read
     * with the same 1/2 meaning as tx[2] of outgoing commands, [5] mic, [6] pairing-info flag, [7]
     * classic BT state.
     */
    override fun handler(value: ByteArray?) {
        super.handler(value)
        // Null or short replies return before any field changes, so the previous snapshot stays.
        if (value == null || value.size < 20) return
        val txOpt = value[1].toInt()
        val funcResult = value[2].toInt()
        val btStatus = value[3]
        val btCanOpenAutoReconnect = value[4]
        val audioSwitch = value[5]
        val btPairInfoClear = value[6]
        val simBTStatus = value[7]
        // Published before dispatch, even for replies that report failure or no support.
        ClassicBTState.state = simBTStatus

        // 数据本地化
        btEnabled = (btCanOpenAutoReconnect == 1.toByte() || btCanOpenAutoReconnect == 2.toByte())
        // Example: [4] = 0x02 gives btEnabled true and autoConnect false, while 0x00 clears both.
        autoConnect = (btCanOpenAutoReconnect == 1.toByte())
        audioOpen = (audioSwitch == 1.toByte())
        pairInfoCleared = (btPairInfoClear == 1.toByte())
        status = BTStatus.getBTStatusByValue(btStatus)
        currentBTInfo = BTInfo(
            status!!,
            btEnabled,
            autoConnect,
            audioOpen,
            pairInfoCleared
        )

        // 事件分发
        when (txOpt) {
            0x00 -> infoListener?.onDeviceBTFunctionNotSupport()
            // In this branch and the read branch, a result byte other than 0 or 1 produces no
            // callback.
            0x01 -> if (funcResult == 1) {
                infoListener?.onDeviceBTInfoSettingSuccess(currentBTInfo)
                // If the setting leaves the watch broadcasting, or BT on without auto reconnect,
                // and the watch will not reconnect by itself, the app starts the connection.
                if (status == BTStatus.BROADCASTING || btCanOpenAutoReconnect == 2.toByte()) {
                    if (!autoConnect) {
                        scheduleConnect("设置打开BT开关，设备不自动回连 =》 开始连接")
                    }
                }
            } else if (funcResult == 0) {
                infoListener?.onDeviceBTInfoSettingFailed()
            }
            0x02 -> if (funcResult == 1) {
                infoListener?.onDeviceBTInfoReadSuccess(currentBTInfo)
            } else if (funcResult == 0) {
                infoListener?.onDeviceBTInfoReadFailed()
            }
            0x03 -> {
                // Read before it is cleared at the end of this branch, or before the delayed
                // connect's early return.
                val firstGet = VPOperateManager.isFirstGetBDReport
                bdReportReceived = true
                if (funcResult == 1) {
                    infoListener?.onDeviceBTInfoReport(currentBTInfo)
                    when (status) {
                        BTStatus.BROADCASTING -> {
                            // A broadcasting watch gets connection handling only when the SDK is
                            // set to connect BT itself.
                            if (VPOperateManager.getInstance().isAutoConnectBTBySdk()) {
                                if (autoConnect) {
                                    // 设备回连
                                    val passwordConfirmed = VPOperateManager.isPasswordConfirmBack
                                    // Before the password check has come back, the watch is told
                                    // to turn auto reconnect off, keeping the stored mic setting;
                                    // once it has come back, the listener gets a disconnect
                                    // instead.
                                    if (!passwordConfirmed) {
                                        doConnect(false, audioOpen)
                                    } else {
                                        connectionListener?.onDeviceBTDisconnected()
                                    }
                                } else {
                                    scheduleConnect("收到设备上报 设备不回连 App发起连接->connectBT")
                                }
                            }
                        }
                        BTStatus.CONNECTED -> {
                            connecting = false
                            retryCount = 0
                            connectionListener?.onDeviceBTConnected()
                            // Drops the pending 15 s timeout and any 300 ms poll, so neither fires
                            // after the link is up.
                            handler.removeCallbacksAndMessages(null)
                        }
                        // Only the first report, when the SDK connects BT itself and BT is
                        // enabled, makes the SDK start a connect. Every other case stops the
                        // retries and reports a disconnect.
                        BTStatus.DISCONNECTED -> {
                            if (!VPOperateManager.getInstance().isAutoConnectBTBySdk()) {
                                connecting = false
                                handler.removeCallbacksAndMessages(null)
                                connectionListener?.onDeviceBTDisconnected()
                            } else if (firstGet && btEnabled) {
                                // 首次收到上报时由 SDK 延迟 500ms 主动发起连接
                                Handler(Looper.getMainLooper()).postDelayed(object : Runnable {
                                    override fun run() {
                                        doConnect(false, isAudioOpen())
                                    }
                                }, 500)
                                // The delayed connect goes through a separate Handler, so
                                // removeCallbacksAndMessages on handler cannot cancel it. The flag
                                // is cleared here because the return skips the clear at the end of
                                // the branch.
                                VPOperateManager.isFirstGetBDReport = false
                                return
                            } else {
                                connecting = false
                                handler.removeCallbacksAndMessages(null)
                                connectionListener?.onDeviceBTDisconnected()
                            }
                        }
                        else -> {}
                    }
                }
                // Cleared after every 0x03 report, failed ones too, so the first-report path runs
                // at most once until the flag is set true again.
                VPOperateManager.isFirstGetBDReport = false
            }
        }
    }

    // 密码校验未通过时 300ms 后重试；通过后发起 BT 连接，15s 后检查是否超时
    fun scheduleConnect(reason: String) {
        // Returns while an attempt is pending, so repeated reports start neither a second connect
        // nor a second timeout.
        if (connecting) {
            return
        }
        // An even count means the last pair of attempts is finished, so a new pair starts from 0.
        if (retryCount % 2 == 0) {
            retryCount = 0
        }
        // Also called on each 300 ms poll, since connecting stays false while waiting.
        connectionListener?.onDeviceBTConnecting()

        if (!VPOperateManager.isPasswordConfirmBack) {
            handler.postDelayed(object : Runnable {
                override fun run() {
                    handler.sendEmptyMessage(17)
                }
            }, 300)
        } else {
            retryCount++
            connecting = true
            // The classic connect uses the address that ClassicAddressUtil derives from mac.
            connectDevice(ClassicAddressUtil.toBTAddress(mac))
            handler.postDelayed(object : Runnable {
                override fun run() {
                    handler.sendEmptyMessage(18)
                }
            }, 15000)
        }
    }

    // =========== External Methods ===========

    override fun setAutoConnect(autoConnect: Boolean, audioOpen: Boolean, client: BluetoothClient?, mac: String?, writeResponse: BleWriteResponse?) {
        super.setAutoConnect(autoConnect, audioOpen, client, mac, writeResponse)
        // Always sends BT on with pairing info kept; turning BT off or clearing pairing info needs
        // setBTCommand.
        send(buildBTCommand(true, autoConnect, audioOpen, false), client, mac, writeResponse)
    }

    override fun setBTCommand(
        autoCon: Boolean,
        btOpen: Boolean,
        audioOpen: Boolean,
        clearPdInfo: Boolean,
        bleClient: BluetoothClient?,
        mac: String?,
        writeResponse: BleWriteResponse?
    ) {
        super.setBTCommand(autoCon, btOpen, audioOpen, clearPdInfo, bleClient, mac, writeResponse)
        // The override takes autoCon first, while buildBTCommand takes btOpen first, so the
        // arguments are reordered here.
        send(buildBTCommand(btOpen, autoCon, audioOpen, clearPdInfo), bleClient, mac, writeResponse)
    }

    /**
     * Before any reply has arrived, autoConnect is still false, so this then turns BT on without
     * auto reconnect.
     */
    fun sendBTCommand(btOpen: Boolean, audioOpen: Boolean, bleClient: BluetoothClient?, mac: String?, writeResponse: BleWriteResponse?) {
        // 沿用设备当前的自动回连设置
        send(buildBTCommand(btOpen, autoConnect, audioOpen, false), bleClient, mac, writeResponse)
    }

    override fun readBTInfo(client: BluetoothClient, mac: String, writeResponse: BleWriteResponse?) {
        super.readBTInfo(client, mac, writeResponse)
        send(ProfileCommands.READ_BT_INFO, client, mac, writeResponse)
    }

    /**
     * Reflects the mic byte of the last reply, not the value last sent.
     */
    fun isAudioOpen() = audioOpen

    companion object
}
