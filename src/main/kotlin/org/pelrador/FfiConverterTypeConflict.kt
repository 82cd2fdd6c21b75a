/*
 * Serializes a Conflict as its vin index followed by the txid, delegating both to their converters
 * in matching order for read and write.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeConflict : FfiConverterRustBuffer<Conflict> {
    override fun read(buf: ByteBuffer): Conflict =
        Conflict(
            FfiConverterUInt.read(buf),
            FfiConverterTypeTxid.read(buf),
        )

    /**
     * The sum of the two field sizes; no tag is written.
     */
    override fun allocationSize(value: Conflict) =
        (
            FfiConverterUInt.allocationSize(value.vin) +
                FfiConverterTypeTxid.allocationSize(value.txid)
        )

    override fun write(
        value: Conflict,
        buf: ByteBuffer,
    ) {
        FfiConverterUInt.write(value.vin, buf)
        FfiConverterTypeTxid.write(value.txid, buf)
    }
}
