/*
 * Passes a FeeRate across as a Long handle rather than its contents: lower returns
 * value.uniffiCloneHandle(), lift wraps a Long in a new FeeRate, and read and write carry that
 * Long as exactly 8 bytes.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeFeeRate: FfiConverter<FeeRate, Long> {
    override fun lower(value: FeeRate): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): FeeRate {
        return FeeRate(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): FeeRate {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: FeeRate) = 8UL

    override fun write(value: FeeRate, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
