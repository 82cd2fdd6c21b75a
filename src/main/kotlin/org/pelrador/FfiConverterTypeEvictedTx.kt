/*
 * Serializes EvictedTx as its txid followed by evictedAt as a ULong, with no tag; read,
 * allocationSize and write must keep that field order identical.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeEvictedTx : FfiConverterRustBuffer<EvictedTx> {
    override fun read(buf: ByteBuffer): EvictedTx =
        EvictedTx(
            FfiConverterTypeTxid.read(buf),
            FfiConverterULong.read(buf),
        )

    override fun allocationSize(value: EvictedTx) =
        (
            FfiConverterTypeTxid.allocationSize(value.txid) +
                FfiConverterULong.allocationSize(value.evictedAt)
        )

    override fun write(
        value: EvictedTx,
        buf: ByteBuffer,
    ) {
        // txid goes first, which matches the first constructor argument in read.
        FfiConverterTypeTxid.write(value.txid, buf)
        FfiConverterULong.write(value.evictedAt, buf)
    }
}
