/*
 * Converts a TxDetails record to and from the byte buffer by running each field's converter in
 * turn. read, write and allocationSize must keep the same field order, from txid through tx,
 * because each converter reads straight on from where the previous one stopped.
 */
package org.pelrador

import java.nio.ByteBuffer

internal object FfiConverterTypeTxDetails : FfiConverterRustBuffer<TxDetails> {
    override fun read(buf: ByteBuffer): TxDetails {
        // Sent and received both use the amount converter, so only their position keeps them
        // apart; swapping them here or in write would compile and silently exchange the two
        // values.
        return TxDetails(
            FfiConverterTypeTxid.read(buf),
            FfiConverterTypeAmount.read(buf),
            FfiConverterTypeAmount.read(buf),
            FfiConverterOptionalTypeAmount.read(buf),
            FfiConverterOptionalFloat.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterTypeChainPosition.read(buf),
            FfiConverterTypeTransaction.read(buf),
        )
    }

    /**
     * Sums the encoded size of each field so a caller can size the buffer before write. It must
     * count exactly the fields that write emits.
     */
    override fun allocationSize(value: TxDetails) =
        (
            FfiConverterTypeTxid.allocationSize(value.txid) +
                FfiConverterTypeAmount.allocationSize(value.sent) +
                FfiConverterTypeAmount.allocationSize(value.received) +
                FfiConverterOptionalTypeAmount.allocationSize(value.fee) +
                FfiConverterOptionalFloat.allocationSize(value.feeRate) +
                FfiConverterLong.allocationSize(value.balanceDelta) +
                FfiConverterTypeChainPosition.allocationSize(value.chainPosition) +
                FfiConverterTypeTransaction.allocationSize(value.tx)
        )

    override fun write(value: TxDetails, buf: ByteBuffer) {
        FfiConverterTypeTxid.write(value.txid, buf)
        FfiConverterTypeAmount.write(value.sent, buf)
        FfiConverterTypeAmount.write(value.received, buf)
        FfiConverterOptionalTypeAmount.write(value.fee, buf)
        FfiConverterOptionalFloat.write(value.feeRate, buf)
        FfiConverterLong.write(value.balanceDelta, buf)
        FfiConverterTypeChainPosition.write(value.chainPosition, buf)
        FfiConverterTypeTransaction.write(value.tx, buf)
    }
}
