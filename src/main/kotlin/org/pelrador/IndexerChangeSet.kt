/*
 * Holds one map from DescriptorId to UInt, and destroy hands that map to Disposable.destroy.
 */
package org.pelrador

data class IndexerChangeSet (
    
    var `lastRevealed`: Map<DescriptorId, kotlin.UInt>
    ) : Disposable {
    
    override fun destroy() {
        Disposable.destroy(
            this.`lastRevealed`
        )
    }
    
    companion object
    
}
