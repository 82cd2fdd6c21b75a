/*
 * Serializes a ChainChange as its height followed by an optional block hash; the optional
 * converter handles the absent case, and read consumes the fields in write's order.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeChainChange : FfiConverterRustBuffer<ChainChange> {
    override fun read(buf: ByteBuffer): ChainChange =
        ChainChange(
            FfiConverterUInt.read(buf),
            FfiConverterOptionalTypeBlockHash.read(buf),
        )

    /**
     * The size varies with whether the hash is present, as reported by the optional converter.
     */
    override fun allocationSize(value: ChainChange) =
        (
            FfiConverterUInt.allocationSize(value.height) +
                FfiConverterOptionalTypeBlockHash.allocationSize(value.hash)
        )

    override fun write(
        value: ChainChange,
        buf: ByteBuffer,
    ) {
        FfiConverterUInt.write(value.height, buf)
        FfiConverterOptionalTypeBlockHash.write(value.hash, buf)
    }
}
