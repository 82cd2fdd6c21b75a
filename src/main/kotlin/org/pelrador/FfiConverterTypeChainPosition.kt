/*
 * Encodes ChainPosition as a 4-byte tag, 1 for Confirmed and 2 for Unconfirmed, followed by that
 * variant's fields; the three methods share these tags and field orders.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeChainPosition : FfiConverterRustBuffer<ChainPosition> {
    override fun read(buf: ByteBuffer): ChainPosition {
        return when(buf.getInt()) {
            // Confirmed reads height before timestamp, matching the order write uses.
            1 -> ChainPosition.Confirmed(
                FfiConverterUInt.read(buf),
                FfiConverterULong.read(buf),
                )
            // Unconfirmed carries only a timestamp after the tag.
            2 -> ChainPosition.Unconfirmed(
                FfiConverterULong.read(buf),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * Each size is the 4-byte tag plus the sizes of the variant's fields, so Confirmed always
     * exceeds Unconfirmed by the height's size.
     */
    override fun allocationSize(value: ChainPosition): ULong {
        return when(value) {
            is ChainPosition.Confirmed -> (
                4UL
                + FfiConverterUInt.allocationSize(value.height)
                + FfiConverterULong.allocationSize(value.timestamp)
            )
            is ChainPosition.Unconfirmed -> (
                4UL
                + FfiConverterULong.allocationSize(value.timestamp)
            )
        }
    }

    override fun write(value: ChainPosition, buf: ByteBuffer) {
        when(value) {
            is ChainPosition.Confirmed -> {
                buf.putInt(1)
                FfiConverterUInt.write(value.height, buf)
                FfiConverterULong.write(value.timestamp, buf)
                Unit
            }
            is ChainPosition.Unconfirmed -> {
                buf.putInt(2)
                FfiConverterULong.write(value.timestamp, buf)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
