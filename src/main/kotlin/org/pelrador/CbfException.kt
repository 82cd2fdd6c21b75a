/*
 * Sealed error type for client calls. Its ErrorHandler companion lifts a native error buffer into
 * a subclass through FfiConverterTypeCbfError.
 */
package org.pelrador

sealed class CbfException : Exception() {
    class NodeStopped : CbfException() {
        override val message
            get() = ""
    }

    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<CbfException> {
        override fun lift(error_buf: RustBuffer.ByValue): CbfException = FfiConverterTypeCbfError.lift(error_buf)
    }
}
