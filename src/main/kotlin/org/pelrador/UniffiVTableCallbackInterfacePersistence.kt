/*
 * Lays out the Persistence callback table as a JNA structure in FieldOrder: free and clone come
 * first, as in the other tables, then initialize and persist, each typed by its own method
 * interface.
 */
package org.pelrador

import com.sun.jna.Structure

/**
 * The table of Persistence callbacks handed to the native side, in this field order.
 */
@Structure.FieldOrder("uniffiFree", "uniffiClone", "initialize", "persist")
internal open class UniffiVTableCallbackInterfacePersistence(
    @JvmField internal var `uniffiFree`: UniffiCallbackInterfaceFree? = null,
    @JvmField internal var `uniffiClone`: UniffiCallbackInterfaceClone? = null,
    @JvmField internal var `initialize`: UniffiCallbackInterfacePersistenceMethod0? = null,
    @JvmField internal var `persist`: UniffiCallbackInterfacePersistenceMethod1? = null,
) : Structure() {
    /**
     * Adds no fields and keeps the same order; Structure.ByValue makes JNA copy the whole table
     * into the call instead of passing a pointer.
     */
    class UniffiByValue(
        `uniffiFree`: UniffiCallbackInterfaceFree? = null,
        `uniffiClone`: UniffiCallbackInterfaceClone? = null,
        `initialize`: UniffiCallbackInterfacePersistenceMethod0? = null,
        `persist`: UniffiCallbackInterfacePersistenceMethod1? = null,
    ) : UniffiVTableCallbackInterfacePersistence(`uniffiFree`, `uniffiClone`, `initialize`, `persist`), Structure.ByValue
}
