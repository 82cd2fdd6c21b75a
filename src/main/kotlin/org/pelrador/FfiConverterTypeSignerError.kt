/*
 * Encodes SignerException into a ByteBuffer as a four-byte tag, 1 to 3, plus any fields, and
 * decodes it back. MissingKey and MissingWitnessUtxo carry nothing after the tag, while External
 * carries one string.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeSignerError : FfiConverterRustBuffer<SignerException> {
    override fun read(buf: ByteBuffer): SignerException {
        // The tag is consumed first; only tag 3 reads a following string, and any value outside 1
        // to 3 throws.
        return when(buf.getInt()) {
            1 -> SignerException.MissingKey()
            2 -> SignerException.MissingWitnessUtxo()
            3 -> SignerException.External(
                FfiConverterString.read(buf),
                )
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    /**
     * 4 bytes for each tag, plus the string's encoded size for External.
     */
    override fun allocationSize(value: SignerException): ULong {
        return when(value) {
            is SignerException.MissingKey -> 4UL
            is SignerException.MissingWitnessUtxo -> 4UL
            is SignerException.External -> (
                4UL
                + FfiConverterString.allocationSize(value.errorMessage)
            )
        }
    }

    override fun write(value: SignerException, buf: ByteBuffer) {
        when(value) {
            is SignerException.MissingKey -> {
                buf.putInt(1)
                Unit
            }
            is SignerException.MissingWitnessUtxo -> {
                buf.putInt(2)
                Unit
            }
            is SignerException.External -> {
                // Tag 3 must precede the message so read knows to parse a string.
                buf.putInt(3)
                FfiConverterString.write(value.errorMessage, buf)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
