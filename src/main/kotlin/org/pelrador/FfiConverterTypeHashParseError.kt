/*
 * Converts HashParseException to and from the byte buffer as a 4-byte tag, 1 for InvalidHash and 2
 * for InvalidHexString, followed by that variant's payload. read dispatches on the tag, while
 * write and allocationSize dispatch on the subclass and must produce the same layout.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeHashParseError : FfiConverterRustBuffer<HashParseException> {
    override fun read(buf: ByteBuffer): HashParseException {
        return when(buf.getInt()) {
            // InvalidHash carries a length read with FfiConverterUInt. Any tag other than 1 or 2
            // throws.
            1 -> HashParseException.InvalidHash(
                FfiConverterUInt.read(buf),
                )
            2 -> HashParseException.InvalidHexString(
                FfiConverterString.read(buf),
                )
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    /**
     * Each variant costs the 4-byte tag plus its payload. For example, InvalidHash totals 4 plus
     * the size FfiConverterUInt reports for len.
     */
    override fun allocationSize(value: HashParseException): ULong {
        return when(value) {
            is HashParseException.InvalidHash -> (
                4UL
                + FfiConverterUInt.allocationSize(value.len)
            )
            is HashParseException.InvalidHexString -> (
                4UL
                + FfiConverterString.allocationSize(value.hex)
            )
        }
    }

    override fun write(value: HashParseException, buf: ByteBuffer) {
        when(value) {
            is HashParseException.InvalidHash -> {
                buf.putInt(1)
                FfiConverterUInt.write(value.len, buf)
                Unit
            }
            is HashParseException.InvalidHexString -> {
                buf.putInt(2)
                FfiConverterString.write(value.hex, buf)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
