package org.pelrador

/**
 * Operations available on a wallet.
 */
interface WalletInterface {

    /**
     * Get the descriptor checksum.
     */
    fun descriptorChecksum(keychain: KeychainKind): String

    /**
     * Get the public descriptor.
     */
    fun publicDescriptor(keychain: KeychainKind): String

    /**
     * Get the derivation index of a [KeychainKind].
     */
    fun derivationIndex(keychain: KeychainKind): UInt?

    /**
     * Get the next derivation index.
     */
    fun nextDerivationIndex(keychain: KeychainKind): UInt

    /**
     * Mark an address index in the given keychain as used.
     */
    fun markUsed(keychain: KeychainKind, index: UInt): Boolean

    /**
     * Unmark an address index.
     */
    fun unmarkUsed(keychain: KeychainKind, index: UInt): Boolean

    /**
     * List the unused addresses for the given `keychain`.
     */
    fun listUnusedAddresses(keychain: KeychainKind): List<AddressInfo>

    /**
     * Reveal addresses up to and including the target `index` and return the newly revealed addresses.
     */
    fun revealAddressesTo(keychain: KeychainKind, index: UInt): List<AddressInfo>

    /**
     * Reveal the next address.
     */
    fun revealNextAddress(keychain: KeychainKind): AddressInfo

    /**
     * Peek address.
     */
    fun peekAddress(keychain: KeychainKind, index: UInt): AddressInfo

    /**
     * Get the next unused address.
     */
    fun nextUnusedAddress(keychain: KeychainKind): AddressInfo

    /**
     * Whether the script belongs to the wallet.
     */
    fun isMine(script: Script): Boolean

    /**
     * Get the [KeychainAndIndex] from a script.
     */
    fun derivationOfSpk(spk: Script): KeychainAndIndex?

    /**
     * Get information about the network.
     */
    fun network(): Network

    /**
     * Get the latest checkpoint.
     */
    fun latestCheckpoint(): BlockId

    /**
     * Get the checkpoints.
     */
    fun checkpoints(): List<BlockId>

    /**
     * Get locked outpoints.
     */
    fun listLockedOutpoints(): List<OutPoint>

    /**
     *  List unspent outpoints that are currently locked.
     */
    fun listLockedUnspent(): List<OutPoint>

    /**
     * Lock a wallet output identified by the given [outpoint].
     *
     * @param outpoint The [OutPoint] to lock, representing a specific UTXO.
     */
    fun lockOutpoint(outpoint: OutPoint)

    /**
     * Unlock a previously locked wallet output identified by the given [outpoint].
     *
     * @param outpoint The [OutPoint] to unlock, representing a specific UTXO.
     */
    fun unlockOutpoint(outpoint: OutPoint)

    /**
     * Whether the outpoint is locked.
     */
    fun isOutpointLocked(outpoint: OutPoint): Boolean

    /**
     * Get the [Policy] for a given [KeychainKind].
     */
    fun policies(keychain: KeychainKind): Policy?

    /**
     * Get the staged changes.
     */
    fun staged(): ChangeSet?

    /**
     * Take staged.
     */
    fun takeStaged(): ChangeSet?

    /**
     * Construct and return a full-scan request builder.
     */
    fun startFullScan(): FullScanRequestBuilder

    /**
     * Construct and return a full-scan request builder, using the time from [startTime].
     */
    fun startFullScanAt(startTime: ULong): FullScanRequestBuilder

    /**
     * Construct a sync request builder using revealed script pubkeys.
     */
    fun startSyncWithRevealedSpks(): SyncRequestBuilder

    /**
     * Construct and return a sync request builder using revealed script pubkeys, using the
     * time from [startTime].
     */
    fun startSyncWithRevealedSpksAt(startTime: ULong): SyncRequestBuilder

    /**
     * Apply an update to a wallet.
     */
    fun applyUpdate(update: Update)

    /**
     * Apply an [update][Update] to a wallet and return wallet events.
     */
    fun applyUpdateEvents(update: Update): List<WalletEvent>

    /**
     * Get a [transaction][CanonicalTx] from the wallet.
     */
    fun getTx(txid: Txid): CanonicalTx?

    /**
     * Get a detailed [TxDetails] by its txid.
     */
    fun txDetails(txid: Txid): TxDetails?

    /**
     * Insert a [TxOut] at [OutPoint] into the wallet.
     */
    fun insertTxout(outpoint: OutPoint, txout: TxOut)

    /**
     * Return the list of transactions made and received by the wallet.
     */
    fun transactions(): List<CanonicalTx>

    /**
     * Return the balance.
     */
    fun balance(): Balance

    /**
     * List all outputs.
     */
    fun listOutput(): List<LocalOutput>

    /**
     * Get all the unspent outputs.
     */
    fun listUnspent(): List<LocalOutput>

    /**
     * Get the unspent output for the given outpoint.
     */
    fun getUtxo(op: OutPoint): LocalOutput?

    /**
     * Persist data using the provided persister.
     */
    fun persist(persister: Persister): Boolean

    /**
     * Apply transactions that were recently evicted from the mempool.
     */
    fun applyEvictedTxs(evictedTxs: List<EvictedTx>)

    /**
     * Apply transactions that were recently evicted from the mempool and return wallet events.
     */
    fun applyEvictedTxsEvents(evictedTxs: List<EvictedTx>): List<WalletEvent>

    /**
     * Apply unconfirmed transactions and their timestamps.
     */
    fun applyUnconfirmedTxs(unconfirmedTxs: List<UnconfirmedTx>)

    /**
     * Apply unconfirmed transactions and their timestamps and return a list of events.
     */
    fun applyUnconfirmedTxsEvents(unconfirmedTxs: List<UnconfirmedTx>): List<WalletEvent>

    /**
     * Calculate the [FeeRate] for a given transaction.
     */
    fun calculateFeeRate(tx: Transaction): FeeRate

    /**
     * Calculate the fee for a given transaction.
     */
    fun calculateFee(tx: Transaction): Amount

    /**
     * Tell the wallet that a transaction will not be broadcast, so the addresses it pays can be
     * used again.
     */
    fun cancelTx(tx: Transaction)

    /**
     * Compute the `tx`'s sent and received [Amount]s.
     */
    fun sentAndReceived(tx: Transaction): SentAndReceivedValues

    /**
     * Finalize a [Psbt], returning whether finalization was successful.
     */
    fun finalizePsbt(psbt: Psbt, signOptions: SignOptions? = null): Boolean

    /**
     * Sign a PSBT.
     */
    fun sign(psbt: Psbt, signOptions: SignOptions? = null): Boolean

    /**
     * Empty, but gives callers a place to attach extension functions invoked as
     * WalletInterface.name().
     */
    companion object
}
