/*
 * Models events as a sealed hierarchy: two data-free singletons and two data classes that carry
 * values.
 */
package org.pelrador

sealed class Info {
    
    object ConnectionsMet : Info()
    object SuccessfulHandshake : Info()
    
    /**
     * The code enforces no range on either field.
     */
    data class Progress (
        val `chainHeight`: kotlin.UInt, 
        val `filtersDownloadedPercent`: kotlin.Float) : Info() {
        
        companion object
    }
    
    data class BlockReceived (val v1: kotlin.String) : Info() {
        
        companion object
    }
    
    
    
    companion object
}
