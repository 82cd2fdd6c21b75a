package org.pelrador

import com.sun.jna.Callback

// Called by the native side to take another reference to a caller's object; returns its handle.
internal interface UniffiCallbackInterfaceClone : Callback {
    fun callback(handle: Long): Long
}
