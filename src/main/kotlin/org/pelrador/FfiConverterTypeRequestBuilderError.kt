/*
 * Encodes RequestBuilderException, whose only handled variant RequestAlreadyConsumed has no
 * fields, as a single four-byte tag of 1, and decodes that tag back.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeRequestBuilderError : FfiConverterRustBuffer<RequestBuilderException> {
    override fun read(buf: ByteBuffer): RequestBuilderException {
        return when(buf.getInt()) {
            // Tag 1 is the only accepted value; anything else, 0 included, throws.
            1 -> RequestBuilderException.RequestAlreadyConsumed()
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    /**
     * Always 4 bytes, the tag alone.
     */
    override fun allocationSize(value: RequestBuilderException): ULong {
        return when(value) {
            is RequestBuilderException.RequestAlreadyConsumed -> 4UL
        }
    }

    override fun write(value: RequestBuilderException, buf: ByteBuffer) {
        when(value) {
            is RequestBuilderException.RequestAlreadyConsumed -> {
                buf.putInt(1)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
