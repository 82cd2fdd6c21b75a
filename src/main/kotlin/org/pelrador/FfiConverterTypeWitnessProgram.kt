/*
 * Serializes a WitnessProgram as its version byte followed by its program bytes; read,
 * allocationSize and write all take the two fields in this same order.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeWitnessProgram: FfiConverterRustBuffer<WitnessProgram> {
    override fun read(buf: ByteBuffer): WitnessProgram {
        return WitnessProgram(
            FfiConverterUByte.read(buf),
            FfiConverterByteArray.read(buf),
        )
    }

    override fun allocationSize(value: WitnessProgram) = (
            FfiConverterUByte.allocationSize(value.version)
                    + FfiConverterByteArray.allocationSize(value.program)
            )

    /**
     * No tags mark the fields in the buffer, so this write order must match the order read uses.
     */
    override fun write(value: WitnessProgram, buf: ByteBuffer) {
        FfiConverterUByte.write(value.version, buf)
        FfiConverterByteArray.write(value.program, buf)
    }
}
