/*
 * Encodes a List<WalletEvent> as an i32 count and then the events in order, each via
 * FfiConverterTypeWalletEvent; allocationSize adds the 4-byte prefix to the events' sizes.
 */
package org.pelrador

import java.nio.ByteBuffer

object FfiConverterSequenceTypeWalletEvent : FfiConverterRustBuffer<List<WalletEvent>> {
    override fun read(buf: ByteBuffer): List<WalletEvent> {
        val len = buf.getInt()
        // Events come back in the order they were written, index 0 first.
        return List<WalletEvent>(len) {
            FfiConverterTypeWalletEvent.read(buf)
        }
    }

    override fun allocationSize(value: List<WalletEvent>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeWalletEvent.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<WalletEvent>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeWalletEvent.write(it, buf)
        }
    }
}
