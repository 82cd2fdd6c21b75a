package org.pelrador

/// Called by the Rust side to resume a waiting continuation with the poll result of an async function.
internal object uniffiRustFutureContinuationCallbackImpl: UniffiRustFutureContinuationCallback {
    override fun callback(data: Long, pollResult: Byte) {
        // Removing the entry means each continuation handle is resumed once.
        uniffiContinuationHandleMap.remove(data).resumeWith(Result.success(pollResult))
    }
}
