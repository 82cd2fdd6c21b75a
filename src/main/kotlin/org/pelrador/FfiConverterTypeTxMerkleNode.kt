/*
 * Moves TxMerkleNode objects across the boundary as one 64-bit handle: lower returns the handle
 * from uniffiCloneHandle, lift wraps a handle in a new object, and read and write use an 8-byte
 * long.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeTxMerkleNode: FfiConverter<TxMerkleNode, Long> {
    override fun lower(value: TxMerkleNode): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): TxMerkleNode {
        return TxMerkleNode(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): TxMerkleNode {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: TxMerkleNode) = 8UL

    override fun write(value: TxMerkleNode, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
