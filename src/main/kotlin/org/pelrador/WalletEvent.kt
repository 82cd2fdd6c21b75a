/*
 * Models wallet change notifications as a closed set of five event cases, each carrying the block
 * or transaction values involved. Every case replaces the data-class text form with a string from
 * the native display function. destroy picks the case and hands each of its fields to
 * Disposable.destroy.
 */
package org.pelrador

sealed class WalletEvent: Disposable  {
    /**
     * The empty companion lets other code add companion extensions to WalletEvent and to each case
     * below.
     */
    companion object;
    
    /**
     * Both tips are required; destroy passes both of them.
     */
    data class ChainTipChanged(
        val oldTip: BlockId,
        val newTip: BlockId) : WalletEvent() {
        companion object;
        /**
         * The event is lowered with FfiConverterTypeWalletEvent, the native display function is
         * called with a status holder, and its result is lifted into a Kotlin String. The same
         * body repeats in every case.
         */
        override fun toString(): String {
            return FfiConverterString.lift(
                uniffiRustCallWithError(UniffiNullRustCallStatusErrorHandler) { uniffiRustCallStatus: UniffiRustCallStatus ->
                    UniffiLib.uniffi_bdkffi_fn_method_walletevent_uniffi_trait_display(
                        FfiConverterTypeWalletEvent.lower(this),
                        uniffiRustCallStatus
                    )
                }
            )
        }
    }
    
    /**
     * oldBlockTime is nullable, but destroy still passes it, so Disposable.destroy can receive
     * null here.
     */
    data class TxConfirmed(
        val txid: Txid,
        val tx: Transaction,
        val blockTime: ConfirmationBlockTime,
        val oldBlockTime: ConfirmationBlockTime?
        ) : WalletEvent() {
        companion object;
        override fun toString(): String {
            return FfiConverterString.lift(
                uniffiRustCallWithError(UniffiNullRustCallStatusErrorHandler) { uniffiRustCallStatus: UniffiRustCallStatus ->
                    UniffiLib.uniffi_bdkffi_fn_method_walletevent_uniffi_trait_display(
                        FfiConverterTypeWalletEvent.lower(this),
                        uniffiRustCallStatus
                    )
                }
            )
        }
    }
    
    /**
     * Unlike TxConfirmed, this case has no current blockTime, only the optional old one.
     */
    data class TxUnconfirmed(
        val txid: Txid,
        val tx: Transaction,
        val oldBlockTime: ConfirmationBlockTime?) : WalletEvent() {
        companion object;
        override fun toString(): String {
            return FfiConverterString.lift(
                uniffiRustCallWithError(UniffiNullRustCallStatusErrorHandler) { uniffiRustCallStatus: UniffiRustCallStatus ->
                    UniffiLib.uniffi_bdkffi_fn_method_walletevent_uniffi_trait_display(
                        FfiConverterTypeWalletEvent.lower(this),
                        uniffiRustCallStatus
                    )
                }
            )
        }
    }
    
    /**
     * destroy passes conflicts as one List argument, not its elements one by one.
     */
    data class TxReplaced(
        val txid: Txid,
        val tx: Transaction,
        val conflicts: List<Conflict>) : WalletEvent() {
        companion object;
        override fun toString(): String {
            return FfiConverterString.lift(
                uniffiRustCallWithError(UniffiNullRustCallStatusErrorHandler) { uniffiRustCallStatus: UniffiRustCallStatus ->
                    UniffiLib.uniffi_bdkffi_fn_method_walletevent_uniffi_trait_display(
                        FfiConverterTypeWalletEvent.lower(this),
                        uniffiRustCallStatus
                    )
                }
            )
        }
    }
    
    /**
     * This case has the fewest fields: only the id and the transaction.
     */
    data class TxDropped(
        val txid: Txid,
        val tx: Transaction) : WalletEvent() {
        companion object;
        override fun toString(): String {
            return FfiConverterString.lift(
                uniffiRustCallWithError(UniffiNullRustCallStatusErrorHandler) { uniffiRustCallStatus: UniffiRustCallStatus ->
                    UniffiLib.uniffi_bdkffi_fn_method_walletevent_uniffi_trait_display(
                        FfiConverterTypeWalletEvent.lower(this),
                        uniffiRustCallStatus
                    )
                }
            )
        }
    }
    
    override fun destroy() {
        // The trailing .let { } makes this when an expression, so the compiler requires a branch
        // for every WalletEvent subclass. A new case will not compile until a branch is added
        // here.
        when(this) {
            is ChainTipChanged -> {
                Disposable.destroy(
                    this.oldTip, 
                    this.newTip
                )
            }
            is TxConfirmed -> {
                // All four fields are passed, including oldBlockTime when it is null.
                Disposable.destroy(
                    this.txid, 
                    this.tx, 
                    this.blockTime, 
                    this.oldBlockTime
                )
            }
            is TxUnconfirmed -> {
                Disposable.destroy(
                    this.txid, 
                    this.tx, 
                    this.oldBlockTime
                )
            }
            is TxReplaced -> {
                Disposable.destroy(
                    this.txid, 
                    this.tx, 
                    this.conflicts
                )
            }
            is TxDropped -> {
                Disposable.destroy(
                    this.txid, 
                    this.tx
                )
            }
        }.let { }
    }
    
    
}
