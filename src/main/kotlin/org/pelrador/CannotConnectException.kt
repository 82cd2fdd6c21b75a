/*
 * Sealed exception whose one variant reports a height in its message; the companion lifts an error
 * buffer into it through the converter.
 */
package org.pelrador

@Suppress("NAME_SHADOWING")
sealed class CannotConnectException : Exception() {
    class Include(val height: UInt): CannotConnectException() {
        override val message
            get() = "height=${height}"
    }


    // Each variant is a nested class
    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<CannotConnectException> {
        override fun lift(error_buf: RustBuffer.ByValue): CannotConnectException = FfiConverterTypeCannotConnectError.lift(error_buf)
    }
}
