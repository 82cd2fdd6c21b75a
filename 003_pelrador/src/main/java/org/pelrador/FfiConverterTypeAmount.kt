package org.pelrador

import java.nio.ByteBuffer

/**
 * A Amount crosses as its 8-byte handle. lower hands over a clone, lift wraps the received handle.
 */
public object FfiConverterTypeAmount: FfiConverter<Amount, Long> {
    override fun lower(value: Amount): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): Amount {
        return Amount(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): Amount {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: Amount) = 8UL

    override fun write(value: Amount, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
