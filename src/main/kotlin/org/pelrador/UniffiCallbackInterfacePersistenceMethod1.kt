/*
 * JNA callback signature for persisting a changeset, which arrives as a native Long handle.
 */
package org.pelrador

import com.sun.jna.Callback
import com.sun.jna.Pointer

// Persistence.persist(changeset): nothing is returned.
internal interface UniffiCallbackInterfacePersistenceMethod1 : Callback {
    fun callback(uniffiHandle: Long, changeset: Long, uniffiOutReturn: Pointer, uniffiCallStatus: UniffiRustCallStatus)
}
