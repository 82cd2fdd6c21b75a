/*
 * Models request-builder failures as a sealed exception, and its companion handler turns a Rust
 * error buffer into one through a converter.
 */
package org.pelrador

sealed class RequestBuilderException : Exception() {
    class RequestAlreadyConsumed : RequestBuilderException() {
        override val message
            get() = ""
    }

    // Companion object - implements ErrorHandler
    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<RequestBuilderException> {
        /**
         * The handler only delegates; all decoding of the buffer happens in
         * FfiConverterTypeRequestBuilderError.
         */
        override fun lift(error_buf: RustBuffer.ByValue): RequestBuilderException = FfiConverterTypeRequestBuilderError.lift(error_buf)
    }
}
