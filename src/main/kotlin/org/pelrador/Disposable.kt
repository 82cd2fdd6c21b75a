package org.pelrador

/**
 * A value that holds native objects and can free them at once, without waiting for the cleaner.
 */
interface Disposable {
    fun destroy()

    companion object {
        /**
         * Destroys each argument that is Disposable, and each Disposable in an argument that is
         * Iterable or in the keys and values of a Map; any other argument, such as a number, is
         * left alone.
         */
        fun destroy(vararg args: Any?) {
            for (arg in args) {
                when (arg) {
                    is Disposable -> arg.destroy()
                    is Map<*, *> -> destroy(arg.keys, arg.values)
                    is Iterable<*> -> for (item in arg) {
                        if (item is Disposable) {
                            item.destroy()
                        }
                    }
                }
            }
        }
    }
}
