/*
 * Converts a map from Txid to ULong to and from a byte buffer. Write puts a 4-byte entry count
 * first, then each key followed by its value. Read consumes that same layout in the same order.
 * allocationSize reports how many bytes write will emit, so a buffer can be sized before any
 * writing starts.
 */
package org.pelrador

import java.nio.ByteBuffer

object FfiConverterMapTypeTxidULong : FfiConverterRustBuffer<Map<Txid, ULong>> {
    override fun read(buf: ByteBuffer): Map<Txid, ULong> {
        val len = buf.getInt()
        return buildMap<Txid, ULong>(len) {
            repeat(len) {
                val k = FfiConverterTypeTxid.read(buf)
                val v = FfiConverterULong.read(buf)
                this[k] = v
            }
        }
    }

    @Suppress("ktlint:standard:max-line-length")
    override fun allocationSize(value: Map<Txid, ULong>): ULong {
        val spaceForMapSize = 4UL
        val spaceForChildren =
            value.map { (k, v) ->
                FfiConverterTypeTxid.allocationSize(k) + FfiConverterULong.allocationSize(v)
            }.sum()
        // An empty map needs exactly 4 bytes, just the count.
        return spaceForMapSize + spaceForChildren
    }

    override fun write(
        value: Map<Txid, ULong>,
        buf: ByteBuffer,
    ) {
        buf.putInt(value.size)
        // The parens on `(k, v)` here ensure we're calling the right method.
        value.forEach { (k, v) ->
            FfiConverterTypeTxid.write(k, buf)
            FfiConverterULong.write(v, buf)
        }
    }
}
