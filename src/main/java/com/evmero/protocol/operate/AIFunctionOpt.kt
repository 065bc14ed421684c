/*
 * Builds and decodes the framed messages that drive AI question answering, AI dial generation and
 * AI configuration with a watch over Bluetooth. Every frame starts with 0xE8, then a 1-based
 * packet index, the packet count and a type byte, and bytes 4 and 5 carry the payload length. Each
 * reply method assembles such a frame and passes it to send together with the caller's client,
 * address and write callback. Incoming frames go to handler, which switches on byte 3 and forwards
 * the event to whichever of the three listeners is registered. Configuration reports can span
 * several packets: they collect in receivedPackets until the last one arrives, and are then parsed
 * as id-length-value records into the cached deviceConfig.
 */
package com.evmero.protocol.operate

import android.text.TextUtils
import android.util.Log
import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.evmero.protocol.BaseOperate
import com.evmero.protocol.listener.data.OnAIConfigOptListener
import com.evmero.protocol.listener.data.OnAIDialOptListener
import com.evmero.protocol.listener.data.OnAIQAOptListener
import com.evmero.protocol.model.datas.AIDeviceConfigBean
import com.evmero.protocol.util.ByteUtil2
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * @className: AIFunctionOpt
 *
 * @description: AI功能协议
 */
class AIFunctionOpt : BaseOperate() {

    /**
     * 设备上报的AI配置信息
     */
    private var deviceConfig: AIDeviceConfigBean? = null

    /**
     * Called for the configuration report (0xF0), the read reply (0xF2) and the setting result
     * (0xF1). When this is null, 0xF0 and 0xF2 are still parsed and cached, but nobody is
     * notified.
     */
    private var configListener: OnAIConfigOptListener? = null

    /**
     * Receives the dial events 0xB0 to 0xBA from handler. When this is null, those frames are only
     * logged.
     */
    private var dialListener: OnAIDialOptListener? = null

    /**
     * Receives the question-answer events 0xA0 to 0xA4 from handler. When this is null, those
     * frames are only logged.
     */
    private var qaListener: OnAIQAOptListener? = null

    /**
     * AI 配置信息数据包
     */
    private val receivedPackets: MutableList<ByteArray> = mutableListOf()

    /**
     * 读取所有AI配置信息 (0xF2)
     */
    override fun readAllConfig(client: BluetoothClient?, mac: String?, bleWriteResponse: BleWriteResponse?) {
        super.readAllConfig(client, mac, bleWriteResponse)
        val command = buildReadAllConfigCommand()
        Log.e("-AI功能- =协议处理=", "读取【所有】AI配置信息: ${ByteUtil2.bytesToHex(command)}")
        // The device answers with type 0xF2 frames. handler collects them and reports through
        // onAIDeviceConfigRead once the last packet is in.
        send(command, client, mac, bleWriteResponse)
    }

    /**
     * 构建读取所有配置的命令
     * [0xE8] [当前包标识] [总包数] [协议类型] [长度Byte2] [长度Byte1] [0xFF]
     */
    private fun buildReadAllConfigCommand(): ByteArray {
        // The frame is a fixed 20 bytes. Kotlin zero-fills a new array, so every byte after byte 6
        // is 0. Bytes 4 and 5 declare a one-byte payload in the same layout as the other
        // single-byte replies.
        val command = ByteArray(20)
        command[0] = 0xE8.toByte()
        command[1] = 1       // 当前包标识
        command[2] = 1       // 总包数
        command[3] = 0xF2.toByte()  // 协议类型
        command[4] = 1       // 长度Byte2
        command[5] = 0       // 长度Byte1
        command[6] = 0xFF.toByte()       // 数据内容
        return command
    }

    /**
     * APP回复的终止确认 (0xA4)
     */
    override fun replyTerminateConfirm(client: BluetoothClient?, mac: String?, bleWriteResponse: BleWriteResponse?) {
        super.replyTerminateConfirm(client, mac, bleWriteResponse)
        // Passing false puts 0 in the payload byte, which marks a confirmation. handler treats an
        // incoming 0xA4 with byte 6 equal to 1 as a request, and only then calls
        // onAIQATerminateREQ, so this frame is the answer to that request.
        val command = buildTerminateCommand(false)
        Log.v("-AI功能- =协议处理=", "【AI表盘-终止确认】: ${ByteUtil2.bytesToHex(command)}")
        send(command, client, mac, bleWriteResponse)
    }

    /**
     * AI 表盘平台返回AI表盘缩略图长度(0xB5)
     */
    override fun replyDialPreviewLength(
        client: BluetoothClient?,
        mac: String?,
        bleWriteResponse: BleWriteResponse?,
        errorCode: AIAppErrorCode?,
    ) {
        super.replyDialPreviewLength(client, mac, bleWriteResponse, errorCode)
        // This reply is seven bytes with no padding to 20. A null errorCode is written as 0, the
        // same byte as SUCCESS.
        val command = byteArrayOf(
            0xE8.toByte(),
            0x01,               // 当前包标识
            0x01,               // 总包数
            0xB5.toByte(),      // 协议类型
            1,           // 长度Byte2
            0,           // 长度Byte1
            errorCode?.code ?: 0  // 错误码
        )
        Log.e("-AI功能- =协议处理=", "【AI表盘-获取预览图长度应答】, $errorCode: ${ByteUtil2.bytesToHex(command)}")
        send(command, client, mac, bleWriteResponse)
    }

