/*
 * Converts Info to and from a buffer as a 4-byte Int tag plus that variant's fields.
 * ConnectionsMet (1) and SuccessfulHandshake (2) have no payload. Progress (3) carries a UInt
 * chainHeight and then a Float, and BlockReceived (4) carries one string. read, allocationSize and
 * write follow the same tag table and field order.
 */
package org.pelrador

import java.nio.ByteBuffer

public object FfiConverterTypeInfo : FfiConverterRustBuffer<Info> {
    override fun read(buf: ByteBuffer): Info {
        // An unknown tag throws RuntimeException; a buffer with fewer than 4 bytes left fails
        // earlier, in getInt.
        return when(buf.getInt()) {
            // These two are returned as the same object on every read rather than constructed,
            // since they hold no data.
            1 -> Info.ConnectionsMet
            2 -> Info.SuccessfulHandshake
            // chainHeight must be read before filtersDownloadedPercent because write puts them in
            // that order.
            3 -> Info.Progress(
                FfiConverterUInt.read(buf),
                FfiConverterFloat.read(buf),
                )
            4 -> Info.BlockReceived(
                FfiConverterString.read(buf),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    override fun allocationSize(value: Info): ULong {
        return when(value) {
            is Info.ConnectionsMet -> 4UL
            is Info.SuccessfulHandshake -> 4UL
            is Info.Progress -> (
                4UL
                + FfiConverterUInt.allocationSize(value.chainHeight)
                + FfiConverterFloat.allocationSize(value.filtersDownloadedPercent)
            )
            is Info.BlockReceived -> (
                4UL
                + FfiConverterString.allocationSize(value.v1)
            )
        }
    }

    override fun write(value: Info, buf: ByteBuffer) {
        when(value) {
            is Info.ConnectionsMet -> {
                buf.putInt(1)
                Unit
            }
            is Info.SuccessfulHandshake -> {
                buf.putInt(2)
                Unit
            }
            is Info.Progress -> {
                buf.putInt(3)
                FfiConverterUInt.write(value.chainHeight, buf)
                FfiConverterFloat.write(value.filtersDownloadedPercent, buf)
                Unit
            }
            is Info.BlockReceived -> {
                buf.putInt(4)
                FfiConverterString.write(value.v1, buf)
                Unit
            }
        }.let { /* this makes the `when` an expression, which ensures it is exhaustive */ }
    }
}
