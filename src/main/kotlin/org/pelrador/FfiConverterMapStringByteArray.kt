/*
 * Stores a String-to-ByteArray map in a RustBuffer as an i32 entry count, then each key and its
 * value in FfiConverterString and FfiConverterByteArray form. read keeps that order, and a
 * repeated key keeps the last value.
 */
package org.pelrador

import java.nio.ByteBuffer

object FfiConverterMapStringByteArray : FfiConverterRustBuffer<Map<kotlin.String, kotlin.ByteArray>> {
    override fun read(buf: ByteBuffer): Map<kotlin.String, kotlin.ByteArray> {
        val len = buf.getInt()
        return buildMap<kotlin.String, kotlin.ByteArray>(len) {
            repeat(len) {
                val k = FfiConverterString.read(buf)
                val v = FfiConverterByteArray.read(buf)
                this[k] = v
            }
        }
    }

    override fun allocationSize(value: Map<kotlin.String, kotlin.ByteArray>): ULong {
        val spaceForMapSize = 4UL
        // A value of 3 bytes adds 4 + 3 = 7 to its key's size; an empty map needs only the 4 count
        // bytes.
        val spaceForChildren =
            value.map { (k, v) ->
                FfiConverterString.allocationSize(k) + FfiConverterByteArray.allocationSize(v)
            }.sum()
        return spaceForMapSize + spaceForChildren
    }

    override fun write(
        value: Map<kotlin.String, kotlin.ByteArray>,
        buf: ByteBuffer,
    ) {
        buf.putInt(value.size)
        value.forEach { (k, v) ->
            FfiConverterString.write(k, buf)
            FfiConverterByteArray.write(v, buf)
        }
    }
}
