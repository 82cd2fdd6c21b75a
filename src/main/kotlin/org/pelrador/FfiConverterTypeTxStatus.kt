/*
 * Serializes a TxStatus as a confirmed flag followed by three optional fields: block height, block
 * hash and block time. Each field is sized, written and read by its own converter, in one fixed
 * order.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeTxStatus : FfiConverterRustBuffer<TxStatus> {
    /**
     * The argument order here is both the read order and the constructor order of TxStatus.
     */
    override fun read(buf: ByteBuffer): TxStatus =
        TxStatus(
            FfiConverterBoolean.read(buf),
            FfiConverterOptionalUInt.read(buf),
            FfiConverterOptionalTypeBlockHash.read(buf),
            FfiConverterOptionalULong.read(buf),
        )

    override fun allocationSize(value: TxStatus) =
        (
            FfiConverterBoolean.allocationSize(value.confirmed) +
                FfiConverterOptionalUInt.allocationSize(value.blockHeight) +
                FfiConverterOptionalTypeBlockHash.allocationSize(value.blockHash) +
                FfiConverterOptionalULong.allocationSize(value.blockTime)
        )

    override fun write(
        value: TxStatus,
        buf: ByteBuffer,
    ) {
        // The write order must match read exactly, because the buffer carries no field names or
        // tags.
        FfiConverterBoolean.write(value.confirmed, buf)
        FfiConverterOptionalUInt.write(value.blockHeight, buf)
        FfiConverterOptionalTypeBlockHash.write(value.blockHash, buf)
        FfiConverterOptionalULong.write(value.blockTime, buf)
    }
}
