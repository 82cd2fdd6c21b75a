/*
 * Moves TxBuilder objects across the boundary as one 64-bit handle: lower takes the handle from
 * uniffiCloneHandle, lift wraps a handle in a new TxBuilder, and read and write store it as an
 * 8-byte long.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeTxBuilder: FfiConverter<TxBuilder, Long> {
    override fun lower(value: TxBuilder): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): TxBuilder {
        return TxBuilder(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): TxBuilder {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: TxBuilder) = 8UL

    override fun write(value: TxBuilder, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
