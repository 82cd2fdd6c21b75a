/*
 * Tests for a descriptor wallet: creating it, persisting and loading it, merging change sets, and
 * handing out and recognising addresses. Every descriptor comes from one fixed mnemonic through
 * the helpers below, so two wallets share keys unless they are given different passwords.
 * Persistence goes through MemoryPersistence, which merges each persisted change set into one
 * stored set that a later create or load reads back. FailingPersistence throws from both calls, so
 * the tests can check how the caller's own errors come back.
 */
package org.pelrador

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertNotEquals
import kotlin.test.assertNotNull
import kotlin.test.assertNull
import kotlin.test.assertTrue

class WalletTest {
    /**
     * One mnemonic for every descriptor in this class, so separately built wallets derive equal
     * keys and scripts.
     */
    private val words = "abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon about"

    // Keeps what the wallet persists in memory, as a caller's own Persistence would.
    private class MemoryPersistence : Persistence {
        /**
         * Starts empty, so loading from a fresh instance finds no wallet and creating into it
         * finds no conflict.
         */
        var stored = ChangeSet()
        /**
         * Counts persist calls, letting a test prove that persisting with nothing staged does not
         * write.
         */
        var writes = 0
        override fun initialize() = stored
        override fun persist(changeset: ChangeSet) {
            stored = ChangeSet.fromMerge(stored, changeset)
            writes++
        }
    }

    private class FailingPersistence : Persistence {
        /**
         * The two messages differ so each test can tell whether initialize or persist was the call
         * that failed.
         */
        override fun initialize(): ChangeSet = throw PersistenceException.Reason("disk is gone")
        override fun persist(changeset: ChangeSet) = throw PersistenceException.Reason("disk is full")
    }

    /**
     * A different password yields different keys, which the tests use to make descriptors and
     * scripts that the default wallet does not own.
     */
    private fun descriptor(keychain: KeychainKind, password: String? = null, network: Network = Network.TESTNET) =
        Descriptor.newBip84(DescriptorSecretKey(NetworkKind.TEST, Mnemonic.fromString(words), password), keychain, network)

    private fun external(password: String? = null) = descriptor(KeychainKind.EXTERNAL, password)
    private fun internal(password: String? = null) = descriptor(KeychainKind.INTERNAL, password)

    /**
     * Each call gets a fresh MemoryPersistence unless one is passed in to share stored state.
     */
    private fun wallet(persistence: Persistence = MemoryPersistence(), password: String? = null) =
        Wallet(external(password), internal(password), Network.TESTNET, Persister.custom(persistence))

    @Test
    fun createsWallets() {
        val wallet = wallet()
        val single = Wallet.createSingle(external(), Network.TESTNET, Persister.custom(MemoryPersistence()))
        // Strips the checksum and turns the receive path into the two-path form, so one descriptor
        // carries both the receive and the change branch.
        val twoPath = Descriptor(external().asStringPrivate().substringBefore("#").replace("/0/*", "/<0;1>/*"), Network.TESTNET)
        val fromTwoPath = Wallet.createFromTwoPathDescriptor(twoPath, Network.TESTNET, Persister.custom(MemoryPersistence()))

        assertEquals(Network.TESTNET, wallet.network())
        // A single-descriptor wallet answers a change-address request from its only, external
        // keychain.
        assertEquals(KeychainKind.EXTERNAL, single.revealNextAddress(KeychainKind.INTERNAL).keychain)
        assertEquals(wallet.publicDescriptor(KeychainKind.EXTERNAL), fromTwoPath.publicDescriptor(KeychainKind.EXTERNAL))
        assertEquals(wallet.publicDescriptor(KeychainKind.INTERNAL), fromTwoPath.publicDescriptor(KeychainKind.INTERNAL))
    }

    @Test
    fun refusesTheSameDescriptorForBothKeychains() {
        assertFailsWith<CreateWithPersistException.Descriptor> {
            Wallet(external(), external(), Network.TESTNET, Persister.custom(MemoryPersistence()))
        }
    }

    @Test
    fun refusesAPersisterThatHoldsAWallet() {
        val persistence = MemoryPersistence()
        // Persisting writes the new wallet's change set into the shared store, so the second
        // create finds existing data.
        wallet(persistence).persist(Persister.custom(persistence))
        assertFailsWith<CreateWithPersistException.DataAlreadyExists> { wallet(persistence) }
    }

    @Test
    fun refusesADescriptorOfAnotherNetwork() {
        assertFailsWith<CreateWithPersistException.Descriptor> {
            Wallet.createSingle(external(), Network.BITCOIN, Persister.custom(MemoryPersistence()))
        }
    }

    @Test
    fun refusesATwoPathCallWithASinglePathDescriptor() {
        assertFailsWith<CreateWithPersistException.Descriptor> {
            Wallet.createFromTwoPathDescriptor(external(), Network.TESTNET, Persister.custom(MemoryPersistence()))
        }
    }

