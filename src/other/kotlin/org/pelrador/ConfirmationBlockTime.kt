/*
 * Pairs a block identifier with a confirmation time; destroy passes both fields to
 * Disposable.destroy.
 */
package org.pelrador

data class ConfirmationBlockTime (
    var `blockId`: BlockId, 
    var `confirmationTime`: kotlin.ULong
) : Disposable {
    companion object
    override fun destroy() {
        Disposable.destroy(
            this.`blockId`, 
            this.`confirmationTime`, 
        )
    }
}
