/*
 * Defines the finalize errors as sealed Exception variants whose unsigned fields name the failing
 * input index or the mismatched counts. The companion ErrorHandler lifts them from a UniFFI error
 * buffer through FfiConverterTypePsbtFinalizeError.
 */
package org.pelrador

sealed class PsbtFinalizeException: Exception() {
    // Each variant is a nested class
    class InputException(
        val `reason`: kotlin.String
        , 
        val `index`: kotlin.UInt
        ) : PsbtFinalizeException() {
        override val message
            get() = "reason=${ `reason` }, index=${ `index` }"
    }
    
    class WrongInputCount(
        val `inTx`: kotlin.UInt
        , 
        val `inMap`: kotlin.UInt
        ) : PsbtFinalizeException() {
        /**
         * Both counts print in decimal, for example WrongInputCount(2u, 3u).message is inTx=2,
         * inMap=3.
         */
        override val message
            get() = "inTx=${ `inTx` }, inMap=${ `inMap` }"
    }
    
    class InputIdxOutofBounds(
        val `psbtInp`: kotlin.UInt
        , 
        val `requested`: kotlin.UInt
        ) : PsbtFinalizeException() {
        override val message
            get() = "psbtInp=${ `psbtInp` }, requested=${ `requested` }"
    }
    
    
    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<PsbtFinalizeException> {
        override fun lift(error_buf: RustBuffer.ByValue): PsbtFinalizeException = FfiConverterTypePsbtFinalizeError.lift(error_buf)
    }

    
}