    /**
     * AI 表盘返回表盘生成结果(0xB4)
     */
    override fun replyDialGenerateResult(
        client: BluetoothClient?,
        mac: String?,
        bleWriteResponse: BleWriteResponse?,
        errorCode: AIAppErrorCode?,
        dialLength: Int,
        crc: Int,
    ) {
        super.replyDialGenerateResult(client, mac, bleWriteResponse, errorCode, dialLength, crc)
        // Only SUCCESS carries the length and check value. Any other code, and also null, gets a
        // frame with a one-byte payload.
        if (errorCode == AIAppErrorCode.SUCCESS) {
            Log.v("-AI功能- =协议处理=", "【AI表盘-生成结果】成功,发送预览图长度：$dialLength crc：$crc")
            val errorCodeByte = AIAppErrorCode.SUCCESS.code                   // 结果错误码：成功
            // The four bytes from intToFourBytes are copied in index order 0 to 3 into frame bytes
            // 7 to 10. The two check-value bytes are copied in reverse, index 1 then index 0.
            val lengthBytes = ByteUtil2.intToFourBytes(dialLength)  // 预览图传输长度
            val lengthByte3 = lengthBytes[0]          // 预览图传输长度
            val lengthByte2 = lengthBytes[1]
            val lengthByte1 = lengthBytes[2]
            val lengthByte0 = lengthBytes[3]
            val crcBytes = ByteUtil2.intToTwoBytes(crc)
            // The declared length is 7: one error byte, four length bytes and two check bytes.
            // That makes a 13-byte frame after the 6-byte header.
            val command = byteArrayOf(
                0xE8.toByte(),
                1,                      // 当前包标识
                1,                     // 总包数
                0xB4.toByte(),        // 协议类型
                7,                   // 长度Byte2
                0,                   // 长度Byte1
                errorCodeByte,          // 结果错误码：成功
                lengthByte3,            // 预览图传输长度
                lengthByte2,
                lengthByte1,
                lengthByte0,
                crcBytes[1],                     // 检验值1
                crcBytes[0]                      // 检验值2
            )
            Log.e("-AI功能- =协议处理=", "【AI表盘-生成结果】, $errorCode: ${ByteUtil2.bytesToHex(command)}")
            send(command, client, mac, bleWriteResponse)
        } else {
            val command = byteArrayOf(
                0xE8.toByte(),
                1,                      // 当前包标识
                1,                     // 总包数
                0xB4.toByte(),        // 协议类型
                1,                   // 长度Byte2
                0,                   // 长度Byte1
                errorCode?.code ?: 0   // 错误码
            )
            Log.e("-AI功能- =协议处理=", "【AI表盘-生成结果】失败, $errorCode: ${ByteUtil2.bytesToHex(command)}")
            send(command, client, mac, bleWriteResponse)
        }
    }

    /**
     * 表盘录制完成，将AI文本信息返回给设备(0xB1)
     * 成功但内容为空时不发送
     */
    override fun replyDialRecordResult(
        client: BluetoothClient?,
        mac: String?,
        bleWriteResponse: BleWriteResponse?,
        errorCode: AIAppErrorCode?,
        content: String?,
    ) {
        super.replyDialRecordResult(client, mac, bleWriteResponse, errorCode, content)
        // On SUCCESS with empty or null content nothing is sent at all. Only a non-success code,
        // including null, reaches the one-byte reply below.
        if (errorCode == AIAppErrorCode.SUCCESS) {
            if (!TextUtils.isEmpty(content)) {
                // The !! cannot fail here, because the isEmpty check above has already excluded
                // null.
                val textBytes = content!!.toByteArray(Charsets.UTF_8)
                val packetSize = 16
                // The buffer is laid out as two length bytes, the error code, then the text.
                // buildPacket places it from frame byte 4 onward, so the length lands in bytes 4
                // and 5 of the first packet.
                val fullContentArray = ByteArray(textBytes.size + 3)
                // The length counts the text plus the error byte, not the two length bytes
                // themselves. For example, "hello" is 5 UTF-8 bytes, so the length is 6 and the
                // buffer holds 8 bytes.
                val length = ByteUtil2.intToTwoBytes(textBytes.size + 1)
                fullContentArray[0] = length[1]         // 长度Byte2
                fullContentArray[1] = length[0]              // 长度Byte1
                fullContentArray[2] = errorCode.code                  // 错误码：成功
                for ((index, b) in textBytes.withIndex()) {
                    fullContentArray[3 + index] = b         // 处理数据内容
                }

                // This is a ceiling division into 16-byte chunks. An 8-byte buffer needs 1 packet,
                // and a 35-byte buffer needs 2 + 1 = 3.
                val totalPackages = fullContentArray.size / packetSize + if (fullContentArray.size % packetSize != 0) 1 else 0

                Log.e(
                    "-AI功能- =协议处理=",
                    "【AI表盘-录制完成】 一共需要发送$totalPackages 包数据，" +
                            " 内容：${content}\n byte内容：${ByteUtil2.bytesToHex(textBytes)}"
                )
                for (i in 1..totalPackages) {
                    // Passing packetSize + 4 = 20 gives each frame 4 header bytes and 16 content
                    // bytes. The loop index is 1-based, which is what buildPacket's offset formula
                    // expects.
                    val command = buildPacket(
                        0xB1.toByte(),
                        i,
                        totalPackages,
                        packetSize + 4,
                        fullContentArray
                    )
                    Log.v("-AI功能- =协议处理=", "【AI表盘-录制完成】：第[$i / $totalPackages]包: ${ByteUtil2.bytesToHex(command)}")
                    // Packets go out in ascending index order. The device can tell the last one
                    // because its index equals the total count.
                    send(command, client, mac, bleWriteResponse)
                }
            }
        } else {
            Log.e("-AI功能- =协议处理=", "【AI表盘】完成")
            // A null errorCode lands in this branch and is sent as 0.
            val command = byteArrayOf(
                0xE8.toByte(),
                1,                      // 当前包标识
                1,                     // 总包数
                0xB1.toByte(),        // 协议类型
                1,                   // 长度Byte2
                0,                   // 长度Byte1
                errorCode?.code ?: 0   // 错误码
            )
            Log.e("-AI功能- =协议处理=", "【AI表盘-录制完成】 $errorCode: ${ByteUtil2.bytesToHex(command)}")
            send(command, client, mac, bleWriteResponse)
        }
    }

