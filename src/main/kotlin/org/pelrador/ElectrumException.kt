/*
 * Models every failure the Electrum client can report as one sealed hierarchy, so a `when` over
 * ElectrumException can list all subclasses without an else branch. Failures arrive encoded in a
 * RustBuffer, and the companion ErrorHandler turns that buffer into the matching subclass by
 * delegating to FfiConverterTypeElectrumError. Each subclass builds its message from its own
 * fields each time it is read, rather than storing it.
 */
package org.pelrador

/**
 * Every variant that carries text, but InvalidDnsNameException, reports it as "errorMessage=<text>",
 * so IoException("timed out").message is "errorMessage=timed out". Variants without fields report
 * an empty message, so tell them apart by type, not by text.
 */
sealed class ElectrumException: Exception() {
    class IoException(val errorMessage: String) : ElectrumException() {
        /**
         * This getter rebuilds the text on each read, and an empty errorMessage still gives the
         * non-empty string "errorMessage=", so only the fieldless variants ever have an empty
         * message.
         */
        override val message
            get() = "errorMessage=${ errorMessage }"
        
    }
    
    class Json(val errorMessage: String) : ElectrumException() {
        override val message
            get() = "errorMessage=${ errorMessage }"
        
    }
    
    class Hex(val errorMessage: String) : ElectrumException() {
        override val message
            get() = "errorMessage=${ errorMessage }"
        
    }
    
    class Protocol(val errorMessage: String) : ElectrumException() {
        override val message
            get() = "errorMessage=${ errorMessage }"
        
    }
    
    class Bitcoin(val errorMessage: String) : ElectrumException() {
        override val message
            get() = "errorMessage=${ errorMessage }"
        
    }
    
    /**
     * Fieldless variants are ordinary classes, not objects or data classes, so two separate
     * instances are never equal by ==; test them with `is` instead.
     */
    class AlreadySubscribed() : ElectrumException() {
        override val message
            get() = ""
        
    }
    
    class NotSubscribed() : ElectrumException() {
        override val message
            get() = ""
        
    }
    
    class InvalidResponse(val errorMessage: String) : ElectrumException() {
        override val message
            get() = "errorMessage=${ errorMessage }"
        
    }
    
    class Message(val errorMessage: String) : ElectrumException() {
        override val message
            get() = "errorMessage=${ errorMessage }"
        
    }
    
    class InvalidDnsNameException(val domain: String) : ElectrumException() {
        override val message
            get() = "domain=${ domain }"
        
    }
    
    class MissingDomain() : ElectrumException() {
        override val message
            get() = ""
        
    }
    
    class AllAttemptsErrored() : ElectrumException() {
        override val message
            get() = ""
        
    }
    
    class SharedIoException(val errorMessage: String) : ElectrumException() {
        override val message
            get() = "errorMessage=${ errorMessage }"
        
    }
    
    class CouldntLockReader() : ElectrumException() {
        override val message
            get() = ""
        
    }
    
    class Mpsc() : ElectrumException() {
        override val message
            get() = ""
        
    }
    
    class CouldNotCreateConnection(val errorMessage: String) : ElectrumException() {
        override val message
            get() = "errorMessage=${ errorMessage }"
        
    }
    
    class RequestAlreadyConsumed() : ElectrumException() {
        override val message
            get() = ""
        
    }
    
    // Note: `toString()` can be used to get the message.
    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<ElectrumException> {
        /**
         * FfiConverterTypeElectrumError picks the subclass from the buffer contents, not this
         * method. The companion itself can be used wherever a
         * UniffiRustCallStatusErrorHandler<ElectrumException> is expected.
         */
        override fun lift(error_buf: RustBuffer.ByValue): ElectrumException = FfiConverterTypeElectrumError.lift(error_buf)
    }
}
