/*
 * Encodes an OutputStatus as a spent flag, then an optional txid, an optional input index and an
 * optional transaction status, each through its own converter in one fixed order that read and
 * write share.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeOutputStatus : FfiConverterRustBuffer<OutputStatus> {
    override fun read(buf: ByteBuffer): OutputStatus =
        OutputStatus(
            FfiConverterBoolean.read(buf),
            FfiConverterOptionalTypeTxid.read(buf),
            FfiConverterOptionalULong.read(buf),
            FfiConverterOptionalTypeTxStatus.read(buf),
        )

    override fun allocationSize(value: OutputStatus) =
        (
            FfiConverterBoolean.allocationSize(value.spent) +
                FfiConverterOptionalTypeTxid.allocationSize(value.txid) +
                FfiConverterOptionalULong.allocationSize(value.vin) +
                FfiConverterOptionalTypeTxStatus.allocationSize(value.status)
        )

    override fun write(
        value: OutputStatus,
        buf: ByteBuffer,
    ) {
        FfiConverterBoolean.write(value.spent, buf)
        FfiConverterOptionalTypeTxid.write(value.txid, buf)
        // vin is optional, so its converter writes a presence marker first, and a null vin still
        // takes bytes.
        FfiConverterOptionalULong.write(value.vin, buf)
        FfiConverterOptionalTypeTxStatus.write(value.status, buf)
    }
}
