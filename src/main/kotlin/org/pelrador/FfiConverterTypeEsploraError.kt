/*
 * Converts EsploraException values to and from a byte buffer. Each value is a 4-byte Int tag
 * followed by that variant's fields in declaration order. read dispatches on the tag to rebuild
 * the variant. allocationSize adds the tag's 4 bytes to the sizes of the same fields, and write
 * emits the tag and then those fields. All three methods share one tag table, from 1 for Minreq to
 * 14 for InvalidResponse, so a change to a tag or a field must be made in all three at once, or
 * read will misparse what write produced.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeEsploraError : FfiConverterRustBuffer<EsploraException> {
    override fun read(buf: ByteBuffer): EsploraException {
        // getInt consumes exactly 4 bytes, and with fewer remaining it throws
        // BufferUnderflowException before any variant is chosen. A tag outside 1 to 14, including
        // 0, reaches the else branch and throws RuntimeException.
        return when(buf.getInt()) {
            1 -> EsploraException.Minreq(
                FfiConverterString.read(buf),
                )
            // status is read before errorMessage, the same order write uses; swapping them would
            // read string bytes as the UShort status.
            2 -> EsploraException.HttpResponse(
                FfiConverterUShort.read(buf),
                FfiConverterString.read(buf),
                )
            // Tags 3 to 7 each read a single errorMessage string through FfiConverterString, so
            // they differ on the wire only by tag.
            3 -> EsploraException.Parsing(
                FfiConverterString.read(buf),
                )
            4 -> EsploraException.StatusCode(
                FfiConverterString.read(buf),
                )
            5 -> EsploraException.BitcoinEncoding(
                FfiConverterString.read(buf),
                )
            6 -> EsploraException.HexToArray(
                FfiConverterString.read(buf),
                )
            7 -> EsploraException.HexToBytes(
                FfiConverterString.read(buf),
                )
            // Payload-free variants read nothing past the tag: a buffer holding only the Int 8
            // yields a new TransactionNotFound with the position advanced by 4.
            8 -> EsploraException.TransactionNotFound()
            // height is read as a UInt, the same converter write uses for tag 9.
            9 -> EsploraException.HeaderHeightNotFound(
                FfiConverterUInt.read(buf),
                )
            10 -> EsploraException.HeaderHashNotFound()
            // Tags 11 and 12 carry their string in fields named name and value rather than
            // errorMessage, which allocationSize and write must use.
            11 -> EsploraException.InvalidHttpHeaderName(
                FfiConverterString.read(buf),
                )
            12 -> EsploraException.InvalidHttpHeaderValue(
                FfiConverterString.read(buf),
                )
            13 -> EsploraException.RequestAlreadyConsumed()
            // 14 is the highest tag read accepts; a new variant needs a new tag here as well as in
            // allocationSize and write.
            14 -> EsploraException.InvalidResponse()
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    /**
     * Returns the exact byte count write will put for value: 4 for the Int tag plus each field's
     * converter size. TransactionNotFound, HeaderHashNotFound, RequestAlreadyConsumed and
     * InvalidResponse therefore cost exactly 4. Because this is a when expression with no else,
     * adding a variant without a branch stops it compiling.
     */
    override fun allocationSize(value: EsploraException): ULong {
        return when(value) {
            is EsploraException.Minreq -> (
                4UL
                + FfiConverterString.allocationSize(value.errorMessage)
            )
            is EsploraException.HttpResponse -> (
                4UL
                + FfiConverterUShort.allocationSize(value.status)
                + FfiConverterString.allocationSize(value.errorMessage)
            )
            is EsploraException.Parsing -> (
                4UL
                + FfiConverterString.allocationSize(value.errorMessage)
            )
            is EsploraException.StatusCode -> (
                4UL
                + FfiConverterString.allocationSize(value.errorMessage)
            )
            is EsploraException.BitcoinEncoding -> (
                4UL
                + FfiConverterString.allocationSize(value.errorMessage)
            )
            is EsploraException.HexToArray -> (
                4UL
                + FfiConverterString.allocationSize(value.errorMessage)
            )
            is EsploraException.HexToBytes -> (
                4UL
                + FfiConverterString.allocationSize(value.errorMessage)
            )
            is EsploraException.TransactionNotFound -> 4UL
            is EsploraException.HeaderHeightNotFound -> (
                4UL
                + FfiConverterUInt.allocationSize(value.height)
            )
            is EsploraException.HeaderHashNotFound -> 4UL
            is EsploraException.InvalidHttpHeaderName -> (
                4UL
                + FfiConverterString.allocationSize(value.name)
            )
            is EsploraException.InvalidHttpHeaderValue -> (
                4UL
                + FfiConverterString.allocationSize(value.value)
            )
            is EsploraException.RequestAlreadyConsumed -> 4UL
            is EsploraException.InvalidResponse -> 4UL
        }
    }

    /**
     * Writes the tag first and then each field, using the converter read uses for that field and
     * in the same order.
     */
    override fun write(value: EsploraException, buf: ByteBuffer) {
        when(value) {
            is EsploraException.Minreq -> {
                // Tag 1 must stay paired with Minreq in read, because the two sides are matched by
                // number alone.
                buf.putInt(1)
                FfiConverterString.write(value.errorMessage, buf)
                // Each branch ends in Unit, so every branch has the same type before the trailing
                // let.
                Unit
            }
            is EsploraException.HttpResponse -> {
                buf.putInt(2)
                FfiConverterUShort.write(value.status, buf)
                FfiConverterString.write(value.errorMessage, buf)
                Unit
            }
            is EsploraException.Parsing -> {
                buf.putInt(3)
                FfiConverterString.write(value.errorMessage, buf)
                Unit
            }
            is EsploraException.StatusCode -> {
                buf.putInt(4)
                FfiConverterString.write(value.errorMessage, buf)
                Unit
            }
            is EsploraException.BitcoinEncoding -> {
                buf.putInt(5)
                FfiConverterString.write(value.errorMessage, buf)
                Unit
            }
            is EsploraException.HexToArray -> {
                buf.putInt(6)
                FfiConverterString.write(value.errorMessage, buf)
                Unit
            }
            is EsploraException.HexToBytes -> {
                buf.putInt(7)
                FfiConverterString.write(value.errorMessage, buf)
                Unit
            }
            is EsploraException.TransactionNotFound -> {
                buf.putInt(8)
                Unit
            }
            is EsploraException.HeaderHeightNotFound -> {
                buf.putInt(9)
                FfiConverterUInt.write(value.height, buf)
                Unit
            }
            is EsploraException.HeaderHashNotFound -> {
                buf.putInt(10)
                Unit
            }
            is EsploraException.InvalidHttpHeaderName -> {
                buf.putInt(11)
                FfiConverterString.write(value.name, buf)
                Unit
            }
            is EsploraException.InvalidHttpHeaderValue -> {
                buf.putInt(12)
                FfiConverterString.write(value.value, buf)
                Unit
            }
            is EsploraException.RequestAlreadyConsumed -> {
                buf.putInt(13)
                Unit
            }
            is EsploraException.InvalidResponse -> {
                buf.putInt(14)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
