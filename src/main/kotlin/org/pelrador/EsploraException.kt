/*
 * Gives the Esplora client its own sealed error hierarchy, which the companion ErrorHandler
 * decodes from a RustBuffer through FfiConverterTypeEsploraError. These subclasses are separate
 * from the Electrum ones even where the names match, such as RequestAlreadyConsumed and
 * InvalidResponse. A catch for one hierarchy therefore never catches the other.
 */
package org.pelrador

/**
 * Text variants report "errorMessage=<text>", but InvalidHttpHeaderName and InvalidHttpHeaderValue
 * report "name=<text>" and "value=<text>". Fieldless ones such as TransactionNotFound give an
 * empty message, so match on the subclass.
 */
sealed class EsploraException: Exception() {
    class Minreq(val errorMessage: String) : EsploraException() {
        override val message
            get() = "errorMessage=${ errorMessage }"
        
    }
    
    /**
     * This is the only variant with two fields, and its message joins them. Status 404 with the
     * text "Not Found" reads "status=404, errorMessage=Not Found". status is a UShort, so it lies
     * between 0 and 65535.
     */
    class HttpResponse(val status: kotlin.UShort,val errorMessage: String) : EsploraException() {
        override val message
            get() = "status=${ status }, errorMessage=${ errorMessage }"
        
    }
    
    class Parsing(val errorMessage: String) : EsploraException() {
        override val message
            get() = "errorMessage=${ errorMessage }"
        
    }
    
    class StatusCode(val errorMessage: String) : EsploraException() {
        override val message
            get() = "errorMessage=${ errorMessage }"
        
    }
    
    class BitcoinEncoding(val errorMessage: String) : EsploraException() {
        override val message
            get() = "errorMessage=${ errorMessage }"
        
    }
    
    class HexToArray(val errorMessage: String) : EsploraException() {
        override val message
            get() = "errorMessage=${ errorMessage }"
        
    }
    
    class HexToBytes(val errorMessage: String) : EsploraException() {
        override val message
            get() = "errorMessage=${ errorMessage }"
        
    }
    
    class TransactionNotFound() : EsploraException() {
        override val message
            get() = ""
        
    }
    
    /**
     * height is a UInt, so a missing header at height 800000 gives the message "height=800000".
     */
    class HeaderHeightNotFound(val height: kotlin.UInt) : EsploraException() {
        override val message
            get() = "height=${ height }"
        
    }
    
    class HeaderHashNotFound() : EsploraException() {
        override val message
            get() = ""
        
    }
    
    class InvalidHttpHeaderName(val name: String) : EsploraException() {
        override val message
            get() = "name=${ name }"
        
    }
    
    class InvalidHttpHeaderValue(val value: String) : EsploraException() {
        override val message
            get() = "value=${ value }"
        
    }
    
    class RequestAlreadyConsumed() : EsploraException() {
        override val message
            get() = ""
        
    }
    
    /**
     * Unlike the Electrum InvalidResponse, this one carries no text, so its message is always
     * empty.
     */
    class InvalidResponse() : EsploraException() {
        override val message
            get() = ""
        
    }
    
    // Note: `toString()` can be used to get the message.
    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<EsploraException> {
        /**
         * All decoding is left to FfiConverterTypeEsploraError, which chooses the subclass from
         * the buffer.
         */
        override fun lift(error_buf: RustBuffer.ByValue): EsploraException = FfiConverterTypeEsploraError.lift(error_buf)
    }
}
