/*
 * Stores a map from HashableOutPoint to TxOut in a RustBuffer as an i32 entry count, then each key
 * and value, encoded by FfiConverterTypeHashableOutPoint and FfiConverterTypeTxOut.
 */
package org.pelrador

import java.nio.ByteBuffer

object FfiConverterMapTypeHashableOutPointTypeTxOut : FfiConverterRustBuffer<Map<HashableOutPoint, TxOut>> {
    override fun read(buf: ByteBuffer): Map<HashableOutPoint, TxOut> {
        val len = buf.getInt()
        // buildMap keeps the read order; keys that compare equal leave only the value read last.
        return buildMap<HashableOutPoint, TxOut>(len) {
            repeat(len) {
                val k = FfiConverterTypeHashableOutPoint.read(buf)
                val v = FfiConverterTypeTxOut.read(buf)
                this[k] = v
            }
        }
    }

    override fun allocationSize(value: Map<HashableOutPoint, TxOut>): ULong {
        // The count's 4 bytes come first, so an empty map needs exactly 4.
        val spaceForMapSize = 4UL
        val spaceForChildren =
            value.map { (k, v) ->
                FfiConverterTypeHashableOutPoint.allocationSize(k) + FfiConverterTypeTxOut.allocationSize(v)
            }.sum()
        return spaceForMapSize + spaceForChildren
    }

    override fun write(
        value: Map<HashableOutPoint, TxOut>,
        buf: ByteBuffer,
    ) {
        buf.putInt(value.size)
        value.forEach { (k, v) ->
            FfiConverterTypeHashableOutPoint.write(k, buf)
            FfiConverterTypeTxOut.write(v, buf)
        }
    }
}
