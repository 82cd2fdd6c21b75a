/*
 * Packs a List<CanonicalTx> as an element count followed by each record; sizing adds 4 bytes for
 * the count to the per-element sizes from FfiConverterTypeCanonicalTx.
 */
package org.pelrador

import java.nio.ByteBuffer

object FfiConverterSequenceTypeCanonicalTx : FfiConverterRustBuffer<List<CanonicalTx>> {
    override fun read(buf: ByteBuffer): List<CanonicalTx> {
        val len = buf.getInt()
        // The initializer runs once per index from 0 upward, so elements are decoded in the order
        // write put them.
        return List<CanonicalTx>(len) {
            FfiConverterTypeCanonicalTx.read(buf)
        }
    }

    override fun allocationSize(value: List<CanonicalTx>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeCanonicalTx.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<CanonicalTx>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeCanonicalTx.write(it, buf)
        }
    }
}
