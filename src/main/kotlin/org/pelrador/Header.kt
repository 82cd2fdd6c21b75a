/*
 * Holds the six fields of a block header; unlike the Disposable records here, it has no destroy.
 */
package org.pelrador

data class Header(
    var `version`: kotlin.Int,
    var `prevBlockhash`: BlockHash,
    var `merkleRoot`: TxMerkleNode,
    var `time`: kotlin.UInt,
    var `bits`: kotlin.UInt,
    var `nonce`: kotlin.UInt)
