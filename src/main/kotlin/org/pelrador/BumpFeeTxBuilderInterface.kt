package org.pelrador

/**
 * Setters return a builder so calls can chain; only finish declares CreateTxException.
 */
interface BumpFeeTxBuilderInterface {
    
    /**
     * Allows the wallet to reduce the amount of the output paying to `scriptPubkey` in order to bump the transaction fee.
     */
    fun `allowShrinking`(`scriptPubkey`: Script): BumpFeeTxBuilder
    
    /**
     * Enable signaling RBF
     */
    fun `enableRbf`(): BumpFeeTxBuilder
    
    /**
     * Enable signaling RBF with a specific nSequence value
     */
    fun `enableRbfWithSequence`(`nsequence`: kotlin.UInt): BumpFeeTxBuilder
    
    /**
     * Finish building the transaction.
     *
     * Returns a new [`Psbt`].
     */
    @Throws(CreateTxException::class)
    fun `finish`(`wallet`: Wallet): Psbt
    
    companion object
}
