/*
 * Reads and sets a screen mode on ZT163 watches with three-byte commands starting 0x8F 0x07, and
 * turns the watch's replies into listener calls. Each read or set stores the listener it is given,
 * replacing the previous one, and handler delivers every later reply to that stored listener. A
 * single instance is shared through Factory.getInstance.
 */
package com.evmero.protocol.operate

import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.evmero.protocol.BaseOperate
import com.evmero.protocol.listener.data.IZT163DeviceAlwaysOffScreenOptListener
import com.evmero.protocol.util.ByteUtil2
import com.evmero.protocol.util.LogUtil

class ZT163AlwaysOffScreenOpt private constructor() : BaseOperate() {
    private var listener: IZT163DeviceAlwaysOffScreenOptListener? = null

    override fun handler(value: ByteArray?) {
        super.handler(value)
        LogUtil.i("-示例ZT163设备常灭屏-", "设备常灭屏上报数据->：" + ByteUtil2.toHexString(value))
        // Byte [2] is matched against the operation codes the commands send (1 on, 2 off, 3 read),
        // and byte [3] is read as that operation's result.
        if (value != null) {
            val opt = value[2].toInt()
            val data = value[3].toInt()
            when (opt) {
                // For a set, data 1 means success, and the callback gets true only for the on
                // command 0x01.
                0x01, 0x02 -> if (data == 1) {
                    listener?.onZT163DeviceAlwaysOffScreenSettingSuccess(opt == 0x01)
                } else {
                    listener?.onZT163DeviceAlwaysOffScreenSettingFailed()
                }
                // For a read, 0 means not supported; any other value is reported, as true only
                // when it is 1.
                0x03 -> if (data == 0) {
                    listener?.onFunctionNotSupport()
                } else {
                    listener?.onZT163DeviceAlwaysOffScreenReport(data == 1)
                }
                else -> LogUtil.e("-示例ZT163设备常灭屏-", "设备常灭屏上报异常数据！！！")
            }
        }
    }

    override fun readAlwaysOffScreen(client: BluetoothClient, mac: String, writeResponse: BleWriteResponse?, listener: IZT163DeviceAlwaysOffScreenOptListener?) {
        super.readAlwaysOffScreen(client, mac, writeResponse, listener)
        this.listener = listener
        val readAlwaysOffScreen = byteArrayOf(0x8F.toByte(), 0x07, 0x03)
        LogUtil.i("-示例ZT163设备常灭屏-", "读取设备常灭屏状态：" + ByteUtil2.toHexString(readAlwaysOffScreen))
        send(readAlwaysOffScreen, client, mac, writeResponse)
    }

    override fun setAlwaysOffScreen(isOpen: Boolean, client: BluetoothClient, mac: String, writeResponse: BleWriteResponse?, listener: IZT163DeviceAlwaysOffScreenOptListener?) {
        super.setAlwaysOffScreen(isOpen, client, mac, writeResponse, listener)
        this.listener = listener
        val settingAlwaysOffScreen = byteArrayOf(0x8F.toByte(), 0x07, if (isOpen) 0x01 else 0x02)
        LogUtil.i("-示例ZT163设备常灭屏-", "设置设备常灭屏>${if (isOpen) "开启" else "关闭"}：${ByteUtil2.toHexString(settingAlwaysOffScreen)}")
        send(settingAlwaysOffScreen, client, mac, writeResponse)
    }

    /**
     * INSTANCE is created once in the holder's companion, so every Factory.getInstance call
     * returns the same object; the private constructor leaves this as the only way to get an
     * instance.
     */
    private class SingletonHolder {

        val instance = ZT163AlwaysOffScreenOpt()

        companion object {
            val INSTANCE = SingletonHolder()
        }
    }

    class Factory {
        fun getInstance(): ZT163AlwaysOffScreenOpt = SingletonHolder.INSTANCE.instance
    }

    companion object {
        val factory = Factory()
    }
}
