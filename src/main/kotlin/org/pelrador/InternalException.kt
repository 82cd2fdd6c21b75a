package org.pelrador

/**
 * An internal error of the native library, or an error result from a call that declares none.
 */
class InternalException(message: String) : kotlin.Exception(message)
