package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeParseAmountError : FfiConverterRustBuffer<ParseAmountException> {
    override fun read(buf: ByteBuffer): ParseAmountException {
        // A 4-byte tag starts every value. Tags run from 1 to 6 in variant order, and any other
        // tag throws instead of mapping to a default variant.
        return when (buf.getInt()) {
            1 -> ParseAmountException.OutOfRange()
            2 -> ParseAmountException.TooPrecise()
            3 -> ParseAmountException.MissingDigits()
            4 -> ParseAmountException.InputTooLarge()
            // InvalidCharacter is the only variant with a payload, and its string comes right
            // after the tag.
            5 -> ParseAmountException.InvalidCharacter(
                FfiConverterString.read(buf),
            )
            6 -> ParseAmountException.OtherParseAmountErr()
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    /**
     * Each variant needs the 4-byte tag plus its fields. All but InvalidCharacter are exactly 4
     * bytes, and InvalidCharacter is 4 plus the string's encoded size.
     */
    override fun allocationSize(value: ParseAmountException) =
        when (value) {
            is ParseAmountException.OutOfRange -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL
                )
            }
            is ParseAmountException.TooPrecise -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL
                )
            }
            is ParseAmountException.MissingDigits -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL
                )
            }
            is ParseAmountException.InputTooLarge -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL
                )
            }
            is ParseAmountException.InvalidCharacter -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL +
                        FfiConverterString.allocationSize(value.errorMessage)
                )
            }
            is ParseAmountException.OtherParseAmountErr -> {
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                (
                    4UL
                )
            }
        }

    override fun write(
        value: ParseAmountException,
        buf: ByteBuffer,
    ) {
        // The tags written here must equal the ones read expects; swapping two numbers silently
        // turns one error into another.
        when (value) {
            is ParseAmountException.OutOfRange -> {
                buf.putInt(1)
                Unit
            }
            is ParseAmountException.TooPrecise -> {
                buf.putInt(2)
                Unit
            }
            is ParseAmountException.MissingDigits -> {
                buf.putInt(3)
                Unit
            }
            is ParseAmountException.InputTooLarge -> {
                buf.putInt(4)
                Unit
            }
            is ParseAmountException.InvalidCharacter -> {
                buf.putInt(5)
                // The payload has to follow the tag, because read consumes the string only after
                // it has matched tag 5.
                FfiConverterString.write(value.errorMessage, buf)
                Unit
            }
            is ParseAmountException.OtherParseAmountErr -> {
                buf.putInt(6)
                Unit
            }
        }
    }
}
