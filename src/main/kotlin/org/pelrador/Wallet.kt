/*
 * Wraps a native wallet, reached through a Long handle, in a Kotlin object whose overrides of
 * WalletInterface each forward to one UniffiLib function. Each method lowers its Kotlin arguments
 * with an FfiConverter, runs the native call inside callWithHandle and uniffiRustCall or
 * uniffiRustCallWithError, then lifts the result back to a Kotlin type. callWithHandle and destroy
 * share callCounter and wasDestroyed. Together they decide when the clean action registered in the
 * constructor frees the native wallet: only after destroy or close has run and no call is still in
 * flight. The companion object offers further ways to create or load a wallet, each turning the
 * returned native value into a Wallet through FfiConverterTypeWallet.
 */
package org.pelrador

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * Instances should be released with destroy or close, or with a use block since the class is
 * AutoCloseable. Once destroyed and no call is running, every method throws IllegalStateException
 * from callWithHandle.
 */
open class Wallet : Disposable, AutoCloseable, WalletInterface {

    /**
     * Native handle; 0 marks an object built through the NoHandle constructor, which has nothing
     * to free and cannot make calls.
     */
    protected val handle: Long
    /**
     * Registration with UniffiLib.CLEANER whose clean() runs UniffiCleanAction; destroy and
     * callWithHandle call it only when callCounter reaches zero.
     */
    protected val cleanable: UniffiCleaner.Cleanable

    /**
     * Set by the first destroy so that repeated destroy or close calls drop the object's own count
     * only once.
     */
    private val wasDestroyed = AtomicBoolean(false)
    /**
     * Starts at 1 for the object's own reference, and each running callWithHandle adds 1 for its
     * duration. Reaching 0 means destroyed and idle, which triggers cleanup; a 0 also makes later
     * calls fail.
     */
    private val callCounter = AtomicLong(1)

    /**
     * Adopts a handle that already refers to a native wallet; the UniffiWithHandle argument only
     * selects this overload.
     */
    constructor(withHandle: UniffiWithHandle, handle: Long) {
        this.handle = handle
        // The clean action captures only the handle value, so it holds no reference back to this
        // Wallet.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    /**
     * Builds an object with no native wallet behind it: any method call passes the counter check
     * but then fails in uniffiCloneHandle with InternalException, and cleanup does nothing.
     */
    constructor(noHandle: NoHandle) {
        this.handle = 0
        // handle was set to 0 on the line above, so the registered action returns without a native
        // call.
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(handle))
    }

    /**
     * Create a new [Wallet] with the given parameters.
     */
    constructor(descriptor: Descriptor, changeDescriptor: Descriptor, network: Network, persister: Persister, lookahead: UInt = 25u) :
        this(UniffiWithHandle,
    uniffiRustCallWithError(CreateWithPersistException) { _status ->
    UniffiLib.uniffi_bdkffi_fn_constructor_wallet_new(
        FfiConverterTypeDescriptor.lower(`descriptor`),
        FfiConverterTypeDescriptor.lower(`changeDescriptor`),
        FfiConverterTypeNetwork.lower(`network`),
        FfiConverterTypePersister.lower(`persister`),
        FfiConverterUInt.lower(`lookahead`),
        _status)
}
    )

    /**
     * Marks this object as destroyed and frees the native wallet once no call is using it.
     */
    override fun destroy() {
        // Only the first caller gets past this, so the reference held since construction, the
        // initial 1 in callCounter, is dropped exactly once. Example: with one call running the
        // counter is 2; destroy makes it 1 and frees nothing, then that call's finally block takes
        // it to 0 and runs clean().
        if (this.wasDestroyed.compareAndSet(false, true)) {
            if (this.callCounter.decrementAndGet() == 0L) {
                // it's safe to decrement here because we checked the wasDestroyed flag above
               this.cleanable.clean()
            }
        }
    }

