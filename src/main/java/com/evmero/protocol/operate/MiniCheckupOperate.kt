/*
 * Turns the device's notification frames for a mini checkup measurement into listener callbacks,
 * and sends the commands that start and stop that measurement. handler reads byte 2 as the frame
 * group and byte 3 as the status. From these it reports progress, failures, a stop confirmation, a
 * short result read straight from one frame, or a detailed result spread over several frames.
 * Detail frames collect in dataPackets until the frame whose index equals the total arrives; only
 * then does buildDetailData join and parse them. One shared instance holds the listener and the
 * packet list, and frames that arrive before setListener is called are only logged.
 */
package com.evmero.protocol.operate

import com.inuker.bluetooth.library.BluetoothClient
import com.inuker.bluetooth.library.connect.response.BleWriteResponse
import com.evmero.protocol.BaseOperate
import com.evmero.protocol.listener.IMiniCheckupOptListener
import com.evmero.protocol.model.datas.MiniCheckupBPAirPump
import com.evmero.protocol.model.datas.MiniCheckupBPPhotoelectric
import com.evmero.protocol.model.datas.MiniCheckupBasePersonalInfo
import com.evmero.protocol.model.datas.MiniCheckupBloodComponent
import com.evmero.protocol.model.datas.MiniCheckupBodyComponent
import com.evmero.protocol.model.datas.MiniCheckupDetailData
import com.evmero.protocol.model.datas.MiniCheckupResultData
import com.evmero.protocol.model.datas.MiniCheckupSkinElectricity
import com.evmero.protocol.model.enums.EMiniCheckupTestErrorCode
import com.evmero.protocol.util.ByteUtil2
import com.evmero.protocol.util.DecimalUtil
import com.evmero.protocol.util.HexUtils
import com.evmero.protocol.util.LogUtil
import com.evmero.protocol.util.VpBleByteUtil
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Only one instance exists per process: the constructor is private, and callers reach the object
 * through getInstance.
 */
class MiniCheckupOperate private constructor() : BaseOperate() {
    private object InstanceHolder {
        /**
         * Created when InstanceHolder is first touched, which the JVM does once, so concurrent
         * first calls to getInstance still share one object.
         */
        private val instance = MiniCheckupOperate()
        fun getInstance(): MiniCheckupOperate = instance
    }

    companion object {
        fun getInstance(): MiniCheckupOperate = InstanceHolder.getInstance()
    }


    /**
     * Nullable, and every callback below goes through ?., so while it is null, or after
     * setListener(null), frames are still parsed and logged but nobody is told.
     */
    private var listener: IMiniCheckupOptListener? = null

    /**
     * Holds whole frames of the current detail result, header bytes included, in arrival order.
     * Only the status-5 branch of handler fills it, and it is emptied only when a frame numbered 1
     * arrives, so the last set stays here after it is parsed.
     */
    private val dataPackets = mutableListOf<ByteArray>()

