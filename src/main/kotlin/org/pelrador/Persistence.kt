package org.pelrador

/**
 * Records changes to a wallet or publishes changes to an indexer.
 */

interface Persistence {
    /**
     * Returns the stored `ChangeSet`.
     *
     */
    fun `initialize`(): ChangeSet
    
    /**
     * Persists the given `ChangeSet`.
     *
     */
    fun `persist`(`changeset`: ChangeSet)
    
    /**
     * Empty companion object lets callers attach extension functions to Persistence.
     */
    companion object
}
