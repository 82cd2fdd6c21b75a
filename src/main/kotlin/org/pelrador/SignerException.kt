/*
 * A sealed set of signing errors. ErrorHandler turns a native error buffer into one of them
 * through FfiConverterTypeSignerError. MissingKey and MissingWitnessUtxo report an empty message,
 * and External reports its errorMessage.
 */
package org.pelrador

sealed class SignerException : Exception() {
    class MissingKey : SignerException() {
        override val message
            get() = ""
    }

    class MissingWitnessUtxo : SignerException() {
        override val message
            get() = ""
    }

    class External(
        val `errorMessage`: kotlin.String) : SignerException() {
        override val message
            get() = "errorMessage=${ `errorMessage` }"
    }

    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<SignerException> {
        override fun lift(error_buf: RustBuffer.ByValue): SignerException = FfiConverterTypeSignerError.lift(error_buf)
    }
}
