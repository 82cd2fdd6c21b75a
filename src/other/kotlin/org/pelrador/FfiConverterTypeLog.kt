package org.pelrador

import java.nio.ByteBuffer

@OptIn(ExperimentalStdlibApi::class)
public object FfiConverterTypeLog : FfiConverterRustBuffer<Log> {
    override fun read(buf: ByteBuffer): Log {
        // Tags 1 to 5 map to Debug, ConnectionsMet, Progress, StateUpdate and TxSent. Read,
        // allocationSize and write must agree on these numbers and on field order.
        return when (buf.getInt()) {
            1 -> Log.Debug(
                FfiConverterString.read(buf),
            )
            // ConnectionsMet has no fields, so only the 4-byte tag is consumed.
            2 -> Log.ConnectionsMet
            // Progress carries one Float after the tag.
            3 -> Log.Progress(
                FfiConverterFloat.read(buf),
            )
            4 -> Log.StateUpdate(
                FfiConverterTypeNodeState.read(buf),
            )
            5 -> Log.TxSent(
                FfiConverterString.read(buf),
            )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * Must equal the bytes write produces for the same value, since this size is used before
     * writing.
     */
    override fun allocationSize(value: Log): ULong {
        return when(value) {
            is Log.Debug -> (
                    // Add the size for the Int that specifies the variant plus the size needed for all fields
                    4UL
                    + FfiConverterString.allocationSize(value.log)
            )
            is Log.ConnectionsMet -> (
                    // Add the size for the Int that specifies the variant plus the size needed for all fields
                    4UL
            )
            is Log.Progress -> (
                    // Add the size for the Int that specifies the variant plus the size needed for all fields
                    4UL
                    + FfiConverterFloat.allocationSize(value.progress)
            )
            is Log.StateUpdate -> (
                    // Add the size for the Int that specifies the variant plus the size needed for all fields
                    4UL
                    + FfiConverterTypeNodeState.allocationSize(value.nodeState)
            )
            is Log.TxSent -> (
                    // Add the size for the Int that specifies the variant plus the size needed for all fields
                    4UL
                    + FfiConverterString.allocationSize(value.txid)
            )
        }
    }

    /**
     * Writes the same tag numbers read expects, so changing one side alone breaks decoding.
     */
    override fun write(value: Log, buf: ByteBuffer) {
        when(value) {
            is Log.Debug -> {
                buf.putInt(1)
                Unit
                FfiConverterString.write(value.log, buf)
                Unit
            }
            is Log.ConnectionsMet -> {
                // No fields follow this tag.
                buf.putInt(2)
                Unit
            }
            is Log.Progress -> {
                buf.putInt(3)
                Unit
                FfiConverterFloat.write(value.progress, buf)
                Unit
            }
            is Log.StateUpdate -> {
                buf.putInt(4)
                Unit
                FfiConverterTypeNodeState.write(value.nodeState, buf)
                Unit
            }
            is Log.TxSent -> {
                buf.putInt(5)
                Unit
                FfiConverterString.write(value.txid, buf)
                Unit
            }
        }.let { /* this makes the `when` an exhaustive statement expression */ }
    }
}
