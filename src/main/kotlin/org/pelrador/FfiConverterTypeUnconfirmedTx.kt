/*
 * Serializes an UnconfirmedTx as its transaction's handle followed by its last-seen value, an
 * unsigned 64-bit number.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeUnconfirmedTx : FfiConverterRustBuffer<UnconfirmedTx> {
    override fun read(buf: ByteBuffer): UnconfirmedTx =
        UnconfirmedTx(
            FfiConverterTypeTransaction.read(buf),
            FfiConverterULong.read(buf),
        )

    /**
     * The size is the eight-byte handle plus the eight-byte ULong.
     */
    override fun allocationSize(value: UnconfirmedTx) =
        (
            FfiConverterTypeTransaction.allocationSize(value.tx) +
                FfiConverterULong.allocationSize(value.lastSeen)
        )

    override fun write(
        value: UnconfirmedTx,
        buf: ByteBuffer,
    ) {
        // Writing the transaction lowers it, which clones its native handle for the receiver.
        FfiConverterTypeTransaction.write(value.tx, buf)
        FfiConverterULong.write(value.lastSeen, buf)
    }
}
