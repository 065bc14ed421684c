/*
 * Drives magnetic therapy on a Bluetooth device: it builds 20-byte frames that start or stop a
 * session and decodes the device's replies into MagneticTherapy reports. startTherapy and
 * stopTherapy store the caller's listener, build a frame and pass it to send. handler later reads
 * replies whose byte 1 is 0x06 and routes them to that listener. The listener field is the only
 * state the sending and receiving paths share, so a reply reaches a listener only after
 * startTherapy, stopTherapy or handleWithListener has set it.
 */
package com.evmero.protocol.operate

import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.evmero.protocol.BaseOperate
import com.evmero.protocol.listener.base.IListener
import com.evmero.protocol.listener.data.IMagneticTherapyListener
import com.evmero.protocol.model.datas.MagneticTherapy
import com.evmero.protocol.model.enums.MagneticTherapyAckState
import com.evmero.protocol.model.enums.MagneticTherapyType
import com.evmero.protocol.util.HexUtils
import com.evmero.protocol.util.LogUtil

class MagneticTherapyOperate : BaseOperate() {

    /**
     * Null until a start, stop or handleWithListener call sets it, and each such call replaces the
     * previous listener. While it is null, decoded replies are only logged.
     */
    private var magneticTherapyListener: IMagneticTherapyListener? = null

    /**
     * 构建开始磁疗指令
     */
    private fun buildStartCommand(
        magneticTherapy: MagneticTherapy,
        duration: Int
    ): ByteArray {
        // ② 操作：开启 = 01，关闭 = 02
        val operation: Byte = 0x01

        // ③ 模式：传统 / 脉冲
        val mode: Byte = magneticTherapy.type.getFlag()

        // Duration and level keep only their low 8 bits, so values above 255 wrap: 300 minutes
        // goes out as 44.
        val time: Byte = duration.toByte()
        val level: Byte = magneticTherapy.level.toByte()
        // Bytes 6 to 19 stay zero and pad the frame to 20 bytes.
        val command = ByteArray(20)
        command[0] = 0x8F.toByte()
        command[1] = 0x06

        command[2] = operation
        //模式
        command[3] = mode
        command[4] = time  // Byte 5 = time  时间
        command[5] = level  // Byte 6 = level  强度
        return command
    }

    /**
     * 构建停止磁疗指令
     */
    private fun buildStopCommand(type: MagneticTherapyType): ByteArray {
        // The stop frame has the same 0x8F 0x06 prefix as the start frame, but it carries
        // operation 0x02 and the mode only, and bytes 4 onward stay zero.
        val command = ByteArray(20)
        command[0] = 0x8F.toByte()
        command[1] = 0x06

        command[2] = 0x02
        command[3] = type.getFlag()//磁疗模式
        return command
    }

    /**
     * 解析磁疗数据状态
     */
    private fun parseTherapy(data: ByteArray): MagneticTherapy {
        // Byte 5 holds the mode. Only an exact match with the pulse flag gives pulse, and any
        // other value, unknown ones included, maps to conventional. The reply must be at least 7
        // bytes long or indexing throws.
        val type =
             if (data[5] == MagneticTherapyType.PULSE_MAGNETIC_THERAPY.getFlag()) MagneticTherapyType.PULSE_MAGNETIC_THERAPY else MagneticTherapyType.CONVENTIONAL_MAGNETIC_THERAPY
        // Byte 6 is read as a signed byte, so 0x80 and above give negative levels: 0x80 gives
        // -128.
        val level = data[6].toInt()
        val state =
             MagneticTherapyAckState.getAckTypeWithCMD(data[4])
        // True unless byte 2 is 2. handler only passes replies whose byte 2 is 1 or 2, so open and
        // level-change reports set it and close reports clear it.
        val timeout = data[2].toUByte() != 2.toUByte()
        return MagneticTherapy(type, timeout, level, state)
    }