    // Each packet has a 6-byte header; the joined payload is a series of tag/length/value records
    private fun buildDetailData(): MiniCheckupDetailData {
        // handler stores only frames of at least 6 bytes, so each frame adds its bytes from index
        // 6 on; a frame of exactly 6 bytes adds nothing.
        val combinedData = dataPackets.flatMap { packet ->
            packet.drop(6)
        }.toByteArray()

        val buffer = ByteBuffer.wrap(combinedData).order(ByteOrder.LITTLE_ENDIAN)
        val data = MiniCheckupDetailData()

        // Set by an 0xA0 record and reused by 0xAD; if 0xAD comes first or 0xA0 is absent, the
        // body component is built with zeros for gender, age, height and weight.
        var gender: Byte = 0
        var age: Byte = 0
        var height = 0
        var weight = 0

        // Each pass reads one tag byte and then one length-prefixed record. A record that is too
        // short or runs past the end stops the loop, and whatever was parsed so far is still
        // returned.
        parse@ while (buffer.hasRemaining()) {
            val tag = buffer.get().toInt() and 0xFF

            when (tag) {
                0xA0 -> {
                    // Records longer than the minimum are read in full, so the extra bytes are
                    // consumed and ignored and the next tag stays aligned.
                    val value = buffer.readRecord(4) ?: break@parse
                    gender = value[0]
                    age = value[1]
                    // Height and weight are masked to 0..255, while gender and age keep the raw
                    // signed byte.
                    height = value[2].toInt() and 0xFF
                    weight = value[3].toInt() and 0xFF
                    val basePersonalInfo = MiniCheckupBasePersonalInfo().apply {
                        this.gender = gender
                        this.age = age
                        this.height = height
                        this.weight = weight
                    }
                    data.basePersonalInfo = basePersonalInfo
                    LogUtil.log("-微体检-", "解析-0xA0 :${HexUtils.bytesToHexString(value)}, 个人信息: $basePersonalInfo")
                }

                0xA1 -> {
                    // Example: the bytes A1 01 48 give a heartRate of 72.
                    val value = buffer.readRecord(1) ?: break@parse
                    val heartRate = value[0].toInt() and 0xFF
                    data.heartRate = heartRate
                    LogUtil.log("-微体检-", "解析-0xA1 :${HexUtils.bytesToHexString(value)}, 平均心率值: $heartRate")
                }

                0xA2 -> {
                    val value = buffer.readRecord(1) ?: break@parse
                    val bloodOxygen = value[0].toInt() and 0xFF
                    data.bloodOxygen = bloodOxygen
                    LogUtil.log("-微体检-", "解析-0xA2 :${HexUtils.bytesToHexString(value)}, 血氧值: $bloodOxygen")
                }

                0xA3 -> {
                    val value = buffer.readRecord(4) ?: break@parse
                    // The higher-index byte is passed first to ByteUtil2.bytesToInt, and every
                    // two-byte field below uses the same pairing.
                    val systolic = ByteUtil2.bytesToInt(value[1], value[0])
                    val diastolic = ByteUtil2.bytesToInt(value[3], value[2])
                    val bpPhotoelectric = MiniCheckupBPPhotoelectric().apply {
                        diastolicBloodPressure = diastolic
                        this.systolicBloodPressure = systolic
                    }
                    data.bpPhotoelectric = bpPhotoelectric
                    LogUtil.log("-微体检-", "解析-0xA3 :${HexUtils.bytesToHexString(value)}, 光电血压: $bpPhotoelectric")
                }

                0xA4 -> {
                    val value = buffer.readRecord(4) ?: break@parse
                    val systolic = ByteUtil2.bytesToInt(value[1], value[0])
                    val diastolic = ByteUtil2.bytesToInt(value[3], value[2])
                    val bpAirPump = MiniCheckupBPAirPump().apply {
                        diastolicBloodPressure = diastolic
                        this.systolicBloodPressure = systolic
                    }
                    data.bpAirPump = bpAirPump
                    LogUtil.log("-微体检-", "解析-0xA4 :${HexUtils.bytesToHexString(value)}, 气泵血压: $bpAirPump")
                }

                0xA5 -> {
                    val value = buffer.readRecord(3) ?: break@parse
                    val bloodGlucoseType = value[0]
                    // Only the low 13 bits are kept before dividing by 100: a combined value of
                    // 0x2226 becomes 0x0226, which is 550, giving 5.5.
                    val bloodGlucose =
                        (ByteUtil2.bytesToInt(value[2], value[1]) and 0x1FFF) / 100f
                    data.bloodGlucoseType = bloodGlucoseType
                    data.bloodGlucose = bloodGlucose
                    LogUtil.log(
                        "-微体检-",
                        "解析-0xA5 :${HexUtils.bytesToHexString(value)}, 血糖类型: $bloodGlucoseType 血糖值:$bloodGlucose"
                    )
                }

                0xA6 -> {
                    val value = buffer.readRecord(4) ?: break@parse
                    val rawOriginal = ByteUtil2.bytesToInt(value[1], value[0])
                    val rawBody = ByteUtil2.bytesToInt(value[3], value[2])
                    // Raw values are in tenths: 365 becomes "36.5" before DecimalUtil.round
                    // receives it with one decimal place.
                    val originalTemperature =
                        DecimalUtil.round((rawOriginal * 1f / 10f).toString(), 1)
                    val bodyTemperature = DecimalUtil.round((rawBody * 1f / 10f).toString(), 1)
                    data.originalTemperature = originalTemperature
                    data.bodyTemperature = bodyTemperature
                    LogUtil.log(
                        "-微体检-",
                        "解析-0xA6 :${HexUtils.bytesToHexString(value)}, 原始温度: $originalTemperature 体温:$bodyTemperature"
                    )
                }

                0xA7 -> {
                    val value = buffer.readRecord(1) ?: break@parse
                    val stress = value[0].toInt() and 0xFF
                    data.stress = stress
                    LogUtil.log("-微体检-", "解析-0xA7 :${HexUtils.bytesToHexString(value)}, 压力: $stress")
                }

                0xA8 -> {
                    val value = buffer.readRecord(1) ?: break@parse
                    // Unlike the other one-byte fields, which are masked to 0..255, this byte goes
                    // through VpBleByteUtil.convertByteToSignInt.
                    val emotion = VpBleByteUtil.convertByteToSignInt(value[0])
                    data.emotion = emotion
                    LogUtil.log("-微体检-", "解析-0xA8 :${HexUtils.bytesToHexString(value)}, 情绪: $emotion")
                }

                0xA9 -> {
                    val value = buffer.readRecord(1) ?: break@parse
                    val fatigue = value[0].toInt() and 0xFF
                    data.fatigue = fatigue
                    LogUtil.log("-微体检-", "解析-0xA9 :${HexUtils.bytesToHexString(value)}, 疲劳度: $fatigue")
                }

                0xAA -> {
                    val value = buffer.readRecord(1) ?: break@parse
                    val hrv = value[0].toInt() and 0xFF
                    data.hrv = hrv
                    LogUtil.log("-微体检-", "解析-0xAA :${HexUtils.bytesToHexString(value)}, hrv: $hrv")
                }

                0xAB -> {
                    val value = buffer.readRecord(6) ?: break@parse
                    // The four one-byte scores are kept as raw Byte values, so any value from 0x80
                    // up is negative here.
                    val emotion = value[0]
                    val skinMoistureContent = value[1]
                    val depressionRisk = value[2]
                    val sympatheticActivity = value[3]
                    val cortisolConcentration = ByteUtil2.bytesToInt(value[5], value[4])
                    val skinElectricity = MiniCheckupSkinElectricity().apply {
                        this.emotion = emotion
                        this.skinMoistureContent = skinMoistureContent
                        this.depressionRisk = depressionRisk
                        this.sympatheticActivity = sympatheticActivity
                        this.cortisolConcentration = cortisolConcentration
                    }
                    data.skinElectricity = skinElectricity
                    LogUtil.log("-微体检-", "解析-0xAB :${HexUtils.bytesToHexString(value)}, 皮电: $skinElectricity")
                }

                0xAC -> {
                    val value = buffer.readRecord(10) ?: break@parse
                    // Uric acid is in tenths and the four other fields are in hundredths: a
                    // combined 450 gives 45.0 for uric acid but 4.5 for the others.
                    val uricAcid = ByteUtil2.bytesToInt(value[1], value[0]) / 10f
                    val tCHO = ByteUtil2.bytesToInt(value[3], value[2]) / 100f
                    val tAG = ByteUtil2.bytesToInt(value[5], value[4]) / 100f
                    val hDL = ByteUtil2.bytesToInt(value[7], value[6]) / 100f
                    val lDL = ByteUtil2.bytesToInt(value[9], value[8]) / 100f
                    val bloodComponent = MiniCheckupBloodComponent().apply {
                        this.uricAcid = uricAcid
                        this.tCHO = tCHO
                        this.tAG = tAG
                        this.hDL = hDL
                        this.lDL = lDL
                    }
                    data.bloodComponent = bloodComponent
                    LogUtil.log("-微体检-", "解析-0xAC :${HexUtils.bytesToHexString(value)}, 血液成分: $bloodComponent")
                }

                0xAD -> {
                    // The 28 bytes hold fourteen two-byte fields in order, each divided by 10: a
                    // combined 215 for bmi gives 21.5.
                    val value = buffer.readRecord(28) ?: break@parse
                    val bft = ByteUtil2.bytesToInt(value[1], value[0]) / 10f
                    val smm = ByteUtil2.bytesToInt(value[3], value[2]) / 10f
                    val ecw = ByteUtil2.bytesToInt(value[5], value[4]) / 10f
                    val icw = ByteUtil2.bytesToInt(value[7], value[6]) / 10f
                    val vwc = ByteUtil2.bytesToInt(value[9], value[8]) / 10f
                    val visceralTFA = ByteUtil2.bytesToInt(value[11], value[10]) / 10f
                    val subcutaneousTFA = ByteUtil2.bytesToInt(value[13], value[12]) / 10f
                    val ffa = ByteUtil2.bytesToInt(value[15], value[14]) / 10f
                    val pbw = ByteUtil2.bytesToInt(value[17], value[16]) / 10f
                    val fm = ByteUtil2.bytesToInt(value[19], value[18]) / 10f
                    val bmc = ByteUtil2.bytesToInt(value[21], value[20]) / 10f
                    val bmr = ByteUtil2.bytesToInt(value[23], value[22]) / 10f
                    val bmi = ByteUtil2.bytesToInt(value[25], value[24]) / 10f
                    val bmiScore = ByteUtil2.bytesToInt(value[27], value[26]) / 10f

                    // The personal info comes from the locals set by the last 0xA0 record seen
                    // before this one, not from data.basePersonalInfo.
                    val bodyComponent = MiniCheckupBodyComponent(
                        gender, age, height, weight,
                        bft, smm, ecw, icw, vwc, visceralTFA, subcutaneousTFA, ffa, pbw, fm,
                        bmc, bmr, bmi, bmiScore
                    )

                    data.bodyComponent = bodyComponent
                    LogUtil.log("-微体检-", "解析-0xAD :${HexUtils.bytesToHexString(value)}, 身体成分: $bodyComponent")
                }

                // An unknown tag's length and value are stepped over, keeping the next tag aligned.
                else -> buffer.readRecord(0) ?: break@parse
            }
        }
        // Fields for tags that never appeared, or that came after a stopping record, are not set
        // here.
        return data
    }

