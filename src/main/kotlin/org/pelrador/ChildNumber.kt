/*
 * Sealed hierarchy that limits a child number to Normal or Hardened, each carrying a UInt index.
 */
package org.pelrador

sealed class ChildNumber {
    data class Normal(
        val index: kotlin.UInt
        ) : ChildNumber() {
        companion object
    }
    data class Hardened(
        val index: kotlin.UInt
        ) : ChildNumber() {
        companion object
    }
    companion object
}
