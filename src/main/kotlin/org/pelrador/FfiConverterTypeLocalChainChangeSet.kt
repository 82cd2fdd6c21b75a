/*
 * Encodes LocalChainChangeSet as its changes list alone, delegating the whole layout to
 * FfiConverterSequenceTypeChainChange. Nothing is written before or after it, so the set's size is
 * exactly that sequence's size.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeLocalChainChangeSet : FfiConverterRustBuffer<LocalChainChangeSet> {
    override fun read(buf: ByteBuffer): LocalChainChangeSet =
        LocalChainChangeSet(
            FfiConverterSequenceTypeChainChange.read(buf),
        )

    override fun allocationSize(value: LocalChainChangeSet) =
        (
            FfiConverterSequenceTypeChainChange.allocationSize(value.changes)
        )

    override fun write(
        value: LocalChainChangeSet,
        buf: ByteBuffer,
    ) {
        FfiConverterSequenceTypeChainChange.write(value.changes, buf)
    }
}
