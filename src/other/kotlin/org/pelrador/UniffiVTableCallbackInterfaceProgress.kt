/*
 * Mirrors for JNA a native struct of two callbacks, an update method and a free function. The
 * FieldOrder annotation fixes the native memory layout to that order.
 */
package org.pelrador

import com.sun.jna.Structure

// The ffi struct that defines a callback interface
@Structure.FieldOrder(
    "update",
    "uniffiFree"
)
open class UniffiVTableCallbackInterfaceProgress(
    @JvmField internal var update: UniffiCallbackInterfaceProgressMethod0? = null,
    @JvmField internal var uniffiFree: UniffiCallbackInterfaceFree? = null,
) : Structure() {
    /**
     * Copies both callback fields from other, replacing any that are already set here.
     */
    internal fun uniffiSetValue(other: UniffiVTableCallbackInterfaceProgress) {
        update = other.update
        uniffiFree = other.uniffiFree
    }

    /**
     * The Structure.ByValue marker makes JNA pass this struct by value, not by pointer, where it
     * is a parameter or a return type.
     */
    class UniffiByValue(
        update: UniffiCallbackInterfaceProgressMethod0? = null,
        uniffiFree: UniffiCallbackInterfaceFree? = null,
    ): UniffiVTableCallbackInterfaceProgress(update,uniffiFree,), Structure.ByValue
}
