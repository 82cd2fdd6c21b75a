/*
 * Serializes the Bip32Exception variants as an i32 tag from 1 to 11 followed by that variant's
 * payload, if any: a String or a UInt, each in its own converter's layout. read maps the tag back
 * to a variant, allocationSize adds 4 bytes for the tag to the payload size, and write emits the
 * same tag then payload. The three functions must keep the same tag numbering and payload type per
 * variant, or a buffer written by one side decodes as the wrong variant.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeBip32Error : FfiConverterRustBuffer<Bip32Exception> {
    /**
     * Consumes the 4-byte tag and then only the payload bytes of the chosen variant, leaving the
     * buffer positioned at whatever follows the error.
     */
    override fun read(buf: ByteBuffer): Bip32Exception {
        // A tag outside 1..11, including 0 or a negative value, reaches the else branch and throws
        // RuntimeException instead of returning a value.
        return when(buf.getInt()) {
            // Variants without a payload read nothing past the tag.
            1 -> Bip32Exception.CannotDeriveFromHardenedKey()
            2 -> Bip32Exception.Secp256k1(
                FfiConverterString.read(buf),
                )
            3 -> Bip32Exception.InvalidChildNumber(
                FfiConverterUInt.read(buf),
                )
            4 -> Bip32Exception.InvalidChildNumberFormat()
            5 -> Bip32Exception.InvalidDerivationPathFormat()
            6 -> Bip32Exception.UnknownVersion(
                FfiConverterString.read(buf),
                )
            7 -> Bip32Exception.WrongExtendedKeyLength(
                FfiConverterUInt.read(buf),
                )
            8 -> Bip32Exception.Base58(
                FfiConverterString.read(buf),
                )
            9 -> Bip32Exception.Hex(
                FfiConverterString.read(buf),
                )
            10 -> Bip32Exception.InvalidPublicKeyHexLength(
                FfiConverterUInt.read(buf),
                )
            11 -> Bip32Exception.UnknownException(
                FfiConverterString.read(buf),
                )
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    /**
     * Gives an upper bound rather than an exact size for String payloads, since FfiConverterString
     * reserves 3 bytes per UTF-16 unit; for Secp256k1 with "abc" that is 4 + (4 + 3 × 3) = 17
     * bytes, while write uses 4 + 4 + 3 = 11.
     */
    override fun allocationSize(value: Bip32Exception): ULong {
        // Because this when has no else, the compiler requires a branch for each variant; a new
        // variant needs one here and a matching tag in read and write.
        return when(value) {
            is Bip32Exception.CannotDeriveFromHardenedKey -> 4UL
            is Bip32Exception.Secp256k1 -> (
                4UL
                + FfiConverterString.allocationSize(value.errorMessage)
            )
            is Bip32Exception.InvalidChildNumber -> (
                4UL
                + FfiConverterUInt.allocationSize(value.childNumber)
            )
            is Bip32Exception.InvalidChildNumberFormat -> 4UL
            is Bip32Exception.InvalidDerivationPathFormat -> 4UL
            is Bip32Exception.UnknownVersion -> (
                4UL
                + FfiConverterString.allocationSize(value.version)
            )
            is Bip32Exception.WrongExtendedKeyLength -> (
                4UL
                + FfiConverterUInt.allocationSize(value.length)
            )
            is Bip32Exception.Base58 -> (
                4UL
                + FfiConverterString.allocationSize(value.errorMessage)
            )
            is Bip32Exception.Hex -> (
                4UL
                + FfiConverterString.allocationSize(value.errorMessage)
            )
            is Bip32Exception.InvalidPublicKeyHexLength -> (
                4UL
                + FfiConverterUInt.allocationSize(value.length)
            )
            is Bip32Exception.UnknownException -> (
                4UL
                + FfiConverterString.allocationSize(value.errorMessage)
            )
        }
    }

    override fun write(value: Bip32Exception, buf: ByteBuffer) {
        when(value) {
            is Bip32Exception.CannotDeriveFromHardenedKey -> {
                // Tag numbers here must equal those read matches on; changing one side alone makes
                // the error decode as another variant.
                buf.putInt(1)
                Unit
            }
            is Bip32Exception.Secp256k1 -> {
                // The payload follows the tag immediately, as the string's i32 byte count and
                // UTF-8 bytes laid out by FfiConverterString.write.
                buf.putInt(2)
                FfiConverterString.write(value.errorMessage, buf)
                Unit
            }
            is Bip32Exception.InvalidChildNumber -> {
                buf.putInt(3)
                FfiConverterUInt.write(value.childNumber, buf)
                Unit
            }
            is Bip32Exception.InvalidChildNumberFormat -> {
                buf.putInt(4)
                Unit
            }
            is Bip32Exception.InvalidDerivationPathFormat -> {
                buf.putInt(5)
                Unit
            }
            is Bip32Exception.UnknownVersion -> {
                buf.putInt(6)
                FfiConverterString.write(value.version, buf)
                Unit
            }
            is Bip32Exception.WrongExtendedKeyLength -> {
                buf.putInt(7)
                FfiConverterUInt.write(value.length, buf)
                Unit
            }
            is Bip32Exception.Base58 -> {
                buf.putInt(8)
                FfiConverterString.write(value.errorMessage, buf)
                Unit
            }
            is Bip32Exception.Hex -> {
                buf.putInt(9)
                FfiConverterString.write(value.errorMessage, buf)
                Unit
            }
            is Bip32Exception.InvalidPublicKeyHexLength -> {
                buf.putInt(10)
                FfiConverterUInt.write(value.length, buf)
                Unit
            }
            is Bip32Exception.UnknownException -> {
                buf.putInt(11)
                FfiConverterString.write(value.errorMessage, buf)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
