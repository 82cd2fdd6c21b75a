/*
 * Pairs a block header with its transaction list, and destroy releases both together.
 */
package org.pelrador

/**
 * A Bitcoin block.
 */
data class Block(
    var `header`: Header, 
    var `txdata`: List<Transaction>) : Disposable {
    override fun destroy() {
        Disposable.destroy(
            this.`header`,
            this.`txdata`)
    }

    companion object
}
