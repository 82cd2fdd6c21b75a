/*
 * Encodes LocalOutput as six fields back to back with no tag: outpoint, txout, keychain, isSpent,
 * derivationIndex and chainPosition, each through its own converter. read fills the constructor
 * positionally, so read, allocationSize and write must list the fields in this order.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeLocalOutput : FfiConverterRustBuffer<LocalOutput> {
    override fun read(buf: ByteBuffer): LocalOutput =
        LocalOutput(
            FfiConverterTypeOutPoint.read(buf),
            FfiConverterTypeTxOut.read(buf),
            FfiConverterTypeKeychainKind.read(buf),
            FfiConverterBoolean.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterTypeChainPosition.read(buf),
        )

    override fun allocationSize(value: LocalOutput) =
        (
            FfiConverterTypeOutPoint.allocationSize(value.outpoint) +
                FfiConverterTypeTxOut.allocationSize(value.txout) +
                FfiConverterTypeKeychainKind.allocationSize(value.keychain) +
                FfiConverterBoolean.allocationSize(value.isSpent) +
                FfiConverterUInt.allocationSize(value.derivationIndex) +
                FfiConverterTypeChainPosition.allocationSize(value.chainPosition)
        )

    override fun write(
        value: LocalOutput,
        buf: ByteBuffer,
    ) {
        FfiConverterTypeOutPoint.write(value.outpoint, buf)
        FfiConverterTypeTxOut.write(value.txout, buf)
        FfiConverterTypeKeychainKind.write(value.keychain, buf)
        // isSpent and derivationIndex sit between keychain and chainPosition, and their order must
        // match read, which decides which bytes become the Boolean and which the UInt.
        FfiConverterBoolean.write(value.isSpent, buf)
        FfiConverterUInt.write(value.derivationIndex, buf)
        FfiConverterTypeChainPosition.write(value.chainPosition, buf)
    }
}
