/*
 * Pairs a height with a BlockHash; destroy frees only the hash, since a UInt is not Disposable.
 */
package org.pelrador

/**
 * A block's height and hash.
 */
data class BlockId(
    var `height`: kotlin.UInt,
    var `hash`: BlockHash) : Disposable {
    override fun destroy() {
        Disposable.destroy(
            this.`height`,
            this.`hash`)
    }

    companion object
}
