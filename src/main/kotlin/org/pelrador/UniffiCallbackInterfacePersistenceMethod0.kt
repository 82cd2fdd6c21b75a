package org.pelrador

import com.sun.jna.Callback
import com.sun.jna.ptr.LongByReference

// Persistence.initialize: the ChangeSet handle goes to uniffiOutReturn.
internal interface UniffiCallbackInterfacePersistenceMethod0 : Callback {
    fun callback(uniffiHandle: Long, uniffiOutReturn: LongByReference, uniffiCallStatus: UniffiRustCallStatus)
}