    /**
     * AI问答录音结果解析，将文本信息返回给设备(0xA1)
     */
    override fun replyQaRecordResult(
        client: BluetoothClient?,
        mac: String?,
        bleWriteResponse: BleWriteResponse?,
        errorCode: AIAppErrorCode,
        content: String?,
    ) {
        super.replyQaRecordResult(client, mac, bleWriteResponse, errorCode, content)
        // SUCCESS with null or empty content also falls to the else branch. That branch then sends
        // the SUCCESS code 0 in a single frame, unlike replyQaResult, which substitutes a failure
        // code.
        if (errorCode == AIAppErrorCode.SUCCESS && !TextUtils.isEmpty(content)) {
            val textBytes = content!!.toByteArray(Charsets.UTF_8)
            val packetSize = 16
            val fullContentArray = ByteArray(textBytes.size + 3)
            val length = ByteUtil2.intToTwoBytes(textBytes.size + 1)
            fullContentArray[0] = length[1]         // 长度Byte2
            fullContentArray[1] = length[0]              // 长度Byte1
            fullContentArray[2] = errorCode.code                  // 错误码：成功
            for ((index, b) in textBytes.withIndex()) {
                fullContentArray[3 + index] = b         // 处理数据内容
            }

            val totalPackages = fullContentArray.size / packetSize + if (fullContentArray.size % packetSize != 0) 1 else 0

            Log.e(
                "-AI功能- =协议处理=",
                "【AI问答-录音结果解析】 一共需要发送$totalPackages 包数据，" +
                        " 内容：${content}\n byte内容：${ByteUtil2.bytesToHex(textBytes)}"
            )
            for (i in 1..totalPackages) {
                val command = buildPacket(
                    0xA1.toByte(),
                    i,
                    totalPackages,
                    packetSize + 4,
                    fullContentArray
                )
                Log.v("-AI功能- =协议处理=", "【AI问答-录音结果解析】：第[$i / $totalPackages]包: ${ByteUtil2.bytesToHex(command)}")
                send(command, client, mac, bleWriteResponse)
            }
        } else {
            Log.e("-AI功能- =协议处理=", "【AI问答-录音结果解析】解析失败")
            // This failure reply is a zero-padded 20-byte frame, while most single-byte replies
            // here are 7 bytes long.
            val command = ByteArray(20)
            command[0] = 0xE8.toByte()
            command[1] = 1       // 当前包标识
            command[2] = 1       // 总包数
            command[3] = 0xA1.toByte()  // 协议类型
            command[4] = 1       // 长度Byte2
            command[5] = 0       // 长度Byte1
            command[6] = errorCode.code   // 错误码
            Log.e("-AI功能- =协议处理=", "【AI问答-录音结果解析】失败的命令, $errorCode: ${ByteUtil2.bytesToHex(command)}")
            send(command, client, mac, bleWriteResponse)
        }
    }

    /**
     * 开始生成表盘的答复(0xB2)
     */
    override fun replyDialGenerateStart(client: BluetoothClient?, mac: String?, bleWriteResponse: BleWriteResponse?, errorCode: AIAppErrorCode?) {
        super.replyDialGenerateStart(client, mac, bleWriteResponse, errorCode)
        // This is a seven-byte single-frame reply. A null errorCode is written as 0, and no log
        // line is emitted.
        val command = byteArrayOf(
            0xE8.toByte(),
            1,                      // 当前包标识
            1,                     // 总包数
            0xB2.toByte(),        // 协议类型
            1,                   // 长度Byte2
            0,                   // 长度Byte1
            errorCode?.code ?: 0   // 错误码
        )
        send(command, client, mac, bleWriteResponse)
    }

    /**
     * AI表盘-开始录音的答复(0xB0)
     */
    override fun replyDialStartRecording(client: BluetoothClient?, mac: String?, bleWriteResponse: BleWriteResponse?, appErrorCode: AIAppErrorCode) {
        super.replyDialStartRecording(client, mac, bleWriteResponse, appErrorCode)
        // appErrorCode is non-null, so its code is written directly with no fallback to 0.
        val command = byteArrayOf(
            0xE8.toByte(),
            1,                      // 当前包标识
            1,                     // 总包数
            0xB0.toByte(),        // 协议类型
            1,                   // 长度Byte2
            0,                   // 长度Byte1
            appErrorCode.code   // 错误码
        )
        Log.e("-AI功能- =协议处理=", "【AI表盘-开始录音】结果的命令 $appErrorCode: ${ByteUtil2.bytesToHex(command)}")
        send(command, client, mac, bleWriteResponse)
    }

    /**
     * AI问答-重新生成内容返回(0xA3)
     */
    override fun replyDialRegenerateResult(
        client: BluetoothClient?,
        mac: String?,
        bleWriteResponse: BleWriteResponse?,
        errorCode: AIAppErrorCode,
        content: String,
    ) {
        super.replyDialRegenerateResult(client, mac, bleWriteResponse, errorCode, content)
        // content is a non-null parameter here, so only emptiness has to be checked before
        // encoding.
        if (errorCode == AIAppErrorCode.SUCCESS && !TextUtils.isEmpty(content)) {
            val textBytes = content.toByteArray(Charsets.UTF_8)
            val packetSize = 16
            val fullContentArray = ByteArray(textBytes.size + 3)
            val length = ByteUtil2.intToTwoBytes(textBytes.size + 1)
            fullContentArray[0] = length[1]         // 长度Byte2
            fullContentArray[1] = length[0]              // 长度Byte1
            fullContentArray[2] = errorCode.code                  // 错误码：成功
            for ((index, b) in textBytes.withIndex()) {
                fullContentArray[3 + index] = b         // 处理数据内容
            }

            val totalPackages = fullContentArray.size / packetSize + if (fullContentArray.size % packetSize != 0) 1 else 0

            Log.e(
                "-AI功能- =协议处理=",
                "【AI问答-重新生成】 一共需要发送$totalPackages 包数据，" +
                        " 内容：${content}\n byte内容：${ByteUtil2.bytesToHex(textBytes)}"
            )
            for (i in 1..totalPackages) {
                val command = buildPacket(
                    0xA3.toByte(),
                    i,
                    totalPackages,
                    packetSize + 4,
                    fullContentArray
                )
                Log.v("-AI功能- =协议处理=", "【AI问答-重新生成】：第[$i / $totalPackages]包: ${ByteUtil2.bytesToHex(command)}")
                send(command, client, mac, bleWriteResponse)
            }
        } else {
            // Reached for every non-success code, and also for SUCCESS with empty content. In the
            // latter case the frame carries 0.
            Log.e("-AI功能- =协议处理=", "【AI问答】失败")
            /**
             * 错误码和生成错误
             * 0x05：语音识别失败
             * 0x06：AI问答失败
             * 0x07：AI作画失败
             * 0x08：敏感词
             * 0x09：语音识别次数达上限
             * 0x0A：问答次数达上限
             * 0x0B：AI作画次数达上限
             * 0x0C：未找到蓝牙麦克风设备
             * 0x0E：app使用中
             */
            val command = byteArrayOf(
                0xE8.toByte(),
                1,                      // 当前包标识
                1,                     // 总包数
                0xA3.toByte(),        // 协议类型
                1,                   // 长度Byte2
                0,                   // 长度Byte1
                errorCode.code           // 错误码
            )
            Log.e("-AI功能- =协议处理=", "【AI问答-重新生成】失败的命令, $errorCode: ${ByteUtil2.bytesToHex(command)}")
            send(command, client, mac, bleWriteResponse)
        }
    }

