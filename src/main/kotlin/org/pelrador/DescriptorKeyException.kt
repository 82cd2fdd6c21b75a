/*
 * Sealed set of three key errors. Parse and Bip32 carry a string shown as errorMessage=<value>,
 * and InvalidKeyType has an empty message. ErrorHandler lifts native error buffers through
 * FfiConverterTypeDescriptorKeyError.
 */
package org.pelrador

sealed class DescriptorKeyException : Exception() {
    class Parse(
        val `errorMessage`: kotlin.String) : DescriptorKeyException() {
        override val message
            get() = "errorMessage=${ `errorMessage` }"
    }

    class InvalidKeyType : DescriptorKeyException() {
        override val message
            get() = ""
    }

    class Bip32(
        val `errorMessage`: kotlin.String) : DescriptorKeyException() {
        override val message
            get() = "errorMessage=${ `errorMessage` }"
    }

    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<DescriptorKeyException> {
        override fun lift(error_buf: RustBuffer.ByValue): DescriptorKeyException = FfiConverterTypeDescriptorKeyError.lift(error_buf)
    }
}
