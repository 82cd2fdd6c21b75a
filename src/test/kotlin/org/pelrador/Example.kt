/*
 * Shows how the wallet API fits together: one key yields the external and internal BIP84
 * descriptors, and an anonymous Persistence object gathers every change set. The first wallet
 * writes into that object, and Wallet.load later rebuilds a wallet from it.
 */
package org.pelrador

// The README's example: makes a wallet on the stand-in native library from two descriptors,
// reveals a few addresses, persists the wallet in memory, loads it back and prints what it did.
fun main() {
    val words = "abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon about"
    val key = DescriptorSecretKey(NetworkKind.TEST, Mnemonic.fromString(words), null)
    val external = Descriptor.newBip84(key, KeychainKind.EXTERNAL, Network.TESTNET)
    val internal = Descriptor.newBip84(key, KeychainKind.INTERNAL, Network.TESTNET)
    val memory = object : Persistence {
        // Holds the merged changes. Each persist folds the new change set into stored, and
        // initialize hands back the whole merge. That is how the later load sees the wallet's
        // state.
        var stored = ChangeSet()
        override fun initialize() = stored
        override fun persist(changeset: ChangeSet) {
            stored = ChangeSet.fromMerge(stored, changeset)
        }
    }

    val wallet = Wallet(external, internal, Network.TESTNET, Persister.custom(memory))
    println("created a ${wallet.network()} wallet for ${wallet.publicDescriptor(KeychainKind.EXTERNAL)}")
    for (info in wallet.revealAddressesTo(KeychainKind.EXTERNAL, 2u)) {
        println("revealed ${info.keychain} address ${info.index}: ${info.address}")
    }
    println("revealed change address: ${wallet.revealNextAddress(KeychainKind.INTERNAL).address}")
    // A fresh Persister over the same memory object is passed, so the changes land in the same
    // stored set that the first wallet began from.
    println("persisted: ${wallet.persist(Persister.custom(memory))}")

    // Only the descriptors and the persister are given here, not the network. Whatever the loaded
    // wallet reports comes from the descriptors and the stored changes.
    val loaded = Wallet.load(external, internal, Persister.custom(memory))
    println("loaded the wallet: last external index ${loaded.derivationIndex(KeychainKind.EXTERNAL)}, " +
        "unused addresses ${loaded.listUnusedAddresses(KeychainKind.EXTERNAL).map { it.address.toString() }}")
    println("next address of the loaded wallet: ${loaded.revealNextAddress(KeychainKind.EXTERNAL).address}")
}