    @Test
    fun persistsAndLoads() {
        val persistence = MemoryPersistence()
        val wallet = wallet(persistence)
        // Revealing up to 2 yields three addresses, indices 0, 1 and 2.
        val revealed = wallet.revealAddressesTo(KeychainKind.EXTERNAL, 2u).map { it.address.toString() }
        wallet.revealNextAddress(KeychainKind.INTERNAL)

        assertNotNull(wallet.staged())
        assertTrue(wallet.persist(Persister.custom(persistence)))
        assertNull(wallet.staged())
        // Nothing is staged now, so persist returns false and makes no write; writes stays at 1.
        assertFalse(wallet.persist(Persister.custom(persistence)))
        assertEquals(1, persistence.writes)
        wallet.revealNextAddress(KeychainKind.EXTERNAL)
        // takeStaged drops the reveal of index 3 without writing it, so the loaded wallet below
        // still reports 2.
        assertNotNull(wallet.takeStaged())
        assertNull(wallet.staged())

        val loaded = Wallet.load(external(), internal(), Persister.custom(persistence))
        assertEquals(Network.TESTNET, loaded.network())
        assertEquals(2u, loaded.derivationIndex(KeychainKind.EXTERNAL))
        // The one internal reveal gave index 0, which the store keeps.
        assertEquals(0u, loaded.derivationIndex(KeychainKind.INTERNAL))
        assertEquals(revealed, loaded.listUnusedAddresses(KeychainKind.EXTERNAL).map { it.address.toString() })
        assertNull(loaded.staged())

        val singlePersistence = MemoryPersistence()
        val single = Wallet.createSingle(external(), Network.TESTNET, Persister.custom(singlePersistence))
        single.revealNextAddress(KeychainKind.EXTERNAL)
        single.persist(Persister.custom(singlePersistence))
        // The single wallet revealed only index 0 before persisting.
        assertEquals(0u, Wallet.loadSingle(external(), Persister.custom(singlePersistence)).derivationIndex(KeychainKind.EXTERNAL))
    }

    @Test
    fun refusesToLoadFromAnEmptyPersister() {
        assertFailsWith<LoadWithPersistException.CouldNotLoad> {
            Wallet.load(external(), internal(), Persister.custom(MemoryPersistence()))
        }
    }

    @Test
    fun refusesToLoadWithOtherDescriptors() {
        val persistence = MemoryPersistence()
        wallet(persistence).persist(Persister.custom(persistence))
        assertFailsWith<LoadWithPersistException.InvalidChangeSet> {
            // Other passwords give descriptors unlike the stored ones, so the stored change set is
            // rejected.
            Wallet.load(external("other"), internal("other"), Persister.custom(persistence))
        }
    }

    @Test
    fun passesOnTheErrorsOfTheCallersPersistence() {
        val failing = Persister.custom(FailingPersistence())
        // Creation reads the store through initialize, and its message comes back wrapped in the
        // create error.
        val created = assertFailsWith<CreateWithPersistException.Persist> { wallet(FailingPersistence()) }
        val loaded = assertFailsWith<LoadWithPersistException.Persist> { Wallet.load(external(), internal(), failing) }
        // This wallet was created with memory storage; only the persist call fails, and the
        // caller's own exception type is thrown unwrapped.
        val persisted = assertFailsWith<PersistenceException.Reason> { wallet().persist(failing) }

        assertEquals("disk is gone", created.errorMessage)
        assertEquals("disk is gone", loaded.errorMessage)
        assertEquals("disk is full", persisted.errorMessage)
    }

    @Test
    fun buildsAndReadsChangeSets() {
        val wallet = wallet()
        // Revealing up to 4 leaves 4 as the last revealed index in the staged indexer changes.
        wallet.revealAddressesTo(KeychainKind.EXTERNAL, 4u)
        val staged = assertNotNull(wallet.takeStaged())
        val left = ChangeSet.fromDescriptorAndNetwork(external(), null, Network.TESTNET)
        val right = ChangeSet.fromDescriptorAndNetwork(null, internal(), Network.SIGNET)
        // Left holds only the receive descriptor and right only the change descriptor, so the
        // merge has both.
        val merged = ChangeSet.fromMerge(left, right)
        val aggregate = ChangeSet.fromAggregate(
            staged.descriptor(), staged.changeDescriptor(), staged.network(),
            staged.localchainChangeset(), staged.txGraphChangeset(), staged.indexerChangeset(),
        )

        assertEquals(external().asString(), left.descriptor()?.asString())
        assertNull(left.changeDescriptor())
        assertEquals(internal().asString(), merged.changeDescriptor()?.asString())
        assertEquals(external().asString(), merged.descriptor()?.asString())
        // Both sides carry a network; the merged set takes the right-hand one, SIGNET.
        assertEquals(Network.SIGNET, merged.network())
        assertNull(ChangeSet().network())
        assertEquals(listOf(4u), staged.indexerChangeset().lastRevealed.values.toList())
        assertEquals(listOf(4u), ChangeSet.fromIndexerChangeset(staged.indexerChangeset()).indexerChangeset().lastRevealed.values.toList())
        // The staged chain changes hold a single entry at height 0, and the graph below holds no
        // transactions because none were added.
        assertEquals(listOf(0u), ChangeSet.fromLocalChainChanges(staged.localchainChangeset()).localchainChangeset().changes.map { it.height })
        assertTrue(ChangeSet.fromTxGraphChangeset(staged.txGraphChangeset()).txGraphChangeset().txs.isEmpty())
        // Rebuilding from the staged parts keeps the change descriptor and network the wallet was
        // created with.
        assertEquals(internal().asString(), aggregate.changeDescriptor()?.asString())
        assertEquals(Network.TESTNET, aggregate.network())
    }