    /**
     * Reads the length byte and then that many bytes. Returns null, which ends the parse, when
     * there is no length byte, when the length is below minLength, or when it is larger than what
     * is left. A minLength of 0 accepts any length, which is how unknown tags are skipped.
     */
    private fun ByteBuffer.readRecord(minLength: Int): ByteArray? {
        if (!hasRemaining()) return null
        val length = get().toInt() and 0xFF
        // Example: tag A3 with length 3 fails the minimum of 4, so parsing stops even though bytes
        // remain.
        if (length < minLength || length > remaining()) return null
        return readBytes(length)
    }

    private fun ByteBuffer.readBytes(length: Int): ByteArray {
        // readRecord has already checked the length, so when called from there this branch is
        // never reached.
        if (length < 0 || length > remaining()) {
            throw IllegalArgumentException("Requested length ($length) exceeds remaining bytes (${remaining()}) in buffer.")
        }
        val bytes = ByteArray(length)
        get(bytes)
        return bytes
    }

    override fun handler(value: ByteArray?) {
        // The base handling runs first, before any null or length checks here.
        super.handler(value)
        if (value == null) {
            return
        }
        LogUtil.log("-微体检-", "收到微体检数据: ${HexUtils.bytesToHexString(value)}")
        // Every branch reads bytes 2 and 3, so frames under four bytes are logged and dropped.
        if (value.size < 4) {
            LogUtil.log("-微体检-", "微体检数据长度不足: ${value.size}")
            return
        }
        // toInt keeps the sign, so a byte of 0x80 or more becomes negative and lands in the else
        // branch; the same holds for byte 3 below.
        when (value[2].toInt()) {
            1 -> {
                when (value[3].toInt()) {
                    0 -> {
                        // A frame with no byte 4 returns without any callback or log.
                        val progress = value.getOrNull(4)?.toInt() ?: return
                        LogUtil.log("-微体检-", "微体检测量中: progress = ${progress}%")
                        listener?.onMiniCheckupTestProgress(progress)
                    }

                    3 -> {
                        LogUtil.log("-微体检-", "微体检测量停止，设备正忙！")
                        listener?.onMiniCheckupTestFailed(EMiniCheckupTestErrorCode.DEVICE_BUSY)
                    }

                    4 -> {
                        LogUtil.log("-微体检-", "微体检测量停止，设备端低电！")
                        listener?.onMiniCheckupTestFailed(EMiniCheckupTestErrorCode.LOW_POWER)
                    }

                    else -> {
                        LogUtil.log("-微体检-", "微体检测量异常标志data[3] = ${value[3].toInt()}")
                    }
                }
            }

            2 -> {
                when (value[3].toInt()) {
                    0 -> {
                        // A missing byte 4 gives null, which is not 0, so the frame is logged
                        // instead of being reported as a stop.
                        if (value.getOrNull(4)?.toInt() == 0) {
                            listener?.onMiniCheckupStopSuccess()
                        } else {
                            LogUtil.log(
                                "-微体检-",
                                "微体检测量异常标志data[3] = 0x00, data[4] = ${value.getOrNull(4)?.toInt()}"
                            )
                        }
                    }

                    1 -> {
                        // A size above 18 guarantees that indexes 7 to 18 exist. The progress
                        // callback with 100 is sent before onMiniCheckupSuccess, and bytes 5 and 6
                        // are not read.
                        if (value.size > 18 && value[4].toInt() == 100) {
                            LogUtil.log("-微体检-", "微体检测量结束 100%")
                            listener?.onMiniCheckupTestProgress(100)
                            // Bytes 7 to 11 and 16 to 18 go in raw; the pair 12–13 is divided by
                            // 100 and the pair 14–15 by 10.
                            val basic = MiniCheckupResultData(
                                value[7],
                                value[8],
                                value[9],
                                value[10],
                                value[11],
                                ByteUtil2.bytesToInt(value[13], value[12]) / 100f,
                                ByteUtil2.bytesToInt(value[15], value[14]) / 10f,
                                value[16],
                                value[17],
                                value[18]
                            )
                            LogUtil.log("-微体检-", "微体检测量结束 测量结果:$basic")
                            listener?.onMiniCheckupSuccess(basic)
                        } else {
                            LogUtil.log(
                                "-微体检-",
                                "微体检测量异常标志data[3] = 0x01, data[4] = ${value.getOrNull(4)?.toInt()}"
                            )

                        }
                    }

                    // Statuses 2, 3, 4, 6 and 7 of group 2 each end in onMiniCheckupTestFailed
                    // with their own error code; group 1 reports only 3 and 4 this way.
                    2 -> {
                        LogUtil.log("-微体检-", "微体检测量停止，测量结束后无结果！")
                        listener?.onMiniCheckupTestFailed(EMiniCheckupTestErrorCode.TEST_COMPLETE_NO_RESULT)
                    }

                    3 -> {
                        // 设备正忙
                        LogUtil.log("-微体检-", "微体检测量停止，设备正忙！")
                        listener?.onMiniCheckupTestFailed(EMiniCheckupTestErrorCode.DEVICE_BUSY)
                    }

                    4 -> {
                        LogUtil.log("-微体检-", "微体检测量停止，设备端低电！")
                        listener?.onMiniCheckupTestFailed(EMiniCheckupTestErrorCode.LOW_POWER)
                    }

                    5 -> {
                        // Bytes 4 and 5 carry the frame index and the total, so shorter frames are
                        // dropped without a log.
                        if (value.size < 6) return
                        val curPacketCount = value[4].toInt()
                        val totalPacketCount = value[5].toInt()
                        // A frame numbered 1 starts a new result and throws away any frames left
                        // from before.
                        if (curPacketCount == 1) {
                            dataPackets.clear()
                        }
                        dataPackets.add(value)
                        // Example: with a total of 3, frames 1 and 2 are only logged, and frame 3
                        // triggers the parse of all three. A frame with index 1 of total 1 is
                        // cleared, stored and parsed at once. Frames are joined in arrival order,
                        // not by their index.
                        if (curPacketCount == totalPacketCount) {
                            val result = buildDetailData()
                            LogUtil.log("-微体检-", "微体检测量完成！结果：${result}")
                            listener?.onMiniCheckupDetailTestSuccess(result)
                        } else {
                            LogUtil.log(
                                "-微体检-",
                                "测量结束，上报结果[${curPacketCount} / ${totalPacketCount}] : ${HexUtils.bytesToHexString(value)}"
                            )
                        }
                    }

                    6 -> {
                        // 佩戴异常
                        LogUtil.log("-微体检-", "微体检测量停止，设备正忙！")
                        listener?.onMiniCheckupTestFailed(EMiniCheckupTestErrorCode.WEARING_ABNORMALITY)
                    }

                    7 -> {
                        // 具有ECG功能的导联脱落
                        LogUtil.log("-微体检-", "微体检测量停止，具有ECG功能的导联脱落！")
                        listener?.onMiniCheckupTestFailed(EMiniCheckupTestErrorCode.ECG_LEAD_DETACHMENT)
                    }

                    else -> {
                        LogUtil.log("-微体检-", "微体检测量异常标志data[3] = ${value[3].toInt()}")
                    }
                }
            }

            else -> {
                LogUtil.log("-微体检-", "微体检测量异常标志data[2] = ${value[2].toInt()}")
            }
        }
    }

