/*
 * Serializes a CanonicalTx by concatenating its transaction and its chain position, each handled
 * by its own converter; read must consume them in the order write produces them, transaction
 * first.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeCanonicalTx : FfiConverterRustBuffer<CanonicalTx> {
    override fun read(buf: ByteBuffer): CanonicalTx =
        CanonicalTx(
            FfiConverterTypeTransaction.read(buf),
            FfiConverterTypeChainPosition.read(buf),
        )

    /**
     * The total is the sum of both field sizes, since no extra header is written.
     */
    override fun allocationSize(value: CanonicalTx) =
        (
            FfiConverterTypeTransaction.allocationSize(value.transaction) +
                FfiConverterTypeChainPosition.allocationSize(value.chainPosition)
        )

    override fun write(
        value: CanonicalTx,
        buf: ByteBuffer,
    ) {
        FfiConverterTypeTransaction.write(value.transaction, buf)
        FfiConverterTypeChainPosition.write(value.chainPosition, buf)
    }
}
