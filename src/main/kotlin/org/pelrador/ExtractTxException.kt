/*
 * Sealed errors from transaction extraction, decoded from a RustBuffer by
 * FfiConverterTypeExtractTxError through the companion ErrorHandler. Only AbsurdFeeRate carries
 * data.
 */
package org.pelrador

sealed class ExtractTxException: Exception() {
    /**
     * feeRate is a ULong printed as it stands, so 5000 gives "feeRate=5000". The other three
     * variants report an empty message.
     */
    class AbsurdFeeRate(val feeRate: kotlin.ULong) : ExtractTxException() {
        override val message
            get() = "feeRate=${ feeRate }"
        
    }
    
    class MissingInputValue() : ExtractTxException() {
        override val message
            get() = ""
        
    }
    
    class SendingTooMuch() : ExtractTxException() {
        override val message
            get() = ""
        
    }
    
    class OtherExtractTxErr() : ExtractTxException() {
        override val message
            get() = ""
        
    }
    
    // Note: `toString()` can be used to get the message.
    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<ExtractTxException> {
        override fun lift(error_buf: RustBuffer.ByValue): ExtractTxException = FfiConverterTypeExtractTxError.lift(error_buf)
    }
}
