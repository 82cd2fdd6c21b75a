/*
 * Serializes a BlockId as its height followed by its block hash, with read consuming the fields in
 * the same order that write emits them.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeBlockId : FfiConverterRustBuffer<BlockId> {
    override fun read(buf: ByteBuffer): BlockId =
        BlockId(
            FfiConverterUInt.read(buf),
            FfiConverterTypeBlockHash.read(buf),
        )

    /**
     * The size is the UInt height's size plus 8 bytes for the hash handle.
     */
    override fun allocationSize(value: BlockId) =
        (
            FfiConverterUInt.allocationSize(value.height) +
                FfiConverterTypeBlockHash.allocationSize(value.hash)
        )

    override fun write(
        value: BlockId,
        buf: ByteBuffer,
    ) {
        FfiConverterUInt.write(value.height, buf)
        FfiConverterTypeBlockHash.write(value.hash, buf)
    }
}
