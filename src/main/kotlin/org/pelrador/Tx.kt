/*
 * A plain transaction summary; it does not implement Disposable, so nothing in it is released.
 */
package org.pelrador

data class Tx(
    var `txid`: Txid,
    var `version`: kotlin.Int,
    var `locktime`: kotlin.UInt,
    var `size`: kotlin.ULong,
    var `weight`: kotlin.ULong,
    var `fee`: kotlin.ULong,
    var `status`: TxStatus)
