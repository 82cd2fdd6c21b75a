/*
 * Wraps a native descriptor object behind a JNA pointer and exposes its constructors and string
 * forms to Kotlin. Every constructor and factory ends in the pointer constructor. Each factory
 * converts its arguments with the matching FfiConverter lower call, passes them to a native
 * function and wraps the returned pointer. Reads go through callWithPointer, and results come back
 * through FfiConverterString.lift. A cleaner registered when the object is built frees the native
 * object later, so callers never free it by hand.
 */
package org.pelrador

import com.sun.jna.Pointer

/**
 * Both FFIObject and DescriptorInterface are implemented here, so asString and asStringPrivate
 * must keep the override signatures of DescriptorInterface.
 */
open class Descriptor : FFIObject, DescriptorInterface {

    /**
     * All other constructors and every companion factory delegate here, so this is the single
     * place a native handle enters the object.
     */
    constructor(pointer: Pointer) : super(pointer)

    // Builds the object without a native pointer behind it.
    constructor(noPointer: NoPointer) : super(noPointer)

    /**
     * The string and network are lowered before the native call, and the returned pointer goes to
     * the pointer constructor. This is the only path here that passes DescriptorException to the
     * call helper; the companion factories use plain uniffiRustCall.
     */
    constructor(descriptor: String, network: Network) :
        this(
            uniffiRustCallWithError(DescriptorException) { _status ->
                UniffiLib.uniffi_bdkffi_fn_constructor_descriptor_new(
                    FfiConverterString.lower(descriptor), FfiConverterTypeNetwork.lower(network), _status
                )
            },
        )

