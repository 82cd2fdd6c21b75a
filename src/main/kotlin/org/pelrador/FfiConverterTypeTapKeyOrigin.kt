/*
 * Serializes a TapKeyOrigin into a byte buffer as its list of leaf-hash strings followed by its
 * key source, and reads it back in that order.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeTapKeyOrigin : FfiConverterRustBuffer<TapKeyOrigin> {
    /**
     * The buffer has no field tags, so read must take the fields in the order write puts them.
     */
    override fun read(buf: ByteBuffer): TapKeyOrigin =
        TapKeyOrigin(
            FfiConverterSequenceString.read(buf),
            FfiConverterTypeKeySource.read(buf),
        )

    override fun allocationSize(value: TapKeyOrigin) =
        (
            FfiConverterSequenceString.allocationSize(value.tapLeafHashes) +
                FfiConverterTypeKeySource.allocationSize(value.keySource)
        )

    override fun write(
        value: TapKeyOrigin,
        buf: ByteBuffer,
    ) {
        FfiConverterSequenceString.write(value.tapLeafHashes, buf)
        FfiConverterTypeKeySource.write(value.keySource, buf)
    }
}
