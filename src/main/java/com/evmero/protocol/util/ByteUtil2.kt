/*
 * Converts between bytes and ints, floats, hex text and fixed-width UTF-8 fields for the operates'
 * frames. Several names share one body: four hex names call hex(), twoBytesToInt calls
 * bytesToInt(hi, lo), and intToBytes calls intToByteArray. Byte order is the main thing to keep
 * straight: bytesToInt(ByteArray), bytesToFloat, intToByteArray and toTwoBytes are little-endian,
 * while bytesToIntAt, intToFourBytes and intToTwoBytes are big-endian. So 300 gives 2C 01 00 00
 * from intToByteArray, 00 00 01 2C from intToFourBytes, 01 2C from intToTwoBytes and 2C 01 from
 * toTwoBytes. The two-byte forms keep only the low 16 bits.
 */
package com.evmero.protocol.util

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Byte helpers of the newer operates. The (hi, lo) forms take the high byte first; integers read
 * from payload arrays are little-endian unless a helper says otherwise.
 */
object ByteUtil2 {

    private fun hex(data: ByteArray?, separator: String): String {
        if (data == null) return ""
        // Masking with 0xFF stops negative bytes from printing sign-extended, so -1 prints FF; an
        // empty array gives an empty string.
        return data.joinToString(separator) { String.format("%02X", it.toInt() and 0xFF) }
    }

    /**
     * Spaced upper-case hex, e.g. "93 09 01".
     */
    @JvmStatic
    fun bytesToHex(data: ByteArray?): String = hex(data, " ")

    /**
     * Produces the same output as bytesToHex.
     */
    @JvmStatic
    fun byteToHex(data: ByteArray?): String = hex(data, " ")

    @JvmStatic
    fun toHexString(data: ByteArray?): String = hex(data, " ")

    @JvmStatic
    fun bytesToString(data: ByteArray?): String = hex(data, " ")

    /**
     * Each byte as two upper-case hex digits, so joined strings read as hex numbers.
     */
    @JvmStatic
    fun toHexStrings(data: ByteArray): Array<String> =
        Array(data.size) { String.format("%02X", data[it].toInt() and 0xFF) }

    /**
     * Each byte as an unsigned value 0..255.
     */
    @JvmStatic
    fun toHexIntArray(data: ByteArray): IntArray = IntArray(data.size) { data[it].toInt() and 0xFF }

    /**
     * Unsigned 16-bit value of a high and a low byte.
     */
    @JvmStatic
    fun bytesToInt(hi: Byte, lo: Byte): Int = ((hi.toInt() and 0xFF) shl 8) or (lo.toInt() and 0xFF)

    /**
     * Produces the same result as bytesToInt(hi, lo), so 0x01 and 0x2C give 300.
     */
    @JvmStatic
    fun twoBytesToInt(hi: Byte, lo: Byte): Int = bytesToInt(hi, lo)

    /**
     * Unsigned little-endian value of up to 4 bytes (byte 0 lowest).
     */
    @JvmStatic
    fun bytesToInt(data: ByteArray): Int {
        var value = 0
        // Walks from the highest index used down to 0 so that byte 0 ends up lowest: [34 12] gives
        // 0x1234 = 4660. Bytes after index 3 are ignored, and an empty array gives 0.
        for (i in minOf(data.size, 4) - 1 downTo 0) {
            value = (value shl 8) or (data[i].toInt() and 0xFF)
        }
        return value
    }

    /**
     * Big-endian 32-bit value of the 4 bytes from offset, the byte order of intToFourBytes.
     */
    @JvmStatic
    fun bytesToIntAt(data: ByteArray, offset: Int): Int {
        var value = 0
        // Needs four bytes from offset, or the read throws ArrayIndexOutOfBoundsException; 00 00
        // 01 2C gives 300.
        for (i in offset until offset + 4) {
            value = (value shl 8) or (data[i].toInt() and 0xFF)
        }
        return value
    }

    /**
     * Little-endian IEEE 754 float of the first 4 bytes.
     */
    @JvmStatic
    fun bytesToFloat(data: ByteArray): Float = ByteBuffer.wrap(data, 0, 4).order(ByteOrder.LITTLE_ENDIAN).float

    /**
     * toInt extends the sign, but toByte keeps only the low 8 bits of the shifted value, so 0x1234
     * gives 0x12 and -1 gives FF.
     */
    @JvmStatic
    fun highByte(value: Short): Byte = (value.toInt() shr 8).toByte()

    /**
     * toByte keeps the low 8 bits, so 0x1234 gives 0x34.
     */
    @JvmStatic
    fun lowByte(value: Short): Byte = value.toByte()

    /**
     * Little-endian: index 0 is the low byte, so the first two bytes carry a 16-bit value.
     */
    @JvmStatic
    fun intToByteArray(value: Int): ByteArray = ByteArray(4) { i -> (value shr (8 * i)).toByte() }

    /**
     * Little-endian 4-byte form, as the ZK watch face length prefix is stored.
     */
    @JvmStatic
    fun intToBytes(value: Int): ByteArray = intToByteArray(value)

    /**
     * Big-endian: index 0 is the highest byte.
     */
    @JvmStatic
    fun intToFourBytes(value: Int): ByteArray = ByteArray(4) { i -> (value shr (8 * (3 - i))).toByte() }

    /**
     * Big-endian: index 0 is the high byte, index 1 the low byte.
     */
    @JvmStatic
    fun intToTwoBytes(value: Int): ByteArray = byteArrayOf((value shr 8).toByte(), value.toByte())

    /**
     * Little-endian: index 0 is the low byte, index 1 the high byte.
     */
    @JvmStatic
    fun toTwoBytes(value: Int): ByteArray = byteArrayOf(value.toByte(), (value shr 8).toByte())

    /**
     * The text as UTF-8 in exactly [length] bytes: zero padded, or cut at a character boundary
     * when longer.
     */
    @JvmStatic
    @JvmOverloads
    fun toFixedBytes(text: String?, length: Int = 20): ByteArray {
        // A null or empty text gives all zeros, and zeros also fill the tail after the text.
        val result = ByteArray(length)
        if (text.isNullOrEmpty()) return result
        var used = 0
        var i = 0
        while (i < text.length) {
            // A high surrogate is taken together with the next char, so a surrogate pair is never
            // split at the cut.
            val end = if (Character.isHighSurrogate(text[i]) && i + 1 < text.length) i + 2 else i + 1
            val bytes = text.substring(i, end).toByteArray(Charsets.UTF_8)
            // Stops at the first character that would overflow: "ab中" with length 4 gives 61 62 00
            // 00, because 中 needs 3 bytes.
            if (used + bytes.size > length) break
            System.arraycopy(bytes, 0, result, used, bytes.size)
            used += bytes.size
            i = end
        }
        return result
    }

    /**
     * A copy of the field without its trailing zero padding; the field itself is left as it is,
     * so it can still be parsed after this call.
     */
    @JvmStatic
    fun clearBytes(data: ByteArray): ByteArray {
        var end = data.size
        // 41 42 00 00 gives 41 42, and an all-zero field gives an empty array; zeros before the
        // last non-zero byte are kept.
        while (end > 0 && data[end - 1] == 0.toByte()) end--
        return data.copyOf(end)
    }

    /**
     * A reply frame is whole when it has 20 bytes.
     */
    @JvmStatic
    fun verifyPacket(data: ByteArray?): Boolean = data != null && data.size >= 20
}
