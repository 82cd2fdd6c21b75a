/*
 * Packs a TapScriptSigKey as two strings in a fixed order, x-only public key first and leaf hash
 * second; allocationSize is the sum of the two strings' sizes.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeTapScriptSigKey : FfiConverterRustBuffer<TapScriptSigKey> {
    /**
     * Both fields are strings, so swapping this order would silently mix them up rather than fail.
     */
    override fun read(buf: ByteBuffer): TapScriptSigKey =
        TapScriptSigKey(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )

    override fun allocationSize(value: TapScriptSigKey) =
        (
            FfiConverterString.allocationSize(value.xonlyPubkey) +
                FfiConverterString.allocationSize(value.tapLeafHash)
        )

    override fun write(
        value: TapScriptSigKey,
        buf: ByteBuffer,
    ) {
        FfiConverterString.write(value.xonlyPubkey, buf)
        FfiConverterString.write(value.tapLeafHash, buf)
    }
}