    /**
     * AI问答结果上报 (0xA2)
     */
    override fun replyQaResult(
        client: BluetoothClient?,
        mac: String?,
        bleWriteResponse: BleWriteResponse?,
        errorCode: AIAppErrorCode,
        content: String,
    ) {
        super.replyQaResult(client, mac, bleWriteResponse, errorCode, content)
        // Same framing as the other text replies: two length bytes, the error byte, then UTF-8
        // text, split into 16-byte chunks under type 0xA2.
        if (errorCode == AIAppErrorCode.SUCCESS && !TextUtils.isEmpty(content)) {
            val textBytes = content.toByteArray(Charsets.UTF_8)
            val packetSize = 16
            val fullContentArray = ByteArray(textBytes.size + 3)
            val length = ByteUtil2.intToTwoBytes(textBytes.size + 1)
            fullContentArray[0] = length[1]         // 长度Byte2
            fullContentArray[1] = length[0]              // 长度Byte1
            fullContentArray[2] = errorCode.code                  // 错误码：成功
            for ((index, b) in textBytes.withIndex()) {
                fullContentArray[3 + index] = b         // 处理数据内容
            }

            val totalPackages = fullContentArray.size / packetSize + if (fullContentArray.size % packetSize != 0) 1 else 0

            Log.e(
                "-AI功能- =协议处理=",
                "【AI问答】 一共需要发送$totalPackages 包数据，" +
                        " 内容：${content}\n byte内容：${ByteUtil2.bytesToHex(textBytes)}"
            )
            for (i in 1..totalPackages) {
                val command = buildPacket(
                    0xA2.toByte(),
                    i,
                    totalPackages,
                    packetSize + 4,
                    fullContentArray
                )
                Log.v("-AI功能- =协议处理=", "【AI问答】：第[$i / $totalPackages]包: ${ByteUtil2.bytesToHex(command)}")
                send(command, client, mac, bleWriteResponse)
            }
        } else {
            // Reached for non-success codes and for SUCCESS with empty content. In the empty case
            // the payload byte is replaced by AI_QA_FAILED_0x06, so a success code is never sent
            // without text.
            Log.e("-AI功能- =协议处理=", "【AI问答】失败")
            /**
             * 错误码和生成错误
             * 0x05：语音识别失败
             * 0x06：AI问答失败
             * 0x07：AI作画失败
             * 0x08：敏感词
             * 0x09：语音识别次数达上限
             * 0x0A：问答次数达上限
             * 0x0B：AI作画次数达上限
             * 0x0C：未找到蓝牙麦克风设备
             * 0x0E：app使用中
             */
            val command = byteArrayOf(
                0xE8.toByte(),
                1,                      // 当前包标识
                1,                     // 总包数
                0xA2.toByte(),        // 协议类型
                1,                   // 长度Byte2
                0,                   // 长度Byte1
                if (errorCode == AIAppErrorCode.SUCCESS) AIAppErrorCode.AI_QA_FAILED_0x06.code else errorCode.code           // 错误码
            )
            Log.e("-AI功能- =协议处理=", "【AI问答】失败的命令, $errorCode: ${ByteUtil2.bytesToHex(command)}")
            send(command, client, mac, bleWriteResponse)
        }
    }

    /**
     * AI问答-开始录音指令(0xA0)
     */
    override fun replyQaStartRecording(client: BluetoothClient?, mac: String?, bleWriteResponse: BleWriteResponse?, errorCode: AIAppErrorCode) {
        super.replyQaStartRecording(client, mac, bleWriteResponse, errorCode)
        val command = byteArrayOf(
            0xE8.toByte(),
            1,                      // 当前包标识
            1,                     // 总包数
            0xA0.toByte(),        // 协议类型
            1,                   // 长度Byte2
            0,                   // 长度Byte1
            errorCode.code   // 错误码
        )
        Log.e("-AI功能- =协议处理=", "【开始录音】结果的命令 $errorCode: ${ByteUtil2.bytesToHex(command)}")
        send(command, client, mac, bleWriteResponse)
    }

    /**
     * 告诉设备AI表盘功能不可用(0xB0)
     */
    override fun replyFunctionUnavailable(client: BluetoothClient?, mac: String?, bleWriteResponse: BleWriteResponse?) {
        super.replyFunctionUnavailable(client, mac, bleWriteResponse)
        // This uses type 0xB0, the same type as replyDialStartRecording. The device therefore
        // receives it as the start-recording answer carrying REGION_NOT_SUPPORTED_0x0F.
        val flag = AIAppErrorCode.REGION_NOT_SUPPORTED_0x0F.code  // 错误码：设备是国内或国外，但app不支持该地区时下发
        Log.e("-AI功能- =协议处理=", "【AI表盘】功能不可用")
        val command = byteArrayOf(
            0xE8.toByte(),
            1,                      // 当前包标识
            1,                     // 总包数
            0xB0.toByte(),        // 协议类型
            1,                   // 长度Byte2
            0,                   // 长度Byte1
            flag                   // 错误码
        )
        Log.e("-AI功能- =协议处理=", "【AI表盘】功能不可用命令: ${ByteUtil2.bytesToHex(command)}")
        send(command, client, mac, bleWriteResponse)
    }

