/*
 * Lock time as exactly one of two cases: a block height or a consensus time in seconds.
 */
package org.pelrador

sealed class LockTime {
	companion object {}

	data class Blocks (
		val height: kotlin.UInt): LockTime() {
		companion object
	}
	data class Seconds (
		val consensusTime: kotlin.UInt): LockTime() {
		companion object
	}
	
}
