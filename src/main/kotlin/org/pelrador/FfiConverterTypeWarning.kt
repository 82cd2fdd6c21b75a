package org.pelrador

import java.nio.ByteBuffer

/**
 * Warning uses a 4-byte tag from 1 to 10. Variants without data are written as the tag alone.
 */
public object FfiConverterTypeWarning : FfiConverterRustBuffer<Warning>{
    override fun read(buf: ByteBuffer): Warning {
        // Tags are 1-based. An unknown value throws instead of falling back to some warning.
        return when(buf.getInt()) {
            1 -> Warning.NeedConnections
            2 -> Warning.PeerTimedOut
            3 -> Warning.CouldNotConnect
            4 -> Warning.NoCompactFilters
            5 -> Warning.PotentialStaleTip
            6 -> Warning.UnsolicitedMessage
            // The wtxid string comes before the optional reason, matching the order in write.
            // Swapping them would misread both fields.
            7 -> Warning.TransactionRejected(
                FfiConverterString.read(buf),
                FfiConverterOptionalString.read(buf),
                )
            8 -> Warning.EvaluatingFork
            9 -> Warning.UnexpectedSyncError(
                FfiConverterString.read(buf),
                )
            10 -> Warning.RequestFailed
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * Variants without data take exactly 4 bytes. TransactionRejected takes 4 plus the size of its
     * string and its optional string. The total must match what write emits.
     */
    override fun allocationSize(value: Warning): ULong {
        return when(value) {
            is Warning.NeedConnections -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
            )
            is Warning.PeerTimedOut -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
            )
            is Warning.CouldNotConnect -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
            )
            is Warning.NoCompactFilters -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
            )
            is Warning.PotentialStaleTip -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
            )
            is Warning.UnsolicitedMessage -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
            )
            is Warning.TransactionRejected -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.wtxid)
                + FfiConverterOptionalString.allocationSize(value.reason)
            )
            is Warning.EvaluatingFork -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
            )
            is Warning.UnexpectedSyncError -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterString.allocationSize(value.warning)
            )
            is Warning.RequestFailed -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
            )
        }
    }

    override fun write(value: Warning, buf: ByteBuffer) {
        when(value) {
            is Warning.NeedConnections -> {
                buf.putInt(1)
                Unit
            }
            is Warning.PeerTimedOut -> {
                buf.putInt(2)
                Unit
            }
            is Warning.CouldNotConnect -> {
                buf.putInt(3)
                Unit
            }
            is Warning.NoCompactFilters -> {
                buf.putInt(4)
                Unit
            }
            is Warning.PotentialStaleTip -> {
                buf.putInt(5)
                Unit
            }
            is Warning.UnsolicitedMessage -> {
                buf.putInt(6)
                Unit
            }
            is Warning.TransactionRejected -> {
                // Renumbering a tag here without changing read breaks decoding of that variant.
                buf.putInt(7)
                FfiConverterString.write(value.wtxid, buf)
                FfiConverterOptionalString.write(value.reason, buf)
                Unit
            }
            is Warning.EvaluatingFork -> {
                buf.putInt(8)
                Unit
            }
            is Warning.UnexpectedSyncError -> {
                buf.putInt(9)
                FfiConverterString.write(value.warning, buf)
                Unit
            }
            is Warning.RequestFailed -> {
                buf.putInt(10)
                Unit
            }
        }
    }
}
