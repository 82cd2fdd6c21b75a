/*
 * Maps Bip39Exception variants to an i32 tag from 1 to 5 plus a payload: a ULong for the first
 * three variants, nothing for InvalidChecksum, and a String for AmbiguousLanguages; read,
 * allocationSize and write share this numbering.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeBip39Error : FfiConverterRustBuffer<Bip39Exception> {
    override fun read(buf: ByteBuffer): Bip39Exception {
        // An unrecognised tag throws RuntimeException; the payload of a known tag is read
        // immediately after the 4 tag bytes.
        return when(buf.getInt()) {
            1 -> Bip39Exception.BadWordCount(
                FfiConverterULong.read(buf),
                )
            2 -> Bip39Exception.UnknownWord(
                FfiConverterULong.read(buf),
                )
            3 -> Bip39Exception.BadEntropyBitCount(
                FfiConverterULong.read(buf),
                )
            // InvalidChecksum carries no payload, so its encoding is only the tag.
            4 -> Bip39Exception.InvalidChecksum()
            5 -> Bip39Exception.AmbiguousLanguages(
                FfiConverterString.read(buf),
                )
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    /**
     * Each case is 4 tag bytes plus the payload converter's estimate; for AmbiguousLanguages with
     * "en" that is 4 + (4 + 2 × 3) = 14 bytes reserved.
     */
    override fun allocationSize(value: Bip39Exception): ULong {
        return when(value) {
            is Bip39Exception.BadWordCount -> (
                4UL
                + FfiConverterULong.allocationSize(value.wordCount)
            )
            is Bip39Exception.UnknownWord -> (
                4UL
                + FfiConverterULong.allocationSize(value.index)
            )
            is Bip39Exception.BadEntropyBitCount -> (
                4UL
                + FfiConverterULong.allocationSize(value.bitCount)
            )
            is Bip39Exception.InvalidChecksum -> 4UL
            is Bip39Exception.AmbiguousLanguages -> (
                4UL
                + FfiConverterString.allocationSize(value.languages)
            )
        }
    }

    override fun write(value: Bip39Exception, buf: ByteBuffer) {
        // With no else branch the compiler demands every variant be handled here, keeping write in
        // step with allocationSize.
        when(value) {
            is Bip39Exception.BadWordCount -> {
                buf.putInt(1)
                FfiConverterULong.write(value.wordCount, buf)
                Unit
            }
            is Bip39Exception.UnknownWord -> {
                buf.putInt(2)
                FfiConverterULong.write(value.index, buf)
                Unit
            }
            is Bip39Exception.BadEntropyBitCount -> {
                buf.putInt(3)
                FfiConverterULong.write(value.bitCount, buf)
                Unit
            }
            is Bip39Exception.InvalidChecksum -> {
                buf.putInt(4)
                Unit
            }
            is Bip39Exception.AmbiguousLanguages -> {
                buf.putInt(5)
                // The languages string is written with its real UTF-8 byte count, which can be
                // smaller than the size estimate.
                FfiConverterString.write(value.languages, buf)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
