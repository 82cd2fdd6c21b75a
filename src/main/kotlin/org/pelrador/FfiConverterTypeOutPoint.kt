/*
 * Serializes an OutPoint into a byte buffer as its txid followed by its vout, each through its own
 * field converter; read consumes the fields in that same order, so read and write must stay in
 * step.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeOutPoint : FfiConverterRustBuffer<OutPoint> {
    override fun read(buf: ByteBuffer): OutPoint =
        OutPoint(
            FfiConverterTypeTxid.read(buf),
            FfiConverterUInt.read(buf),
        )

    override fun allocationSize(value: OutPoint) =
        (
            FfiConverterTypeTxid.allocationSize(value.txid) +
                FfiConverterUInt.allocationSize(value.vout)
        )

    override fun write(
        value: OutPoint,
        buf: ByteBuffer,
    ) {
        FfiConverterTypeTxid.write(value.txid, buf)
        FfiConverterUInt.write(value.vout, buf)
    }
}
