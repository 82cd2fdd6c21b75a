package org.pelrador

import java.nio.ByteBuffer

object FfiConverterMapTypeProprietaryKeyByteArray : FfiConverterRustBuffer<Map<ProprietaryKey, kotlin.ByteArray>> {
    override fun read(buf: ByteBuffer): Map<ProprietaryKey, kotlin.ByteArray> {
        // The entry count comes first as a 4-byte int. Zero yields an empty map, and a negative
        // count makes buildMap throw.
        val len = buf.getInt()
        return buildMap<ProprietaryKey, kotlin.ByteArray>(len) {
            repeat(len) {
                val k = FfiConverterTypeProprietaryKey.read(buf)
                val v = FfiConverterByteArray.read(buf)
                // The key is read before the value, matching write. A key holds byte arrays, which
                // compare by identity, so a repeated key still makes an entry of its own.
                this[k] = v
            }
        }
    }

    @Suppress("ktlint:standard:max-line-length")
    override fun allocationSize(value: Map<ProprietaryKey, kotlin.ByteArray>): ULong {
        val spaceForMapSize = 4UL
        val spaceForChildren =
            value.map { (k, v) ->
                FfiConverterTypeProprietaryKey.allocationSize(k) + FfiConverterByteArray.allocationSize(v)
            }.sum()
        return spaceForMapSize + spaceForChildren
    }

    override fun write(
        value: Map<ProprietaryKey, kotlin.ByteArray>,
        buf: ByteBuffer,
    ) {
        buf.putInt(value.size)
        // The parens on `(k, v)` here ensure we're calling the right method.
        value.forEach { (k, v) ->
            FfiConverterTypeProprietaryKey.write(k, buf)
            FfiConverterByteArray.write(v, buf)
        }
    }
}
