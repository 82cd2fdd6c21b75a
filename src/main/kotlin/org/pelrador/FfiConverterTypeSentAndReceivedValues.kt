/*
 * Serializes SentAndReceivedValues as two Amount values, sent then received, each through the
 * Amount converter.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeSentAndReceivedValues : FfiConverterRustBuffer<SentAndReceivedValues> {
    /**
     * The first Amount read becomes sent and the second received, the same order write uses;
     * swapping either side would exchange the two values.
     */
    override fun read(buf: ByteBuffer): SentAndReceivedValues =
        SentAndReceivedValues(
            FfiConverterTypeAmount.read(buf),
            FfiConverterTypeAmount.read(buf),
        )

    override fun allocationSize(value: SentAndReceivedValues) =
        (
            FfiConverterTypeAmount.allocationSize(value.sent) +
                FfiConverterTypeAmount.allocationSize(value.received)
        )

    override fun write(
        value: SentAndReceivedValues,
        buf: ByteBuffer,
    ) {
        FfiConverterTypeAmount.write(value.sent, buf)
        FfiConverterTypeAmount.write(value.received, buf)
    }
}
