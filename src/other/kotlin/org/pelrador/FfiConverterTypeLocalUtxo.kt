/*
 * Serializes LocalUtxo as its outpoint, txout, keychain and isSpent flag in sequence, using the
 * converters for OutPoint, TxOut and KeychainKind.
 */
package org.pelrador

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeLocalUtxo: FfiConverterRustBuffer<LocalUtxo> {
    override fun read(buf: ByteBuffer): LocalUtxo {
        return LocalUtxo(
            FfiConverterTypeOutPoint.read(buf),
            FfiConverterTypeTxOut.read(buf),
            FfiConverterTypeKeychainKind.read(buf),
            FfiConverterBoolean.read(buf),
        )
    }

    override fun allocationSize(value: LocalUtxo) = (
            FfiConverterTypeOutPoint.allocationSize(value.outpoint) +
            FfiConverterTypeTxOut.allocationSize(value.txout) +
            FfiConverterTypeKeychainKind.allocationSize(value.keychain) +
            FfiConverterBoolean.allocationSize(value.isSpent)
    )

    /**
     * Must keep the same field order as read, since bytes are consumed by position and a reorder
     * would misparse every field after it.
     */
    override fun write(value: LocalUtxo, buf: ByteBuffer) {
        FfiConverterTypeOutPoint.write(value.outpoint, buf)
        FfiConverterTypeTxOut.write(value.txout, buf)
        FfiConverterTypeKeychainKind.write(value.keychain, buf)
        FfiConverterBoolean.write(value.isSpent, buf)
    }
}