    /**
     * 获取到图片数据后，app回复设备上报的图片传输结果(0XB7)
     */
    override fun replyDialPreviewTransferComplete(
        client: BluetoothClient?,
        mac: String?,
        bleWriteResponse: BleWriteResponse?,
        errorCode: AIAppErrorCode?,
    ) {
        super.replyDialPreviewTransferComplete(client, mac, bleWriteResponse, errorCode)
        // A null errorCode is written as 0.
        val command = byteArrayOf(
            0xE8.toByte(),
            1,                      // 当前包标识
            1,                     // 总包数
            0xB7.toByte(),        // 协议类型
            1,                   // 长度Byte2
            0,                   // 长度Byte1
            errorCode?.code ?: 0  // 错误码
        )
        Log.e("-AI功能- =协议处理=", "【AI表盘-预览图数据传输完成应答】, $errorCode: ${ByteUtil2.bytesToHex(command)}")
        send(command, client, mac, bleWriteResponse)
    }

    /**
     * Passing null detaches the listener. handler invokes it with ?., so later dial frames are
     * only logged.
     */
    fun setDialListener(listener: OnAIDialOptListener?) {
        this.dialListener = listener
    }

    fun setQaListener(listener: OnAIQAOptListener?) {
        this.qaListener = listener
    }

    /**
     * The config listener is called only after a multi-packet report is complete, never once per
     * packet.
     */
    fun setConfigListener(listener: OnAIConfigOptListener?) {
        this.configListener = listener
    }

    /**
     * Seeds the object that parseDeviceConfig updates in place. Fields missing from a later report
     * keep the values set here.
     */
    fun setDeviceConfig(deviceConfig: AIDeviceConfigBean?) {
        this.deviceConfig = deviceConfig
    }

    /**
     * AI 设备报错
     */
    enum class AIDeviceErrorCode(val code: Byte, private val des: String) {
        /**
         * fromCode compares raw Byte values, so only an exact byte match selects an entry.
         */
        SUCCESS(0x00, "成功"),
        /**
         * toByte turns 0x80 into a negative Byte. Because fromCode compares Byte to Byte, an
         * incoming byte 0x80 still matches.
         */
        PACKET_LOSS_OR_PREVIEW_CHECK_FAILED_0x80(0x80.toByte(), "设备端发现丢包or预览图校验失败"),
        DATA_RECEIVER_TIMEOUT_0x81(0x81.toByte(), "数据接受超时"),
        /**
         * toByte keeps only the low eight bits of this literal. fromCode returns UNKNOWN both when
         * no entry matches and when the byte equals this truncated code.
         */
        UNKNOWN(0x1115.toByte(), "未知错误");

        companion object {
            /**
             * This is a linear search over all entries, and the first equal code wins. Any byte
             * not listed maps to UNKNOWN, never to null.
             */
            fun fromCode(code: Byte): AIDeviceErrorCode {
                return AIDeviceErrorCode.values().find { it.code == code } ?: UNKNOWN
            }
        }
    }

    /**
     * APP 端错误码
     */
    enum class AIAppErrorCode(val code: Byte, private val des: String) {
        SUCCESS(0x00, "成功"),
        NO_MICROPHONE_PERMISSION_0x01(0x01, "无麦克风权限"),
        NO_VOICE_RECOGNITION_PERMISSION_0x02(0x02, "无语音识别权限"),
        NETWORK_ERROR_0x03(0x03, "网络异常"),
        RECORDING_FAILED_0x04(0x04, "录音失败"),
        SPEECH_RECOGNITION_FAILED_0x05(0x05, "语音识别失败"),
        AI_QA_FAILED_0x06(0x06, "AI问答失败"),
        AI_DRAWING_FAILED_0x07(0x07, "AI作画失败"),
        SENSITIVE_WORDS_0x08(0x08, "敏感词"),
        SPEECH_RECOGNITION_OVER_UPPER_LIMIT_0x09(0x09, "语音识别次数达上限"),
        AI_QA_OVER_UPPER_LIMIT_0x0A(0x0A, "问答次数达上限"),
        AI_DRAWING_OVER_UPPER_LIMIT_0x0B(0x0B, "AI作画次数达上限"),
        NO_MICROPHONE_0x0C(0x0C, "未找到蓝牙麦克风设备"),
        SYNCHRONIZING_DATA_0x0D(0x0D, "设备上报ai数据时，app回复同步数据中"),
        APP_USE_AI_FUNCTION_0x0E(0x0E, "app使用中"),
        REGION_NOT_SUPPORTED_0x0F(0x0F, "设备是国内或国外，但app不支持该地区时下发"),
        /**
         * As with the device enum, toByte keeps only the low eight bits of this literal.
         */
        UNKNOWN(0x1115.toByte(), "未知错误"),
    }

