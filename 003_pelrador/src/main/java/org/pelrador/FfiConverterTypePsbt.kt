package org.pelrador

import java.nio.ByteBuffer

/**
 * A Psbt crosses as its 8-byte handle. lower hands over a clone, lift wraps the received handle.
 */
public object FfiConverterTypePsbt: FfiConverter<Psbt, Long> {
    override fun lower(value: Psbt): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): Psbt {
        return Psbt(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): Psbt {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: Psbt) = 8UL

    override fun write(value: Psbt, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
