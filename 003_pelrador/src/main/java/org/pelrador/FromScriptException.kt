package org.pelrador

sealed class FromScriptException : Exception() {
    class UnrecognizedScript : FromScriptException() {
        override val message
            get() = ""
    }

    class WitnessProgram(
        val `errorMessage`: kotlin.String) : FromScriptException() {
        override val message
            get() = "errorMessage=${ `errorMessage` }"
    }

    class WitnessVersion(
        val `errorMessage`: kotlin.String) : FromScriptException() {
        override val message
            get() = "errorMessage=${ `errorMessage` }"
    }

    class OtherFromScriptErr : FromScriptException() {
        override val message
            get() = ""
    }

    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<FromScriptException> {
        override fun lift(error_buf: RustBuffer.ByValue): FromScriptException = FfiConverterTypeFromScriptError.lift(error_buf)
    }
}
