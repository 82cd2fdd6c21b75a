/*
 * Routes native calls on the Persistence callback interface to Kotlin objects kept in
 * FfiConverterTypePersistence.handleMap. Each incoming call carries a handle that is looked up in
 * that map, and initialize or persist is then called on the object it finds. uniffiFree and
 * uniffiClone pass their handle to handleMap.remove and handleMap.clone. The four callback objects
 * are bundled into vtable, which register hands to the native library through
 * uniffi_bdkffi_fn_init_callback_vtable_persistence.
 */
package org.pelrador

import com.sun.jna.Pointer
import com.sun.jna.ptr.LongByReference

// Callback interface vtable for Persistence, passed to Rust.
internal object uniffiCallbackInterfacePersistence {
    internal object `initialize` : UniffiCallbackInterfacePersistenceMethod0 {
        override fun callback(
            uniffiHandle: Long,
            uniffiOutReturn: LongByReference,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            // The handle is the only link back to the Kotlin object, and it is resolved again on
            // every call.
            val uniffiObj = FfiConverterTypePersistence.handleMap.get(uniffiHandle)
            // The call is wrapped in a lambda so that it runs inside
            // uniffiTraitInterfaceCallWithError, alongside writeReturn and the error-lowering
            // lambda.
            val makeCall = { -> uniffiObj.`initialize`(
                )
            }
            // The ChangeSet result is lowered to a Long and stored in uniffiOutReturn, the native
            // caller's out-parameter.
            val writeReturn = { value: ChangeSet -> uniffiOutReturn.setValue(FfiConverterTypeChangeSet.lower(value)) }
            uniffiTraitInterfaceCallWithError(
                uniffiCallStatus,
                makeCall,
                writeReturn,
                { e: PersistenceException -> FfiConverterTypePersistenceError.lower(e) }
            )
        }
    }
    internal object `persist` : UniffiCallbackInterfacePersistenceMethod1 {
        override fun callback(
            uniffiHandle: Long,
            changeset: Long,
            uniffiOutReturn: Pointer,
            uniffiCallStatus: UniffiRustCallStatus,
        ) {
            val uniffiObj = FfiConverterTypePersistence.handleMap.get(uniffiHandle)
            // changeset arrives as a raw Long and is lifted into a ChangeSet before persist sees
            // it.
            val makeCall = { -> uniffiObj.`persist`(
                    FfiConverterTypeChangeSet.lift(changeset)
                )
            }
            // persist returns Unit, so nothing is written to the uniffiOutReturn pointer.
            val writeReturn = { _: Unit -> Unit }
            uniffiTraitInterfaceCallWithError(
                uniffiCallStatus,
                makeCall,
                writeReturn,
                { e: PersistenceException -> FfiConverterTypePersistenceError.lower(e) }
            )
        }
    }
    internal object uniffiFree : UniffiCallbackInterfaceFree {
        override fun callback(handle: Long) {
            FfiConverterTypePersistence.handleMap.remove(handle)
        }
    }
    internal object uniffiClone : UniffiCallbackInterfaceClone {
        override fun callback(handle: Long): Long {
            return FfiConverterTypePersistence.handleMap.clone(handle)
                }
    }

    /**
     * Constructor arguments are positional, so free and clone come first and the methods follow in
     * this exact order.
     */
    internal var vtable: UniffiVTableCallbackInterfacePersistence.UniffiByValue = 
        UniffiVTableCallbackInterfacePersistence.UniffiByValue(
            
            uniffiFree,
            uniffiClone,
        
            `initialize`,
            `persist`,
            )

    // Registers the vtable with the native library.
    internal fun register(lib: UniffiLib) {
        lib.uniffi_bdkffi_fn_init_callback_vtable_persistence(vtable)
    }
}