    /**
     * Same as [destroy], but `synchronized`.
     */
    @Synchronized
    override fun close() {
        // The lock serialises close calls on this object; destroy relies on wasDestroyed instead,
        // so a direct destroy call does not wait for it.
        this.destroy()
    }

    /**
     * Runs block with a cloned native handle while holding a count on callCounter, so a concurrent
     * destroy cannot free the wallet mid-call. The block's result or exception passes through
     * unchanged, and the count is released either way.
     */
    internal inline fun <R> callWithHandle(block: (handle: Long) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            // Read, check, then compare-and-set: if another thread changes the counter between get
            // and compareAndSet, the loop rereads instead of overwriting that update.
            val c = this.callCounter.get()
            // A zero count means destroy has run and no call was in flight, so the native wallet
            // may already be freed.
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Stops c + 1 from wrapping to Long.MIN_VALUE, which would break the zero test that
            // guards cleanup.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        try {
            // The handle given to block comes from uniffiCloneHandle, not this.handle. If cloning
            // throws, the finally block still undoes the increment.
            return block(this.uniffiCloneHandle())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                // Counter hits zero here only when destroy ran while this call was active, making
                // this call the last user, so the native wallet is freed here rather than in
                // destroy.
                this.cleanable.clean()
            }
        }
    }

    // Frees the native wallet; a zero handle has nothing to free.
    private class UniffiCleanAction(private val handle: Long) : Runnable {
        override fun run() {
            if (handle == 0L) {
                return
            }
    // Frees the handle stored at construction, not any clone produced by uniffiCloneHandle.
    uniffiRustCall { status -> UniffiLib.uniffi_bdkffi_fn_free_wallet(handle, status) }
        }
    }

    /**
     * Asks the native side to clone handle and returns the value it gives back; callWithHandle
     * passes this clone to each method, so this.handle itself is never handed to a method
     * function.
     */
    fun uniffiCloneHandle(): Long {
        if (handle == 0L) {
            // A NoHandle object has nothing to clone, so every method call on it stops here.
            throw InternalException("uniffiCloneHandle() called on NoHandle object")
        }
        return uniffiRustCall() { status ->
    UniffiLib.uniffi_bdkffi_fn_clone_wallet(handle, status)
}
    }

    
    /**
     * Returns Unit because no result is lifted. it is the cloned handle supplied by
     * callWithHandle, and the list is lowered before the native call runs.
     */
    override fun `applyEvictedTxs`(`evictedTxs`: List<EvictedTx>) =
        
    callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_bdkffi_fn_method_wallet_apply_evicted_txs(it,
        FfiConverterSequenceTypeEvictedTx.lower(`evictedTxs`),_status)
}
    }
    

    /**
     * Same native input as applyEvictedTxs, but the result is lifted into a List<WalletEvent>. The
     * lift runs after callWithHandle has already released its count.
     */
    override fun `applyEvictedTxsEvents`(`evictedTxs`: List<EvictedTx>): List<WalletEvent>  =
        FfiConverterSequenceTypeWalletEvent.lift(
        callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_bdkffi_fn_method_wallet_apply_evicted_txs_events(it,
        FfiConverterSequenceTypeEvictedTx.lower(`evictedTxs`),_status)
}
    })
    

    /**
     * Apply relevant unconfirmed transactions to the wallet.
     */
    override fun `applyUnconfirmedTxs`(`unconfirmedTxs`: List<UnconfirmedTx>) =
        
    callWithHandle {
    // No error handler is passed to uniffiRustCall, so unlike applyUpdate this method declares no
    // checked failure; it returns Unit.
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_bdkffi_fn_method_wallet_apply_unconfirmed_txs(it,
        FfiConverterSequenceTypeUnconfirmedTx.lower(`unconfirmedTxs`),_status)
}
    }
    

    /**
     * Event-returning counterpart of applyUnconfirmedTxs; the list is built on the Kotlin side by
     * lifting the native result.
     */
    override fun `applyUnconfirmedTxsEvents`(`unconfirmedTxs`: List<UnconfirmedTx>): List<WalletEvent>  =
        FfiConverterSequenceTypeWalletEvent.lift(
        callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_bdkffi_fn_method_wallet_apply_unconfirmed_txs_events(it,
        FfiConverterSequenceTypeUnconfirmedTx.lower(`unconfirmedTxs`),_status)
}
    })
    

    /**
     * Apply an `update` to the wallet.
     */
    @Throws(CannotConnectException::class)@Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")override fun `applyUpdate`(`update`: Update)  =
        callWithHandle {
    // Failures are routed through the CannotConnectException handler given to
    // uniffiRustCallWithError, matching the @Throws declaration.
    uniffiRustCallWithError(CannotConnectException) { _status ->
    UniffiLib.uniffi_bdkffi_fn_method_wallet_apply_update(it,
        FfiConverterTypeUpdate.lower(`update`),_status)
}
    }
    

    
    /**
     * Same lowering and CannotConnectException handling as applyUpdate, plus lifting the native
     * result into wallet events.
     */
    @Throws(CannotConnectException::class)@Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")override fun `applyUpdateEvents`(`update`: Update): List<WalletEvent>  =
        FfiConverterSequenceTypeWalletEvent.lift(
        callWithHandle {
    uniffiRustCallWithError(CannotConnectException) { _status ->
    UniffiLib.uniffi_bdkffi_fn_method_wallet_apply_update_events(it,
        FfiConverterTypeUpdate.lower(`update`),_status)
}
    })
    

    
    /**
     * Passes only the handle and status; the result is lifted into a Balance.
     */
    override fun `balance`(): Balance  =
        FfiConverterTypeBalance.lift(
        callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_bdkffi_fn_method_wallet_balance(it,_status)
}
    })
    

    
    /**
     * Failures go through CalculateFeeException; the transaction is lowered first, then the native
     * result is lifted into an Amount.
     */
    @Throws(CalculateFeeException::class)@Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")override fun `calculateFee`(`tx`: Transaction): Amount  =
        FfiConverterTypeAmount.lift(
        callWithHandle {
    uniffiRustCallWithError(CalculateFeeException) { _status ->
    UniffiLib.uniffi_bdkffi_fn_method_wallet_calculate_fee(it,
        FfiConverterTypeTransaction.lower(`tx`),_status)
}
    })
    

    
    /**
     * Same error handling as calculateFee, lifting the result into a FeeRate instead.
     */
    @Throws(CalculateFeeException::class)@Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")override fun `calculateFeeRate`(`tx`: Transaction): FeeRate  =
        FfiConverterTypeFeeRate.lift(
        callWithHandle {
    uniffiRustCallWithError(CalculateFeeException) { _status ->
    UniffiLib.uniffi_bdkffi_fn_method_wallet_calculate_fee_rate(it,
        FfiConverterTypeTransaction.lower(`tx`),_status)
}
    })
    

    
    override fun `cancelTx`(`tx`: Transaction) =
        
    callWithHandle {
    // Returns Unit and passes no error handler; only the lowered transaction crosses to the native
    // side.
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_bdkffi_fn_method_wallet_cancel_tx(it,
        FfiConverterTypeTransaction.lower(`tx`),_status)
}
    }
    

    
    override fun `checkpoints`(): List<BlockId>  =
        FfiConverterSequenceTypeBlockId.lift(
        callWithHandle {
    // The native result is lifted as a sequence of BlockId.
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_bdkffi_fn_method_wallet_checkpoints(it,_status)
}
    })
    

    
    override fun `derivationIndex`(`keychain`: KeychainKind): UInt?  =
        FfiConverterOptionalUInt.lift(
        callWithHandle {
    // Lifted through the optional UInt converter, so callers must handle a null result.
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_bdkffi_fn_method_wallet_derivation_index(it,
        FfiConverterTypeKeychainKind.lower(`keychain`),_status)
}
    })
    

    
    override fun `derivationOfSpk`(`spk`: Script): KeychainAndIndex?  =
        FfiConverterOptionalTypeKeychainAndIndex.lift(
        callWithHandle {
    // Nullable result: the optional KeychainAndIndex converter lifts to null when the native side
    // reports no match for the script.
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_bdkffi_fn_method_wallet_derivation_of_spk(it,
        FfiConverterTypeScript.lower(`spk`),_status)
}
    })
    

    
    /**
     * Return the checksum of the public descriptor associated to `keychain`.
     */
    override fun `descriptorChecksum`(`keychain`: KeychainKind): kotlin.String  =
        FfiConverterString.lift(
        callWithHandle {
    // keychain is lowered by FfiConverterTypeKeychainKind, as in every keychain-taking method
    // here; the result is lifted to a String.
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_bdkffi_fn_method_wallet_descriptor_checksum(it,
        FfiConverterTypeKeychainKind.lower(`keychain`),_status)
}
    })
    

    
    /**
     * Finalize a PSBT.
     */
    @Throws(SignerException::class)@Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")override fun `finalizePsbt`(`psbt`: Psbt, `signOptions`: SignOptions?): kotlin.Boolean  =
        FfiConverterBoolean.lift(
        callWithHandle {
    // signOptions may be null, and FfiConverterOptionalTypeSignOptions lowers that case; errors go
    // through the SignerException handler.
    uniffiRustCallWithError(SignerException) { _status ->
    UniffiLib.uniffi_bdkffi_fn_method_wallet_finalize_psbt(it,
        FfiConverterTypePsbt.lower(`psbt`),FfiConverterOptionalTypeSignOptions.lower(`signOptions`),_status)
}
    })
    

    
    @Throws(TxidParseException::class)@Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")override fun `getTx`(`txid`: Txid): CanonicalTx?  =
        FfiConverterOptionalTypeCanonicalTx.lift(
        callWithHandle {
    // Errors go through TxidParseException; a null result comes from the optional CanonicalTx
    // converter.
    uniffiRustCallWithError(TxidParseException) { _status ->
    UniffiLib.uniffi_bdkffi_fn_method_wallet_get_tx(it,
        FfiConverterTypeTxid.lower(`txid`),_status)
}
    })
    

    
    override fun `getUtxo`(`op`: OutPoint): LocalOutput?  =
        FfiConverterOptionalTypeLocalOutput.lift(
        callWithHandle {
    // Nullable result, lifted with the optional LocalOutput converter.
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_bdkffi_fn_method_wallet_get_utxo(it,
        FfiConverterTypeOutPoint.lower(`op`),_status)
}
    })
    

    
    /**
     * Insert a `TxOut` at the given `outpoint`.
     */
    override fun `insertTxout`(`outpoint`: OutPoint, `txout`: TxOut) =
        
    callWithHandle {
    // Lowers outpoint, then txout, in declaration order ahead of the status argument; returns
    // Unit.
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_bdkffi_fn_method_wallet_insert_txout(it,
        FfiConverterTypeOutPoint.lower(`outpoint`),
        FfiConverterTypeTxOut.lower(`txout`),_status)
}
    }
    

    
    override fun `isOutpointLocked`(`outpoint`: OutPoint): kotlin.Boolean  =
        FfiConverterBoolean.lift(
        callWithHandle {
    // The Boolean comes straight from FfiConverterBoolean.lift of the native result.
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_bdkffi_fn_method_wallet_is_outpoint_locked(it,
        FfiConverterTypeOutPoint.lower(`outpoint`),_status)
}
    })
    

    
    override fun `isMine`(`script`: Script): kotlin.Boolean  =
        FfiConverterBoolean.lift(
        callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_bdkffi_fn_method_wallet_is_mine(it,
        FfiConverterTypeScript.lower(`script`),_status)
}
    })
    

    
    override fun `latestCheckpoint`(): BlockId  =
        FfiConverterTypeBlockId.lift(
        callWithHandle {
    // Not nullable: lifted with the plain BlockId converter, unlike the optional lookups such as
    // getTx.
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_bdkffi_fn_method_wallet_latest_checkpoint(it,_status)
}
    })
    

    
    override fun `listLockedOutpoints`(): List<OutPoint>  =
        FfiConverterSequenceTypeOutPoint.lift(
        callWithHandle {
    // listLockedOutpoints and listLockedUnspent both lift a sequence of OutPoint but call
    // different native functions.
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_bdkffi_fn_method_wallet_list_locked_outpoints(it,_status)
}
    })
    

    
    override fun `listLockedUnspent`(): List<OutPoint>  =
        FfiConverterSequenceTypeOutPoint.lift(
        callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_bdkffi_fn_method_wallet_list_locked_unspent(it,_status)
}
    })
    

    
    override fun `listOutput`(): List<LocalOutput>  =
        FfiConverterSequenceTypeLocalOutput.lift(
        callWithHandle {
    // listOutput and listUnspent share the LocalOutput sequence converter and differ only in the
    // native function called.
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_bdkffi_fn_method_wallet_list_output(it,_status)
}
    })
    

    
    override fun `listUnspent`(): List<LocalOutput>  =
        FfiConverterSequenceTypeLocalOutput.lift(
        callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_bdkffi_fn_method_wallet_list_unspent(it,_status)
}
    })
    

    
    override fun `listUnusedAddresses`(`keychain`: KeychainKind): List<AddressInfo>  =
        FfiConverterSequenceTypeAddressInfo.lift(
        callWithHandle {
    // Lifted as a sequence of AddressInfo for the lowered keychain.
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_bdkffi_fn_method_wallet_list_unused_addresses(it,
        FfiConverterTypeKeychainKind.lower(`keychain`),_status)
}
    })
    

    
    /**
     * Lock a wallet output identified by the given [outpoint].
     */
    override fun `lockOutpoint`(`outpoint`: OutPoint) =
        
    callWithHandle {
    // Paired with unlockOutpoint; both return Unit and pass no error handler, so their effect
    // shows through isOutpointLocked or listLockedOutpoints.
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_bdkffi_fn_method_wallet_lock_outpoint(it,
        FfiConverterTypeOutPoint.lower(`outpoint`),_status)
}
    }
    

    
    override fun `markUsed`(`keychain`: KeychainKind, `index`: UInt): kotlin.Boolean  =
        FfiConverterBoolean.lift(
        callWithHandle {
    // Lowers keychain, then index as a UInt; the Boolean result is lifted as returned, the same as
    // in unmarkUsed.
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_bdkffi_fn_method_wallet_mark_used(it,
        FfiConverterTypeKeychainKind.lower(`keychain`),
        FfiConverterUInt.lower(`index`),_status)
}
    })
    

    
    override fun `network`(): Network  =
        FfiConverterTypeNetwork.lift(
        callWithHandle {
    // Passes only the handle; the result is lifted with the same Network converter the
    // constructors use for lowering.
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_bdkffi_fn_method_wallet_network(it,_status)
}
    })
    

    
    override fun `nextDerivationIndex`(`keychain`: KeychainKind): UInt  =
        FfiConverterUInt.lift(
        callWithHandle {
    // Returns a plain UInt, unlike derivationIndex whose result may be null.
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_bdkffi_fn_method_wallet_next_derivation_index(it,
        FfiConverterTypeKeychainKind.lower(`keychain`),_status)
}
    })
    

    
    /**
     * Get the next unused address for the given `keychain`.
     */
    override fun `nextUnusedAddress`(`keychain`: KeychainKind): AddressInfo  =
        FfiConverterTypeAddressInfo.lift(
        callWithHandle {
    // Same lowering as revealNextAddress and lifted the same way into AddressInfo, but calls a
    // different native function.
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_bdkffi_fn_method_wallet_next_unused_address(it,
        FfiConverterTypeKeychainKind.lower(`keychain`),_status)
}
    })
    

    
    override fun `peekAddress`(`keychain`: KeychainKind, `index`: UInt): AddressInfo  =
        FfiConverterTypeAddressInfo.lift(
        callWithHandle {
    // index is lowered with FfiConverterUInt, the same converter used for lookahead in the
    // constructors.
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_bdkffi_fn_method_wallet_peek_address(it,
        FfiConverterTypeKeychainKind.lower(`keychain`),
        FfiConverterUInt.lower(`index`),_status)
}
    })
    

    
    /**
     * Write the changes recorded in the wallet to the persister.
     */
    @Throws(PersistenceException::class)@Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")override fun `persist`(`persister`: Persister): kotlin.Boolean  =
        FfiConverterBoolean.lift(
        callWithHandle {
    // The persister is lowered on each call and errors go through PersistenceException; the
    // Boolean result is lifted as returned.
    uniffiRustCallWithError(PersistenceException) { _status ->
    UniffiLib.uniffi_bdkffi_fn_method_wallet_persist(it,
        FfiConverterTypePersister.lower(`persister`),_status)
}
    })
    

    
    /**
     * Get the [Policy] for a single keychain.
     */
    @Throws(DescriptorException::class)@Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")override fun `policies`(`keychain`: KeychainKind): Policy?  =
        FfiConverterOptionalTypePolicy.lift(
        callWithHandle {
    // Errors go through DescriptorException; the result may be null via the optional Policy
    // converter.
    uniffiRustCallWithError(DescriptorException) { _status ->
    UniffiLib.uniffi_bdkffi_fn_method_wallet_policies(it,
        FfiConverterTypeKeychainKind.lower(`keychain`),_status)
}
    })
    

    
    override fun `publicDescriptor`(`keychain`: KeychainKind): kotlin.String  =
        FfiConverterString.lift(
        callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_bdkffi_fn_method_wallet_public_descriptor(it,
        FfiConverterTypeKeychainKind.lower(`keychain`),_status)
}
    })
    

    
    override fun `revealAddressesTo`(`keychain`: KeychainKind, `index`: UInt): List<AddressInfo>  =
        FfiConverterSequenceTypeAddressInfo.lift(
        callWithHandle {
    // Returns a list, while revealNextAddress returns a single AddressInfo.
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_bdkffi_fn_method_wallet_reveal_addresses_to(it,
        FfiConverterTypeKeychainKind.lower(`keychain`),
        FfiConverterUInt.lower(`index`),_status)
}
    })
    

    
    override fun `revealNextAddress`(`keychain`: KeychainKind): AddressInfo  =
        FfiConverterTypeAddressInfo.lift(
        callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_bdkffi_fn_method_wallet_reveal_next_address(it,
        FfiConverterTypeKeychainKind.lower(`keychain`),_status)
}
    })
    

    
    /**
     * Compute the balance sent and received for a given transaction.
     */
    override fun `sentAndReceived`(`tx`: Transaction): SentAndReceivedValues  =
        FfiConverterTypeSentAndReceivedValues.lift(
        callWithHandle {
    // The transaction is lowered, and the result is lifted into SentAndReceivedValues with no
    // error handler.
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_bdkffi_fn_method_wallet_sent_and_received(it,
        FfiConverterTypeTransaction.lower(`tx`),_status)
}
    })
    

    
    /**
     * Sign a PSBT with the wallet.
     */
    @Throws(SignerException::class)@Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE")override fun `sign`(`psbt`: Psbt, `signOptions`: SignOptions?): kotlin.Boolean  =
        FfiConverterBoolean.lift(
        callWithHandle {
    // Same arguments and SignerException handling as finalizePsbt, but calls the sign native
    // function.
    uniffiRustCallWithError(SignerException) { _status ->
    UniffiLib.uniffi_bdkffi_fn_method_wallet_sign(it,
        FfiConverterTypePsbt.lower(`psbt`),FfiConverterOptionalTypeSignOptions.lower(`signOptions`),_status)
}
    })
    

    
    override fun `staged`(): ChangeSet?  =
        FfiConverterOptionalTypeChangeSet.lift(
        callWithHandle {
    // staged and takeStaged call different native functions but lift through the same optional
    // ChangeSet converter, so either can return null.
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_bdkffi_fn_method_wallet_staged(it,_status)
}
    })
    

    
    /**
     * Create a [FullScanRequestBuilder] for this wallet.
     */
    override fun `startFullScan`(): FullScanRequestBuilder  =
        FfiConverterTypeFullScanRequestBuilder.lift(
        callWithHandle {
    // Lifted into a FullScanRequestBuilder; startFullScanAt differs only in also lowering a ULong
    // start time.
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_bdkffi_fn_method_wallet_start_full_scan(it,_status)
}
    })
    

    
    /**
     * Create a [FullScanRequestBuilder] for this wallet, using the time from [startTime].
     */
    override fun `startFullScanAt`(`startTime`: kotlin.ULong): FullScanRequestBuilder  =
        FfiConverterTypeFullScanRequestBuilder.lift(
        callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_bdkffi_fn_method_wallet_start_full_scan_at(it,
        FfiConverterULong.lower(`startTime`),_status)
}
    })
    

    
    /**
     * Create a [SyncRequestBuilder] for this wallet using its revealed spks.
     */
    override fun `startSyncWithRevealedSpks`(): SyncRequestBuilder  =
        FfiConverterTypeSyncRequestBuilder.lift(
        callWithHandle {
    // Lifted into a SyncRequestBuilder; startSyncWithRevealedSpksAt differs only in also lowering
    // a ULong start time.
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_bdkffi_fn_method_wallet_start_sync_with_revealed_spks(it,_status)
}
    })
    

    
    /**
     * Create a [SyncRequestBuilder] for this wallet using its revealed spks, using the time from
     * [startTime].
     */
    override fun `startSyncWithRevealedSpksAt`(`startTime`: kotlin.ULong): SyncRequestBuilder  =
        FfiConverterTypeSyncRequestBuilder.lift(
        callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_bdkffi_fn_method_wallet_start_sync_with_revealed_spks_at(it,
        FfiConverterULong.lower(`startTime`),_status)
}
    })
    

    
    /**
     * Take the staged [ChangeSet] to be persisted now.
     */
    override fun `takeStaged`(): ChangeSet?  =
        FfiConverterOptionalTypeChangeSet.lift(
        callWithHandle {
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_bdkffi_fn_method_wallet_take_staged(it,_status)
}
    })
    

    
    override fun `transactions`(): List<CanonicalTx>  =
        FfiConverterSequenceTypeCanonicalTx.lift(
        callWithHandle {
    // Lifted as a sequence of CanonicalTx with no error handler.
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_bdkffi_fn_method_wallet_transactions(it,_status)
}
    })
    

    
    override fun `txDetails`(`txid`: Txid): TxDetails?  =
        FfiConverterOptionalTypeTxDetails.lift(
        callWithHandle {
    // Nullable result via the optional TxDetails converter; unlike getTx, no error handler is
    // passed.
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_bdkffi_fn_method_wallet_tx_details(it,
        FfiConverterTypeTxid.lower(`txid`),_status)
}
    })
    

    
    /**
     * Unlock a previously locked wallet output identified by the given [outpoint].
     */
    override fun `unlockOutpoint`(`outpoint`: OutPoint) =
        
    callWithHandle {
    // Returns Unit, mirroring lockOutpoint with the same lowered OutPoint.
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_bdkffi_fn_method_wallet_unlock_outpoint(it,
        FfiConverterTypeOutPoint.lower(`outpoint`),_status)
}
    }
    

    
    override fun `unmarkUsed`(`keychain`: KeychainKind, `index`: UInt): kotlin.Boolean  =
        FfiConverterBoolean.lift(
        callWithHandle {
    // Same argument lowering and Boolean lift as markUsed, but calls the unmark native function.
    uniffiRustCall() { _status ->
    UniffiLib.uniffi_bdkffi_fn_method_wallet_unmark_used(it,
        FfiConverterTypeKeychainKind.lower(`keychain`),
        FfiConverterUInt.lower(`index`),_status)
}
    })
    


    /**
     * Factory functions besides the class constructors; each wraps the native result with
     * FfiConverterTypeWallet.lift instead of calling a constructor directly.
     */
    companion object {
        
    /**
     * Create a new [Wallet] from a two-path descriptor.
     */
    @Throws(CreateWithPersistException::class) fun `createFromTwoPathDescriptor`(`twoPathDescriptor`: Descriptor, `network`: Network, `persister`: Persister, `lookahead`: UInt = 25u): Wallet {
            // Takes one descriptor instead of separate descriptor and changeDescriptor; errors go
            // through CreateWithPersistException, as in the primary constructor.
            return FfiConverterTypeWallet.lift(
    uniffiRustCallWithError(CreateWithPersistException) { _status ->
    UniffiLib.uniffi_bdkffi_fn_constructor_wallet_create_from_two_path_descriptor(
        FfiConverterTypeDescriptor.lower(`twoPathDescriptor`),
        FfiConverterTypeNetwork.lower(`network`),
        FfiConverterTypePersister.lower(`persister`),
        FfiConverterUInt.lower(`lookahead`),
        _status)
}
    )
    }
    

        
    /**
     * Create a new single descriptor [Wallet].
     */
    @Throws(CreateWithPersistException::class) fun `createSingle`(`descriptor`: Descriptor, `network`: Network, `persister`: Persister, `lookahead`: UInt = 25u): Wallet {
            // lookahead defaults to 25u here, as in every creation and load path in this class.
            return FfiConverterTypeWallet.lift(
    uniffiRustCallWithError(CreateWithPersistException) { _status ->
    UniffiLib.uniffi_bdkffi_fn_constructor_wallet_create_single(
        FfiConverterTypeDescriptor.lower(`descriptor`),
        FfiConverterTypeNetwork.lower(`network`),
        FfiConverterTypePersister.lower(`persister`),
        FfiConverterUInt.lower(`lookahead`),
        _status)
}
    )
    }
    

        
    /**
     * Load a [Wallet] from the given descriptor and persister.
     */
    @Throws(LoadWithPersistException::class) fun `load`(`descriptor`: Descriptor, `changeDescriptor`: Descriptor, `persister`: Persister, `lookahead`: UInt = 25u): Wallet {
            // Errors go through LoadWithPersistException rather than the creation error, and no
            // network argument is lowered, unlike the create functions.
            return FfiConverterTypeWallet.lift(
    uniffiRustCallWithError(LoadWithPersistException) { _status ->
    UniffiLib.uniffi_bdkffi_fn_constructor_wallet_load(
        FfiConverterTypeDescriptor.lower(`descriptor`),
        FfiConverterTypeDescriptor.lower(`changeDescriptor`),
        FfiConverterTypePersister.lower(`persister`),
        FfiConverterUInt.lower(`lookahead`),
        _status)
}
    )
    }
    

        
    /**
     * Load a single descriptor [Wallet] with the given parameters.
     */
    @Throws(LoadWithPersistException::class) fun `loadSingle`(`descriptor`: Descriptor, `persister`: Persister, `lookahead`: UInt = 25u): Wallet {
            // Single-descriptor counterpart of load, with the same LoadWithPersistException
            // handling and default lookahead.
            return FfiConverterTypeWallet.lift(
    uniffiRustCallWithError(LoadWithPersistException) { _status ->
    UniffiLib.uniffi_bdkffi_fn_constructor_wallet_load_single(
        FfiConverterTypeDescriptor.lower(`descriptor`),
        FfiConverterTypePersister.lower(`persister`),
        FfiConverterUInt.lower(`lookahead`),
        _status)
}
    )
    }
    
    }

}