    override fun handler(response: ByteArray?) {
        super.handler(response)
        response?.let {
            // Byte 2 then picks unsupported (0), open-side (1) or close-side (2), and byte 3 picks
            // the sub-event. Any other code is dropped without a callback.
            if (it[1] == 0x06.toByte()) {
                LogUtil.info("-磁疗-", "收到当前的磁疗：" + HexUtils.toHex(response))
                when (it[2].toInt()) {
                    // 不支持该功能
                    0 -> {
                        LogUtil.info("-磁疗-", "当前设备暂不支持该功能，请确保设备支持磁疗功能")
                        magneticTherapyListener?.functionNotSupport()
                    }

                    // 打开or状态变化上报
                    1 -> {
                        // Parsing runs before byte 3 is checked, so a reply with an unknown
                        // sub-event is still parsed, and it throws if it is short, even though
                        // nothing is reported.
                        val therapy = parseTherapy(it)
                        when (it[3].toInt()) {
                            // 打开上报
                            0 -> {
                                LogUtil.warn(
                                    "-磁疗-",
                                    "磁疗打开上报：" + therapy
                                )
                                magneticTherapyListener?.onMagneticTherapyOpen(
                                    parseTherapy(response)
                                )
                            }

                            // 档位变化上报
                            1 -> {
                                LogUtil.warn(
                                    "-磁疗-",
                                    "磁疗档位变化上报：" + therapy
                                )
                                magneticTherapyListener?.onMagneticTherapyChange(
                                    parseTherapy(response)
                                )
                            }
                            else -> {}
                        }

                    }

                    // 关闭or状态变化上报
                    2 -> {
                        val therapy = parseTherapy(it)
                        when (it[3].toInt()) {
                            // 磁疗关闭上报
                            0 -> {
                                LogUtil.warn(
                                    "-磁疗-",
                                    "磁疗关闭上报：" + therapy
                                )
                                magneticTherapyListener?.onMagneticTherapyClose(
                                    parseTherapy(response)
                                )
                            }

                            // 设备端关闭上报
                            1 -> {
                                LogUtil.warn(
                                    "-磁疗-",
                                    "设备端关闭上报：" + therapy
                                )
                                // A close from the device end uses the same callback as sub-event
                                // 0.
                                magneticTherapyListener?.onMagneticTherapyClose(
                                    parseTherapy(response)
                                )
                            }
                            else -> {}
                        }
                    }

                    else -> {}
                }

            } else {
                LogUtil.warn("-磁疗-", "他么的 什么鬼")
            }
        }
    }

    /**
     * 开始磁疗
     */
    override fun startTherapy(
        client: BluetoothClient,
        mac: String,
        bleWriteResponse: BleWriteResponse?,
        magneticTherapy: MagneticTherapy,
        duration: Int,
        listener: IMagneticTherapyListener
    ) {
        super.startTherapy(
            client,
            mac,
            bleWriteResponse,
            magneticTherapy,
            duration,
            listener
        )
        // Stored before sending, so that later replies passed to handler reach this listener.
        magneticTherapyListener = listener
        val startCommand: ByteArray = buildStartCommand(magneticTherapy, duration)
        LogUtil.debug(
            "-磁疗-",
            "打开 ${duration}分钟磁疗: ${HexUtils.toHex(startCommand)}"
        )
        send(startCommand, client, mac, bleWriteResponse)
    }

    /**
     * 停止磁疗
     */
    override fun stopTherapy(
        client: BluetoothClient,
        mac: String,
        bleWriteResponse: BleWriteResponse?,
        type: MagneticTherapyType,
        listener: IMagneticTherapyListener
    ) {
        super.stopTherapy(client, mac, bleWriteResponse, type, listener)
        magneticTherapyListener = listener
        val stopCommand: ByteArray = buildStopCommand(type)
        LogUtil.debug("-磁疗-", "关闭磁疗: ${HexUtils.toHex(stopCommand)}")
        send(stopCommand, client, mac, bleWriteResponse)
    }

    companion object {}

    override fun handleWithListener(
        response: ByteArray?, listener: IListener
    ) {
        // The unchecked cast throws ClassCastException for any other listener type. The listener
        // is stored before handler runs so that this reply goes to it.
        magneticTherapyListener = listener as IMagneticTherapyListener
        handler(response)
    }
}
