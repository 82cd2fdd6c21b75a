package org.pelrador

/**
 * MAIN is the Bitcoin network; TEST covers all the test networks.
 */
enum class NetworkKind {
    MAIN,
    TEST;

    companion object
}
