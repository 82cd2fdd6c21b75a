/*
 * Serializes a Balance as six Amount handles back to back in a fixed order: immature,
 * trustedPending, untrustedPending, confirmed, trustedSpendable, total.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeBalance : FfiConverterRustBuffer<Balance> {
    /**
     * Arguments are positional, so the nth read fills the constructor's nth parameter; this
     * round-trips only if that parameter order matches the write order below.
     */
    override fun read(buf: ByteBuffer): Balance =
        Balance(
            FfiConverterTypeAmount.read(buf),
            FfiConverterTypeAmount.read(buf),
            FfiConverterTypeAmount.read(buf),
            FfiConverterTypeAmount.read(buf),
            FfiConverterTypeAmount.read(buf),
            FfiConverterTypeAmount.read(buf),
        )

    /**
     * Each Amount costs 8 bytes, so this sums to 6 × 8 = 48 bytes.
     */
    override fun allocationSize(value: Balance) =
        (
            FfiConverterTypeAmount.allocationSize(value.immature) +
                FfiConverterTypeAmount.allocationSize(value.trustedPending) +
                FfiConverterTypeAmount.allocationSize(value.untrustedPending) +
                FfiConverterTypeAmount.allocationSize(value.confirmed) +
                FfiConverterTypeAmount.allocationSize(value.trustedSpendable) +
                FfiConverterTypeAmount.allocationSize(value.total)
        )

    override fun write(
        value: Balance,
        buf: ByteBuffer,
    ) {
        // Each write stores a handle obtained through FfiConverterTypeAmount.lower.
        FfiConverterTypeAmount.write(value.immature, buf)
        FfiConverterTypeAmount.write(value.trustedPending, buf)
        FfiConverterTypeAmount.write(value.untrustedPending, buf)
        FfiConverterTypeAmount.write(value.confirmed, buf)
        FfiConverterTypeAmount.write(value.trustedSpendable, buf)
        FfiConverterTypeAmount.write(value.total, buf)
    }
}
