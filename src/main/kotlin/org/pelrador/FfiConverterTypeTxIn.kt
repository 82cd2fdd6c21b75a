/*
 * Converts a TxIn to and from the byte buffer in a fixed order: the previous outpoint, the script
 * sig, the sequence number as a UInt, and the witness as a list of byte arrays. read, write and
 * allocationSize all keep that order, since the bytes carry no field markers.
 */
package org.pelrador

import java.nio.ByteBuffer

internal object FfiConverterTypeTxIn : FfiConverterRustBuffer<TxIn> {
    override fun read(buf: ByteBuffer): TxIn {
        return TxIn(
            FfiConverterTypeOutPoint.read(buf),
            FfiConverterTypeScript.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterSequenceByteArray.read(buf),
        )
    }

    /**
     * Counts the same four fields that write emits, so the buffer fits them exactly.
     */
    override fun allocationSize(value: TxIn) =
        (
            FfiConverterTypeOutPoint.allocationSize(value.previousOutput) +
                FfiConverterTypeScript.allocationSize(value.scriptSig) +
                FfiConverterUInt.allocationSize(value.sequence) +
                FfiConverterSequenceByteArray.allocationSize(value.witness)
        )

    override fun write(value: TxIn, buf: ByteBuffer) {
        FfiConverterTypeOutPoint.write(value.previousOutput, buf)
        FfiConverterTypeScript.write(value.scriptSig, buf)
        FfiConverterUInt.write(value.sequence, buf)
        FfiConverterSequenceByteArray.write(value.witness, buf)
    }
}
