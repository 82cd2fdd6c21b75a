/*
 * Lays out an Anchor as its confirmation block time followed directly by its txid, each in its own
 * converter's format; the size is the sum of the two parts.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeAnchor : FfiConverterRustBuffer<Anchor> {
    override fun read(buf: ByteBuffer): Anchor =
        Anchor(
            FfiConverterTypeConfirmationBlockTime.read(buf),
            FfiConverterTypeTxid.read(buf),
        )

    override fun allocationSize(value: Anchor) =
        (
            FfiConverterTypeConfirmationBlockTime.allocationSize(value.confirmationBlockTime) +
                FfiConverterTypeTxid.allocationSize(value.txid)
        )

    override fun write(
        value: Anchor,
        buf: ByteBuffer,
    ) {
        // This order must match the order read uses.
        FfiConverterTypeConfirmationBlockTime.write(value.confirmationBlockTime, buf)
        FfiConverterTypeTxid.write(value.txid, buf)
    }
}
