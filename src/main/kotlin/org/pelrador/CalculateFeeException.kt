/*
 * Represents fee-calculation failures as a sealed exception whose variants carry their details and
 * show them in the message. The companion turns an error buffer into the matching variant, and
 * destroy releases the carried value.
 */
package org.pelrador

@Suppress("NAME_SHADOWING")
sealed class CalculateFeeException : Exception(), Disposable {
    class MissingTxOut(val outPoints: List<OutPoint>): CalculateFeeException() {
        override val message
            get() = "outPoints=${outPoints}"
    }
    class NegativeFee(val amount: String): CalculateFeeException() {
        override val message
            get() = "amount=${amount}"
    }


    override fun destroy() {
        // This when is used as an expression, so it must cover every variant, and a new variant
        // needs a branch here.
        when(this) {
        is MissingTxOut -> {
            Disposable.destroy(this.outPoints)
        }
        is NegativeFee -> {
            Disposable.destroy(this.amount)
        }
    }.let { /* exhaustive when, result unused */ }
    }

    // Each variant is a nested class
    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<CalculateFeeException> {
        override fun lift(error_buf: RustBuffer.ByValue): CalculateFeeException = FfiConverterTypeCalculateFeeError.lift(error_buf)
    }
}
