/*
 * Checks keys and descriptors. Fixed words become a test-network master key, which is derived,
 * extended with a wildcard and made public, and each printed form parses back unchanged. The keys
 * are then built into BIP84 descriptors whose private and public strings round-trip. The last
 * tests each feed one kind of bad input: word count, key text, path, descriptor text, network or
 * checksum. Each is refused with its own exception type.
 */
package org.pelrador

import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFailsWith
import kotlin.test.assertFalse
import kotlin.test.assertNotEquals
import kotlin.test.assertNotNull
import kotlin.test.assertTrue

class KeysTest {
    private val words = "abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon about"

    /**
     * Builds a new master key on each call with no password, so tests share no key object.
     */
    private fun masterKey() = DescriptorSecretKey(NetworkKind.TEST, Mnemonic.fromString(words), null)

    @Test
    fun restoresAKeyFromWords() {
        val mnemonic = Mnemonic.fromString(words)
        val key = DescriptorSecretKey(NetworkKind.TEST, mnemonic, "password")

        // The key's text must be tprv plus 64 hex digits. The same words with another password
        // must give a different key.
        assertTrue(key.toString().matches(Regex("tprv[0-9a-f]{64}")), key.toString())
        assertNotEquals(key.toString(), DescriptorSecretKey(NetworkKind.TEST, mnemonic, "other").toString())
    }

    @Test
    fun worksWithKeys() {
        val master = masterKey()
        val account = master.derive(DerivationPath("m/84'/1'/0'"))
        // An account key prints its origin in brackets, an 8-hex fingerprint then the path without
        // m. Group 1 captures the fingerprint, so the public form can be checked for the same
        // origin.
        val origin = Regex("""\[([0-9a-f]{8})/84'/1'/0'\]tprv[0-9a-f]{64}""").matchEntire(account.toString())
        val fingerprint = assertNotNull(origin, account.toString()).groupValues[1]

        val receive = account.extend(DerivationPath("m/0")).addWildcard(WildcardType.UNHARDENED)
        assertEquals("$account/0/*", receive.toString())
        assertEquals(receive.toString(), DescriptorSecretKey.fromString(receive.toString()).toString())
        assertTrue(account.asPublic().toString().matches(Regex("""\[$fingerprint/84'/1'/0'\]tpub[0-9a-f]{64}""")))
        // The master's text without its tprv prefix equals secretBytes in hex, two lowercase
        // digits per byte.
        assertEquals(
            master.toString().removePrefix("tprv"),
            master.secretBytes().joinToString("") { "%02x".format(it) },
        )
    }

    @Test
    fun buildsDescriptors() {
        val master = masterKey()
        val descriptor = Descriptor.newBip84(master, KeychainKind.EXTERNAL, Network.TESTNET)
        val account = master.derive(DerivationPath("m/84'/1'/0'"))
        // Characters 1 to 8 skip the opening bracket and take the 8-hex fingerprint in the origin
        // format matched above.
        val fingerprint = account.toString().substring(1, 9)

        val private = descriptor.asStringPrivate()
        assertTrue(private.startsWith("wpkh($account/0/*)#"), private)
        assertEquals(private, Descriptor(private, Network.TESTNET).asStringPrivate())
        val public = descriptor.asString()
        assertFalse("tprv" in public)
        assertEquals(
            public,
            Descriptor.newBip84Public(account.asPublic(), fingerprint, KeychainKind.EXTERNAL, Network.TESTNET).asString(),
        )
        val twoPath = Descriptor(private.substringBefore("#").replace("/0/*", "/<0;1>/*"), Network.TESTNET)
        assertTrue(twoPath.asString().startsWith(public.substringBefore("/0/*") + "/<0;1>/*)#"))
    }

    @Test
    fun refusesABadWordCount() {
        assertFailsWith<Bip39Exception.BadWordCount> { Mnemonic.fromString("abandon about") }
    }

    @Test
    fun refusesABadKeyString() {
        assertFailsWith<DescriptorKeyException> { DescriptorSecretKey.fromString("tprv-not-a-key") }
    }

    @Test
    fun refusesABadPath() {
        assertFailsWith<Bip32Exception> { DerivationPath("m/x") }
    }

    @Test
    fun refusesABadDescriptor() {
        assertFailsWith<DescriptorException> { Descriptor("wpkh(no key here", Network.TESTNET) }
    }

    @Test
    fun refusesAKeyOfAnotherNetwork() {
        val text = Descriptor.newBip84(masterKey(), KeychainKind.EXTERNAL, Network.TESTNET).asStringPrivate()
        // A descriptor made for TESTNET carries a tprv key, so parsing it for BITCOIN is refused
        // as a key error.
        assertFailsWith<DescriptorException.Key> { Descriptor(text, Network.BITCOIN) }
    }

    @Test
    fun refusesAWrongChecksum() {
        val text = Descriptor.newBip84(masterKey(), KeychainKind.EXTERNAL, Network.TESTNET).asStringPrivate()
        assertFailsWith<DescriptorException.InvalidDescriptorChecksum> {
            // The body is kept and only the eight characters after # are replaced. Only the
            // checksum check can therefore fail.
            Descriptor(text.substringBefore("#") + "#qqqqqqqq", Network.TESTNET)
        }
    }
}
