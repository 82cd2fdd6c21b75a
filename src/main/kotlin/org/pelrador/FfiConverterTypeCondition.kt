/*
 * Serializes a Condition as an optional csv value followed by an optional lock time, each through
 * an optional converter, so either may be absent; read follows write's order.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeCondition : FfiConverterRustBuffer<Condition> {
    override fun read(buf: ByteBuffer): Condition =
        Condition(
            FfiConverterOptionalUInt.read(buf),
            FfiConverterOptionalTypeLockTime.read(buf),
        )

    /**
     * The size depends on which of the two fields are present.
     */
    override fun allocationSize(value: Condition) =
        (
            FfiConverterOptionalUInt.allocationSize(value.csv) +
                FfiConverterOptionalTypeLockTime.allocationSize(value.timelock)
        )

    override fun write(
        value: Condition,
        buf: ByteBuffer,
    ) {
        FfiConverterOptionalUInt.write(value.csv, buf)
        FfiConverterOptionalTypeLockTime.write(value.timelock, buf)
    }
}
