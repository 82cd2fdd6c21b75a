package org.pelrador

import java.nio.ByteBuffer

/**
 * WalletEvent is encoded as a 4-byte variant tag from 1 to 5, followed by that variant's fields.
 * read, write and allocationSize must agree on every tag and on the field order.
 */
public object FfiConverterTypeWalletEvent : FfiConverterRustBuffer<WalletEvent>{
    override fun read(buf: ByteBuffer): WalletEvent {
        // Tags are 1-based. Any other value, including 0, throws rather than being read as a
        // variant.
        return when(buf.getInt()) {
            1 -> WalletEvent.ChainTipChanged(
                FfiConverterTypeBlockId.read(buf),
                FfiConverterTypeBlockId.read(buf),
                )
            // Fields are read in exactly the order write emits them. Changing the order on one
            // side misaligns every later read from the same buffer.
            2 -> WalletEvent.TxConfirmed(
                FfiConverterTypeTxid.read(buf),
                FfiConverterTypeTransaction.read(buf),
                FfiConverterTypeConfirmationBlockTime.read(buf),
                FfiConverterOptionalTypeConfirmationBlockTime.read(buf),
                )
            3 -> WalletEvent.TxUnconfirmed(
                FfiConverterTypeTxid.read(buf),
                FfiConverterTypeTransaction.read(buf),
                FfiConverterOptionalTypeConfirmationBlockTime.read(buf),
                )
            4 -> WalletEvent.TxReplaced(
                FfiConverterTypeTxid.read(buf),
                FfiConverterTypeTransaction.read(buf),
                FfiConverterSequenceTypeConflict.read(buf),
                )
            5 -> WalletEvent.TxDropped(
                FfiConverterTypeTxid.read(buf),
                FfiConverterTypeTransaction.read(buf),
                )
            else -> throw RuntimeException("invalid enum value, something is very wrong!!")
        }
    }

    /**
     * This must cover the bytes write produces, since the buffer is sized from it. For example,
     * ChainTipChanged takes 4 plus the size of each of its two BlockIds.
     */
    override fun allocationSize(value: WalletEvent): ULong {
        return when(value) {
            is WalletEvent.ChainTipChanged -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterTypeBlockId.allocationSize(value.oldTip)
                + FfiConverterTypeBlockId.allocationSize(value.newTip)
            )
            is WalletEvent.TxConfirmed -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterTypeTxid.allocationSize(value.txid)
                + FfiConverterTypeTransaction.allocationSize(value.tx)
                + FfiConverterTypeConfirmationBlockTime.allocationSize(value.blockTime)
                + FfiConverterOptionalTypeConfirmationBlockTime.allocationSize(value.oldBlockTime)
            )
            is WalletEvent.TxUnconfirmed -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterTypeTxid.allocationSize(value.txid)
                + FfiConverterTypeTransaction.allocationSize(value.tx)
                + FfiConverterOptionalTypeConfirmationBlockTime.allocationSize(value.oldBlockTime)
            )
            is WalletEvent.TxReplaced -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterTypeTxid.allocationSize(value.txid)
                + FfiConverterTypeTransaction.allocationSize(value.tx)
                + FfiConverterSequenceTypeConflict.allocationSize(value.conflicts)
            )
            is WalletEvent.TxDropped -> (
                // Add the size for the Int that specifies the variant plus the size needed for all fields
                4UL
                + FfiConverterTypeTxid.allocationSize(value.txid)
                + FfiConverterTypeTransaction.allocationSize(value.tx)
            )
        }
    }

    override fun write(value: WalletEvent, buf: ByteBuffer) {
        when(value) {
            is WalletEvent.ChainTipChanged -> {
                // Each tag here must match the number read maps back to this variant.
                buf.putInt(1)
                FfiConverterTypeBlockId.write(value.oldTip, buf)
                FfiConverterTypeBlockId.write(value.newTip, buf)
                Unit
            }
            is WalletEvent.TxConfirmed -> {
                buf.putInt(2)
                FfiConverterTypeTxid.write(value.txid, buf)
                FfiConverterTypeTransaction.write(value.tx, buf)
                FfiConverterTypeConfirmationBlockTime.write(value.blockTime, buf)
                FfiConverterOptionalTypeConfirmationBlockTime.write(value.oldBlockTime, buf)
                Unit
            }
            is WalletEvent.TxUnconfirmed -> {
                buf.putInt(3)
                FfiConverterTypeTxid.write(value.txid, buf)
                FfiConverterTypeTransaction.write(value.tx, buf)
                FfiConverterOptionalTypeConfirmationBlockTime.write(value.oldBlockTime, buf)
                Unit
            }
            is WalletEvent.TxReplaced -> {
                buf.putInt(4)
                FfiConverterTypeTxid.write(value.txid, buf)
                FfiConverterTypeTransaction.write(value.tx, buf)
                FfiConverterSequenceTypeConflict.write(value.conflicts, buf)
                Unit
            }
            is WalletEvent.TxDropped -> {
                buf.putInt(5)
                FfiConverterTypeTxid.write(value.txid, buf)
                FfiConverterTypeTransaction.write(value.tx, buf)
                Unit
            }
        }
    }
}
