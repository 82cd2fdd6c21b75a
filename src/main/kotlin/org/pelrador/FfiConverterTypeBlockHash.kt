/*
 * Moves a BlockHash across the native boundary as a Long handle: lower and write emit the value
 * from uniffiCloneHandle, and lift and read wrap a handle back into a BlockHash.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeBlockHash: FfiConverter<BlockHash, Long> {
    override fun lower(value: BlockHash): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): BlockHash {
        return BlockHash(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): BlockHash {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: BlockHash) = 8UL

    override fun write(value: BlockHash, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
