package org.pelrador

import com.sun.jna.Callback

// Called by the native side when it drops a handle to a caller's object.
internal interface UniffiCallbackInterfaceFree : Callback {
    fun callback(handle: Long)
}
