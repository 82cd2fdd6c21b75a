/*
 * Encodes CannotConnectException, whose only variant Include carries a height, as tag 1 followed
 * by that height.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeCannotConnectError : FfiConverterRustBuffer<CannotConnectException> {
    override fun read(buf: ByteBuffer): CannotConnectException {
        // Only tag 1 is accepted; any other value read from the buffer throws a RuntimeException.
        return when(buf.getInt()) {
            1 -> CannotConnectException.Include(
                FfiConverterUInt.read(buf),
                )
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    /**
     * The size is 4 bytes for the tag plus the size FfiConverterUInt reports for the height.
     */
    override fun allocationSize(value: CannotConnectException): ULong {
        return when(value) {
            is CannotConnectException.Include -> (
                4UL
                + FfiConverterUInt.allocationSize(value.height)
            )
        }
    }

    override fun write(value: CannotConnectException, buf: ByteBuffer) {
        when(value) {
            is CannotConnectException.Include -> {
                buf.putInt(1)
                FfiConverterUInt.write(value.height, buf)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
