package org.pelrador

data class TxStatus(
    var `confirmed`: kotlin.Boolean,
    var `blockHeight`: kotlin.UInt?,
    var `blockHash`: BlockHash?,
    var `blockTime`: kotlin.ULong?)
