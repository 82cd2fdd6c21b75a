/*
 * Serializes a FinalizedPsbtResult into the byte buffer and back as three untagged fields in a
 * fixed order: the PSBT, the couldFinalize flag, then the optional list of finalize errors.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeFinalizedPsbtResult: FfiConverterRustBuffer<FinalizedPsbtResult> {
    override fun read(buf: ByteBuffer): FinalizedPsbtResult {
        return FinalizedPsbtResult(
            FfiConverterTypePsbt.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterOptionalSequenceTypePsbtFinalizeError.read(buf),
        )
    }

    /**
     * The size is the sum of the three field sizes, and it must count exactly what write puts in
     * the buffer.
     */
    override fun allocationSize(value: FinalizedPsbtResult) = (
            FfiConverterTypePsbt.allocationSize(value.psbt)
            + FfiConverterBoolean.allocationSize(value.couldFinalize)
            + FfiConverterOptionalSequenceTypePsbtFinalizeError.allocationSize(value.errors)
    )

    /**
     * read, write and allocationSize must all visit the fields in the same order, because nothing
     * in the buffer marks where one field ends.
     */
    override fun write(value: FinalizedPsbtResult, buf: ByteBuffer) {
            FfiConverterTypePsbt.write(value.psbt, buf)
            FfiConverterBoolean.write(value.couldFinalize, buf)
            FfiConverterOptionalSequenceTypePsbtFinalizeError.write(value.errors, buf)
    }
}
