/*
 * Error type lifted from a Rust call status; its single variant exposes its reason string as the
 * message.
 */
package org.pelrador

sealed class CbfBuilderException : Exception() {
    // Each variant is a nested class
    class DatabaseException(
        val reason: kotlin.String
    ) : CbfBuilderException() {
        override val message: String
            get() = "reason=${ reason }"
    }

    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<CbfBuilderException> {
        /**
         * Delegates decoding to the converter, where Int tag 1 means DatabaseException.
         */
        override fun lift(error_buf: RustBuffer.ByValue): CbfBuilderException = FfiConverterTypeCbfBuilderError.lift(error_buf)
    }
}