    //处理收到的数据
    override fun handler(byteData: ByteArray) {
        super.handler(byteData)
        // Every frame must be at least 4 bytes long, and the branches that read byte 6 need at
        // least 7. The index and count are kept as signed Bytes and compared as Bytes.
        val totalPackageCount = byteData[2]
        val currentPackageIndex = byteData[1]
        when (byteData[3]) {
            0xF0.toByte() -> {  // 收到AI配置信息上报
                Log.e("-AI功能- =协议处理=", "收到AI配置信息上报[$currentPackageIndex / $totalPackageCount] : ${ByteUtil2.bytesToHex(byteData)}")
                // Index 1 starts a new report and drops any partial packets. 0xF0 and 0xF2 share
                // this one list, so a report of either type restarts it.
                if (currentPackageIndex == 1.toByte()) {
                    receivedPackets.clear() // 重置接收的AI数据包
                }
                receivedPackets.add(byteData)   // 添加当前包数据
                // Completion is detected only by the index equalling the count. Packets are kept
                // in arrival order without a gap check, and parseDeviceConfig concatenates them in
                // that order.
                if (currentPackageIndex == totalPackageCount) {     // 接收到最后一包数据
                    Log.v("-AI功能- =协议处理=", "收到AI配置信息上报,接受完成开始解析数据---> START")
                    val aiDeviceConfig = parseDeviceConfig(receivedPackets)
                    // The result is cached so that the next parse starts from these values.
                    deviceConfig = aiDeviceConfig
                    Log.e("-AI功能- =协议处理=", "解析设备AI配置信息：$aiDeviceConfig")
                    Log.v("-AI功能- =协议处理=", "收到AI配置信息上报,接受完成开始解析数据---> End")
                    configListener?.onAIDeviceConfigReport(aiDeviceConfig)
                }
            }
            0xF1.toByte() -> {    // 收到AI配置设置结果
                // Only a zero in byte 6 counts as success; any other value is reported as failure.
                val success = byteData[6] == 0.toByte()
                Log.v("-AI功能- =协议处理=", "收到AI配置设置结果 :${if (success) "设置成功！" else "设置失败"}")
                configListener?.onAIDeviceConfigSettingResult(success)
            }
            0xF2.toByte() -> {    // 收到AI配置信息读取回复
                Log.e("-AI功能- =协议处理=", "收到AI配置信息读取回复[$currentPackageIndex / $totalPackageCount] : ${ByteUtil2.bytesToHex(byteData)}")
                if (currentPackageIndex == 1.toByte()) {
                    receivedPackets.clear() // 重置接收的AI数据包
                }
                receivedPackets.add(byteData)   // 添加当前包数据
                if (currentPackageIndex == totalPackageCount) {   // 接收到最后一包数据
                    Log.v("-AI功能- =协议处理=", "收到AI配置信息读取回复,接受完成开始解析数据---> START")
                    val aiDeviceConfig = parseDeviceConfig(receivedPackets)
                    deviceConfig = aiDeviceConfig
                    Log.v("-AI功能- =协议处理=", "收到AI配置信息读取回复,接受完成开始解析数据---> End")
                    configListener?.onAIDeviceConfigRead(aiDeviceConfig)
                }
            }

            /**
             * 问答
             */

            0xA0.toByte() -> {    // AI问答-开始录音上报
                Log.e("-AI功能- =协议处理=", "【智能问答】>>>收到开始录音上报指令 : ${ByteUtil2.bytesToHex(byteData)}")
                qaListener?.onAIQAStartRecording()
            }
            0xA1.toByte() -> {    // AI问答-停止录音上报
                Log.e("-AI功能- =协议处理=", "【智能问答】>>>收到停止录音上报指令 : ${ByteUtil2.bytesToHex(byteData)}")
                qaListener?.onAIQAStopRecording()
            }
            0xA2.toByte() -> {    // AI问答-结果上报
                // An unrecognised error byte reaches the listener as UNKNOWN.
                val errorCode = AIDeviceErrorCode.fromCode(byteData[6])
                Log.e("-AI功能- =协议处理=", "【智能问答】>>>收到【AI问答】结果上报指令 $errorCode: ${ByteUtil2.bytesToHex(byteData)}")
                qaListener?.onAIQAResult(errorCode)
            }
            0xA3.toByte() -> {    // AI问答-重新生成
                Log.e("-AI功能- =协议处理=", "【智能问答】>>>收到【AI问答】需要重新生成的指令: ${ByteUtil2.bytesToHex(byteData)}")
                qaListener?.onAIQARegenerate()
            }
            0xA4.toByte() -> {    // AI问答-终止REQ
                // Only a 1 in byte 6 is a request, and it is forwarded. Any other value is a
                // confirmation and is only logged. replyTerminateConfirm sends the matching
                // confirm frame.
                val isRequest = byteData[6] == 0x01.toByte()
                Log.e("-AI功能- =协议处理=", "【智能问答】>>>收到【终止AI ${if (isRequest) "请求" else "确认"}】: ${ByteUtil2.bytesToHex(byteData)}")
                if (isRequest) {
                    qaListener?.onAIQATerminateREQ()
                }
            }

            /**
             * 表盘
             */

            0xB0.toByte() -> {    // AI 表盘-开始录音
                Log.e("-AI功能- =协议处理=", "【AI表盘】>>>收到开始录音上报指令 : ${ByteUtil2.bytesToHex(byteData)}")
                dialListener?.onAIDialStartRecording()
            }
            0xB1.toByte() -> {    // AI 表盘-停止录音
                Log.e("-AI功能- =协议处理=", "【AI表盘】>>>收到停止录音上报指令 : ${ByteUtil2.bytesToHex(byteData)}")
                dialListener?.onAIDialStopRecording()
            }
            0xB2.toByte() -> {    // AI 表盘-开始生成表盘指令
                Log.e("-AI功能- =协议处理=", "【AI表盘】>>>收到开始生成表盘指令 : ${ByteUtil2.bytesToHex(byteData)}")
                dialListener?.onAIDialStartGenerate()
            }
            0xB3.toByte() -> {    // AI 表盘-表盘进度设置应答
                Log.e("-AI功能- =协议处理=", "【AI表盘】>>>收到表盘进度设置应答指令 : ${ByteUtil2.bytesToHex(byteData)}")
                dialListener?.onAIDialProgressSetting()
            }
            0xB4.toByte() -> {    // AI 表盘-表盘结果设置应答
                Log.e("-AI功能- =协议处理=", "【AI表盘】>>>收到表盘结果设置应答指令 : ${ByteUtil2.bytesToHex(byteData)}")
                dialListener?.onAIDialResultSettingACK()
            }
            0xB5.toByte() -> {    // AI 表盘-获取预览图长度指令
                // The value decoded from byte 6 onward is passed on as an Int, with no logging.
                val length = ByteUtil2.bytesToIntAt(byteData, 6)
                dialListener?.onAIDialPreviewLengthGetACK(length)
            }
            0xB6.toByte() -> {    // AI 表盘-继续获取AI表盘预览图数据
                // This is the position from which the device asks for preview data to continue.
                val startPosition = ByteUtil2.bytesToIntAt(byteData, 6)
                Log.e("-AI功能- =协议处理=", "【AI表盘】>>>继续获取AI表盘预览图数据指令 传输长度:$startPosition ,指令 : ${ByteUtil2.bytesToHex(byteData)}")
                dialListener?.onAIDialContinueGetPreviewDataREQ(startPosition)
            }
            0xB7.toByte() -> {    // AI 表盘-预览图数据传输结束
                val errorCode = AIDeviceErrorCode.fromCode(byteData[6])
                Log.e("-AI功能- =协议处理=", "【AI表盘】>>>收到AI表盘预览图传输结束回复, $errorCode : ${ByteUtil2.bytesToHex(byteData)}")
                dialListener?.onAIDialPreviewDataReceiveComplete(errorCode)
            }
            0xB8.toByte() -> {    // AI 表盘-设为表盘指令
                Log.e("-AI功能- =协议处理=", "【AI表盘】>>>收到设为表盘指令 : ${ByteUtil2.bytesToHex(byteData)}")
                dialListener?.onAIDialSetDial()
            }
            0xB9.toByte() -> {    // AI 表盘-重新生成表盘指令
                Log.e("-AI功能- =协议处理=", "【AI表盘】>>>收到重新生成表盘指令 : ${ByteUtil2.bytesToHex(byteData)}")
                dialListener?.onAIDialRegenerate()
            }
            0xBA.toByte() -> {    // AI 表盘-终止
                // Same rule as 0xA4: a 1 in byte 6 is a request forwarded to the dial listener,
                // and anything else is only logged.
                val isRequest = byteData[6] == 0x01.toByte()
                Log.e("-AI功能- =协议处理=", "【AI表盘】>>>收到【终止AI表盘 ${if (isRequest) "请求" else "确认"}】: ${ByteUtil2.bytesToHex(byteData)}")
                if (isRequest) {
                    dialListener?.onAIDialTerminateREQ()
                }
            }

            else -> {
            }
        }
    }

