/*
 * Stores a String-to-KeySource map in a RustBuffer as an i32 entry count followed by each key and
 * its value, using FfiConverterString and FfiConverterTypeKeySource for the parts.
 */
package org.pelrador

import java.nio.ByteBuffer

object FfiConverterMapStringTypeKeySource : FfiConverterRustBuffer<Map<kotlin.String, KeySource>> {
    override fun read(buf: ByteBuffer): Map<kotlin.String, KeySource> {
        val len = buf.getInt()
        // buildMap keeps the order entries are read in, and a repeated key keeps the value read
        // last.
        return buildMap<kotlin.String, KeySource>(len) {
            repeat(len) {
                val k = FfiConverterString.read(buf)
                val v = FfiConverterTypeKeySource.read(buf)
                this[k] = v
            }
        }
    }

    override fun allocationSize(value: Map<kotlin.String, KeySource>): ULong {
        // An empty map still takes these 4 bytes.
        val spaceForMapSize = 4UL
        val spaceForChildren =
            value.map { (k, v) ->
                FfiConverterString.allocationSize(k) + FfiConverterTypeKeySource.allocationSize(v)
            }.sum()
        return spaceForMapSize + spaceForChildren
    }

    override fun write(
        value: Map<kotlin.String, KeySource>,
        buf: ByteBuffer,
    ) {
        buf.putInt(value.size)
        value.forEach { (k, v) ->
            FfiConverterString.write(k, buf)
            FfiConverterTypeKeySource.write(v, buf)
        }
    }
}
