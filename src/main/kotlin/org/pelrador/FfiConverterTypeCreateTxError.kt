/*
 * Encodes CreateTxException for transfer as a 4-byte variant tag, numbered 1 to 22, followed by
 * that variant's fields in declared order. read switches on the tag to rebuild the variant,
 * allocationSize predicts how many bytes write will emit, and write puts the tag and fields. The
 * three methods must use the same tag for each variant and the same field order; a mismatch would
 * decode into the wrong variant or misalign every later read from the buffer.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeCreateTxError : FfiConverterRustBuffer<CreateTxException> {
    override fun read(buf: ByteBuffer): CreateTxException {
        // The tag is consumed first, advancing the buffer by 4 bytes; the chosen branch then reads
        // its fields from the following bytes.
        return when(buf.getInt()) {
            1 -> CreateTxException.Descriptor(
                FfiConverterString.read(buf),
                )
            // Policy, tag 2, carries one error-message string, just like Descriptor.
            2 -> CreateTxException.Policy(
                FfiConverterString.read(buf),
                )
            // SpendingPolicyRequired carries its kind as a single string.
            3 -> CreateTxException.SpendingPolicyRequired(
                FfiConverterString.read(buf),
                )
            // Tags 4 and 5 carry no fields, so nothing follows their tag in the buffer.
            4 -> CreateTxException.Version0()
            5 -> CreateTxException.Version1Csv()
            // LockTime reads two strings, requested before required, in the order write puts them.
            6 -> CreateTxException.LockTime(
                FfiConverterString.read(buf),
                FfiConverterString.read(buf),
                )
            // RbfSequenceCsv reads sequence before csv; swapping these would silently exchange the
            // two values.
            7 -> CreateTxException.RbfSequenceCsv(
                FfiConverterString.read(buf),
                FfiConverterString.read(buf),
                )
            // FeeTooLow and FeeRateTooLow each carry the required value as a string.
            8 -> CreateTxException.FeeTooLow(
                FfiConverterString.read(buf),
                )
            9 -> CreateTxException.FeeRateTooLow(
                FfiConverterString.read(buf),
                )
            // NoUtxosSelected, tag 10, is a bare tag with no payload.
            10 -> CreateTxException.NoUtxosSelected()
            // OutputBelowDustLimit carries an index read as a ULong rather than a string.
            11 -> CreateTxException.OutputBelowDustLimit(
                FfiConverterULong.read(buf),
                )
            12 -> CreateTxException.ChangePolicyDescriptor()
            // CoinSelection, tag 13, carries an error-message string.
            13 -> CreateTxException.CoinSelection(
                FfiConverterString.read(buf),
                )
            // InsufficientFunds reads needed before available, both as ULong values.
            14 -> CreateTxException.InsufficientFunds(
                FfiConverterULong.read(buf),
                FfiConverterULong.read(buf),
                )
            15 -> CreateTxException.NoRecipients()
            // Tags 16 to 20 each carry one string, which is an error message, a key or an outpoint
            // depending on the variant.
            16 -> CreateTxException.Psbt(
                FfiConverterString.read(buf),
                )
            17 -> CreateTxException.MissingKeyOrigin(
                FfiConverterString.read(buf),
                )
            18 -> CreateTxException.UnknownUtxo(
                FfiConverterString.read(buf),
                )
            19 -> CreateTxException.MissingNonWitnessUtxo(
                FfiConverterString.read(buf),
                )
            20 -> CreateTxException.MiniscriptPsbt(
                FfiConverterString.read(buf),
                )
            // Tags 21 and 22 are fieldless; any tag outside 1 to 22 reaches the else branch and
            // throws a RuntimeException.
            21 -> CreateTxException.PushBytesException()
            22 -> CreateTxException.LockTimeConversionException()
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    /**
     * Each size is 4 bytes for the tag plus the reported size of each field; fieldless variants
     * such as Version0 or NoRecipients are exactly 4 bytes. For example, LockTime costs 4 plus the
     * sizes of both of its strings.
     */
    override fun allocationSize(value: CreateTxException): ULong {
        return when(value) {
            is CreateTxException.Descriptor -> (
                4UL
                + FfiConverterString.allocationSize(value.errorMessage)
            )
            is CreateTxException.Policy -> (
                4UL
                + FfiConverterString.allocationSize(value.errorMessage)
            )
            is CreateTxException.SpendingPolicyRequired -> (
                4UL
                + FfiConverterString.allocationSize(value.kind)
            )
            is CreateTxException.Version0 -> 4UL
            is CreateTxException.Version1Csv -> 4UL
            is CreateTxException.LockTime -> (
                4UL
                + FfiConverterString.allocationSize(value.requested)
                + FfiConverterString.allocationSize(value.required)
            )
            is CreateTxException.RbfSequenceCsv -> (
                4UL
                + FfiConverterString.allocationSize(value.sequence)
                + FfiConverterString.allocationSize(value.csv)
            )
            is CreateTxException.FeeTooLow -> (
                4UL
                + FfiConverterString.allocationSize(value.required)
            )
            is CreateTxException.FeeRateTooLow -> (
                4UL
                + FfiConverterString.allocationSize(value.required)
            )
            is CreateTxException.NoUtxosSelected -> 4UL
            is CreateTxException.OutputBelowDustLimit -> (
                4UL
                + FfiConverterULong.allocationSize(value.index)
            )
            is CreateTxException.ChangePolicyDescriptor -> 4UL
            is CreateTxException.CoinSelection -> (
                4UL
                + FfiConverterString.allocationSize(value.errorMessage)
            )
            is CreateTxException.InsufficientFunds -> (
                4UL
                + FfiConverterULong.allocationSize(value.needed)
                + FfiConverterULong.allocationSize(value.available)
            )
            is CreateTxException.NoRecipients -> 4UL
            is CreateTxException.Psbt -> (
                4UL
                + FfiConverterString.allocationSize(value.errorMessage)
            )
            is CreateTxException.MissingKeyOrigin -> (
                4UL
                + FfiConverterString.allocationSize(value.key)
            )
            is CreateTxException.UnknownUtxo -> (
                4UL
                + FfiConverterString.allocationSize(value.outpoint)
            )
            is CreateTxException.MissingNonWitnessUtxo -> (
                4UL
                + FfiConverterString.allocationSize(value.outpoint)
            )
            is CreateTxException.MiniscriptPsbt -> (
                4UL
                + FfiConverterString.allocationSize(value.errorMessage)
            )
            is CreateTxException.PushBytesException -> 4UL
            is CreateTxException.LockTimeConversionException -> 4UL
        }
    }

    /**
     * Writes the tag first and then the fields, mirroring read's order branch by branch so the
     * same bytes decode back into the same variant.
     */
    override fun write(value: CreateTxException, buf: ByteBuffer) {
        when(value) {
            is CreateTxException.Descriptor -> {
                // Tag 1 for Descriptor, matching read's first branch.
                buf.putInt(1)
                FfiConverterString.write(value.errorMessage, buf)
                Unit
            }
            is CreateTxException.Policy -> {
                buf.putInt(2)
                FfiConverterString.write(value.errorMessage, buf)
                Unit
            }
            is CreateTxException.SpendingPolicyRequired -> {
                buf.putInt(3)
                FfiConverterString.write(value.kind, buf)
                Unit
            }
            is CreateTxException.Version0 -> {
                buf.putInt(4)
                Unit
            }
            is CreateTxException.Version1Csv -> {
                buf.putInt(5)
                Unit
            }
            is CreateTxException.LockTime -> {
                // requested is written before required, the order read expects for tag 6.
                buf.putInt(6)
                FfiConverterString.write(value.requested, buf)
                FfiConverterString.write(value.required, buf)
                Unit
            }
            is CreateTxException.RbfSequenceCsv -> {
                // sequence precedes csv, as read consumes them for tag 7.
                buf.putInt(7)
                FfiConverterString.write(value.sequence, buf)
                FfiConverterString.write(value.csv, buf)
                Unit
            }
            is CreateTxException.FeeTooLow -> {
                buf.putInt(8)
                FfiConverterString.write(value.required, buf)
                Unit
            }
            is CreateTxException.FeeRateTooLow -> {
                buf.putInt(9)
                FfiConverterString.write(value.required, buf)
                Unit
            }
            is CreateTxException.NoUtxosSelected -> {
                // NoUtxosSelected writes only tag 10; allocationSize counts it as 4 bytes.
                buf.putInt(10)
                Unit
            }
            is CreateTxException.OutputBelowDustLimit -> {
                // The index goes through FfiConverterULong, the same converter read uses for tag
                // 11.
                buf.putInt(11)
                FfiConverterULong.write(value.index, buf)
                Unit
            }
            is CreateTxException.ChangePolicyDescriptor -> {
                // Only tag 12 is written for ChangePolicyDescriptor, since it carries no fields.
                buf.putInt(12)
                Unit
            }
            is CreateTxException.CoinSelection -> {
                buf.putInt(13)
                FfiConverterString.write(value.errorMessage, buf)
                Unit
            }
            is CreateTxException.InsufficientFunds -> {
                // needed precedes available, matching read's order for tag 14.
                buf.putInt(14)
                FfiConverterULong.write(value.needed, buf)
                FfiConverterULong.write(value.available, buf)
                Unit
            }
            is CreateTxException.NoRecipients -> {
                buf.putInt(15)
                Unit
            }
            is CreateTxException.Psbt -> {
                buf.putInt(16)
                FfiConverterString.write(value.errorMessage, buf)
                Unit
            }
            is CreateTxException.MissingKeyOrigin -> {
                buf.putInt(17)
                FfiConverterString.write(value.key, buf)
                Unit
            }
            is CreateTxException.UnknownUtxo -> {
                // Tags 18 and 19 both write an outpoint string; only the tag tells them apart when
                // read.
                buf.putInt(18)
                FfiConverterString.write(value.outpoint, buf)
                Unit
            }
            is CreateTxException.MissingNonWitnessUtxo -> {
                buf.putInt(19)
                FfiConverterString.write(value.outpoint, buf)
                Unit
            }
            is CreateTxException.MiniscriptPsbt -> {
                buf.putInt(20)
                FfiConverterString.write(value.errorMessage, buf)
                Unit
            }
            is CreateTxException.PushBytesException -> {
                // A fieldless variant: only tag 21 is written, taking the 4 bytes allocationSize
                // reserves.
                buf.putInt(21)
                Unit
            }
            is CreateTxException.LockTimeConversionException -> {
                // Likewise only tag 22, the highest tag read accepts, is written here.
                buf.putInt(22)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
