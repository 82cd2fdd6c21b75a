/*
 * Stores a String-to-TapKeyOrigin map in a RustBuffer as an i32 entry count followed by each key
 * and its value, encoded by FfiConverterString and FfiConverterTypeTapKeyOrigin.
 */
package org.pelrador

import java.nio.ByteBuffer

object FfiConverterMapStringTypeTapKeyOrigin : FfiConverterRustBuffer<Map<kotlin.String, TapKeyOrigin>> {
    override fun read(buf: ByteBuffer): Map<kotlin.String, TapKeyOrigin> {
        val len = buf.getInt()
        return buildMap<kotlin.String, TapKeyOrigin>(len) {
            repeat(len) {
                val k = FfiConverterString.read(buf)
                val v = FfiConverterTypeTapKeyOrigin.read(buf)
                this[k] = v
            }
        }
    }

    override fun allocationSize(value: Map<kotlin.String, TapKeyOrigin>): ULong {
        // An empty map writes only this 4-byte count.
        val spaceForMapSize = 4UL
        val spaceForChildren =
            value.map { (k, v) ->
                FfiConverterString.allocationSize(k) + FfiConverterTypeTapKeyOrigin.allocationSize(v)
            }.sum()
        return spaceForMapSize + spaceForChildren
    }

    override fun write(
        value: Map<kotlin.String, TapKeyOrigin>,
        buf: ByteBuffer,
    ) {
        // The count goes first because read needs it to know how many key-value pairs follow.
        buf.putInt(value.size)
        value.forEach { (k, v) ->
            FfiConverterString.write(k, buf)
            FfiConverterTypeTapKeyOrigin.write(v, buf)
        }
    }
}