    /**
     * This initializer runs after the super constructor, so the pointer it captures is the one
     * just stored. Each instance registers its own clean action with the shared CLEANER.
     */
    protected override val cleanable: UniffiCleaner.Cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))

    // Frees the native object once the Kotlin side is no longer in use.
    private class UniffiCleanAction(private val pointer: Pointer?) : Runnable {
        // The let skips the native free call when the captured pointer is null, so no free is
        // issued for a null handle.
        override fun run() {
            pointer?.let { ptr ->
                uniffiRustCall { status ->
                    UniffiLib.uniffi_bdkffi_fn_free_descriptor(ptr, status)
                }
            }
        }
    }

    /**
     * This asks the native side for a second handle to the same descriptor. The !! throws
     * NullPointerException when this object holds no pointer.
     */
    override fun uniffiClonePointer(): Pointer =
        uniffiRustCall { status ->
            UniffiLib.uniffi_bdkffi_fn_clone_descriptor(pointer!!, status)
        }

    /**
     * callWithPointer passes the handle as it to the block. The native call returns a lowered
     * string, which lift turns into a Kotlin String.
     */
    override fun asString(): kotlin.String =
        callWithPointer {
            FfiConverterString.lift(
                uniffiRustCall { _status ->
                    UniffiLib.uniffi_bdkffi_fn_method_descriptor_as_string(
                        it, _status
                    )
                },
            )
        }

    /**
     * This follows the same path as asString but calls the native as_string_private function, so
     * the text differs only by what that function produces.
     */
    override fun asStringPrivate(): kotlin.String =
        callWithPointer {
            FfiConverterString.lift(
                uniffiRustCall { _status ->
                    UniffiLib.uniffi_bdkffi_fn_method_descriptor_as_string_private(
                        it, _status
                    )
                },
            )
        }

    /**
     * These factories do not build a string first. Each lowers its key, keychain and network, and
     * the public-key forms also lower a fingerprint string.
     */
    companion object {
        /**
         * Takes a DescriptorSecretKey and calls the native bip44 constructor.
         */
        fun newBip44(secretKey: DescriptorSecretKey, keychain: KeychainKind, network: Network): Descriptor =
            Descriptor(
                uniffiRustCall { _status ->
                    UniffiLib.uniffi_bdkffi_fn_constructor_descriptor_new_bip44(
                        FfiConverterTypeDescriptorSecretKey.lower(secretKey),
                        FfiConverterTypeKeychainKind.lower(keychain),
                        FfiConverterTypeNetwork.lower(network),
                        _status,
                    )
                },
            )

        /**
         * Public-key form of newBip44. The fingerprint is lowered as a plain string, with no check
         * on the Kotlin side.
         */
        fun newBip44Public(
            publicKey: DescriptorPublicKey, fingerprint: kotlin.String, keychain: KeychainKind, network: Network,
        ): Descriptor =
            Descriptor(
                uniffiRustCall { _status ->
                    UniffiLib.uniffi_bdkffi_fn_constructor_descriptor_new_bip44_public(
                        FfiConverterTypeDescriptorPublicKey.lower(publicKey),
                        FfiConverterString.lower(fingerprint),
                        FfiConverterTypeKeychainKind.lower(keychain),
                        FfiConverterTypeNetwork.lower(network),
                        _status,
                    )
                },
            )

        /**
         * Same argument order as newBip44, but it calls the bip49 native constructor.
         */
        fun newBip49(secretKey: DescriptorSecretKey, keychain: KeychainKind, network: Network): Descriptor =
            Descriptor(
                uniffiRustCall { _status ->
                    UniffiLib.uniffi_bdkffi_fn_constructor_descriptor_new_bip49(
                        FfiConverterTypeDescriptorSecretKey.lower(secretKey),
                        FfiConverterTypeKeychainKind.lower(keychain),
                        FfiConverterTypeNetwork.lower(network),
                        _status,
                    )
                },
            )

        /**
         * Public-key bip49 form, lowered in the order public key, fingerprint, keychain, network.
         */
        fun newBip49Public(
            publicKey: DescriptorPublicKey, fingerprint: kotlin.String, keychain: KeychainKind, network: Network,
        ): Descriptor =
            Descriptor(
                uniffiRustCall { _status ->
                    UniffiLib.uniffi_bdkffi_fn_constructor_descriptor_new_bip49_public(
                        FfiConverterTypeDescriptorPublicKey.lower(publicKey),
                        FfiConverterString.lower(fingerprint),
                        FfiConverterTypeKeychainKind.lower(keychain),
                        FfiConverterTypeNetwork.lower(network),
                        _status,
                    )
                },
            )

        /**
         * Secret-key factory for the bip84 native constructor.
         */
        fun newBip84(secretKey: DescriptorSecretKey, keychain: KeychainKind, network: Network): Descriptor =
            Descriptor(
                uniffiRustCall { _status ->
                    UniffiLib.uniffi_bdkffi_fn_constructor_descriptor_new_bip84(
                        FfiConverterTypeDescriptorSecretKey.lower(secretKey),
                        FfiConverterTypeKeychainKind.lower(keychain),
                        FfiConverterTypeNetwork.lower(network),
                        _status,
                    )
                },
            )

        /**
         * Public-key bip84 form. The fingerprint string goes through unchanged.
         */
        fun newBip84Public(
            publicKey: DescriptorPublicKey, fingerprint: kotlin.String, keychain: KeychainKind, network: Network,
        ): Descriptor =
            Descriptor(
                uniffiRustCall { _status ->
                    UniffiLib.uniffi_bdkffi_fn_constructor_descriptor_new_bip84_public(
                        FfiConverterTypeDescriptorPublicKey.lower(publicKey),
                        FfiConverterString.lower(fingerprint),
                        FfiConverterTypeKeychainKind.lower(keychain),
                        FfiConverterTypeNetwork.lower(network),
                        _status,
                    )
                },
            )

        /**
         * Secret-key factory for the bip86 native constructor.
         */
        fun newBip86(secretKey: DescriptorSecretKey, keychain: KeychainKind, network: Network): Descriptor =
            Descriptor(
                uniffiRustCall { _status ->
                    UniffiLib.uniffi_bdkffi_fn_constructor_descriptor_new_bip86(
                        FfiConverterTypeDescriptorSecretKey.lower(secretKey),
                        FfiConverterTypeKeychainKind.lower(keychain),
                        FfiConverterTypeNetwork.lower(network),
                        _status,
                    )
                },
            )

        /**
         * The last public-key factory uses the same argument order as the others, so the lowered
         * values line up with the native bip86_public parameters.
         */
        fun newBip86Public(publicKey: DescriptorPublicKey, fingerprint: kotlin.String, keychain: KeychainKind, network: Network): Descriptor =
            Descriptor(
                uniffiRustCall { _status ->
                    UniffiLib.uniffi_bdkffi_fn_constructor_descriptor_new_bip86_public(
                        FfiConverterTypeDescriptorPublicKey.lower(publicKey),
                        FfiConverterString.lower(fingerprint),
                        FfiConverterTypeKeychainKind.lower(keychain),
                        FfiConverterTypeNetwork.lower(network),
                        _status,
                    )
                },
            )
    }
}
