package org.pelrador

/**
 * Runs an object's clean action once the object is unreachable, or earlier when its
 * Cleanable.clean is called; an action runs at most once.
 */
interface UniffiCleaner {
    interface Cleanable {
        fun clean()
    }

    fun register(value: Any, cleanUpTask: Runnable): UniffiCleaner.Cleanable

    companion object {
        internal fun create(): UniffiCleaner = UniffiJavaLangRefCleaner()
    }
}
