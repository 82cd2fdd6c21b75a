package org.pelrador

import kotlinx.coroutines.CancellableContinuation

// The continuations waiting on a poll, under the handle given to the native side as `data`.
internal val uniffiContinuationHandleMap = UniffiHandleMap<CancellableContinuation<Byte>>()
