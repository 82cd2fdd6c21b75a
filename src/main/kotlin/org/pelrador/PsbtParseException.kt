/*
 * Defines two parse-error variants, each holding only a message string that message shows as
 * errorMessage=<text>, and the companion ErrorHandler lifts them from a UniFFI error buffer
 * through FfiConverterTypePsbtParseError.
 */
package org.pelrador

sealed class PsbtParseException: Exception() {
    // Each variant is a nested class
    class PsbtEncoding(
        val `errorMessage`: kotlin.String
        ) : PsbtParseException() {
        override val message
            get() = "errorMessage=${ `errorMessage` }"
    }
    
    class Base64Encoding(
        val `errorMessage`: kotlin.String
        ) : PsbtParseException() {
        override val message
            get() = "errorMessage=${ `errorMessage` }"
    }
    
    
    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<PsbtParseException> {
        override fun lift(error_buf: RustBuffer.ByValue): PsbtParseException = FfiConverterTypePsbtParseError.lift(error_buf)
    }

    
}
