/*
 * Encodes an Input record as fourteen fields laid end to end, with no tag or separator between
 * them. The fields are optionals, maps and one optional sequence, and each is handled by its own
 * converter. Because nothing marks where one field ends, read, allocationSize and write must list
 * the fields in exactly the same order.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeInput : FfiConverterRustBuffer<Input> {
    /**
     * The constructor arguments are positional, so the read order decides which parameter each
     * decoded field fills.
     */
    override fun read(buf: ByteBuffer): Input =
        Input(
            FfiConverterOptionalTypeTransaction.read(buf),
            FfiConverterOptionalTypeTxOut.read(buf),
            FfiConverterMapStringByteArray.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalTypeScript.read(buf),
            FfiConverterOptionalTypeScript.read(buf),
            FfiConverterMapStringTypeKeySource.read(buf),
            FfiConverterOptionalTypeScript.read(buf),
            FfiConverterOptionalSequenceByteArray.read(buf),
            FfiConverterOptionalByteArray.read(buf),
            FfiConverterMapTypeTapScriptSigKeyByteArray.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterMapTypeProprietaryKeyByteArray.read(buf),
            FfiConverterMapTypeKeyByteArray.read(buf),
        )

    /**
     * The size is the sum of the fourteen field sizes with no overhead of its own. An Input whose
     * optionals are all absent still costs whatever each converter charges for an absent or empty
     * value.
     */
    override fun allocationSize(value: Input) =
        (
            FfiConverterOptionalTypeTransaction.allocationSize(value.nonWitnessUtxo) +
                FfiConverterOptionalTypeTxOut.allocationSize(value.witnessUtxo) +
                FfiConverterMapStringByteArray.allocationSize(value.partialSigs) +
                FfiConverterOptionalString.allocationSize(value.sighashType) +
                FfiConverterOptionalTypeScript.allocationSize(value.redeemScript) +
                FfiConverterOptionalTypeScript.allocationSize(value.witnessScript) +
                FfiConverterMapStringTypeKeySource.allocationSize(value.bip32Derivation) +
                FfiConverterOptionalTypeScript.allocationSize(value.finalScriptSig) +
                FfiConverterOptionalSequenceByteArray.allocationSize(value.finalScriptWitness) +
                FfiConverterOptionalByteArray.allocationSize(value.tapKeySig) +
                FfiConverterMapTypeTapScriptSigKeyByteArray.allocationSize(value.tapScriptSigs) +
                FfiConverterOptionalString.allocationSize(value.tapInternalKey) +
                FfiConverterMapTypeProprietaryKeyByteArray.allocationSize(value.proprietary) +
                FfiConverterMapTypeKeyByteArray.allocationSize(value.unknown)
        )

    override fun write(
        value: Input,
        buf: ByteBuffer,
    ) {
        FfiConverterOptionalTypeTransaction.write(value.nonWitnessUtxo, buf)
        FfiConverterOptionalTypeTxOut.write(value.witnessUtxo, buf)
        FfiConverterMapStringByteArray.write(value.partialSigs, buf)
        FfiConverterOptionalString.write(value.sighashType, buf)
        // redeemScript, witnessScript and later finalScriptSig share
        // FfiConverterOptionalTypeScript, and sighashType and tapInternalKey share
        // FfiConverterOptionalString. Swapping any two of these would still decode without error
        // but would put each value in the wrong field.
        FfiConverterOptionalTypeScript.write(value.redeemScript, buf)
        FfiConverterOptionalTypeScript.write(value.witnessScript, buf)
        FfiConverterMapStringTypeKeySource.write(value.bip32Derivation, buf)
        FfiConverterOptionalTypeScript.write(value.finalScriptSig, buf)
        FfiConverterOptionalSequenceByteArray.write(value.finalScriptWitness, buf)
        FfiConverterOptionalByteArray.write(value.tapKeySig, buf)
        FfiConverterMapTypeTapScriptSigKeyByteArray.write(value.tapScriptSigs, buf)
        FfiConverterOptionalString.write(value.tapInternalKey, buf)
        FfiConverterMapTypeProprietaryKeyByteArray.write(value.proprietary, buf)
        FfiConverterMapTypeKeyByteArray.write(value.unknown, buf)
    }
}
