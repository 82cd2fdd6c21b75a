/*
 * Error type raised for an unparsable txid; ErrorHandler turns a native error buffer into it
 * through FfiConverterTypeTxidParseError.
 */
package org.pelrador

sealed class TxidParseException : Exception() {
    class InvalidTxid(
        val `txid`: kotlin.String) : TxidParseException() {
        override val message
            get() = "txid=${ `txid` }"
    }

    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<TxidParseException> {
        override fun lift(error_buf: RustBuffer.ByValue): TxidParseException = FfiConverterTypeTxidParseError.lift(error_buf)
    }
}
