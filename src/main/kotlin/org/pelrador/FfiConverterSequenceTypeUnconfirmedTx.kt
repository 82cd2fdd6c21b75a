/*
 * Packs List<UnconfirmedTx> into a buffer as the element count followed by each element's
 * encoding, and unpacks it by reading the count and then that many elements.
 */
package org.pelrador

import java.nio.ByteBuffer

object FfiConverterSequenceTypeUnconfirmedTx : FfiConverterRustBuffer<List<UnconfirmedTx>> {
    override fun read(buf: ByteBuffer): List<UnconfirmedTx> {
        val len = buf.getInt()
        return List<UnconfirmedTx>(len) {
            FfiConverterTypeUnconfirmedTx.read(buf)
        }
    }

    override fun allocationSize(value: List<UnconfirmedTx>): ULong {
        val sizeForLength = 4UL
        // For an empty list only the 4-byte count is counted.
        val sizeForItems = value.map { FfiConverterTypeUnconfirmedTx.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<UnconfirmedTx>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeUnconfirmedTx.write(it, buf)
        }
    }
}
