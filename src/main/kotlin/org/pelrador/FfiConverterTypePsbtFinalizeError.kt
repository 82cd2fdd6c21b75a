package org.pelrador

import java.nio.ByteBuffer

/**
 * Encodes PsbtFinalizeException as a four-byte tag, 1 to 3, followed by two fields, and decodes it
 * back. InputException holds a string and an unsigned int; WrongInputCount and InputIdxOutofBounds
 * each hold two unsigned ints. read, allocationSize and write must agree on every tag and on the
 * order of fields inside each case.
 */
public object FfiConverterTypePsbtFinalizeError : FfiConverterRustBuffer<PsbtFinalizeException> {
    override fun read(buf: ByteBuffer): PsbtFinalizeException {
        // Only tags 1 to 3 are accepted; any other value throws before a field is read.
        return when(buf.getInt()) {
            // reason comes before index on the wire, so the string is read first.
            1 -> PsbtFinalizeException.InputException(
                FfiConverterString.read(buf),
                FfiConverterUInt.read(buf),
                )
            // Tags 2 and 3 share a layout of two UInts, so the tag alone tells WrongInputCount
            // from InputIdxOutofBounds; here the first UInt becomes inTx and the second inMap.
            2 -> PsbtFinalizeException.WrongInputCount(
                FfiConverterUInt.read(buf),
                FfiConverterUInt.read(buf),
                )
            3 -> PsbtFinalizeException.InputIdxOutofBounds(
                FfiConverterUInt.read(buf),
                FfiConverterUInt.read(buf),
                )
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    /**
     * Each case is 4 tag bytes plus both field sizes, for example 4 + string size + UInt size for
     * InputException.
     */
    override fun allocationSize(value: PsbtFinalizeException): ULong {
        return when(value) {
            is PsbtFinalizeException.InputException -> (
                4UL
                + FfiConverterString.allocationSize(value.reason)
                + FfiConverterUInt.allocationSize(value.index)
            )
            is PsbtFinalizeException.WrongInputCount -> (
                4UL
                + FfiConverterUInt.allocationSize(value.inTx)
                + FfiConverterUInt.allocationSize(value.inMap)
            )
            is PsbtFinalizeException.InputIdxOutofBounds -> (
                4UL
                + FfiConverterUInt.allocationSize(value.psbtInp)
                + FfiConverterUInt.allocationSize(value.requested)
            )
        }
    }

    override fun write(value: PsbtFinalizeException, buf: ByteBuffer) {
        when(value) {
            is PsbtFinalizeException.InputException -> {
                buf.putInt(1)
                FfiConverterString.write(value.reason, buf)
                FfiConverterUInt.write(value.index, buf)
                Unit
            }
            is PsbtFinalizeException.WrongInputCount -> {
                buf.putInt(2)
                FfiConverterUInt.write(value.inTx, buf)
                FfiConverterUInt.write(value.inMap, buf)
                Unit
            }
            is PsbtFinalizeException.InputIdxOutofBounds -> {
                buf.putInt(3)
                // psbtInp then requested, the order in which read hands them to the constructor.
                FfiConverterUInt.write(value.psbtInp, buf)
                FfiConverterUInt.write(value.requested, buf)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
