/*
 * Moves an Output through a byte buffer as eight fields in a fixed order: two optional scripts, a
 * string-keyed key-source map, an optional string, an optional tap tree, a key-origin map, then
 * the proprietary and unknown byte maps. read, allocationSize and write each walk that same
 * sequence through per-field converters, and the size sum lets a caller size the buffer before
 * write runs.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeOutput : FfiConverterRustBuffer<Output> {
    /**
     * Constructor arguments are positional: the first two optional scripts become redeemScript
     * then witnessScript, matching write, so swapping either order would silently assign the wrong
     * script.
     */
    override fun read(buf: ByteBuffer): Output =
        Output(
            FfiConverterOptionalTypeScript.read(buf),
            FfiConverterOptionalTypeScript.read(buf),
            FfiConverterMapStringTypeKeySource.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalTypeTapTree.read(buf),
            FfiConverterMapStringTypeTapKeyOrigin.read(buf),
            FfiConverterMapTypeProprietaryKeyByteArray.read(buf),
            FfiConverterMapTypeKeyByteArray.read(buf),
        )

    /**
     * This returns an upper bound on the bytes write will produce. Each optional or map converter
     * includes its own presence marker or entry count, so an empty map or null field still adds
     * bytes.
     */
    override fun allocationSize(value: Output) =
        (
            FfiConverterOptionalTypeScript.allocationSize(value.redeemScript) +
                FfiConverterOptionalTypeScript.allocationSize(value.witnessScript) +
                FfiConverterMapStringTypeKeySource.allocationSize(value.bip32Derivation) +
                FfiConverterOptionalString.allocationSize(value.tapInternalKey) +
                FfiConverterOptionalTypeTapTree.allocationSize(value.tapTree) +
                FfiConverterMapStringTypeTapKeyOrigin.allocationSize(value.tapKeyOrigins) +
                FfiConverterMapTypeProprietaryKeyByteArray.allocationSize(value.proprietary) +
                FfiConverterMapTypeKeyByteArray.allocationSize(value.unknown)
        )

    override fun write(
        value: Output,
        buf: ByteBuffer,
    ) {
        FfiConverterOptionalTypeScript.write(value.redeemScript, buf)
        FfiConverterOptionalTypeScript.write(value.witnessScript, buf)
        FfiConverterMapStringTypeKeySource.write(value.bip32Derivation, buf)
        FfiConverterOptionalString.write(value.tapInternalKey, buf)
        FfiConverterOptionalTypeTapTree.write(value.tapTree, buf)
        FfiConverterMapStringTypeTapKeyOrigin.write(value.tapKeyOrigins, buf)
        // The two byte-array maps must also stay in this order, since read takes proprietary
        // before unknown using differently keyed converters.
        FfiConverterMapTypeProprietaryKeyByteArray.write(value.proprietary, buf)
        FfiConverterMapTypeKeyByteArray.write(value.unknown, buf)
    }
}
