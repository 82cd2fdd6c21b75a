/*
 * Encodes PsbtParseException as a four-byte tag followed by one string and decodes it back. Both
 * variants, PsbtEncoding with tag 1 and Base64Encoding with tag 2, carry an errorMessage, so only
 * the tag tells them apart.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypePsbtParseError : FfiConverterRustBuffer<PsbtParseException> {
    override fun read(buf: ByteBuffer): PsbtParseException {
        // Tags other than 1 and 2 throw before any string is read.
        return when(buf.getInt()) {
            1 -> PsbtParseException.PsbtEncoding(
                FfiConverterString.read(buf),
                )
            2 -> PsbtParseException.Base64Encoding(
                FfiConverterString.read(buf),
                )
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    /**
     * Both cases cost 4 tag bytes plus the message's string size.
     */
    override fun allocationSize(value: PsbtParseException): ULong {
        return when(value) {
            is PsbtParseException.PsbtEncoding -> (
                4UL
                + FfiConverterString.allocationSize(value.errorMessage)
            )
            is PsbtParseException.Base64Encoding -> (
                4UL
                + FfiConverterString.allocationSize(value.errorMessage)
            )
        }
    }

    override fun write(value: PsbtParseException, buf: ByteBuffer) {
        when(value) {
            is PsbtParseException.PsbtEncoding -> {
                buf.putInt(1)
                FfiConverterString.write(value.errorMessage, buf)
                Unit
            }
            is PsbtParseException.Base64Encoding -> {
                // Writing tag 1 here would make read return PsbtEncoding for a Base64Encoding
                // error.
                buf.putInt(2)
                FfiConverterString.write(value.errorMessage, buf)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
