package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeCbfBuilderError : FfiConverterRustBuffer<CbfBuilderException> {
    override fun read(buf: ByteBuffer): CbfBuilderException {
        
            // Variant tags start at 1. Tag 1 is DatabaseException followed by its reason string,
            // and any other tag throws.
            return when(buf.getInt()) {
            1 -> CbfBuilderException.DatabaseException(
                FfiConverterString.read(buf),
                )
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
        
    }

    /**
     * Must match write exactly: a 4-byte tag plus the encoded reason.
     */
    override fun allocationSize(value: CbfBuilderException): ULong {
        return when(value) {
            is CbfBuilderException.DatabaseException -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL
                    + FfiConverterString.allocationSize(value.reason)
                )
            }
        }
    }

    override fun write(value: CbfBuilderException, buf: ByteBuffer) {
        when(value) {
            is CbfBuilderException.DatabaseException -> {
                // Tag 1 must stay equal to the value read maps to DatabaseException.
                buf.putInt(1)
                FfiConverterString.write(value.reason, buf)
                Unit
            }
        }.let { /* this makes the `when` an exhaustive statement expression */ }
    }
}
