package com.evmero.protocol.operate

import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.evmero.protocol.BaseOperate
import com.evmero.protocol.listener.data.INetServer4gConfigListener
import com.evmero.protocol.model.datas.NetworkSever4gConfigInfo
import com.evmero.protocol.shareprence.VpSpGetUtil
import java.nio.ByteBuffer
import java.nio.ByteOrder

class NetworkConfigOperate : BaseOperate() {

    // 配置读写结果监听
    private var configListener: INetServer4gConfigListener? = null

    // TLV of the read reply's packets so far
    private var readPayload = ByteArray(0)

    /**
     * 分包写入：DATA3=04, CON=01
     * 按 MTU 拆分 TLV 数据，每包前加 6 字节包头
     */
    private fun splitIntoFrames(info: NetworkSever4gConfigInfo): List<ByteArray> {
        val tlvData = buildConfigTlv(info)
        val frames: MutableList<ByteArray> = mutableListOf()

        var currentMtu =
            VpSpGetUtil.getVpSpVariInstance(mContext).mtuValue
        val isZK = VpSpGetUtil.getVpSpVariInstance(mContext).isZKDevice
        // A stored MTU of -1, or a ZK device, falls back to 20-byte frames.
        if (currentMtu == -1 || isZK) {
            currentMtu = 20
        }
        // Each frame, its 6 header bytes included, fits the MTU: 14 bytes of TLV in 20.
        currentMtu -= 6

        // Total number of packets
        val totalNum = (tlvData.size + currentMtu - 1) / currentMtu
        var currentBytesOffset = 0
        var currentNum = 1 // N_CUR starts from 1

        while (currentBytesOffset < tlvData.size) {
            val remainingBytes = tlvData.size - currentBytesOffset
            val chunkSize = minOf(remainingBytes, currentMtu)

            // Extract the chunk of TLV data
            val contentChunk =
                tlvData.sliceArray(currentBytesOffset until currentBytesOffset + chunkSize)

            // Assemble the frame
            val frame = byteArrayOf(
                0xBB.toByte(), // Header
                0x04, // DATA3
                0x01, // CON (Write Request)
                currentNum.toByte(), // N_CUR (Current number, starting from 1)
                totalNum.toByte(),                // N_ALL (Total number)
                0x00                    // BT
            ) + contentChunk

            frames.add(frame)

            currentBytesOffset += chunkSize
            currentNum++
        }
        return frames
    }

    private fun parseConfigTlv(contentPayload: ByteArray): NetworkSever4gConfigInfo {
        val info = NetworkSever4gConfigInfo()
        var i = 0 // Reading index

        // Note: The payload here is already the TLV content,
        // the frame header has been removed by the caller.
        while (i < contentPayload.size) {

            val tag = contentPayload[i].toUByte().toInt()

            // Handle TLV Total Length Flag (0xA0)
            if (tag == 0xA0) {
                // Skip Tag (1 byte) and Length (2 bytes)
                if (i + 2 >= contentPayload.size) break
                // Skip the 0xA0 tag and its 2-byte total length. The guard stops the parse when
                // those bytes are truncated.
                i += 3
                println("Total length flag (0xA0) parsed and skipped.")
                continue
            }

            if (i + 1 >= contentPayload.size) break // Not enough data for Tag + Length
            val length = contentPayload[i + 1].toUByte().toInt()
            i += 2 // Move index past Tag and Length

            // A truncated value ends the parse. Fields decoded so far are kept.
            if (i + length > contentPayload.size) break // Not enough data for Value

            val value = contentPayload.sliceArray(i until i + length)

            when (tag) {
                // 0xA1 IP, 0xA3 UserName, 0xA4 Password (String, trailing 0x00 removed)
                0xA1, 0xA3, 0xA4 -> {
                    var endIdx = length
                    // Trailing 0x00 padding is trimmed. An all-zero value gives an empty string.
                    while (endIdx > 0 && value[endIdx - 1] == 0.toByte()) endIdx--
                    val finalStr = String(value.sliceArray(0 until endIdx), Charsets.UTF_8)
                    when (tag) {
                        0xA1 -> info.setIpAddress(finalStr)
                        0xA3 -> info.userName = finalStr
                        0xA4 -> info.password = finalStr
                    }
                }
                // 0xA2 Port (2 bytes, Little Endian, Unsigned)
                0xA2 -> {
                    if (length != 2) {
                        println("Error: Port length mismatch ($length != 2)")
                        break
                    }
                    // Use ByteBuffer for Little Endian conversion
                    val buffer = ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN)
                    // The mask makes the port unsigned, 0..65535. Bytes 0x50 0x00 give 80.
                    info.setPort(buffer.short.toInt() and 0xFFFF)
                }
                // 0xA5 Sync time (4 bytes, Little Endian, Unsigned)
                // 0xA9 Recovery time (4 bytes, Little Endian, Unsigned)
                0xA5, 0xA9 -> {
                    if (length != 4) {
                        println("Error: Timestamp length mismatch ($length != 4)")
                        break
                    }
                    val buffer = ByteBuffer.wrap(value).order(ByteOrder.LITTLE_ENDIAN)
                    // The mask keeps the full unsigned 32-bit range in a Long.
                    val timestamp = buffer.int.toLong() and 0xFFFFFFFFL
                    when (tag) {
                        0xA5 -> info.setSyncTime(timestamp)
                        0xA9 -> info.setRecoveryTime(timestamp)
                    }
                }
                // Boolean: 0xA6 4G switch, 0xA7 upload switch
                0xA6, 0xA7 -> {
                    if (length != 1) {
                        println("Error: Switch length mismatch ($length != 1)")
                        break
                    }
                    // Only 0x01 is true; every other value reads as false.
                    val boolVal = value.first().toInt() == 1
                    when (tag) {
                        0xA6 -> info.setSwitch4g(boolVal)
                        0xA7 -> info.setSwitchUpload(boolVal)
                    }
                }
                // 0xA8 Report interval
                0xA8 -> {
                    if (length != 1) {
                        println("Error: Interval length mismatch ($length != 1)")
                        break
                    }
                    info.setReportInterval(value.first().toUByte().toInt())
                }

                else -> {
                    // An unknown tag ends the parse, because its layout cannot be skipped safely.
                    println("Warning: Unknown Flag ${String.format("0x%02X", tag)} at offset $i. Stopping parse.")
                    break
                }
            }
            i += length // Move index past Value
        }

