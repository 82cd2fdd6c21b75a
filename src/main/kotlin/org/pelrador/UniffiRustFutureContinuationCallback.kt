package org.pelrador

import com.sun.jna.Callback

// Called by the native side when a polled future may have progressed; pollResult 0 is READY.
internal interface UniffiRustFutureContinuationCallback : Callback {
    fun callback(data: Long, pollResult: Byte)
}
