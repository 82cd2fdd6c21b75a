/*
 * Serializes a ConfirmationBlockTime as its BlockId (height, then hash handle) followed by the
 * confirmation time, reading in the same order that write emits.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeConfirmationBlockTime : FfiConverterRustBuffer<ConfirmationBlockTime> {
    override fun read(buf: ByteBuffer): ConfirmationBlockTime =
        ConfirmationBlockTime(
            FfiConverterTypeBlockId.read(buf),
            FfiConverterULong.read(buf),
        )

    /**
     * The BlockId part contributes its own height-plus-8-byte size, so the total is that plus the
     * ULong's size.
     */
    override fun allocationSize(value: ConfirmationBlockTime) =
        (
            FfiConverterTypeBlockId.allocationSize(value.blockId) +
                FfiConverterULong.allocationSize(value.confirmationTime)
        )

    override fun write(
        value: ConfirmationBlockTime,
        buf: ByteBuffer,
    ) {
        FfiConverterTypeBlockId.write(value.blockId, buf)
        FfiConverterULong.write(value.confirmationTime, buf)
    }
}
