/*
 * Two error variants lifted from a Rust error buffer: one lists OutPoints, one holds a signed fee,
 * and each message prints that field.
 */
package org.pelrador

sealed class CalculateFeeException: Exception() {
    // Each variant is a nested class
    class MissingTxOut(
    
    
        val `outPoints`: List<OutPoint>
        ) : CalculateFeeException() {
        override val message
            get() = "outPoints=${ `outPoints` }"
    }
    
    class NegativeFee(
    
    
        val `fee`: kotlin.Long
        ) : CalculateFeeException() {
        override val message
            get() = "fee=${ `fee` }"
    }
    

    /**
     * Used as the error handler for uniffiRustCallWithError, which turns a failed call's buffer
     * into a variant.
     */
    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<CalculateFeeException> {
        override fun lift(error_buf: RustBuffer.ByValue): CalculateFeeException = FfiConverterTypeCalculateFeeError.lift(error_buf)
    }
}
