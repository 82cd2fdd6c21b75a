package org.pelrador

/**
 * Represents the block (height + hash) at which a transaction was confirmed,
 * together with the confirmation time.
 *
 * - [blockId] identifies the confirming block.
 * - [confirmationTime] is the time of confirmation.
 */
data class ConfirmationBlockTime (
    var `blockId`: BlockId, 
    var `confirmationTime`: kotlin.ULong
) : Disposable {
    /**
     * Forwards both fields to Disposable.destroy; any new field must be added there to be
     * destroyed too.
     */
    override fun  `destroy`() {
        Disposable.destroy(
            this.`blockId`, 
            this.`confirmationTime`, 
        )
    }
    
    companion object
}
