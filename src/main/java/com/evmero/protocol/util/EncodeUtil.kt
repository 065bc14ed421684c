/*
 * Builds TLV fields as byte lists: encodeInt writes an int as four bytes and hands them to
 * encodeBytes, which adds the tag and the length in front.
 */
package com.evmero.protocol.util

/**
 * Encoders of TLV fields: tag, length byte, value.
 */
object EncodeUtil {

    object FieldEncoder {
        /**
         * The value as 4 bytes, low byte first.
         */
        fun encodeInt(value: Int, tag: Byte): List<Byte> {
            val bytes = ByteArray(4) { i -> (value shr (8 * i)).toByte() }
            return encodeBytes(bytes, tag)
        }

        fun encodeBytes(value: ByteArray, tag: Byte): List<Byte> {
            val field = ArrayList<Byte>(value.size + 2)
            field.add(tag)
            // The length is the low byte of the size, so a value must stay within 255 bytes;
            // encodeInt always gives length 4, so 300 with tag 1 gives 01 04 2C 01 00 00.
            field.add(value.size.toByte())
            value.forEach { field.add(it) }
            return field
        }
    }
}
