/*
 * Either Confirmed, carrying a block height and a timestamp, or Unconfirmed, carrying only a
 * timestamp.
 */
package org.pelrador

sealed class ChainPosition {
    data class Confirmed(
        val `height`: kotlin.UInt, 
        val `timestamp`: kotlin.ULong, 
    ) : ChainPosition() {
        companion object
    }
    
    data class Unconfirmed(
        val `timestamp`: kotlin.ULong, 
    ) : ChainPosition() {
        companion object
    }
    
    
    companion object
}
