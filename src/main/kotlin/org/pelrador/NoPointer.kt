package org.pelrador

/**
 * Selects the constructor of an FFIObject with no native object behind it.
 */
object NoPointer
