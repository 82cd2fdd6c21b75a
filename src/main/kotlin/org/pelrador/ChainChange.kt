package org.pelrador

/**
 * A change to the local chain at one height: a null hash removes the block there.
 */
data class ChainChange(
    var `height`: kotlin.UInt,
    var `hash`: BlockHash?) : Disposable {
    override fun destroy() {
        Disposable.destroy(
            this.`height`,
            this.`hash`)
    }

    companion object
}
