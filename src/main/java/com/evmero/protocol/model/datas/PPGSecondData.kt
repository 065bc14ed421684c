/*
 * Decodes one second of raw PPG sensor bytes into green-light samples and three-axis acceleration
 * readings while the object is being built, so both public lists are filled once the constructor
 * returns. Each parser leaves its list empty unless its array is exactly 300 bytes.
 */
package com.evmero.protocol.model.datas

class PPGSecondData(
    val contentLength: Int,
    val greenRawData: ByteArray,
    val accRawData: ByteArray
) {
    /**
     * 绿光原始信号值
     */
    val greenLightSignalList = mutableListOf<Int>()

    /**
     * 加速度原始信号值（有符号整数）
     */
    val accelerationList = mutableListOf<AccelerationData>()

    init {
        greenLightSignalList.clear()
        accelerationList.clear()
        // 解析ppg绿光信号
        parseGreenLightData()
        // 解析ppg加速度变化
        parseAccelerationData()
    }

    private fun parseAccelerationData() {
        // A 300-byte buffer holds 50 samples of six bytes each (x, y, z, two bytes per axis).
        if (accRawData.size != 300) return
        for (i in accRawData.indices step 6) {
            val x = parseSignedLittleEndianInt2(accRawData, i)
            val y = parseSignedLittleEndianInt2(accRawData, i + 2)
            val z = parseSignedLittleEndianInt2(accRawData, i + 4)
            accelerationList.add(AccelerationData(x, y, z))
        }
    }

    private fun parseGreenLightData() {
        // A 300-byte buffer holds 100 three-byte samples; samples equal to 8421504 are dropped, so
        // the list can hold fewer than 100.
        if (greenRawData.size != 300) return
        for (i in greenRawData.indices step 3) {
            val raw3Byte = parseSignedLittleEndianInt3(greenRawData, i)
            // 过滤干扰数据
            if (raw3Byte != 8421504)
            greenLightSignalList.add(raw3Byte)
        }
    }

    /**
     * 将原始两字节信号按照小端模式转成有符号整数的实际数值（index 位置指向低字节）
     */
    private fun parseSignedLittleEndianInt2(data: ByteArray, index: Int): Int {
        val b2: Int = data[index].toInt() and 0xFF//收到的数据转换为0-255
        val b1: Short = data[index + 1].toShort() //收到的数据就是-128-127 未经处理
        // The high byte keeps its sign, so the shift supplies the sign bits: bytes 0x34,0x12 give
        // 0x1234 = 4660, while 0xFF,0xFF give (-1 shl 8) or 255 = -1.
        return ((b1.toInt() shl 8) or b2)
    }

    /**
     * 将绿光的 无符号三字节 转成 0 - 1600万的无符合整数
     */
    private fun parseSignedLittleEndianInt3(
        data: ByteArray,
        index: Int
    ): Int {
        val b3: Int = data[index + 2].toInt() and 0xFF//收到的数据转换为0-255
        val b2: Int = data[index + 1].toInt() and 0xFF//收到的数据转换为0-255
        val b1: Int = data[index].toInt() and 0xFF//收到的数据转换为0-255
        // All three bytes are masked, so the result is always in 0..16777215: bytes 0x01,0x02,0x03
        // give 0x030201 = 197121.
        return b3 shl 16 or (b2 shl 8) or b1
    }

    fun toDataStr():String{
        val sb = StringBuffer()
        sb.append("PPG数据:")
        sb.append(greenLightSignalList)
        sb.append("\n")
        sb.append("加速度数据:")
        sb.append(accelerationList)
        return sb.toString()
    }

    override fun toString(): String {
        return "每秒PPG数据：总长=${contentLength} 绿光原始信号=${greenLightSignalList.size}个 加速度原始信号=${accelerationList.size}个"
    }
}
