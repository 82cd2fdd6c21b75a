/*
 * Holds a list of chain changes, and destroy passes the list to Disposable.destroy.
 */
package org.pelrador

data class LocalChainChangeSet(
    var `changes`: List<ChainChange>) : Disposable {
    override fun destroy() {
        Disposable.destroy(
            this.`changes`)
    }

    companion object
}
