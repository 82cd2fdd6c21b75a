/*
 * Declares how Kotlin reaches the native library through JNA, plus a lazily created singleton that
 * loads the library and checks it before use. JNA binds each method to the native export with the
 * same name and maps its Kotlin parameter and return types to C types. A declaration whose name or
 * types do not match the export fails at link or call time, not at compile time. Object types
 * travel as opaque Pointer handles with clone and free entry points, and compound values travel as
 * RustBuffer structs passed by value. Each fallible call takes a UniffiRustCallStatus that the
 * native side fills in.
 */
package org.pelrador

import com.sun.jna.Library
import com.sun.jna.Native
import com.sun.jna.Pointer

/**
 * Extending JNA's Library interface is what lets Native.load build a proxy object whose calls
 * forward to native code. Callers reach that proxy through INSTANCE.
 */
internal interface UniffiLib : Library {
    companion object {
        /**
         * The default `by lazy` is synchronized, so concurrent first accesses block until one
         * thread finishes loading. If Native.load or either check throws, no value is stored and
         * the exception reaches the caller. The next access then runs the whole load and both
         * checks again instead of returning a half-checked library.
         */
        internal val INSTANCE: UniffiLib by lazy {
            // Base name handed to findLibraryName. Changing it changes which native library file
            // JNA is asked to load.
            val componentName = "bdk"
            // Load the native library, then verify its contract version and API checksums.
            Native.load(findLibraryName(componentName), UniffiLib::class.java)
                .also { lib: UniffiLib ->
                    uniffiCheckContractApiVersion(lib)
                    // `also` hands back the same proxy after both calls return, so INSTANCE is
                    // published only after the checks. The version check runs first, so if it
                    // throws, none of the checksum functions is called.
                    uniffiCheckApiChecksums(lib)
                }
        }

            /**
             * This is a separate lazy from INSTANCE. Creating the cleaner neither loads nor checks
             * the native library, and loading the library does not create the cleaner.
             */
            internal val CLEANER: UniffiCleaner by lazy {
                UniffiCleaner.create()
            }
    }

