/*
 * Converts a Tx record to and from the byte buffer by chaining the converters of its seven fields.
 * The bytes carry no field names, so read, write and allocationSize must all walk txid, version,
 * locktime, size, weight, fee and status in one identical order. allocationSize gives the byte
 * count a caller needs before write fills the buffer.
 */
package org.pelrador

import java.nio.ByteBuffer

internal object FfiConverterTypeTx : FfiConverterRustBuffer<Tx> {
    override fun read(buf: ByteBuffer): Tx {
        // Arguments are positional, so each read result lands in the Tx parameter at the same
        // place; the three ULong reads for size, weight and fee are told apart only by their
        // order.
        return Tx(
            FfiConverterTypeTxid.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterUInt.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterULong.read(buf),
            FfiConverterTypeTxStatus.read(buf),
        )
    }

    override fun allocationSize(value: Tx) =
        (
            FfiConverterTypeTxid.allocationSize(value.txid) +
                FfiConverterInt.allocationSize(value.version) +
                FfiConverterUInt.allocationSize(value.locktime) +
                FfiConverterULong.allocationSize(value.size) +
                FfiConverterULong.allocationSize(value.weight) +
                FfiConverterULong.allocationSize(value.fee) +
                FfiConverterTypeTxStatus.allocationSize(value.status)
        )

    override fun write(value: Tx, buf: ByteBuffer) {
        FfiConverterTypeTxid.write(value.txid, buf)
        FfiConverterInt.write(value.version, buf)
        FfiConverterUInt.write(value.locktime, buf)
        FfiConverterULong.write(value.size, buf)
        FfiConverterULong.write(value.weight, buf)
        FfiConverterULong.write(value.fee, buf)
        FfiConverterTypeTxStatus.write(value.status, buf)
    }
}
