package org.pelrador

/**
 * Selects the constructor of a placeholder object with no native object behind it.
 */
object NoHandle