    /**
     * Each object type below follows the same pattern: clone takes an existing handle and returns
     * another Pointer, and free takes a handle and returns nothing. Every call ends with a
     * UniffiRustCallStatus that the native side writes its outcome into, so failures surface as
     * status values rather than as JVM exceptions thrown from inside the call.
     */
    fun uniffi_bdkffi_fn_clone_address(ptr: Pointer,
                                             uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    /**
     * Returns Unit, so the status argument is the only way to learn whether releasing the handle
     * succeeded. A Pointer must not be passed to any other function here after it has been handed
     * to its free.
     */
    fun uniffi_bdkffi_fn_free_address(ptr: Pointer,
                                            uniffi_out_err: UniffiRustCallStatus
    ): Unit

    /**
     * Both inputs cross as RustBuffer structs passed by value (JNA's Structure.ByValue), not as
     * Kotlin Strings or enums. The caller must serialize the address text and the network into
     * buffers before the call. A rejected input is reported through the status, and the returned
     * Pointer is then not a usable handle.
     */
    fun uniffi_bdkffi_fn_constructor_address_new(address: RustBuffer.ByValue,network: RustBuffer.ByValue,
                                                       uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    /**
     * The text comes back in a native-allocated RustBuffer rather than a Kotlin String. The caller
     * decodes it, then releases the buffer through ffi_bdkffi_rustbuffer_free, which is declared
     * further down.
     */
    fun uniffi_bdkffi_fn_method_address_as_string(`ptr`: Pointer,
                                                        uniffi_out_err: UniffiRustCallStatus
    ): RustBuffer.ByValue

    /**
     * The answer crosses the C boundary as an 8-bit Byte, not a Kotlin Boolean, so the caller
     * converts it. The network argument is serialized into a buffer the same way as for the
     * constructor.
     */
    fun uniffi_bdkffi_fn_method_address_is_valid_for_network(`ptr`: Pointer,`network`: RustBuffer.ByValue,
                                                                   uniffi_out_err: UniffiRustCallStatus
    ): Byte

    fun uniffi_bdkffi_fn_method_address_network(`ptr`: Pointer,
                                                      uniffi_out_err: UniffiRustCallStatus
    ): RustBuffer.ByValue

    /**
     * The result is a handle of the script type, not of the address. Its lifetime is therefore
     * managed through uniffi_bdkffi_fn_free_script rather than the address's free.
     */
    fun uniffi_bdkffi_fn_method_address_script_pubkey(`ptr`: Pointer,
                                                            uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    fun uniffi_bdkffi_fn_method_address_to_qr_uri(`ptr`: Pointer,
                                                        uniffi_out_err: UniffiRustCallStatus
    ): RustBuffer.ByValue

    /**
     * The same clone and free pair as for the address, applied to the fee-bump builder handle.
     */
    fun uniffi_bdkffi_fn_clone_bumpfeetxbuilder(ptr: Pointer,
                                                      uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    fun uniffi_bdkffi_fn_free_bumpfeetxbuilder(ptr: Pointer,
                                                     uniffi_out_err: UniffiRustCallStatus
    ): Unit

    /**
     * The fee rate is passed as a Pointer, so it must be a live handle from one of the feerate
     * constructors below. The txid is passed as a serialized buffer.
     */
    fun uniffi_bdkffi_fn_constructor_bumpfeetxbuilder_new(`txid`: RustBuffer.ByValue,`feeRate`: Pointer,
                                                                uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    /**
     * Builder methods take the current builder handle and return a Pointer. The caller keeps
     * working with the returned handle, and script arguments are script handles from
     * uniffi_bdkffi_fn_constructor_script_new.
     */
    fun uniffi_bdkffi_fn_method_bumpfeetxbuilder_allow_shrinking(`ptr`: Pointer,`scriptPubkey`: Pointer,
                                                                       uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    fun uniffi_bdkffi_fn_method_bumpfeetxbuilder_enable_rbf(`ptr`: Pointer,
                                                                  uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    /**
     * The sequence value is a 32-bit JVM Int and is passed to native code bit for bit, without any
     * range check on this side.
     */
    fun uniffi_bdkffi_fn_method_bumpfeetxbuilder_enable_rbf_with_sequence(`ptr`: Pointer,`nsequence`: Int,
                                                                                uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    /**
     * Finishing needs the wallet handle as a second argument. The result Pointer depends on both
     * handles being live at the time of the call.
     */
    fun uniffi_bdkffi_fn_method_bumpfeetxbuilder_finish(`ptr`: Pointer,`wallet`: Pointer,
                                                              uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    fun uniffi_bdkffi_fn_clone_derivationpath(ptr: Pointer,
                                                    uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    fun uniffi_bdkffi_fn_free_derivationpath(ptr: Pointer,
                                                   uniffi_out_err: UniffiRustCallStatus
    ): Unit

    /**
     * The path arrives as a serialized string buffer. A string the native side rejects is reported
     * through the status rather than as a thrown exception.
     */
    fun uniffi_bdkffi_fn_constructor_derivationpath_new(path: RustBuffer.ByValue,
                                                              uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    fun uniffi_bdkffi_fn_clone_descriptor(ptr: Pointer,
                                                uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    fun uniffi_bdkffi_fn_free_descriptor(ptr: Pointer,
                                               uniffi_out_err: UniffiRustCallStatus
    ): Unit

    /**
     * Parses descriptor text for a given network. Both the text and the network are serialized
     * buffers, while the other descriptor constructors take key handles.
     */
    fun uniffi_bdkffi_fn_constructor_descriptor_new(descriptor: RustBuffer.ByValue,network: RustBuffer.ByValue,
                                                          uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    /**
     * The secret key is a handle from the descriptorsecretkey constructors, while keychain and
     * network are serialized values. The other private-key descriptor constructors below have the
     * same parameter shape.
     */
    fun uniffi_bdkffi_fn_constructor_descriptor_new_bip44(`secretKey`: Pointer,`keychain`: RustBuffer.ByValue,`network`: RustBuffer.ByValue,
                                                                uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    /**
     * The public variants take a publickey handle plus a fingerprint buffer in place of the secret
     * key handle. Apart from that they match the private-key form.
     */
    fun uniffi_bdkffi_fn_constructor_descriptor_new_bip44_public(`publicKey`: Pointer,`fingerprint`: RustBuffer.ByValue,`keychain`: RustBuffer.ByValue,`network`: RustBuffer.ByValue,
                                                                       uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    fun uniffi_bdkffi_fn_constructor_descriptor_new_bip49(`secretKey`: Pointer,`keychain`: RustBuffer.ByValue,`network`: RustBuffer.ByValue,
                                                                uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    fun uniffi_bdkffi_fn_constructor_descriptor_new_bip49_public(`publicKey`: Pointer,`fingerprint`: RustBuffer.ByValue,`keychain`: RustBuffer.ByValue,`network`: RustBuffer.ByValue,
                                                                       uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    fun uniffi_bdkffi_fn_constructor_descriptor_new_bip84(`secretKey`: Pointer,`keychain`: RustBuffer.ByValue,`network`: RustBuffer.ByValue,
                                                                uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    fun uniffi_bdkffi_fn_constructor_descriptor_new_bip84_public(`publicKey`: Pointer,`fingerprint`: RustBuffer.ByValue,`keychain`: RustBuffer.ByValue,`network`: RustBuffer.ByValue,
                                                                       uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    fun uniffi_bdkffi_fn_constructor_descriptor_new_bip86(`secretKey`: Pointer,`keychain`: RustBuffer.ByValue,`network`: RustBuffer.ByValue,
                                                                uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    fun uniffi_bdkffi_fn_constructor_descriptor_new_bip86_public(`publicKey`: Pointer,`fingerprint`: RustBuffer.ByValue,`keychain`: RustBuffer.ByValue,`network`: RustBuffer.ByValue,
                                                                       uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    fun uniffi_bdkffi_fn_method_descriptor_as_string(`ptr`: Pointer,
                                                           uniffi_out_err: UniffiRustCallStatus
    ): RustBuffer.ByValue

    /**
     * This is a separate native export from descriptor_as_string, with its own checksum below. The
     * two are not interchangeable even though they share a signature.
     */
    fun uniffi_bdkffi_fn_method_descriptor_as_string_private(`ptr`: Pointer,
                                                                   uniffi_out_err: UniffiRustCallStatus
    ): RustBuffer.ByValue

    fun uniffi_bdkffi_fn_clone_descriptorpublickey(ptr: Pointer,
                                                         uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    fun uniffi_bdkffi_fn_free_descriptorpublickey(ptr: Pointer,
                                                        uniffi_out_err: UniffiRustCallStatus
    ): Unit

    /**
     * Builds a public-key handle from its string form. Parsing failures are reported through the
     * status.
     */
    fun uniffi_bdkffi_fn_constructor_descriptorpublickey_from_string(`publicKey`: RustBuffer.ByValue,
                                                                           uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    fun uniffi_bdkffi_fn_method_descriptorpublickey_as_string(`ptr`: Pointer,
                                                                    uniffi_out_err: UniffiRustCallStatus
    ): RustBuffer.ByValue

    /**
     * The path argument is a derivationpath handle, not a string. derive and extend both take and
     * return handles, so each call yields another key Pointer with its own clone and free
     * lifecycle.
     */
    fun uniffi_bdkffi_fn_method_descriptorpublickey_derive(`ptr`: Pointer,`path`: Pointer,
                                                                 uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    fun uniffi_bdkffi_fn_method_descriptorpublickey_extend(`ptr`: Pointer,`path`: Pointer,
                                                                 uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    fun uniffi_bdkffi_fn_clone_descriptorsecretkey(ptr: Pointer,
                                                         uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    fun uniffi_bdkffi_fn_free_descriptorsecretkey(ptr: Pointer,
                                                        uniffi_out_err: UniffiRustCallStatus
    ): Unit

    fun uniffi_bdkffi_fn_constructor_descriptorsecretkey_from_string(`secretKey`: RustBuffer.ByValue,
                                                                           uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    /**
     * Mixes handle and buffer arguments: the mnemonic is a Pointer from the mnemonic constructors,
     * while network and password are serialized buffers.
     */
    fun uniffi_bdkffi_fn_constructor_descriptorsecretkey_new(`network`: RustBuffer.ByValue,`mnemonic`: Pointer,`password`: RustBuffer.ByValue,
                                                                   uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    /**
     * Returns a Pointer meant for the descriptorpublickey functions above, so the result is freed
     * with uniffi_bdkffi_fn_free_descriptorpublickey rather than the secret-key free.
     */
    fun uniffi_bdkffi_fn_method_descriptorsecretkey_as_public(`ptr`: Pointer,
                                                                    uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    fun uniffi_bdkffi_fn_method_descriptorsecretkey_as_string(`ptr`: Pointer,
                                                                    uniffi_out_err: UniffiRustCallStatus
    ): RustBuffer.ByValue

    fun uniffi_bdkffi_fn_method_descriptorsecretkey_derive(`ptr`: Pointer,`path`: Pointer,
                                                                 uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    fun uniffi_bdkffi_fn_method_descriptorsecretkey_extend(`ptr`: Pointer,`path`: Pointer,
                                                                 uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    /**
     * The bytes come back in a native-allocated RustBuffer that the caller decodes and then frees.
     */
    fun uniffi_bdkffi_fn_method_descriptorsecretkey_secret_bytes(`ptr`: Pointer,
                                                                       uniffi_out_err: UniffiRustCallStatus
    ): RustBuffer.ByValue

    fun uniffi_bdkffi_fn_clone_esploraclient(ptr: Pointer,
                                                   uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    fun uniffi_bdkffi_fn_free_esploraclient(ptr: Pointer,
                                                  uniffi_out_err: UniffiRustCallStatus
    ): Unit

    /**
     * The URL is passed as a serialized string buffer. Errors from creating the client are
     * reported through the status.
     */
    fun uniffi_bdkffi_fn_constructor_esploraclient_new(url: RustBuffer.ByValue,
                                                             uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    /**
     * Returns Unit, so success or failure of the broadcast is visible only through the status
     * argument.
     */
    fun uniffi_bdkffi_fn_method_esploraclient_broadcast(`ptr`: Pointer,`transaction`: Pointer,
                                                              uniffi_out_err: UniffiRustCallStatus
    ): Unit

    /**
     * This is a plain synchronous JNA call, not one of the future-based functions below, so the
     * calling thread blocks until the native scan returns its Pointer. Both numeric limits cross
     * as 64-bit Longs.
     */
    fun uniffi_bdkffi_fn_method_esploraclient_full_scan(`ptr`: Pointer,`wallet`: Pointer,`stopGap`: Long,`parallelRequests`: Long,
                                                              uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    fun uniffi_bdkffi_fn_clone_feerate(ptr: Pointer,
                                             uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    fun uniffi_bdkffi_fn_free_feerate(ptr: Pointer,
                                            uniffi_out_err: UniffiRustCallStatus
    ): Unit

    /**
     * A fee rate is built from a single 64-bit integer, and the result is a handle rather than a
     * plain number. Arguments such as txbuilder_fee_rate's feeRate therefore need this Pointer,
     * not a Long.
     */
    fun uniffi_bdkffi_fn_constructor_feerate_from_sat_per_kwu(`satPerKwu`: Long,
                                                                    uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    fun uniffi_bdkffi_fn_constructor_feerate_from_sat_per_vb(`satPerVb`: Long,
                                                                   uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    fun uniffi_bdkffi_fn_method_feerate_to_sat_per_kwu(`ptr`: Pointer,
                                                             uniffi_out_err: UniffiRustCallStatus
    ): Long

    /**
     * Ceil and floor are separate exports, so rounding direction is chosen by which function is
     * called, not by a flag.
     */
    fun uniffi_bdkffi_fn_method_feerate_to_sat_per_vb_ceil(`ptr`: Pointer,
                                                                 uniffi_out_err: UniffiRustCallStatus
    ): Long

    fun uniffi_bdkffi_fn_method_feerate_to_sat_per_vb_floor(`ptr`: Pointer,
                                                                  uniffi_out_err: UniffiRustCallStatus
    ): Long

    fun uniffi_bdkffi_fn_clone_mnemonic(ptr: Pointer,
                                              uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    fun uniffi_bdkffi_fn_free_mnemonic(ptr: Pointer,
                                             uniffi_out_err: UniffiRustCallStatus
    ): Unit

    /**
     * Entropy arrives as a serialized byte buffer. Input the native side rejects is reported
     * through the status and yields no usable handle.
     */
    fun uniffi_bdkffi_fn_constructor_mnemonic_from_entropy(entropy: RustBuffer.ByValue,
                                                                 uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    fun uniffi_bdkffi_fn_constructor_mnemonic_from_string(mnemonic: RustBuffer.ByValue,
                                                                uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    /**
     * The word count is passed as a serialized buffer rather than an Int, so it must be encoded in
     * the form the native side expects.
     */
    fun uniffi_bdkffi_fn_constructor_mnemonic_new(`wordCount`: RustBuffer.ByValue,
                                                        uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    fun uniffi_bdkffi_fn_method_mnemonic_as_string(`ptr`: Pointer,
                                                         uniffi_out_err: UniffiRustCallStatus
    ): RustBuffer.ByValue

    fun uniffi_bdkffi_fn_clone_psbt(ptr: Pointer,
                                          uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    fun uniffi_bdkffi_fn_free_psbt(ptr: Pointer,
                                         uniffi_out_err: UniffiRustCallStatus
    ): Unit

    /**
     * The base64 text is a serialized string buffer, and decoding failures come back through the
     * status.
     */
    fun uniffi_bdkffi_fn_constructor_psbt_new(`psbtBase64`: RustBuffer.ByValue,
                                                    uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    /**
     * Returns a transaction handle, so the result is released with
     * uniffi_bdkffi_fn_free_transaction rather than the psbt's free.
     */
    fun uniffi_bdkffi_fn_method_psbt_extract_tx(`ptr`: Pointer,
                                                      uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    fun uniffi_bdkffi_fn_method_psbt_serialize(`ptr`: Pointer,
                                                     uniffi_out_err: UniffiRustCallStatus
    ): RustBuffer.ByValue

    fun uniffi_bdkffi_fn_clone_script(ptr: Pointer,
                                            uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    fun uniffi_bdkffi_fn_free_script(ptr: Pointer,
                                           uniffi_out_err: UniffiRustCallStatus
    ): Unit

    /**
     * Raw script bytes go in as a serialized buffer. script_to_bytes below returns bytes in the
     * same buffer form.
     */
    fun uniffi_bdkffi_fn_constructor_script_new(`rawOutputScript`: RustBuffer.ByValue,
                                                      uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    fun uniffi_bdkffi_fn_method_script_to_bytes(`ptr`: Pointer,
                                                      uniffi_out_err: UniffiRustCallStatus
    ): RustBuffer.ByValue

    fun uniffi_bdkffi_fn_clone_transaction(ptr: Pointer,
                                                 uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    fun uniffi_bdkffi_fn_free_transaction(ptr: Pointer,
                                                uniffi_out_err: UniffiRustCallStatus
    ): Unit

    /**
     * Parses serialized transaction bytes. Malformed input is reported through the status.
     */
    fun uniffi_bdkffi_fn_constructor_transaction_new(`transactionBytes`: RustBuffer.ByValue,
                                                           uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    /**
     * The three predicate methods return a Byte that the caller turns into a boolean.
     */
    fun uniffi_bdkffi_fn_method_transaction_is_coinbase(`ptr`: Pointer,
                                                              uniffi_out_err: UniffiRustCallStatus
    ): Byte

    fun uniffi_bdkffi_fn_method_transaction_is_explicitly_rbf(`ptr`: Pointer,
                                                                    uniffi_out_err: UniffiRustCallStatus
    ): Byte

    fun uniffi_bdkffi_fn_method_transaction_is_lock_time_enabled(`ptr`: Pointer,
                                                                       uniffi_out_err: UniffiRustCallStatus
    ): Byte

    fun uniffi_bdkffi_fn_method_transaction_serialize(`ptr`: Pointer,
                                                            uniffi_out_err: UniffiRustCallStatus
    ): RustBuffer.ByValue

    /**
     * Sizes come back as 64-bit Longs, while the version below comes back as a 32-bit Int.
     */
    fun uniffi_bdkffi_fn_method_transaction_total_size(`ptr`: Pointer,
                                                             uniffi_out_err: UniffiRustCallStatus
    ): Long

    fun uniffi_bdkffi_fn_method_transaction_txid(`ptr`: Pointer,
                                                       uniffi_out_err: UniffiRustCallStatus
    ): RustBuffer.ByValue

    fun uniffi_bdkffi_fn_method_transaction_version(`ptr`: Pointer,
                                                          uniffi_out_err: UniffiRustCallStatus
    ): Int

    fun uniffi_bdkffi_fn_method_transaction_vsize(`ptr`: Pointer,
                                                        uniffi_out_err: UniffiRustCallStatus
    ): Long

    fun uniffi_bdkffi_fn_clone_txbuilder(ptr: Pointer,
                                               uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    fun uniffi_bdkffi_fn_free_txbuilder(ptr: Pointer,
                                              uniffi_out_err: UniffiRustCallStatus
    ): Unit

    /**
     * The only argument is the status, so a new builder starts with no inputs from Kotlin.
     */
    fun uniffi_bdkffi_fn_constructor_txbuilder_new(uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    /**
     * The recipient is a script handle plus a 64-bit amount. Like every builder method, it returns
     * a builder Pointer that the caller continues from.
     */
    fun uniffi_bdkffi_fn_method_txbuilder_add_recipient(`ptr`: Pointer,`script`: Pointer,`amount`: Long,
                                                              uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    /**
     * The list of unspendable outpoints crosses as one serialized buffer, not as separate
     * arguments.
     */
    fun uniffi_bdkffi_fn_method_txbuilder_add_unspendable(`ptr`: Pointer,`unspendable`: RustBuffer.ByValue,
                                                                uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    /**
     * A single outpoint record is serialized into a buffer before the call.
     */
    fun uniffi_bdkffi_fn_method_txbuilder_add_utxo(`ptr`: Pointer,`outpoint`: RustBuffer.ByValue,
                                                         uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    /**
     * The change policy is passed in serialized form, so the caller encodes the Kotlin value into
     * a buffer first.
     */
    fun uniffi_bdkffi_fn_method_txbuilder_change_policy(`ptr`: Pointer,`changePolicy`: RustBuffer.ByValue,
                                                              uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    fun uniffi_bdkffi_fn_method_txbuilder_do_not_spend_change(`ptr`: Pointer,
                                                                    uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    fun uniffi_bdkffi_fn_method_txbuilder_drain_to(`ptr`: Pointer,`script`: Pointer,
                                                         uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    fun uniffi_bdkffi_fn_method_txbuilder_drain_wallet(`ptr`: Pointer,
                                                             uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    fun uniffi_bdkffi_fn_method_txbuilder_enable_rbf(`ptr`: Pointer,
                                                           uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    fun uniffi_bdkffi_fn_method_txbuilder_enable_rbf_with_sequence(`ptr`: Pointer,`nsequence`: Int,
                                                                         uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    fun uniffi_bdkffi_fn_method_txbuilder_fee_absolute(`ptr`: Pointer,`fee`: Long,
                                                             uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    /**
     * Takes a feerate handle, not a number; compare fee_absolute above, which takes a plain Long
     * amount.
     */
    fun uniffi_bdkffi_fn_method_txbuilder_fee_rate(`ptr`: Pointer,`feeRate`: Pointer,
                                                         uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    /**
     * Needs the wallet handle. Errors found while building are reported through the status, and
     * the returned Pointer should not be used when the status shows a failure.
     */
    fun uniffi_bdkffi_fn_method_txbuilder_finish(`ptr`: Pointer,`wallet`: Pointer,
                                                       uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    fun uniffi_bdkffi_fn_method_txbuilder_manually_selected_only(`ptr`: Pointer,
                                                                       uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    fun uniffi_bdkffi_fn_method_txbuilder_only_spend_change(`ptr`: Pointer,
                                                                  uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    /**
     * Replaces the recipients in one call with a serialized list, whereas add_recipient adds one
     * script handle and amount at a time.
     */
    fun uniffi_bdkffi_fn_method_txbuilder_set_recipients(`ptr`: Pointer,`recipients`: RustBuffer.ByValue,
                                                               uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    fun uniffi_bdkffi_fn_method_txbuilder_unspendable(`ptr`: Pointer,`unspendable`: RustBuffer.ByValue,
                                                            uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    /**
     * No constructor for this type is declared in this interface. Its handles come from return
     * values of other functions and are managed with this clone and free pair.
     */
    fun uniffi_bdkffi_fn_clone_update(ptr: Pointer,
                                            uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    fun uniffi_bdkffi_fn_free_update(ptr: Pointer,
                                           uniffi_out_err: UniffiRustCallStatus
    ): Unit

    fun uniffi_bdkffi_fn_clone_wallet(ptr: Pointer,
                                            uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    fun uniffi_bdkffi_fn_free_wallet(ptr: Pointer,
                                           uniffi_out_err: UniffiRustCallStatus
    ): Unit

    /**
     * The main descriptor is a handle, while the change descriptor, storage path and network are
     * serialized buffers. The change descriptor therefore has to be encoded into a RustBuffer
     * instead of being passed as a Pointer.
     */
    fun uniffi_bdkffi_fn_constructor_wallet_new(`descriptor`: Pointer,`changeDescriptor`: RustBuffer.ByValue,`persistenceBackendPath`: RustBuffer.ByValue,`network`: RustBuffer.ByValue,
                                                      uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    /**
     * Returns Unit, so whether the update was applied is known only through the status.
     */
    fun uniffi_bdkffi_fn_method_wallet_apply_update(`ptr`: Pointer,`update`: Pointer,
                                                          uniffi_out_err: UniffiRustCallStatus
    ): Unit

    /**
     * The fee comes back as a plain Long, while calculate_fee_rate returns a handle that must
     * later go through the feerate free.
     */
    fun uniffi_bdkffi_fn_method_wallet_calculate_fee(`ptr`: Pointer,`tx`: Pointer,
                                                           uniffi_out_err: UniffiRustCallStatus
    ): Long

    fun uniffi_bdkffi_fn_method_wallet_calculate_fee_rate(`ptr`: Pointer,`tx`: Pointer,
                                                                uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    /**
     * The address index is a serialized value, and the result is a serialized record in a
     * RustBuffer that the caller decodes and frees.
     */
    fun uniffi_bdkffi_fn_method_wallet_get_address(`ptr`: Pointer,`addressIndex`: RustBuffer.ByValue,
                                                         uniffi_out_err: UniffiRustCallStatus
    ): RustBuffer.ByValue

    fun uniffi_bdkffi_fn_method_wallet_get_balance(`ptr`: Pointer,
                                                         uniffi_out_err: UniffiRustCallStatus
    ): RustBuffer.ByValue

    fun uniffi_bdkffi_fn_method_wallet_get_tx(`ptr`: Pointer,`txid`: RustBuffer.ByValue,
                                                    uniffi_out_err: UniffiRustCallStatus
    ): RustBuffer.ByValue

    /**
     * The script argument is a handle, and the result is a Byte the caller converts into a
     * boolean.
     */
    fun uniffi_bdkffi_fn_method_wallet_is_mine(`ptr`: Pointer,`script`: Pointer,
                                                     uniffi_out_err: UniffiRustCallStatus
    ): Byte

    fun uniffi_bdkffi_fn_method_wallet_list_output(`ptr`: Pointer,
                                                         uniffi_out_err: UniffiRustCallStatus
    ): RustBuffer.ByValue

    fun uniffi_bdkffi_fn_method_wallet_list_unspent(`ptr`: Pointer,
                                                          uniffi_out_err: UniffiRustCallStatus
    ): RustBuffer.ByValue

    fun uniffi_bdkffi_fn_method_wallet_network(`ptr`: Pointer,
                                                     uniffi_out_err: UniffiRustCallStatus
    ): RustBuffer.ByValue

    fun uniffi_bdkffi_fn_method_wallet_sent_and_received(`ptr`: Pointer,`tx`: Pointer,
                                                                uniffi_out_err: UniffiRustCallStatus
    ): RustBuffer.ByValue

    /**
     * Signing takes the psbt handle and reports its outcome as a Byte. Errors arrive separately
     * through the status.
     */
    fun uniffi_bdkffi_fn_method_wallet_sign(`ptr`: Pointer,`psbt`: Pointer,
                                                  uniffi_out_err: UniffiRustCallStatus
    ): Byte

    fun uniffi_bdkffi_fn_method_wallet_transactions(`ptr`: Pointer,
                                                          uniffi_out_err: UniffiRustCallStatus
    ): RustBuffer.ByValue

    fun uniffi_bdkffi_fn_method_wallet_try_get_internal_address(`ptr`: Pointer,`addressIndex`: RustBuffer.ByValue,
                                                                      uniffi_out_err: UniffiRustCallStatus
    ): RustBuffer.ByValue

    /**
     * Allocates a native buffer of the given byte size. The caller fills it and later releases it
     * through ffi_bdkffi_rustbuffer_free.
     */
    fun ffi_bdkffi_rustbuffer_alloc(`size`: Int,
                                          uniffi_out_err: UniffiRustCallStatus
    ): RustBuffer.ByValue

    /**
     * Turns a ForeignBytes view of caller-side bytes into a RustBuffer. Both structs cross by
     * value.
     */
    fun ffi_bdkffi_rustbuffer_from_bytes(`bytes`: ForeignBytes.ByValue,
                                               uniffi_out_err: UniffiRustCallStatus
    ): RustBuffer.ByValue

    /**
     * Takes the buffer struct by value, so it releases the native memory the struct points at. Any
     * other copy of the same struct must not be freed or read afterwards.
     */
    fun ffi_bdkffi_rustbuffer_free(`buf`: RustBuffer.ByValue,
                                         uniffi_out_err: UniffiRustCallStatus
    ): Unit

    /**
     * Returns a new RustBuffer struct because growing may move the data. The caller keeps using
     * the returned struct instead of the argument.
     */
    fun ffi_bdkffi_rustbuffer_reserve(`buf`: RustBuffer.ByValue,`additional`: Int,
                                            uniffi_out_err: UniffiRustCallStatus
    ): RustBuffer.ByValue

    /**
     * Each result type has poll, cancel, free and complete functions that all take the same future
     * handle. poll passes a callback and an opaque USize value, which the native side hands back
     * when the future is ready to be polled again. complete is called after that to read the
     * result, and free releases the handle last.
     */
    fun ffi_bdkffi_rust_future_poll_u8(`handle`: Pointer,
                                             `callback`: UniFffiRustFutureContinuationCallbackType,`callbackData`: USize
    ): Unit

    /**
     * Cancel takes only the handle and no status, so it reports nothing back. The handle still has
     * to be freed afterwards.
     */
    fun ffi_bdkffi_rust_future_cancel_u8(`handle`: Pointer
    ): Unit

    fun ffi_bdkffi_rust_future_free_u8(`handle`: Pointer
    ): Unit

    /**
     * complete returns the value and writes any failure into the status. When the status reports
     * an error, the returned Byte is not the result.
     */
    fun ffi_bdkffi_rust_future_complete_u8(`handle`: Pointer,
                                                 uniffi_out_err: UniffiRustCallStatus
    ): Byte

    /**
     * The signed variant also returns Byte, so u8 and i8 results are only told apart by which
     * function was called. A u8 result of 255 reads here as Byte -1 and has to be reinterpreted as
     * unsigned by the caller.
     */
    fun ffi_bdkffi_rust_future_poll_i8(`handle`: Pointer,
                                             `callback`: UniFffiRustFutureContinuationCallbackType,`callbackData`: USize
    ): Unit

    fun ffi_bdkffi_rust_future_cancel_i8(`handle`: Pointer
    ): Unit

    fun ffi_bdkffi_rust_future_free_i8(`handle`: Pointer
    ): Unit

    fun ffi_bdkffi_rust_future_complete_i8(`handle`: Pointer,
                                                 uniffi_out_err: UniffiRustCallStatus
    ): Byte

    fun ffi_bdkffi_rust_future_poll_u16(`handle`: Pointer,
                                              `callback`: UniFffiRustFutureContinuationCallbackType,`callbackData`: USize
    ): Unit

    fun ffi_bdkffi_rust_future_cancel_u16(`handle`: Pointer
    ): Unit

    fun ffi_bdkffi_rust_future_free_u16(`handle`: Pointer
    ): Unit

    /**
     * Unsigned 16-bit results share the Short type with signed ones, so 65535 arrives as -1 unless
     * the caller reinterprets it.
     */
    fun ffi_bdkffi_rust_future_complete_u16(`handle`: Pointer,
                                                  uniffi_out_err: UniffiRustCallStatus
    ): Short

    fun ffi_bdkffi_rust_future_poll_i16(`handle`: Pointer,
                                              `callback`: UniFffiRustFutureContinuationCallbackType,`callbackData`: USize
    ): Unit

    fun ffi_bdkffi_rust_future_cancel_i16(`handle`: Pointer
    ): Unit

    fun ffi_bdkffi_rust_future_free_i16(`handle`: Pointer
    ): Unit

    fun ffi_bdkffi_rust_future_complete_i16(`handle`: Pointer,
                                                  uniffi_out_err: UniffiRustCallStatus
    ): Short

    fun ffi_bdkffi_rust_future_poll_u32(`handle`: Pointer,
                                              `callback`: UniFffiRustFutureContinuationCallbackType,`callbackData`: USize
    ): Unit

    fun ffi_bdkffi_rust_future_cancel_u32(`handle`: Pointer
    ): Unit

    fun ffi_bdkffi_rust_future_free_u32(`handle`: Pointer
    ): Unit

    /**
     * Unsigned 32-bit results arrive as Int, so 4294967295 reads as -1 and values above 2147483647
     * appear negative.
     */
    fun ffi_bdkffi_rust_future_complete_u32(`handle`: Pointer,
                                                  uniffi_out_err: UniffiRustCallStatus
    ): Int

    fun ffi_bdkffi_rust_future_poll_i32(`handle`: Pointer,
                                              `callback`: UniFffiRustFutureContinuationCallbackType,`callbackData`: USize
    ): Unit

    fun ffi_bdkffi_rust_future_cancel_i32(`handle`: Pointer
    ): Unit

    fun ffi_bdkffi_rust_future_free_i32(`handle`: Pointer
    ): Unit

    fun ffi_bdkffi_rust_future_complete_i32(`handle`: Pointer,
                                                  uniffi_out_err: UniffiRustCallStatus
    ): Int

    fun ffi_bdkffi_rust_future_poll_u64(`handle`: Pointer,
                                              `callback`: UniFffiRustFutureContinuationCallbackType,`callbackData`: USize
    ): Unit

    fun ffi_bdkffi_rust_future_cancel_u64(`handle`: Pointer
    ): Unit

    fun ffi_bdkffi_rust_future_free_u64(`handle`: Pointer
    ): Unit

    /**
     * Unsigned 64-bit results arrive as Long, so 18446744073709551615 reads as -1. Any u64 value
     * above 9223372036854775807 must be reinterpreted as unsigned by the caller.
     */
    fun ffi_bdkffi_rust_future_complete_u64(`handle`: Pointer,
                                                  uniffi_out_err: UniffiRustCallStatus
    ): Long

    fun ffi_bdkffi_rust_future_poll_i64(`handle`: Pointer,
                                              `callback`: UniFffiRustFutureContinuationCallbackType,`callbackData`: USize
    ): Unit

    fun ffi_bdkffi_rust_future_cancel_i64(`handle`: Pointer
    ): Unit

    fun ffi_bdkffi_rust_future_free_i64(`handle`: Pointer
    ): Unit

    fun ffi_bdkffi_rust_future_complete_i64(`handle`: Pointer,
                                                  uniffi_out_err: UniffiRustCallStatus
    ): Long

    fun ffi_bdkffi_rust_future_poll_f32(`handle`: Pointer,
                                              `callback`: UniFffiRustFutureContinuationCallbackType,`callbackData`: USize
    ): Unit

    fun ffi_bdkffi_rust_future_cancel_f32(`handle`: Pointer
    ): Unit

    fun ffi_bdkffi_rust_future_free_f32(`handle`: Pointer
    ): Unit

    /**
     * Floating-point results keep their own JVM types: Float here and Double for the f64 variant.
     */
    fun ffi_bdkffi_rust_future_complete_f32(`handle`: Pointer,
                                                  uniffi_out_err: UniffiRustCallStatus
    ): Float

    fun ffi_bdkffi_rust_future_poll_f64(`handle`: Pointer,
                                              `callback`: UniFffiRustFutureContinuationCallbackType,`callbackData`: USize
    ): Unit

    fun ffi_bdkffi_rust_future_cancel_f64(`handle`: Pointer
    ): Unit

    fun ffi_bdkffi_rust_future_free_f64(`handle`: Pointer
    ): Unit

    fun ffi_bdkffi_rust_future_complete_f64(`handle`: Pointer,
                                                  uniffi_out_err: UniffiRustCallStatus
    ): Double

    fun ffi_bdkffi_rust_future_poll_pointer(`handle`: Pointer,
                                                  `callback`: UniFffiRustFutureContinuationCallbackType,`callbackData`: USize
    ): Unit

    fun ffi_bdkffi_rust_future_cancel_pointer(`handle`: Pointer
    ): Unit

    fun ffi_bdkffi_rust_future_free_pointer(`handle`: Pointer
    ): Unit

    /**
     * The result is an object handle, which then follows the clone and free rules of its own type.
     */
    fun ffi_bdkffi_rust_future_complete_pointer(`handle`: Pointer,
                                                      uniffi_out_err: UniffiRustCallStatus
    ): Pointer

    fun ffi_bdkffi_rust_future_poll_rust_buffer(`handle`: Pointer,
                                                      `callback`: UniFffiRustFutureContinuationCallbackType,`callbackData`: USize
    ): Unit

    fun ffi_bdkffi_rust_future_cancel_rust_buffer(`handle`: Pointer
    ): Unit

    fun ffi_bdkffi_rust_future_free_rust_buffer(`handle`: Pointer
    ): Unit

    /**
     * The result is a native-allocated RustBuffer that the caller decodes and frees like any other
     * returned buffer.
     */
    fun ffi_bdkffi_rust_future_complete_rust_buffer(`handle`: Pointer,
                                                          uniffi_out_err: UniffiRustCallStatus
    ): RustBuffer.ByValue

    fun ffi_bdkffi_rust_future_poll_void(`handle`: Pointer,
                                               `callback`: UniFffiRustFutureContinuationCallbackType,`callbackData`: USize
    ): Unit

    fun ffi_bdkffi_rust_future_cancel_void(`handle`: Pointer
    ): Unit

    fun ffi_bdkffi_rust_future_free_void(`handle`: Pointer
    ): Unit

    /**
     * There is no value to return, so completion only fills the status, which tells success apart
     * from failure.
     */
    fun ffi_bdkffi_rust_future_complete_void(`handle`: Pointer,
                                                   uniffi_out_err: UniffiRustCallStatus
    ): Unit

    /**
     * Each checksum function takes no arguments and returns a Short. There is one per method or
     * constructor declared above, matched by the name after checksum_method_ or
     * checksum_constructor_.
     */
    fun uniffi_bdkffi_checksum_method_address_as_string(
    ): Short

    fun uniffi_bdkffi_checksum_method_address_is_valid_for_network(
    ): Short

    fun uniffi_bdkffi_checksum_method_address_network(
    ): Short

    fun uniffi_bdkffi_checksum_method_address_script_pubkey(
    ): Short

    fun uniffi_bdkffi_checksum_method_address_to_qr_uri(
    ): Short

    fun uniffi_bdkffi_checksum_method_bumpfeetxbuilder_allow_shrinking(
    ): Short

    fun uniffi_bdkffi_checksum_method_bumpfeetxbuilder_enable_rbf(
    ): Short

    fun uniffi_bdkffi_checksum_method_bumpfeetxbuilder_enable_rbf_with_sequence(
    ): Short

    fun uniffi_bdkffi_checksum_method_bumpfeetxbuilder_finish(
    ): Short

    fun uniffi_bdkffi_checksum_method_descriptor_as_string(
    ): Short

    fun uniffi_bdkffi_checksum_method_descriptor_as_string_private(
    ): Short

    fun uniffi_bdkffi_checksum_method_descriptorpublickey_as_string(
    ): Short

    fun uniffi_bdkffi_checksum_method_descriptorpublickey_derive(
    ): Short

    fun uniffi_bdkffi_checksum_method_descriptorpublickey_extend(
    ): Short

    fun uniffi_bdkffi_checksum_method_descriptorsecretkey_as_public(
    ): Short

    fun uniffi_bdkffi_checksum_method_descriptorsecretkey_as_string(
    ): Short

    fun uniffi_bdkffi_checksum_method_descriptorsecretkey_derive(
    ): Short

    fun uniffi_bdkffi_checksum_method_descriptorsecretkey_extend(
    ): Short

    fun uniffi_bdkffi_checksum_method_descriptorsecretkey_secret_bytes(
    ): Short

    fun uniffi_bdkffi_checksum_method_esploraclient_broadcast(
    ): Short

    fun uniffi_bdkffi_checksum_method_esploraclient_full_scan(
    ): Short

    fun uniffi_bdkffi_checksum_method_feerate_to_sat_per_kwu(
    ): Short

    fun uniffi_bdkffi_checksum_method_feerate_to_sat_per_vb_ceil(
    ): Short

    fun uniffi_bdkffi_checksum_method_feerate_to_sat_per_vb_floor(
    ): Short

    fun uniffi_bdkffi_checksum_method_mnemonic_as_string(
    ): Short

    fun uniffi_bdkffi_checksum_method_psbt_extract_tx(
    ): Short

    fun uniffi_bdkffi_checksum_method_psbt_serialize(
    ): Short

    fun uniffi_bdkffi_checksum_method_script_to_bytes(
    ): Short

    fun uniffi_bdkffi_checksum_method_transaction_is_coinbase(
    ): Short

    fun uniffi_bdkffi_checksum_method_transaction_is_explicitly_rbf(
    ): Short

    fun uniffi_bdkffi_checksum_method_transaction_is_lock_time_enabled(
    ): Short

    fun uniffi_bdkffi_checksum_method_transaction_serialize(
    ): Short

    fun uniffi_bdkffi_checksum_method_transaction_total_size(
    ): Short

    fun uniffi_bdkffi_checksum_method_transaction_txid(
    ): Short

    fun uniffi_bdkffi_checksum_method_transaction_version(
    ): Short

    fun uniffi_bdkffi_checksum_method_transaction_vsize(
    ): Short

    fun uniffi_bdkffi_checksum_method_txbuilder_add_recipient(
    ): Short

    fun uniffi_bdkffi_checksum_method_txbuilder_add_unspendable(
    ): Short

    fun uniffi_bdkffi_checksum_method_txbuilder_add_utxo(
    ): Short

    fun uniffi_bdkffi_checksum_method_txbuilder_change_policy(
    ): Short

    fun uniffi_bdkffi_checksum_method_txbuilder_do_not_spend_change(
    ): Short

    fun uniffi_bdkffi_checksum_method_txbuilder_drain_to(
    ): Short

    fun uniffi_bdkffi_checksum_method_txbuilder_drain_wallet(
    ): Short

    fun uniffi_bdkffi_checksum_method_txbuilder_enable_rbf(
    ): Short

    fun uniffi_bdkffi_checksum_method_txbuilder_enable_rbf_with_sequence(
    ): Short

    fun uniffi_bdkffi_checksum_method_txbuilder_fee_absolute(
    ): Short

    fun uniffi_bdkffi_checksum_method_txbuilder_fee_rate(
    ): Short

    fun uniffi_bdkffi_checksum_method_txbuilder_finish(
    ): Short

    fun uniffi_bdkffi_checksum_method_txbuilder_manually_selected_only(
    ): Short

    fun uniffi_bdkffi_checksum_method_txbuilder_only_spend_change(
    ): Short

    fun uniffi_bdkffi_checksum_method_txbuilder_set_recipients(
    ): Short

    fun uniffi_bdkffi_checksum_method_txbuilder_unspendable(
    ): Short

    fun uniffi_bdkffi_checksum_method_wallet_apply_update(
    ): Short

    fun uniffi_bdkffi_checksum_method_wallet_calculate_fee(
    ): Short

    fun uniffi_bdkffi_checksum_method_wallet_calculate_fee_rate(
    ): Short

    fun uniffi_bdkffi_checksum_method_wallet_get_address(
    ): Short

    fun uniffi_bdkffi_checksum_method_wallet_get_balance(
    ): Short

    fun uniffi_bdkffi_checksum_method_wallet_get_tx(
    ): Short

    fun uniffi_bdkffi_checksum_method_wallet_is_mine(
    ): Short

    fun uniffi_bdkffi_checksum_method_wallet_list_output(
    ): Short

    fun uniffi_bdkffi_checksum_method_wallet_list_unspent(
    ): Short

    fun uniffi_bdkffi_checksum_method_wallet_network(
    ): Short

    fun uniffi_bdkffi_checksum_method_wallet_sent_and_received(
    ): Short

    fun uniffi_bdkffi_checksum_method_wallet_sign(
    ): Short

    fun uniffi_bdkffi_checksum_method_wallet_transactions(
    ): Short

    fun uniffi_bdkffi_checksum_method_wallet_try_get_internal_address(
    ): Short

    /**
     * Constructor checksums follow the method ones. A new constructor declared above needs a
     * matching checksum entry here for the load-time comparison to cover it.
     */
    fun uniffi_bdkffi_checksum_constructor_address_new(
    ): Short

    fun uniffi_bdkffi_checksum_constructor_bumpfeetxbuilder_new(
    ): Short

    fun uniffi_bdkffi_checksum_constructor_derivationpath_new(
    ): Short

    fun uniffi_bdkffi_checksum_constructor_descriptor_new(
    ): Short

    fun uniffi_bdkffi_checksum_constructor_descriptor_new_bip44(
    ): Short

    fun uniffi_bdkffi_checksum_constructor_descriptor_new_bip44_public(
    ): Short

    fun uniffi_bdkffi_checksum_constructor_descriptor_new_bip49(
    ): Short

    fun uniffi_bdkffi_checksum_constructor_descriptor_new_bip49_public(
    ): Short

    fun uniffi_bdkffi_checksum_constructor_descriptor_new_bip84(
    ): Short

    fun uniffi_bdkffi_checksum_constructor_descriptor_new_bip84_public(
    ): Short

    fun uniffi_bdkffi_checksum_constructor_descriptor_new_bip86(
    ): Short

    fun uniffi_bdkffi_checksum_constructor_descriptor_new_bip86_public(
    ): Short

    fun uniffi_bdkffi_checksum_constructor_descriptorpublickey_from_string(
    ): Short

    fun uniffi_bdkffi_checksum_constructor_descriptorsecretkey_from_string(
    ): Short

    fun uniffi_bdkffi_checksum_constructor_descriptorsecretkey_new(
    ): Short

    fun uniffi_bdkffi_checksum_constructor_esploraclient_new(
    ): Short

    fun uniffi_bdkffi_checksum_constructor_feerate_from_sat_per_kwu(
    ): Short

    fun uniffi_bdkffi_checksum_constructor_feerate_from_sat_per_vb(
    ): Short

    fun uniffi_bdkffi_checksum_constructor_mnemonic_from_entropy(
    ): Short

    fun uniffi_bdkffi_checksum_constructor_mnemonic_from_string(
    ): Short

    fun uniffi_bdkffi_checksum_constructor_mnemonic_new(
    ): Short

    fun uniffi_bdkffi_checksum_constructor_psbt_new(
    ): Short

    fun uniffi_bdkffi_checksum_constructor_script_new(
    ): Short

    fun uniffi_bdkffi_checksum_constructor_transaction_new(
    ): Short

    fun uniffi_bdkffi_checksum_constructor_txbuilder_new(
    ): Short

    fun uniffi_bdkffi_checksum_constructor_wallet_new(
    ): Short

    /**
     * This Int is read by the contract version check during INSTANCE initialization, before any
     * checksum function is called.
     */
    fun ffi_bdkffi_uniffi_contract_version(
    ): Int

}
