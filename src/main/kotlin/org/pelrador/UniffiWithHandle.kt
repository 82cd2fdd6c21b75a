package org.pelrador

/**
 * Selects the constructor that wraps a handle the native side returned.
 */
object UniffiWithHandle
