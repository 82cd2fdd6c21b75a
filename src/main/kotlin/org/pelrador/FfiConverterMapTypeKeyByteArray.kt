/*
 * Stores a Key-to-ByteArray map in a RustBuffer as an i32 entry count, then each key in
 * FfiConverterTypeKey form followed by its value as an i32 length and the bytes.
 */
package org.pelrador

import java.nio.ByteBuffer

object FfiConverterMapTypeKeyByteArray : FfiConverterRustBuffer<Map<Key, kotlin.ByteArray>> {
    override fun read(buf: ByteBuffer): Map<Key, kotlin.ByteArray> {
        val len = buf.getInt()
        return buildMap<Key, kotlin.ByteArray>(len) {
            repeat(len) {
                val k = FfiConverterTypeKey.read(buf)
                val v = FfiConverterByteArray.read(buf)
                this[k] = v
            }
        }
    }

    override fun allocationSize(value: Map<Key, kotlin.ByteArray>): ULong {
        val spaceForMapSize = 4UL
        // Each value adds 4 + its length, e.g. 36 for 32 bytes, on top of its key's size.
        val spaceForChildren =
            value.map { (k, v) ->
                FfiConverterTypeKey.allocationSize(k) + FfiConverterByteArray.allocationSize(v)
            }.sum()
        return spaceForMapSize + spaceForChildren
    }

    override fun write(
        value: Map<Key, kotlin.ByteArray>,
        buf: ByteBuffer,
    ) {
        buf.putInt(value.size)
        value.forEach { (k, v) ->
            FfiConverterTypeKey.write(k, buf)
            FfiConverterByteArray.write(v, buf)
        }
    }
}
