package org.pelrador

/**
 * A point in the blockchain from which a wallet starts scanning.
 *
 * Starting from a later point skips all blocks before it, so less chain data
 * has to be scanned than when starting from genesis.
 *
 * ## Choosing a Recovery Point
 *
 * - [GenesisBlock]: Scans the whole chain from its first block.
 * - [SegwitActivation]: Starts at the SegWit activation.
 * - [TaprootActivation]: Starts at the Taproot activation.
 * - [Other]: Starts at a given block.
 */
sealed class RecoveryPoint : Disposable {
    /**
     * Genesis block (Bitcoin's first block).
     *
     * This is the safest option but will scan all blocks from the beginning
     * of the chain, which may be slow for a new wallet.
     */
    object GenesisBlock : RecoveryPoint()

    /**
     * SegWit activation.
     */
    object SegwitActivation : RecoveryPoint()

    /**
     * Taproot activation.
     */
    object TaprootActivation : RecoveryPoint()

    /**
     * Custom recovery point using a specific block ID.
     *
     * @property birthday Block ID from which scanning starts.
     */
    data class Other(
        val birthday: BlockId,
    ) : RecoveryPoint() {
        /**
         * Empty companion lets callers attach extension functions to Other.
         */
        companion object {}
    }

    /**
     * Only Other owns a native handle (its BlockId), so only it releases anything; the singleton
     * objects hold nothing to free.
     */
    override fun destroy() {
        when (this) {
            is Other -> Disposable.destroy(this.birthday)
            is GenesisBlock, is SegwitActivation, is TaprootActivation -> Unit
        }
    }

    companion object
}