        return info
    }

    /**
     * TLV 总长度标签 : 0xA0  2 字节（无符号）值    总长度=所有标签+值的总字节数+3（含 0xA0 标签本身）
     *
     * 标签含义    标签列表   长度（字节）   数据类型说明
     * IP 地址    0xA1    1~255   字符串（以 0x00 结尾）
     * 端口号      0xA2       2   16 位整数，小端
     * 用户名      0xA3    1~255   字符串（以 0x00 结尾）
     * 密码        0xA4    1~255   字符串（以 0x00 结尾）
     * 同步时间     0xA5    4   32 位无符号整数，小端
     * 4G数据开关   0xA6    1   1 字节布尔值，0x01：开启；0x00：关闭
     * 数据上传开关  0xA7    1   1 字节布尔值，0x01：上传数据； 0x00：不上传
     * 上报间隔     0xA8    1   8 位整数
     * 恢复时间     0xA9    4   32 位无符号整数，小端
     */
    private fun buildConfigTlv(info: NetworkSever4gConfigInfo): ByteArray {
        val payloadList = mutableListOf<Byte>()
        // One 4-byte buffer is shared by every field. It is cleared before each put, and only the
        // first 2 or 4 bytes of its backing array are copied.
        val tempBuffer = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN) // based on '0x<id>, <len>, <value>'

        // Helper function to add string TLV (used for IP/UserName/Password)
        fun addStringTlv(tag: Int, value: String?) {
            value?.let {
                val valueBytes = it.toByteArray(Charsets.UTF_8)
                // Empty strings and strings of 255 or more UTF-8 bytes are silently left out. The
                // length counts the terminator, so "abc" becomes A1 04 61 62 63 00.
                if (valueBytes.isNotEmpty() && valueBytes.size + 1 <= 255) {
                    payloadList.add(tag.toByte())
                    payloadList.add((valueBytes.size + 1).toByte())
                    payloadList.addAll(valueBytes.toList())
                    payloadList.add(0x00) // 添加字符串结束符 (NULL terminator)
                }
            }
        }

        // Helper function to add integer TLV (Port, Times, Interval)
        fun addIntTlv(tag: Int, value: Int?, type: String = "int32") {
            value?.let {
                payloadList.add(tag.toByte())
                when (type) {
                    "uint16" -> {
                        payloadList.add(2)
                        tempBuffer.clear()
                        // Ports above 65535 keep only their low 16 bits.
                        tempBuffer.putShort(value.toShort())
                        payloadList.addAll(tempBuffer.array().slice(0 until 2))
                    }

                    "uint32" -> {
                        payloadList.add(4)
                        tempBuffer.clear()
                        tempBuffer.putInt(value) // 写入 32 位值
                        payloadList.addAll(tempBuffer.array().slice(0 until 4))
                    }

                    else -> { // int8 (1 byte)
                        payloadList.add(1)
                        payloadList.add(value.toByte())
                    }
                }
            }
        }

        // Helper function to add boolean TLV (Switches)
        fun addBoolTlv(tag: Int, value: Boolean?) {
            value?.let {
                payloadList.add(tag.toByte())
                payloadList.add(1) // Length is 1 byte for boolean
                payloadList.add(if (it) 1 else 0) // 0x01 or 0x00
            }
        }

        addStringTlv(0xA1, info.getIpAddress())
        addIntTlv(0xA2, info.getPort(), "uint16")
        addStringTlv(0xA3, info.getUserName())
        addStringTlv(0xA4, info.getPassword())
        // A Long time keeps its low 32 bits. Written little-endian, these are the unsigned bytes
        // the device expects.
        addIntTlv(0xA5, info.getSyncTime()?.toInt(), "uint32")
        addBoolTlv(0xA6, info.getSwitch4g())
        addBoolTlv(0xA7, info.getSwitchUpload())
        // "uint8" falls into the else branch and writes one byte.
        addIntTlv(0xA8, info.getReportInterval(), "uint8")
        addIntTlv(0xA9, info.getRecoveryTime()?.toInt(), "uint32")

        // Prepend the total length TLV tag (0xA0) + 2-byte Length + payload
        val finalPayload = mutableListOf<Byte>()
        // The total includes the 3 bytes of the 0xA0 tag and its length: 10 payload bytes give 13.
        val totalContentLength = payloadList.size + 3
        finalPayload.add(0xA0.toByte())
        tempBuffer.clear()
        // Written little-endian, like every other multi-byte field.
        tempBuffer.putShort(totalContentLength.toShort()) // 2 bytes for length
        finalPayload.addAll(tempBuffer.array().slice(0 until 2))
        finalPayload.addAll(payloadList)

        return finalPayload.toByteArray()
    }

    /**
     * 响应数据处理
     */
    override fun handler(response: ByteArray) {
        super.handler(response)
        // Four bytes are needed for the head, type, CON and status.
        if (response.size < 4) {
            println("Error: Response length is too short.")
            return
        }

        // 1. 校验协议头 (HEAD=0xBB), 服务返回协议头相同
        if (response[0] != 0xBB.toByte() || response[1] != 0x04.toByte()) {
            println("Error: Invalid protocol header, type, or CON.")
            return
        }

        when (response[2].toInt()) {
            // CON=02 (读类型应答)
            0x02 -> {
                // A read reply carries a 6-byte header with N_CUR and N_ALL in bytes 3 and 4. The
                // packets' TLV is joined from packet 1 and parsed at the last one. A reply shorter
                // than 6 bytes gives an empty payload and a default info object.
                if (response.size < 6 || response[3] <= 1) readPayload = ByteArray(0)
                readPayload += response.sliceArray(6 until response.size)
                if (response.size >= 6 && response[3] < response[4]) return
                val standardConfigInfo = parseConfigTlv(readPayload)
                configListener?.onReadSuccess(standardConfigInfo)
            }
            //CON=01 (写类型应答)
            0x01 -> {
                // Status byte 0x01 is success. Any other value counts as failure.
                if (response[3].toInt() == 0x01) { // 成功
                    configListener?.onSettingSuccess()
                } else { // 其他值 (失败)
                    configListener?.onSettingFailed()
                }
            }

            else -> {

            }
        }
    }

    override fun writeConfig(
        client: BluetoothClient?,
        mac: String?,
        bleWriteResponse: BleWriteResponse?,
        configInfo: NetworkSever4gConfigInfo
    ) {
        super.writeConfig(client, mac, bleWriteResponse, configInfo)
        // Frames are sent in N_CUR order, starting from 1.
        val frames = splitIntoFrames(configInfo)
        frames.forEach { frame ->
            send(frame, client, mac, bleWriteResponse)
        }
    }

    // 辅助方法：注册/注销监听器
    fun setConfigListener(listener: INetServer4gConfigListener?) {
        this.configListener = listener
    }

    /**
     * 读取配置: BB 04 02 00
     */
    fun requestConfig(
        client: BluetoothClient?,
        mac: String?,
        bleWriteResponse: BleWriteResponse?
    ) {
        // A read request is a single 4-byte frame with no packet counters.
        val data =
            byteArrayOf(0xBB.toByte(), 0x04, 0x02, 0x00)
        send(data, client, mac, bleWriteResponse)
    }

    companion object
}
