/*
 * Encodes ExtractTxException as a 4-byte Int tag plus any payload. Only AbsurdFeeRate, tag 1,
 * carries a field: a ULong feeRate. Tags 2 to 4 are bare. read rebuilds the variant from the tag,
 * allocationSize sizes it and write emits it, all using the same tag table.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeExtractTxError : FfiConverterRustBuffer<ExtractTxException> {
    override fun read(buf: ByteBuffer): ExtractTxException {
        // Any tag other than 1 to 4, including 0, throws RuntimeException.
        return when(buf.getInt()) {
            // feeRate is read with the ULong converter, the same one write uses for tag 1.
            1 -> ExtractTxException.AbsurdFeeRate(
                FfiConverterULong.read(buf),
                )
            2 -> ExtractTxException.MissingInputValue()
            3 -> ExtractTxException.SendingTooMuch()
            4 -> ExtractTxException.OtherExtractTxErr()
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    /**
     * AbsurdFeeRate costs 4 bytes for the tag plus the ULong converter's size for feeRate; the
     * other three variants cost exactly 4.
     */
    override fun allocationSize(value: ExtractTxException): ULong {
        return when(value) {
            is ExtractTxException.AbsurdFeeRate -> (
                4UL
                + FfiConverterULong.allocationSize(value.feeRate)
            )
            is ExtractTxException.MissingInputValue -> 4UL
            is ExtractTxException.SendingTooMuch -> 4UL
            is ExtractTxException.OtherExtractTxErr -> 4UL
        }
    }

    override fun write(value: ExtractTxException, buf: ByteBuffer) {
        when(value) {
            is ExtractTxException.AbsurdFeeRate -> {
                buf.putInt(1)
                FfiConverterULong.write(value.feeRate, buf)
                Unit
            }
            is ExtractTxException.MissingInputValue -> {
                buf.putInt(2)
                Unit
            }
            is ExtractTxException.SendingTooMuch -> {
                buf.putInt(3)
                Unit
            }
            is ExtractTxException.OtherExtractTxErr -> {
                buf.putInt(4)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
