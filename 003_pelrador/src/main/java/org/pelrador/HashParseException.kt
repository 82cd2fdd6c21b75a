package org.pelrador

sealed class HashParseException : Exception() {
    class InvalidHash(
        val `len`: kotlin.UInt) : HashParseException() {
        override val message
            get() = "len=${ `len` }"
    }

    class InvalidHexString(
        val `hex`: kotlin.String) : HashParseException() {
        override val message
            get() = "hex=${ `hex` }"
    }

    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<HashParseException> {
        override fun lift(error_buf: RustBuffer.ByValue): HashParseException = FfiConverterTypeHashParseError.lift(error_buf)
    }
}