    /**
     * Replaces any earlier listener; passing null stops all callbacks.
     */
    fun setListener(listener: IMiniCheckupOptListener?) {
        this.listener = listener
    }

    override fun startMiniCheckup(
        client: BluetoothClient,
        mac: String,
        bleWriteResponse: BleWriteResponse
    ) {
        super.startMiniCheckup(client, mac, bleWriteResponse)
        // The start and stop commands differ only in the third byte, 0x01 here and 0x02 in
        // stopMiniCheckup. The base method runs before the write.
        val startMiniCheckupBytes = byteArrayOf(0x93.toByte(), 0x09, 0x01)
        LogUtil.log(
            "-微体检-",
            "开启微体检测量：" + ByteUtil2.bytesToString(startMiniCheckupBytes)
        )
        send(startMiniCheckupBytes, client, mac, bleWriteResponse)
    }

    override fun stopMiniCheckup(
        client: BluetoothClient,
        mac: String,
        bleWriteResponse: BleWriteResponse
    ) {
        super.stopMiniCheckup(client, mac, bleWriteResponse)
        // handler later reports onMiniCheckupStopSuccess only for a group 2, status 0 frame whose
        // byte 4 is 0.
        val stopMiniCheckupBytes = byteArrayOf(0x93.toByte(), 0x09, 0x02)
        LogUtil.log(
            "-微体检-",
            "关闭微体检测量：" + ByteUtil2.bytesToString(stopMiniCheckupBytes)
        )
        send(stopMiniCheckupBytes, client, mac, bleWriteResponse)
    }
}
