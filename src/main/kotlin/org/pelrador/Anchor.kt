package org.pelrador

/**
 * Represents a block anchor in the blockchain
 */
data class Anchor(
    var `confirmationBlockTime`: ConfirmationBlockTime, 
    var `txid`: Txid) : Disposable {
    /**
     * Passes both fields to Disposable.destroy so they are released in one call.
     */
    override fun destroy() {
        Disposable.destroy(
            this.`confirmationBlockTime`,
            this.`txid`)
    }

    companion object
}
