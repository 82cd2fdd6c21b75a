package org.pelrador

/**
 * The Bitcoin network that keys, descriptors, addresses and wallets belong to.
 */
enum class Network {
    BITCOIN,
    TESTNET,
    TESTNET4,
    SIGNET,
    REGTEST;

    companion object
}
