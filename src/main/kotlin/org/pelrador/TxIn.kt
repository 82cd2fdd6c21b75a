/*
 * Mutable data holder for one transaction input; it declares no destroy.
 */
package org.pelrador

data class TxIn(
    var `previousOutput`: OutPoint,
    var `scriptSig`: Script,
    var `sequence`: kotlin.UInt,
    var `witness`: List<kotlin.ByteArray>)
