/*
 * Encodes CalculateFeeException as a 4-byte variant tag followed by that variant's fields; read,
 * allocationSize and write must agree on tags 1 and 2 and on field order.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeCalculateFeeError : FfiConverterRustBuffer<CalculateFeeException> {
    override fun read(buf: ByteBuffer): CalculateFeeException {
        // The tag picks the variant; any tag other than 1 or 2 throws a RuntimeException instead
        // of returning a value.
        return when(buf.getInt()) {
            1 -> CalculateFeeException.MissingTxOut(
                FfiConverterSequenceTypeOutPoint.read(buf),
                )
            2 -> CalculateFeeException.NegativeFee(
                FfiConverterString.read(buf),
                )
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    /**
     * Every variant costs 4 bytes for the tag plus the encoded size of its single field.
     */
    override fun allocationSize(value: CalculateFeeException): ULong {
        return when(value) {
            is CalculateFeeException.MissingTxOut -> (
                4UL
                + FfiConverterSequenceTypeOutPoint.allocationSize(value.outPoints)
            )
            is CalculateFeeException.NegativeFee -> (
                4UL
                + FfiConverterString.allocationSize(value.amount)
            )
        }
    }

    override fun write(value: CalculateFeeException, buf: ByteBuffer) {
        when(value) {
            is CalculateFeeException.MissingTxOut -> {
                // Tag 1 must match the MissingTxOut branch in read, so the out-point list is
                // decoded with the same converter.
                buf.putInt(1)
                FfiConverterSequenceTypeOutPoint.write(value.outPoints, buf)
                Unit
            }
            is CalculateFeeException.NegativeFee -> {
                buf.putInt(2)
                FfiConverterString.write(value.amount, buf)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
