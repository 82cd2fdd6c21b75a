/*
 * Encodes PersistenceException as a four-byte tag followed by its fields, and decodes it back;
 * Reason, the only variant handled, uses tag 1 and carries one string.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypePersistenceError : FfiConverterRustBuffer<PersistenceException> {
    override fun read(buf: ByteBuffer): PersistenceException {
        // The tag is consumed first; any value other than 1 throws, leaving the message bytes
        // unread.
        return when(buf.getInt()) {
            1 -> PersistenceException.Reason(
                FfiConverterString.read(buf),
                )
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    /**
     * Must match write: 4 tag bytes plus the string's encoded size.
     */
    override fun allocationSize(value: PersistenceException): ULong {
        return when(value) {
            is PersistenceException.Reason -> (
                4UL
                + FfiConverterString.allocationSize(value.errorMessage)
            )
        }
    }

    override fun write(value: PersistenceException, buf: ByteBuffer) {
        when(value) {
            is PersistenceException.Reason -> {
                buf.putInt(1)
                FfiConverterString.write(value.errorMessage, buf)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
