package org.pelrador

import java.nio.ByteBuffer

object FfiConverterMapTypeTapScriptSigKeyByteArray : FfiConverterRustBuffer<Map<TapScriptSigKey, kotlin.ByteArray>> {
    override fun read(buf: ByteBuffer): Map<TapScriptSigKey, kotlin.ByteArray> {
        val len = buf.getInt()
        return buildMap<TapScriptSigKey, kotlin.ByteArray>(len) {
            repeat(len) {
                val k = FfiConverterTypeTapScriptSigKey.read(buf)
                val v = FfiConverterByteArray.read(buf)
                this[k] = v
            }
        }
    }

    @Suppress("ktlint:standard:max-line-length")
    override fun allocationSize(value: Map<TapScriptSigKey, kotlin.ByteArray>): ULong {
        val spaceForMapSize = 4UL
        val spaceForChildren =
            value.map { (k, v) ->
                FfiConverterTypeTapScriptSigKey.allocationSize(k) + FfiConverterByteArray.allocationSize(v)
            }.sum()
        // This must cover the bytes write emits: 4 for the count plus each key and value size. An
        // empty map needs exactly 4.
        return spaceForMapSize + spaceForChildren
    }

    override fun write(
        value: Map<TapScriptSigKey, kotlin.ByteArray>,
        buf: ByteBuffer,
    ) {
        // The count goes before the entries so read knows how many key/value pairs to consume.
        buf.putInt(value.size)
        // The parens on `(k, v)` here ensure we're calling the right method.
        value.forEach { (k, v) ->
            FfiConverterTypeTapScriptSigKey.write(k, buf)
            FfiConverterByteArray.write(v, buf)
        }
    }
}
