/*
 * Encodes each PsbtException variant into a ByteBuffer as a four-byte tag, 1 to 33, followed by
 * that variant's fields, and decodes the same layout back. read picks the variant from the tag,
 * allocationSize adds the tag to the field sizes, and write emits the tag and fields in that same
 * order, so all three must agree on every tag number. Variants without fields take exactly 4
 * bytes; the rest add one string, or for NonStandardSighashType one unsigned int.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypePsbtError : FfiConverterRustBuffer<PsbtException> {
    /**
     * The tag is consumed first and then only the chosen variant's fields, leaving the buffer just
     * past this error.
     */
    override fun read(buf: ByteBuffer): PsbtException {
        return when(buf.getInt()) {
            // Tags 1 to 4 carry no payload, so only the four tag bytes are used.
            1 -> PsbtException.InvalidMagic()
            2 -> PsbtException.MissingUtxo()
            3 -> PsbtException.InvalidSeparator()
            4 -> PsbtException.PsbtUtxoOutOfBounds()
            // Tag 5 reads a single string after the tag, the layout write produces for InvalidKey.
            5 -> PsbtException.InvalidKey(
                FfiConverterString.read(buf),
                )
            6 -> PsbtException.InvalidProprietaryKey()
            // DuplicateKey has the same layout as InvalidKey, so only tag 7 versus 5 tells them
            // apart.
            7 -> PsbtException.DuplicateKey(
                FfiConverterString.read(buf),
                )
            // Tags 8 to 12 are payload-free.
            8 -> PsbtException.UnsignedTxHasScriptSigs()
            9 -> PsbtException.UnsignedTxHasScriptWitnesses()
            10 -> PsbtException.MustHaveUnsignedTx()
            11 -> PsbtException.NoMorePairs()
            12 -> PsbtException.UnexpectedUnsignedTx()
            // Tag 13 is the one case whose field is read as an unsigned int instead of a string.
            13 -> PsbtException.NonStandardSighashType(
                FfiConverterUInt.read(buf),
                )
            // Tag 14 reads one string, which write supplies from the hash field.
            14 -> PsbtException.InvalidHash(
                FfiConverterString.read(buf),
                )
            15 -> PsbtException.InvalidPreimageHashPair()
            // Tag 16 reads one string, which becomes the variant's xpub field.
            16 -> PsbtException.CombineInconsistentKeySources(
                FfiConverterString.read(buf),
                )
            17 -> PsbtException.ConsensusEncoding(
                FfiConverterString.read(buf),
                )
            // Tags 18 and 19 carry nothing after the tag.
            18 -> PsbtException.NegativeFee()
            19 -> PsbtException.FeeOverflow()
            20 -> PsbtException.InvalidPublicKey(
                FfiConverterString.read(buf),
                )
            21 -> PsbtException.InvalidSecp256k1PublicKey(
                FfiConverterString.read(buf),
                )
            // Tag 22 has no field, although tags 20, 21, 23 and 24 around it each read one string.
            22 -> PsbtException.InvalidXOnlyPublicKey()
            23 -> PsbtException.InvalidEcdsaSignature(
                FfiConverterString.read(buf),
                )
            24 -> PsbtException.InvalidTaprootSignature(
                FfiConverterString.read(buf),
                )
            // Tags 25 to 27 are payload-free.
            25 -> PsbtException.InvalidControlBlock()
            26 -> PsbtException.InvalidLeafVersion()
            27 -> PsbtException.Taproot()
            28 -> PsbtException.TapTree(
                FfiConverterString.read(buf),
                )
            // Tags 29 and 31 are payload-free as well.
            29 -> PsbtException.XPubKey()
            30 -> PsbtException.Version(
                FfiConverterString.read(buf),
                )
            31 -> PsbtException.PartialDataConsumption()
            32 -> PsbtException.Io(
                FfiConverterString.read(buf),
                )
            // Tag 33 is the highest accepted; any other value, such as 0, a negative int or 34,
            // reaches the exception below.
            33 -> PsbtException.OtherPsbtErr()
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    /**
     * Must return exactly the bytes write emits for the same value: for example InvalidKey costs 4
     * plus the string converter's size for key, and NonStandardSighashType costs 4 plus the UInt
     * converter's size for sighash.
     */
    override fun allocationSize(value: PsbtException): ULong {
        // Returned directly, this when is an expression too, so like the one in write it has to
        // list every variant.
        return when(value) {
            is PsbtException.InvalidMagic -> 4UL
            is PsbtException.MissingUtxo -> 4UL
            is PsbtException.InvalidSeparator -> 4UL
            is PsbtException.PsbtUtxoOutOfBounds -> 4UL
            is PsbtException.InvalidKey -> (
                4UL
                + FfiConverterString.allocationSize(value.key)
            )
            is PsbtException.InvalidProprietaryKey -> 4UL
            is PsbtException.DuplicateKey -> (
                4UL
                + FfiConverterString.allocationSize(value.key)
            )
            is PsbtException.UnsignedTxHasScriptSigs -> 4UL
            is PsbtException.UnsignedTxHasScriptWitnesses -> 4UL
            is PsbtException.MustHaveUnsignedTx -> 4UL
            is PsbtException.NoMorePairs -> 4UL
            is PsbtException.UnexpectedUnsignedTx -> 4UL
            is PsbtException.NonStandardSighashType -> (
                4UL
                + FfiConverterUInt.allocationSize(value.sighash)
            )
            is PsbtException.InvalidHash -> (
                4UL
                + FfiConverterString.allocationSize(value.hash)
            )
            is PsbtException.InvalidPreimageHashPair -> 4UL
            is PsbtException.CombineInconsistentKeySources -> (
                4UL
                + FfiConverterString.allocationSize(value.xpub)
            )
            is PsbtException.ConsensusEncoding -> (
                4UL
                + FfiConverterString.allocationSize(value.encodingError)
            )
            is PsbtException.NegativeFee -> 4UL
            is PsbtException.FeeOverflow -> 4UL
            is PsbtException.InvalidPublicKey -> (
                4UL
                + FfiConverterString.allocationSize(value.errorMessage)
            )
            is PsbtException.InvalidSecp256k1PublicKey -> (
                4UL
                + FfiConverterString.allocationSize(value.secp256k1Error)
            )
            is PsbtException.InvalidXOnlyPublicKey -> 4UL
            is PsbtException.InvalidEcdsaSignature -> (
                4UL
                + FfiConverterString.allocationSize(value.errorMessage)
            )
            is PsbtException.InvalidTaprootSignature -> (
                4UL
                + FfiConverterString.allocationSize(value.errorMessage)
            )
            is PsbtException.InvalidControlBlock -> 4UL
            is PsbtException.InvalidLeafVersion -> 4UL
            is PsbtException.Taproot -> 4UL
            is PsbtException.TapTree -> (
                4UL
                + FfiConverterString.allocationSize(value.errorMessage)
            )
            is PsbtException.XPubKey -> 4UL
            is PsbtException.Version -> (
                4UL
                + FfiConverterString.allocationSize(value.errorMessage)
            )
            is PsbtException.PartialDataConsumption -> 4UL
            is PsbtException.Io -> (
                4UL
                + FfiConverterString.allocationSize(value.errorMessage)
            )
            is PsbtException.OtherPsbtErr -> 4UL
        }
    }

    /**
     * Writes the tag with putInt, then each field through its converter in read's order; the
     * buffer must have at least allocationSize(value) bytes remaining, since ByteBuffer.putInt
     * throws BufferOverflowException when space runs out.
     */
    override fun write(value: PsbtException, buf: ByteBuffer) {
        when(value) {
            is PsbtException.InvalidMagic -> {
                // Payload-free variants such as this one write only the four tag bytes.
                buf.putInt(1)
                Unit
            }
            is PsbtException.MissingUtxo -> {
                buf.putInt(2)
                Unit
            }
            is PsbtException.InvalidSeparator -> {
                buf.putInt(3)
                Unit
            }
            is PsbtException.PsbtUtxoOutOfBounds -> {
                buf.putInt(4)
                Unit
            }
            is PsbtException.InvalidKey -> {
                buf.putInt(5)
                // The key string follows tag 5, where read's tag 5 branch expects it.
                FfiConverterString.write(value.key, buf)
                Unit
            }
            is PsbtException.InvalidProprietaryKey -> {
                buf.putInt(6)
                Unit
            }
            is PsbtException.DuplicateKey -> {
                buf.putInt(7)
                // Same string field as InvalidKey; only the tag differs.
                FfiConverterString.write(value.key, buf)
                Unit
            }
            is PsbtException.UnsignedTxHasScriptSigs -> {
                buf.putInt(8)
                Unit
            }
            is PsbtException.UnsignedTxHasScriptWitnesses -> {
                buf.putInt(9)
                Unit
            }
            is PsbtException.MustHaveUnsignedTx -> {
                buf.putInt(10)
                Unit
            }
            is PsbtException.NoMorePairs -> {
                buf.putInt(11)
                Unit
            }
            is PsbtException.UnexpectedUnsignedTx -> {
                buf.putInt(12)
                Unit
            }
            is PsbtException.NonStandardSighashType -> {
                buf.putInt(13)
                // The sighash goes through the UInt converter, the only non-string field in this
                // error.
                FfiConverterUInt.write(value.sighash, buf)
                Unit
            }
            is PsbtException.InvalidHash -> {
                buf.putInt(14)
                FfiConverterString.write(value.hash, buf)
                Unit
            }
            is PsbtException.InvalidPreimageHashPair -> {
                buf.putInt(15)
                Unit
            }
            is PsbtException.CombineInconsistentKeySources -> {
                buf.putInt(16)
                // Tag 16 writes the xpub field, not errorMessage.
                FfiConverterString.write(value.xpub, buf)
                Unit
            }
            is PsbtException.ConsensusEncoding -> {
                buf.putInt(17)
                // Tag 17 writes encodingError, read back as the sole constructor argument.
                FfiConverterString.write(value.encodingError, buf)
                Unit
            }
            is PsbtException.NegativeFee -> {
                buf.putInt(18)
                Unit
            }
            is PsbtException.FeeOverflow -> {
                buf.putInt(19)
                Unit
            }
            is PsbtException.InvalidPublicKey -> {
                // Tags 20, 23 and 24 all write an errorMessage string, so the tag alone separates
                // these variants on the wire.
                buf.putInt(20)
                FfiConverterString.write(value.errorMessage, buf)
                Unit
            }
            is PsbtException.InvalidSecp256k1PublicKey -> {
                buf.putInt(21)
                // Tag 21 writes secp256k1Error rather than errorMessage.
                FfiConverterString.write(value.secp256k1Error, buf)
                Unit
            }
            is PsbtException.InvalidXOnlyPublicKey -> {
                // Tag 22 stays payload-free, unlike its neighbours.
                buf.putInt(22)
                Unit
            }
            is PsbtException.InvalidEcdsaSignature -> {
                buf.putInt(23)
                FfiConverterString.write(value.errorMessage, buf)
                Unit
            }
            is PsbtException.InvalidTaprootSignature -> {
                buf.putInt(24)
                FfiConverterString.write(value.errorMessage, buf)
                Unit
            }
            is PsbtException.InvalidControlBlock -> {
                buf.putInt(25)
                Unit
            }
            is PsbtException.InvalidLeafVersion -> {
                buf.putInt(26)
                Unit
            }
            is PsbtException.Taproot -> {
                buf.putInt(27)
                Unit
            }
            is PsbtException.TapTree -> {
                buf.putInt(28)
                // TapTree and Version, tags 28 and 30, each write errorMessage after the tag.
                FfiConverterString.write(value.errorMessage, buf)
                Unit
            }
            is PsbtException.XPubKey -> {
                buf.putInt(29)
                Unit
            }
            is PsbtException.Version -> {
                buf.putInt(30)
                FfiConverterString.write(value.errorMessage, buf)
                Unit
            }
            is PsbtException.PartialDataConsumption -> {
                buf.putInt(31)
                Unit
            }
            is PsbtException.Io -> {
                buf.putInt(32)
                // Io, tag 32, is the last variant with a string field.
                FfiConverterString.write(value.errorMessage, buf)
                Unit
            }
            is PsbtException.OtherPsbtErr -> {
                // Tag 33 closes the range read accepts; a new variant needs a matching read case
                // and allocationSize branch as well as a tag here.
                buf.putInt(33)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