    /**
     * 配置信息处理
     */
    private fun parseDeviceConfig(packets: List<ByteArray>): AIDeviceConfigBean {
        // Starting from the cached config means records absent from this report keep their earlier
        // values. On the first report a default bean is created.
        val deviceConfigBean: AIDeviceConfigBean = deviceConfig ?: AIDeviceConfigBean()
        // Fewer than 6 bytes leaves no length field at bytes 4 and 5. The cached or default bean
        // is then returned unchanged.
        if (packets.isEmpty() || packets[0].size < 6) {
            return deviceConfigBean
        }

        // 提取总数据长度
        val dataTotalLength = ByteUtil2.twoBytesToInt(packets[0][5], packets[0][4])
        val totalDataLength = dataTotalLength + 2   // 实际数据长度 应该是 总数据长 + 长度的2个字节

        // 将多个数据包合并为一个完整的字节数组
        val combinedArray = ByteArray(totalDataLength)
        // The offset runs across all packets. Each packet contributes only its bytes from index 4
        // on, so every 4-byte header is skipped while the first packet's length field is kept. For
        // example, a length of 30 gives 32 bytes: 16 from packet 1, 16 from packet 2, and any
        // trailing padding is ignored.
        var offset = 0
        packets.forEach { subArray ->
            subArray.forEachIndexed { index, byte ->
                if (index >= 4 && offset < totalDataLength) {
                    combinedArray[offset++] = byte
                }
            }
        }

        Log.e("-AI功能- =协议处理=", "AI配置数据：【-${dataTotalLength}-】${ByteUtil2.bytesToHex(combinedArray)}")
        // 把长度字段 干掉 以便解析
        val byteBuffer = ByteBuffer.wrap(combinedArray).order(ByteOrder.LITTLE_ENDIAN)
        byteBuffer.position(2) // 设置起始偏移位置

        Log.e("-AI功能- =协议处理=", "AI配置数据：【-长度${dataTotalLength}-】${ByteUtil2.bytesToHex(combinedArray)}  数据长度 = $totalDataLength 当前的position = ${byteBuffer.position()}")
        // 遍历解析数据，遇到未知标识时结束
        while (byteBuffer.position() < totalDataLength) {
            val logStr = StringBuilder()
            // Each record is an id byte, a two-byte length and a value. Any id other than 0x01 to
            // 0x07 stops the loop, so the records after it are not read.
            val idByte = byteBuffer.get().toInt()
            var value: ByteArray? = null
            when {
                idByte == 0x01 -> {     // 值域最大长度
                    // readBlock returns null when the declared value runs past the buffer. The
                    // field then keeps its previous value.
                    value = readBlock(byteBuffer, "0x01", combinedArray)
                    if (value != null) {
                        deviceConfigBean.aiQAContentMaxLength = ByteUtil2.bytesToInt(value)
                    }
                    logStr.append("解析配置信息：值域最大长度 = ${deviceConfigBean.aiQAContentMaxLength}")
                        .append("  data = ${ByteUtil2.bytesToHex(value)}")
                }
                idByte == 0x02 -> {     // 预览图最大大小
                    value = readBlock(byteBuffer, "0x02", combinedArray)
                    if (value != null) {
                        deviceConfigBean.previewMaxSize = ByteUtil2.bytesToInt(value)
                    }
                    logStr.append("解析配置信息：预览图最大大小 = ${deviceConfigBean.previewMaxSize}")
                        .append("  data = ${ByteUtil2.bytesToHex(value)}")
                }
                idByte == 0x03 -> {     // 表盘最大大小
                    value = readBlock(byteBuffer, "0x03", combinedArray)
                    if (value != null) {
                        deviceConfigBean.dialMaxSize = ByteUtil2.bytesToInt(value)
                    }
                    logStr.append("解析配置信息：表盘最大大小 = ${deviceConfigBean.dialMaxSize}")
                        .append("  data = ${ByteUtil2.bytesToHex(value)}")
                }
                idByte == 0x04 -> {     // 文生图风格
                    value = readBlock(byteBuffer, "0x04", combinedArray)
                    if (value != null) {
                        // Only the first value byte is used, so this record needs at least one
                        // value byte.
                        deviceConfigBean.aiDrawingStyle = value[0]
                    }
                    logStr.append("解析配置信息：文生图风格 = ${deviceConfigBean.aiDrawingStyle}")
                        .append("  data = ${ByteUtil2.bytesToHex(value)}")
                }
                idByte == 0x05 -> {     // 预览图分辨率
                    value = readBlock(byteBuffer, "0x05", combinedArray)
                    // The value must be exactly 4 bytes: width from bytes 0 and 1, height from
                    // bytes 2 and 3, each pair passed higher index first. Any other size leaves
                    // both fields unchanged.
                    if (value != null && value.size == 4) {
                        deviceConfigBean.previewResolutionW = ByteUtil2.twoBytesToInt(value[1], value[0])
                        deviceConfigBean.previewResolutionH = ByteUtil2.twoBytesToInt(value[3], value[2])
                    }
                    logStr.append("解析配置信息：预览图分辨率 = ${deviceConfigBean.previewResolutionW} X ${deviceConfigBean.previewResolutionH}")
                        .append("  data = ${ByteUtil2.bytesToHex(value)}")
                }
                idByte == 0x06 -> {     // 截取角度半径
                    value = readBlock(byteBuffer, "0x06", combinedArray)
                    if (value != null) {
                        // The whole value is handed to ByteUtil2.bytesToFloat without a size
                        // check.
                        deviceConfigBean.previewAngleRadius = ByteUtil2.bytesToFloat(value)
                    }
                    logStr.append("解析配置信息：预览图风格 = ${deviceConfigBean.previewAngleRadius}")
                        .append("  data = ${ByteUtil2.bytesToHex(value)}")
                }
                idByte == 0x07 -> {     // 照片表盘标志位
                    value = readBlock(byteBuffer, "0x07", combinedArray)
                    if (value != null) {
                        deviceConfigBean.customDialFlag = value[0]
                    }
                    logStr.append("解析配置信息：照片表盘标志位 = ${deviceConfigBean.customDialFlag}")
                        .append("  data = ${ByteUtil2.bytesToHex(value)}")
                }
                else -> {
                    break
                }
            }
            // One log line is written per parsed record, including records whose value was out of
            // range.
            Log.i("-AI功能- =协议处理=", logStr.toString())
        }

        // When a config was cached, this is that same object changed in place, so listeners and
        // deviceConfig share one instance.
        return deviceConfigBean
    }

