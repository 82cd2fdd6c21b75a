/*
 * Encodes IndexerChangeSet as its single lastRevealed map. Every step is delegated to
 * FfiConverterMapTypeDescriptorIdUInt and no tag is added, so the map converter alone decides the
 * byte layout.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeIndexerChangeSet : FfiConverterRustBuffer<IndexerChangeSet> {
    override fun read(buf: ByteBuffer): IndexerChangeSet =
        IndexerChangeSet(
            FfiConverterMapTypeDescriptorIdUInt.read(buf),
        )

    override fun allocationSize(value: IndexerChangeSet) =
        (
            FfiConverterMapTypeDescriptorIdUInt.allocationSize(value.lastRevealed)
        )

    override fun write(
        value: IndexerChangeSet,
        buf: ByteBuffer,
    ) {
        FfiConverterMapTypeDescriptorIdUInt.write(value.lastRevealed, buf)
    }
}
