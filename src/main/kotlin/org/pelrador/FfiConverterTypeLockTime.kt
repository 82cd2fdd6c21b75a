/*
 * Converts LockTime as a 4-byte Int tag followed by one UInt: tag 1 is Blocks with its height, and
 * tag 2 is Seconds with its consensusTime.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeLockTime : FfiConverterRustBuffer<LockTime> {
    override fun read(buf: ByteBuffer): LockTime {
        return when(buf.getInt()) {
            // Both variants carry the same UInt payload, so only the tag tells a block height from
            // a time; writing 2 for a Blocks value would read back as Seconds with the same
            // number.
            1 -> LockTime.Blocks(
                FfiConverterUInt.read(buf),
                )
            2 -> LockTime.Seconds(
                FfiConverterUInt.read(buf),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * Either variant costs 4 bytes for the tag plus the UInt converter's size.
     */
    override fun allocationSize(value: LockTime): ULong {
        return when(value) {
            is LockTime.Blocks -> (
                4UL
                + FfiConverterUInt.allocationSize(value.height)
            )
            is LockTime.Seconds -> (
                4UL
                + FfiConverterUInt.allocationSize(value.consensusTime)
            )
        }
    }

    override fun write(value: LockTime, buf: ByteBuffer) {
        when(value) {
            is LockTime.Blocks -> {
                buf.putInt(1)
                FfiConverterUInt.write(value.height, buf)
                Unit
            }
            is LockTime.Seconds -> {
                buf.putInt(2)
                FfiConverterUInt.write(value.consensusTime, buf)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
