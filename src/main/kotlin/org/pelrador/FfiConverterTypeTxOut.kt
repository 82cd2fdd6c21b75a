/*
 * Converts a TxOut to and from the byte buffer as its amount followed by its script pubkey. read,
 * write and allocationSize must all keep that order.
 */
package org.pelrador

import java.nio.ByteBuffer

internal object FfiConverterTypeTxOut : FfiConverterRustBuffer<TxOut> {
    override fun read(buf: ByteBuffer): TxOut {
        // The amount is read first because write emits it first.
        return TxOut(
            FfiConverterTypeAmount.read(buf),
            FfiConverterTypeScript.read(buf),
        )
    }

    override fun allocationSize(value: TxOut) =
        (
            FfiConverterTypeAmount.allocationSize(value.value) +
                FfiConverterTypeScript.allocationSize(value.scriptPubkey)
        )

    override fun write(value: TxOut, buf: ByteBuffer) {
        FfiConverterTypeAmount.write(value.value, buf)
        FfiConverterTypeScript.write(value.scriptPubkey, buf)
    }
}
