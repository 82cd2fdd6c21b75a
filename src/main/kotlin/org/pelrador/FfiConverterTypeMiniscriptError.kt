/*
 * Converts MiniscriptException to and from a byte buffer as a 4-byte Int tag, from 1 to 37,
 * followed by the variant's payload. Most variants carry a single errorMessage string and many
 * carry nothing. A few carry a number or a string under another field name. read turns the tag
 * into a freshly built variant, allocationSize adds 4 to the payload's size, and write emits the
 * tag and then the payload. All three must agree on every tag and field type, or read will consume
 * the wrong bytes.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeMiniscriptError : FfiConverterRustBuffer<MiniscriptException> {
    override fun read(buf: ByteBuffer): MiniscriptException {
        // getInt takes 4 bytes for the tag and throws BufferUnderflowException if fewer remain. A
        // tag outside 1 to 37 reaches the else branch and throws RuntimeException.
        return when(buf.getInt()) {
            1 -> MiniscriptException.Unexpected(
                FfiConverterString.read(buf),
                )
            // Tags 2 to 5 carry no payload, so reading stops right after the tag; each read builds
            // a new instance.
            2 -> MiniscriptException.Threshold()
            3 -> MiniscriptException.MultiColon()
            4 -> MiniscriptException.AtOutsideOr()
            5 -> MiniscriptException.PubKeyCtxException()
            6 -> MiniscriptException.NonTopLevel(
                FfiConverterString.read(buf),
                )
            7 -> MiniscriptException.Trailing(
                FfiConverterString.read(buf),
                )
            // AddrP2shException (8) and AddrException (17) have the same string payload and differ
            // only by tag, so their numbers must not be swapped between read and write.
            8 -> MiniscriptException.AddrP2shException(
                FfiConverterString.read(buf),
                )
            9 -> MiniscriptException.MissingSig()
            // Tags 9 to 12 are payload-free, like 2 to 5.
            10 -> MiniscriptException.RelativeLockTime()
            11 -> MiniscriptException.AbsoluteLockTime()
            12 -> MiniscriptException.CouldNotSatisfy()
            13 -> MiniscriptException.TypeCheck(
                FfiConverterString.read(buf),
                )
            14 -> MiniscriptException.BadDescriptor(
                FfiConverterString.read(buf),
                )
            // Tags 13 to 17 each read one errorMessage string.
            15 -> MiniscriptException.Secp(
                FfiConverterString.read(buf),
                )
            16 -> MiniscriptException.Script(
                FfiConverterString.read(buf),
                )
            17 -> MiniscriptException.AddrException(
                FfiConverterString.read(buf),
                )
            18 -> MiniscriptException.UnexpectedStart()
            // Unprintable carries one UByte, in a field named byte, rather than a string.
            19 -> MiniscriptException.Unprintable(
                FfiConverterUByte.read(buf),
                )
            // ExpectedChar stores its payload in a field named char, but the payload travels as a
            // String through FfiConverterString, not as a single character.
            20 -> MiniscriptException.ExpectedChar(
                FfiConverterString.read(buf),
                )
            21 -> MiniscriptException.NonMinimalVerify(
                FfiConverterString.read(buf),
                )
            22 -> MiniscriptException.InvalidPush()
            // CmsTooManyKeys reads its count as a UInt, while MultiATooManyKeys reads a ULong, so
            // the two key counts have different widths on the wire.
            23 -> MiniscriptException.CmsTooManyKeys(
                FfiConverterUInt.read(buf),
                )
            24 -> MiniscriptException.MultiATooManyKeys(
                FfiConverterULong.read(buf),
                )
            // Tags 25 to 30 are payload-free, so each consumes only the 4-byte tag.
            25 -> MiniscriptException.ImpossibleSatisfaction()
            26 -> MiniscriptException.BareDescriptorAddr()
            27 -> MiniscriptException.TrNoScriptCode()
            28 -> MiniscriptException.NonStandardBareScript()
            29 -> MiniscriptException.MultipathDescLenMismatch()
            30 -> MiniscriptException.ParseThreshold()
            // UnknownWrapper, like ExpectedChar, keeps a String in a field named char.
            31 -> MiniscriptException.UnknownWrapper(
                FfiConverterString.read(buf),
                )
            32 -> MiniscriptException.MaxRecursiveDepthExceeded()
            33 -> MiniscriptException.InvalidOpcode()
            // Tags 34 to 37 each carry one errorMessage string.
            34 -> MiniscriptException.AnalysisException(
                FfiConverterString.read(buf),
                )
            35 -> MiniscriptException.LiftException(
                FfiConverterString.read(buf),
                )
            36 -> MiniscriptException.PolicyException(
                FfiConverterString.read(buf),
                )
            37 -> MiniscriptException.ContextException(
                FfiConverterString.read(buf),
                )
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    /**
     * Returns the byte count write will put: 4 for the tag plus the payload's converter size. A
     * payload-free variant such as Threshold costs exactly 4, and a string variant costs 4 plus
     * FfiConverterString's size for its text. Because this is a when expression with no else,
     * adding a variant without a branch stops it compiling.
     */
    override fun allocationSize(value: MiniscriptException): ULong {
        return when(value) {
            is MiniscriptException.Unexpected -> (
                4UL
                + FfiConverterString.allocationSize(value.errorMessage)
            )
            is MiniscriptException.Threshold -> 4UL
            is MiniscriptException.MultiColon -> 4UL
            is MiniscriptException.AtOutsideOr -> 4UL
            is MiniscriptException.PubKeyCtxException -> 4UL
            is MiniscriptException.NonTopLevel -> (
                4UL
                + FfiConverterString.allocationSize(value.errorMessage)
            )
            is MiniscriptException.Trailing -> (
                4UL
                + FfiConverterString.allocationSize(value.errorMessage)
            )
            is MiniscriptException.AddrP2shException -> (
                4UL
                + FfiConverterString.allocationSize(value.errorMessage)
            )
            is MiniscriptException.MissingSig -> 4UL
            is MiniscriptException.RelativeLockTime -> 4UL
            is MiniscriptException.AbsoluteLockTime -> 4UL
            is MiniscriptException.CouldNotSatisfy -> 4UL
            is MiniscriptException.TypeCheck -> (
                4UL
                + FfiConverterString.allocationSize(value.errorMessage)
            )
            is MiniscriptException.BadDescriptor -> (
                4UL
                + FfiConverterString.allocationSize(value.errorMessage)
            )
            is MiniscriptException.Secp -> (
                4UL
                + FfiConverterString.allocationSize(value.errorMessage)
            )
            is MiniscriptException.Script -> (
                4UL
                + FfiConverterString.allocationSize(value.errorMessage)
            )
            is MiniscriptException.AddrException -> (
                4UL
                + FfiConverterString.allocationSize(value.errorMessage)
            )
            is MiniscriptException.UnexpectedStart -> 4UL
            is MiniscriptException.Unprintable -> (
                4UL
                + FfiConverterUByte.allocationSize(value.byte)
            )
            is MiniscriptException.ExpectedChar -> (
                4UL
                + FfiConverterString.allocationSize(value.char)
            )
            is MiniscriptException.NonMinimalVerify -> (
                4UL
                + FfiConverterString.allocationSize(value.errorMessage)
            )
            is MiniscriptException.InvalidPush -> 4UL
            is MiniscriptException.CmsTooManyKeys -> (
                4UL
                + FfiConverterUInt.allocationSize(value.keys)
            )
            is MiniscriptException.MultiATooManyKeys -> (
                4UL
                + FfiConverterULong.allocationSize(value.keys)
            )
            is MiniscriptException.ImpossibleSatisfaction -> 4UL
            is MiniscriptException.BareDescriptorAddr -> 4UL
            is MiniscriptException.TrNoScriptCode -> 4UL
            is MiniscriptException.NonStandardBareScript -> 4UL
            is MiniscriptException.MultipathDescLenMismatch -> 4UL
            is MiniscriptException.ParseThreshold -> 4UL
            is MiniscriptException.UnknownWrapper -> (
                4UL
                + FfiConverterString.allocationSize(value.char)
            )
            is MiniscriptException.MaxRecursiveDepthExceeded -> 4UL
            is MiniscriptException.InvalidOpcode -> 4UL
            is MiniscriptException.AnalysisException -> (
                4UL
                + FfiConverterString.allocationSize(value.errorMessage)
            )
            is MiniscriptException.LiftException -> (
                4UL
                + FfiConverterString.allocationSize(value.errorMessage)
            )
            is MiniscriptException.PolicyException -> (
                4UL
                + FfiConverterString.allocationSize(value.errorMessage)
            )
            is MiniscriptException.ContextException -> (
                4UL
                + FfiConverterString.allocationSize(value.errorMessage)
            )
        }
    }

    /**
     * Writes the tag with putInt and then the payload, using the converter read uses for that tag,
     * so bytes from write decode back to the same variant type.
     */
    override fun write(value: MiniscriptException, buf: ByteBuffer) {
        when(value) {
            is MiniscriptException.Unexpected -> {
                // Tag 1 must stay paired with Unexpected in read, because tags are matched by
                // number only.
                buf.putInt(1)
                FfiConverterString.write(value.errorMessage, buf)
                Unit
            }
            is MiniscriptException.Threshold -> {
                buf.putInt(2)
                Unit
            }
            is MiniscriptException.MultiColon -> {
                buf.putInt(3)
                Unit
            }
            is MiniscriptException.AtOutsideOr -> {
                buf.putInt(4)
                Unit
            }
            is MiniscriptException.PubKeyCtxException -> {
                buf.putInt(5)
                Unit
            }
            is MiniscriptException.NonTopLevel -> {
                buf.putInt(6)
                FfiConverterString.write(value.errorMessage, buf)
                Unit
            }
            is MiniscriptException.Trailing -> {
                buf.putInt(7)
                FfiConverterString.write(value.errorMessage, buf)
                Unit
            }
            is MiniscriptException.AddrP2shException -> {
                buf.putInt(8)
                FfiConverterString.write(value.errorMessage, buf)
                Unit
            }
            is MiniscriptException.MissingSig -> {
                buf.putInt(9)
                Unit
            }
            is MiniscriptException.RelativeLockTime -> {
                buf.putInt(10)
                Unit
            }
            is MiniscriptException.AbsoluteLockTime -> {
                buf.putInt(11)
                Unit
            }
            is MiniscriptException.CouldNotSatisfy -> {
                buf.putInt(12)
                Unit
            }
            is MiniscriptException.TypeCheck -> {
                buf.putInt(13)
                FfiConverterString.write(value.errorMessage, buf)
                Unit
            }
            is MiniscriptException.BadDescriptor -> {
                buf.putInt(14)
                FfiConverterString.write(value.errorMessage, buf)
                Unit
            }
            is MiniscriptException.Secp -> {
                buf.putInt(15)
                FfiConverterString.write(value.errorMessage, buf)
                Unit
            }
            is MiniscriptException.Script -> {
                buf.putInt(16)
                FfiConverterString.write(value.errorMessage, buf)
                Unit
            }
            is MiniscriptException.AddrException -> {
                buf.putInt(17)
                FfiConverterString.write(value.errorMessage, buf)
                Unit
            }
            is MiniscriptException.UnexpectedStart -> {
                buf.putInt(18)
                Unit
            }
            is MiniscriptException.Unprintable -> {
                buf.putInt(19)
                // Writes the single UByte; allocationSize charges FfiConverterUByte's size for the
                // same field.
                FfiConverterUByte.write(value.byte, buf)
                Unit
            }
            is MiniscriptException.ExpectedChar -> {
                buf.putInt(20)
                FfiConverterString.write(value.char, buf)
                Unit
            }
            is MiniscriptException.NonMinimalVerify -> {
                buf.putInt(21)
                FfiConverterString.write(value.errorMessage, buf)
                Unit
            }
            is MiniscriptException.InvalidPush -> {
                buf.putInt(22)
                Unit
            }
            is MiniscriptException.CmsTooManyKeys -> {
                buf.putInt(23)
                // The UInt here and the ULong for MultiATooManyKeys below must mirror the widths
                // read uses for tags 23 and 24.
                FfiConverterUInt.write(value.keys, buf)
                Unit
            }
            is MiniscriptException.MultiATooManyKeys -> {
                buf.putInt(24)
                FfiConverterULong.write(value.keys, buf)
                Unit
            }
            is MiniscriptException.ImpossibleSatisfaction -> {
                // Payload-free variants from 25 to 30 write only the tag, which matches the 4UL
                // charged for them in allocationSize.
                buf.putInt(25)
                Unit
            }
            is MiniscriptException.BareDescriptorAddr -> {
                buf.putInt(26)
                Unit
            }
            is MiniscriptException.TrNoScriptCode -> {
                buf.putInt(27)
                Unit
            }
            is MiniscriptException.NonStandardBareScript -> {
                buf.putInt(28)
                Unit
            }
            is MiniscriptException.MultipathDescLenMismatch -> {
                buf.putInt(29)
                Unit
            }
            is MiniscriptException.ParseThreshold -> {
                buf.putInt(30)
                Unit
            }
            is MiniscriptException.UnknownWrapper -> {
                buf.putInt(31)
                // The char field is written as a String, matching the FfiConverterString read for
                // tag 31.
                FfiConverterString.write(value.char, buf)
                Unit
            }
            is MiniscriptException.MaxRecursiveDepthExceeded -> {
                buf.putInt(32)
                Unit
            }
            is MiniscriptException.InvalidOpcode -> {
                buf.putInt(33)
                Unit
            }
            is MiniscriptException.AnalysisException -> {
                buf.putInt(34)
                FfiConverterString.write(value.errorMessage, buf)
                Unit
            }
            is MiniscriptException.LiftException -> {
                buf.putInt(35)
                FfiConverterString.write(value.errorMessage, buf)
                Unit
            }
            is MiniscriptException.PolicyException -> {
                buf.putInt(36)
                FfiConverterString.write(value.errorMessage, buf)
                Unit
            }
            is MiniscriptException.ContextException -> {
                // 37 is the highest tag read accepts; a new variant needs a new number here, in
                // read and in allocationSize.
                buf.putInt(37)
                FfiConverterString.write(value.errorMessage, buf)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