    /**
     * 读取 [长度(2字节,小端)] + [值] 的数据块，越界时返回 null
     */
    private fun readBlock(byteBuffer: ByteBuffer, tag: String, combinedArray: ByteArray): ByteArray? {
        //大小端转化
        val b1 = byteBuffer.get()
        // The two bytes after the id form the value length. They are passed second byte first, as
        // in the header length decoding.
        val b2 = byteBuffer.get()
        val valueLength = ByteUtil2.twoBytesToInt(b2, b1)
        // The value starts right after the length bytes. A record with id 0x01 and a four-byte
        // value therefore takes 1 + 2 + 4 = 7 bytes.
        val start = byteBuffer.position()
        val end = start + valueLength
        // If the value would run past the buffer, null is returned and the position stays just
        // after the length bytes. The loop's next id is then read from there.
        return if (end > combinedArray.size) {
            null
        } else {
            // Skips past the value so that the next get reads the following record's id.
            byteBuffer.position(end)
            copyRange(combinedArray, valueLength, start)
        }
    }


    /**
     * 建立数据包
     */
    private fun buildPacket(
        type: Byte, currentPackage: Int, totalPackages: Int, packetSize: Int, content: ByteArray,
    ): ByteArray {
        // The frame is never shorter than 20 bytes. The callers here always pass 20, giving 16
        // content bytes per frame.
        val command = ByteArray(if (packetSize > 20) packetSize else 20)

        command[0] = 0xE8.toByte()
        // The index and count are stored as one byte each, so toByte keeps only their low eight
        // bits.
        command[1] = currentPackage.toByte()                 // 当前包标识
        command[2] = totalPackages.toByte()                  // 总包数
        command[3] = type           // 协议类型

        for (i in 4 until command.size) {
            // Frame position i maps to content index (packetSize - 4) × (currentPackage - 1) + i -
            // 4. With 20 and packet 2, positions 4 to 19 take content 16 to 31. For 40 content
            // bytes, packet 3 reads 32 to 47, and positions beyond 39 are written as 0.
            val index = (packetSize - 4) * (currentPackage - 1) + i - 4
            if (index < content.size) {
                command[i] = content[index]
            } else {
                command[i] = 0
            }
        }
        return command
    }

    /**
     * 建立终止应答、终止请求回复
     */
    private fun buildTerminateCommand(isREQ: Boolean): ByteArray {
        // This is a seven-byte frame of type 0xA4 whose only payload byte is 1 for a request and 0
        // for a confirmation.
        return byteArrayOf(
            0xE8.toByte(),
            1,// 当前包标识
            1,// 总包数
            0xA4.toByte(),// 协议类型
            1, // 长度Byte2
            0, // 长度Byte1
            (if (isREQ) 1 else 0).toByte() // 是否为终止请求
        )
    }

    private fun copyRange(original: ByteArray, length: Int, offset: Int): ByteArray {
        val newArray = ByteArray(length)
        // System.arraycopy throws when offset + length exceeds the source. readBlock checks that
        // bound before calling.
        System.arraycopy(original, offset, newArray, 0, length)
        return newArray
    }

    // 创建内部类进行单例初始化
    private object SingletonHolder {
        /**
         * The single instance is created when SingletonHolder is first accessed, so nothing is
         * built until getInstance is called.
         */
        private val instance = AIFunctionOpt()
        fun getInstance(): AIFunctionOpt {
            return instance
        }
    }

    companion object {
        // 提供获取实例的方法
        fun getInstance(): AIFunctionOpt {
            // Every caller receives the same object, so the listeners, the cached config and the
            // packet buffer are shared across the app.
            return SingletonHolder.getInstance()
        }
    }

}
