package org.pelrador

/**
 * External addresses are given out to receive; internal ones take change.
 */
enum class KeychainKind {
    EXTERNAL,
    INTERNAL;

    companion object
}
