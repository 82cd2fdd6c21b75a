package org.pelrador

/**
 * Only these two cases exist, so a when over WildcardType needs no else branch.
 */
enum class WildcardType {

    /**
     * Unhardened wildcard derivation.
     */
    UNHARDENED,

    /**
     * Hardened wildcard derivation.
     */
    HARDENED;

    companion object
}