    @Test
    fun tellsItsFacts() {
        val wallet = wallet()
        val public = wallet.publicDescriptor(KeychainKind.EXTERNAL)

        assertEquals(Network.TESTNET, wallet.network())
        assertEquals(external().asString(), public)
        // The public form must not carry the extended private key.
        assertFalse("tprv" in public)
        // The checksum is the text after the "#" in the public descriptor.
        assertEquals(public.substringAfter("#"), wallet.descriptorChecksum(KeychainKind.EXTERNAL))
        assertNotEquals(public, wallet.publicDescriptor(KeychainKind.INTERNAL))
        assertNotNull(wallet.policies(KeychainKind.EXTERNAL))
    }

    @Test
    fun givesAddresses() {
        val wallet = wallet()
        val first = wallet.revealNextAddress(KeychainKind.EXTERNAL)
        val second = wallet.revealNextAddress(KeychainKind.EXTERNAL)

        assertEquals(listOf(0u, 1u), listOf(first.index, second.index))
        assertTrue(first.address.toString().startsWith("tb1q"), first.address.toString())
        assertNotEquals(first.address.toString(), second.address.toString())
        assertEquals(second.address.toString(), wallet.peekAddress(KeychainKind.EXTERNAL, 1u).address.toString())
        assertNotEquals(first.address.toString(), wallet.peekAddress(KeychainKind.INTERNAL, 0u).address.toString())
        // Peeking at index 9 reveals nothing, so the derivation index stays at 1.
        wallet.peekAddress(KeychainKind.EXTERNAL, 9u)
        assertEquals(1u, wallet.derivationIndex(KeychainKind.EXTERNAL))
        // No internal address was revealed, so there is no index yet.
        assertNull(wallet.derivationIndex(KeychainKind.INTERNAL))
        // Only newly revealed indices come back: 0 and 1 were already out, so revealing up to 3
        // returns 2 and 3.
        assertEquals(listOf(2u, 3u), wallet.revealAddressesTo(KeychainKind.EXTERNAL, 3u).map { it.index })
        assertEquals(listOf(0u, 1u, 2u, 3u), wallet.listUnusedAddresses(KeychainKind.EXTERNAL).map { it.index })
        assertTrue(wallet.markUsed(KeychainKind.EXTERNAL, 0u))
        // Marking an already used index again returns false.
        assertFalse(wallet.markUsed(KeychainKind.EXTERNAL, 0u))
        // Index 0 is used, so the first unused one is 1; unmarking puts 0 back first.
        assertEquals(1u, wallet.nextUnusedAddress(KeychainKind.EXTERNAL).index)
        assertTrue(wallet.unmarkUsed(KeychainKind.EXTERNAL, 0u))
        assertEquals(0u, wallet.nextUnusedAddress(KeychainKind.EXTERNAL).index)
        // One past the last revealed index, 3.
        assertEquals(4u, wallet.nextDerivationIndex(KeychainKind.EXTERNAL))
    }

    @Test
    fun knowsItsOwnScripts() {
        val wallet = wallet()
        val revealed = wallet.revealNextAddress(KeychainKind.EXTERNAL).address.scriptPubkey()
        // Index 3 is peeked and never revealed, yet the wallet is expected to recognise it, while
        // index 40 is not.
        val ahead = wallet.peekAddress(KeychainKind.INTERNAL, 3u).address.scriptPubkey()
        val beyond = wallet.peekAddress(KeychainKind.INTERNAL, 40u).address.scriptPubkey()
        // A wallet built from the same mnemonic with another password supplies a script this
        // wallet does not own.
        val foreign = wallet(password = "other").revealNextAddress(KeychainKind.EXTERNAL).address.scriptPubkey()

        assertTrue(wallet.isMine(revealed))
        assertEquals(KeychainAndIndex(KeychainKind.EXTERNAL, 0u), wallet.derivationOfSpk(revealed))
        assertEquals(KeychainAndIndex(KeychainKind.INTERNAL, 3u), wallet.derivationOfSpk(ahead))
        assertFalse(wallet.isMine(beyond))
        assertFalse(wallet.isMine(foreign))
        assertNull(wallet.derivationOfSpk(foreign))
    }
}
