/*
 * Serializes SignOptions as six consecutive fields, five Booleans and one optional UInt, and reads
 * them back in the same sequence. read, allocationSize and write all walk the fields in one fixed
 * order.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeSignOptions : FfiConverterRustBuffer<SignOptions> {
    /**
     * Arguments are positional: the optional UInt read second becomes assumeHeight, and the four
     * Booleans after it fill allowAllSighashes through allowGrinding in write's order.
     */
    override fun read(buf: ByteBuffer): SignOptions =
        SignOptions(
            FfiConverterBoolean.read(buf),
            FfiConverterOptionalUInt.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterBoolean.read(buf),
        )

    /**
     * The sum must equal what write emits for the same value.
     */
    override fun allocationSize(value: SignOptions) =
        (
            FfiConverterBoolean.allocationSize(value.trustWitnessUtxo) +
                FfiConverterOptionalUInt.allocationSize(value.assumeHeight) +
                FfiConverterBoolean.allocationSize(value.allowAllSighashes) +
                FfiConverterBoolean.allocationSize(value.tryFinalize) +
                FfiConverterBoolean.allocationSize(value.signWithTapInternalKey) +
                FfiConverterBoolean.allocationSize(value.allowGrinding)
        )

    override fun write(
        value: SignOptions,
        buf: ByteBuffer,
    ) {
        FfiConverterBoolean.write(value.trustWitnessUtxo, buf)
        FfiConverterOptionalUInt.write(value.assumeHeight, buf)
        FfiConverterBoolean.write(value.allowAllSighashes, buf)
        FfiConverterBoolean.write(value.tryFinalize, buf)
        FfiConverterBoolean.write(value.signWithTapInternalKey, buf)
        FfiConverterBoolean.write(value.allowGrinding, buf)
    }
}
