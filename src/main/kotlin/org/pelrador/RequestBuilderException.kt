package org.pelrador

sealed class RequestBuilderException : Exception() {
    class RequestAlreadyConsumed : RequestBuilderException() {
        override val message
            get() = ""
    }

    // Companion object - implements ErrorHandler
    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<RequestBuilderException> {
        /**
         * Decodes the Rust error buffer; the cast throws ClassCastException if the converter
         * yields a different type.
         */
        override fun lift(error_buf: RustBuffer.ByValue): RequestBuilderException = FfiConverterTypeRequestBuilderError.lift(error_buf) as RequestBuilderException
    }
}
