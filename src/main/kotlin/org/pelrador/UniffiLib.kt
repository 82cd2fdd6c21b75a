/*
 * Declares, as JNA direct-mapped external functions, the native entry points the bindings call.
 * They group by name into future helpers, buffer helpers, and per-type clone, free, constructor
 * and method calls. Objects come back as a Long handle or, for a few types, a Pointer. Serialized
 * values, such as the string that Txid.toString lifts, come back as RustBuffer.ByValue, and
 * single-byte results such as is_mine come back as a Byte. Most calls take a UniffiRustCallStatus
 * last, which the wrappers supply through uniffiRustCall.
 */
package org.pelrador

import com.sun.jna.Native
import com.sun.jna.Pointer

/**
 * The native functions that the bindings call. JNA binds every declaration at registration, so
 * the library must export each of them.
 */
internal object UniffiLib {
    /**
     * Kotlin runs this block, and then the CLEANER initializer below, on the first access to
     * UniffiLib.
     */
    init {
        // Checks the library's contract version and checksums first.
        IntegrityCheckingUniffiLib
        // Binds every external fun in this object to the library that findLibraryName locates.
        // None of them can be called before this returns, so it must stay ahead of the callback
        // registrations.
        Native.register(UniffiLib::class.java, findLibraryName(componentName = "bdk"))
        // Each register call receives this object; the three vtable init functions declared below
        // match the three interfaces registered here.
        uniffiCallbackInterfacePersistence.register(this)
        uniffiCallbackInterfaceSyncScriptInspector.register(this)
        uniffiCallbackInterfaceFullScanScriptInspector.register(this)
    }

    /**
     * This initializer runs after the init block because Kotlin runs object initializers in
     * textual order. A wrapper constructor that reads CLEANER therefore loads and registers the
     * library first. Code placed in the init block must not read CLEANER, because it is still
     * unset there.
     */
    internal val CLEANER: UniffiCleaner = UniffiCleaner.create()

    /**
     * Future helpers for UniFFI's async scheme. A call returns a future handle, poll is called
     * with a continuation callback until the future is ready, complete collects the result and
     * status, and free releases the handle. Only RustBuffer and u64 variants are declared, so
     * every future result here comes back in one of those two shapes.
     */
    external fun ffi_bdkffi_rust_future_complete_rust_buffer(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue

    /**
     * A 64-bit result arrives in a signed Long. If the value is unsigned, 2^63 reads as
     * Long.MIN_VALUE and has to be converted with toULong rather than compared as a Long.
     */
    external fun ffi_bdkffi_rust_future_complete_u64(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long

    external fun ffi_bdkffi_rust_future_free_rust_buffer(`handle`: Long): Unit

    external fun ffi_bdkffi_rust_future_free_u64(`handle`: Long): Unit

    /**
     * callbackData is an opaque Long that is handed back to the continuation callback, so one
     * callback can serve many pending futures; poll and free take no status argument.
     */
    external fun ffi_bdkffi_rust_future_poll_rust_buffer(`handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long): Unit

    external fun ffi_bdkffi_rust_future_poll_u64(`handle`: Long, `callback`: UniffiRustFutureContinuationCallback, `callbackData`: Long): Unit

    /**
     * These buffers live in native memory outside the JVM heap, so the garbage collector never
     * reclaims them; release goes through rustbuffer_free, and size is passed as a Long.
     */
    external fun ffi_bdkffi_rustbuffer_alloc(`size`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue

    external fun ffi_bdkffi_rustbuffer_free(`buf`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Unit

    /**
     * Each clone takes a handle and returns a new Long, which is how uniffiCloneHandle in Txid and
     * TxMerkleNode gets the handle it hands to callWithHandle blocks. Each wrapper frees only its
     * stored handle, from its clean action.
     */
    external fun uniffi_bdkffi_fn_clone_address(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_bdkffi_fn_clone_amount(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_bdkffi_fn_clone_blockhash(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long

    /**
     * BumpFeeTxBuilder, DerivationPath and Descriptor cross as a JNA Pointer rather than a Long in
     * clone, free, constructor and method signatures alike. For the same reason, the wallet
     * constructors below take descriptors as a Pointer.
     */
    external fun uniffi_bdkffi_fn_clone_bumpfeetxbuilder(`ptr`: Pointer, uniffi_out_err: UniffiRustCallStatus): Pointer

    external fun uniffi_bdkffi_fn_clone_cbfbuilder(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_bdkffi_fn_clone_cbfclient(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_bdkffi_fn_clone_cbfnode(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_bdkffi_fn_clone_changeset(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_bdkffi_fn_clone_derivationpath(`ptr`: Pointer, uniffi_out_err: UniffiRustCallStatus): Pointer

    external fun uniffi_bdkffi_fn_clone_descriptor(`ptr`: Pointer, uniffi_out_err: UniffiRustCallStatus): Pointer

    external fun uniffi_bdkffi_fn_clone_descriptorid(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_bdkffi_fn_clone_descriptorpublickey(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_bdkffi_fn_clone_descriptorsecretkey(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_bdkffi_fn_clone_esploraclient(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_bdkffi_fn_clone_feerate(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_bdkffi_fn_clone_fullscanrequest(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_bdkffi_fn_clone_fullscanrequestbuilder(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long

    /**
     * Callback-interface types such as the script inspectors and Persistence also have native
     * clone and free entry points. These sit alongside the UniffiCallbackInterfaceClone and
     * UniffiCallbackInterfaceFree callbacks that the native side can invoke.
     */
    external fun uniffi_bdkffi_fn_clone_fullscanscriptinspector(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_bdkffi_fn_clone_hashableoutpoint(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_bdkffi_fn_clone_ipaddress(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_bdkffi_fn_clone_mnemonic(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_bdkffi_fn_clone_nodeinfo(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_bdkffi_fn_clone_persistence(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_bdkffi_fn_clone_persister(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_bdkffi_fn_clone_policy(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_bdkffi_fn_clone_psbt(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_bdkffi_fn_clone_script(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_bdkffi_fn_clone_syncrequest(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_bdkffi_fn_clone_syncrequestbuilder(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_bdkffi_fn_clone_taptree(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_bdkffi_fn_clone_transaction(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_bdkffi_fn_clone_txbuilder(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_bdkffi_fn_clone_txid(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_bdkffi_fn_clone_txmerklenode(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_bdkffi_fn_clone_update(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_bdkffi_fn_clone_wallet(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_bdkffi_fn_clone_wtxid(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long

    /**
     * Constructors take their arguments directly and return the new object as a Long, or as a
     * Pointer for the Pointer-based types. A failed construction is reported through
     * uniffi_out_err, not through the return value.
     */
    external fun uniffi_bdkffi_fn_constructor_amount_from_sat(`satoshi`: Long, uniffi_out_err: UniffiRustCallStatus): Long

    /**
     * Returns a Pointer, which the builder's chained methods further down take and return.
     */
    external fun uniffi_bdkffi_fn_constructor_bumpfeetxbuilder_new(`txid`: RustBuffer.ByValue, `feeRate`: Long, uniffi_out_err: UniffiRustCallStatus): Pointer

    external fun uniffi_bdkffi_fn_constructor_cbfbuilder_new(uniffi_out_err: UniffiRustCallStatus): Long

    /**
     * Six serialized parts go in as RustBuffers, and one ChangeSet comes back as a Long handle.
     */
    external fun uniffi_bdkffi_fn_constructor_changeset_from_aggregate(`descriptor`: RustBuffer.ByValue, `changeDescriptor`: RustBuffer.ByValue, `network`: RustBuffer.ByValue, `localChain`: RustBuffer.ByValue, `txGraph`: RustBuffer.ByValue, `indexer`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_bdkffi_fn_constructor_changeset_from_descriptor_and_network(`descriptor`: RustBuffer.ByValue, `changeDescriptor`: RustBuffer.ByValue, `network`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_bdkffi_fn_constructor_changeset_from_indexer_changeset(`indexerChanges`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_bdkffi_fn_constructor_changeset_from_local_chain_changes(`localChainChanges`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_bdkffi_fn_constructor_changeset_from_merge(`left`: Long, `right`: Long, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_bdkffi_fn_constructor_changeset_from_tx_graph_changeset(`txGraphChangeset`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_bdkffi_fn_constructor_changeset_new(uniffi_out_err: UniffiRustCallStatus): Long

    /**
     * path goes in serialized, and the result comes back as a Pointer, the form that
     * descriptorsecretkey_derive and extend accept.
     */
    external fun uniffi_bdkffi_fn_constructor_derivationpath_new(`path`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Pointer

    external fun uniffi_bdkffi_fn_constructor_descriptor_new(`descriptor`: RustBuffer.ByValue, `network`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Pointer

    /**
     * The bip44, 49, 84 and 86 constructors come in pairs. The plain forms take a secret-key
     * handle plus keychain and network; the _public forms take a public-key handle and an extra
     * fingerprint RustBuffer.
     */
    external fun uniffi_bdkffi_fn_constructor_descriptor_new_bip44(`secretKey`: Long, `keychain`: RustBuffer.ByValue, `network`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Pointer

    external fun uniffi_bdkffi_fn_constructor_descriptor_new_bip44_public(`publicKey`: Long, `fingerprint`: RustBuffer.ByValue, `keychain`: RustBuffer.ByValue, `network`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Pointer

    external fun uniffi_bdkffi_fn_constructor_descriptor_new_bip49(`secretKey`: Long, `keychain`: RustBuffer.ByValue, `network`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Pointer

    external fun uniffi_bdkffi_fn_constructor_descriptor_new_bip49_public(`publicKey`: Long, `fingerprint`: RustBuffer.ByValue, `keychain`: RustBuffer.ByValue, `network`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Pointer

    external fun uniffi_bdkffi_fn_constructor_descriptor_new_bip84(`secretKey`: Long, `keychain`: RustBuffer.ByValue, `network`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Pointer

    external fun uniffi_bdkffi_fn_constructor_descriptor_new_bip84_public(`publicKey`: Long, `fingerprint`: RustBuffer.ByValue, `keychain`: RustBuffer.ByValue, `network`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Pointer

    external fun uniffi_bdkffi_fn_constructor_descriptor_new_bip86(`secretKey`: Long, `keychain`: RustBuffer.ByValue, `network`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Pointer

    external fun uniffi_bdkffi_fn_constructor_descriptor_new_bip86_public(`publicKey`: Long, `fingerprint`: RustBuffer.ByValue, `keychain`: RustBuffer.ByValue, `network`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Pointer

    external fun uniffi_bdkffi_fn_constructor_descriptorsecretkey_from_string(`privateKey`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_bdkffi_fn_constructor_descriptorsecretkey_new(`networkKind`: RustBuffer.ByValue, `mnemonic`: Long, `password`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_bdkffi_fn_constructor_esploraclient_new(`url`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_bdkffi_fn_constructor_feerate_from_sat_per_vb(`satVb`: Long, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_bdkffi_fn_constructor_mnemonic_from_string(`mnemonic`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long

    /**
     * persistence is a Long handle. An object registered in UniffiHandleMap would be named by one
     * of its odd handles, which cannot collide with the even native ones.
     */
    external fun uniffi_bdkffi_fn_constructor_persister_custom(`persistence`: Long, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_bdkffi_fn_constructor_psbt_from_file(`path`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long

    /**
     * tx is a Transaction handle, whereas psbt_new parses psbtBase64 from a serialized buffer and
     * psbt_from_file takes a path.
     */
    external fun uniffi_bdkffi_fn_constructor_psbt_from_unsigned_tx(`tx`: Long, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_bdkffi_fn_constructor_psbt_new(`psbtBase64`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long

    /**
     * Descriptors go in as Pointers, the persister as a Long handle, network as a RustBuffer and
     * lookahead as a plain Int. create_from_two_path_descriptor takes one descriptor Pointer where
     * new takes two.
     */
    external fun uniffi_bdkffi_fn_constructor_wallet_create_from_two_path_descriptor(`twoPathDescriptor`: Pointer, `network`: RustBuffer.ByValue, `persister`: Long, `lookahead`: Int, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_bdkffi_fn_constructor_wallet_create_single(`descriptor`: Pointer, `network`: RustBuffer.ByValue, `persister`: Long, `lookahead`: Int, uniffi_out_err: UniffiRustCallStatus): Long

    /**
     * The load forms take no network argument, unlike create_single,
     * create_from_two_path_descriptor and new.
     */
    external fun uniffi_bdkffi_fn_constructor_wallet_load(`descriptor`: Pointer, `changeDescriptor`: Pointer, `persister`: Long, `lookahead`: Int, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_bdkffi_fn_constructor_wallet_load_single(`descriptor`: Pointer, `persister`: Long, `lookahead`: Int, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_bdkffi_fn_constructor_wallet_new(`descriptor`: Pointer, `changeDescriptor`: Pointer, `network`: RustBuffer.ByValue, `persister`: Long, `lookahead`: Int, uniffi_out_err: UniffiRustCallStatus): Long

    /**
     * Each free releases one handle. The wrappers call it from UniffiCleanAction, which skips a 0
     * handle, and the cleaner runs each such action at most once even if destroy and collection
     * both trigger it.
     */
    external fun uniffi_bdkffi_fn_free_address(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Unit

    external fun uniffi_bdkffi_fn_free_amount(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Unit

    external fun uniffi_bdkffi_fn_free_blockhash(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Unit

    external fun uniffi_bdkffi_fn_free_bumpfeetxbuilder(`ptr`: Pointer, uniffi_out_err: UniffiRustCallStatus): Unit

    external fun uniffi_bdkffi_fn_free_cbfbuilder(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Unit

    external fun uniffi_bdkffi_fn_free_cbfclient(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Unit

    external fun uniffi_bdkffi_fn_free_cbfnode(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Unit

    external fun uniffi_bdkffi_fn_free_changeset(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Unit

    external fun uniffi_bdkffi_fn_free_derivationpath(`ptr`: Pointer, uniffi_out_err: UniffiRustCallStatus): Unit

    external fun uniffi_bdkffi_fn_free_descriptor(`ptr`: Pointer, uniffi_out_err: UniffiRustCallStatus): Unit

    external fun uniffi_bdkffi_fn_free_descriptorid(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Unit

    external fun uniffi_bdkffi_fn_free_descriptorpublickey(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Unit

    external fun uniffi_bdkffi_fn_free_descriptorsecretkey(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Unit

    external fun uniffi_bdkffi_fn_free_esploraclient(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Unit

    external fun uniffi_bdkffi_fn_free_feerate(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Unit

    external fun uniffi_bdkffi_fn_free_fullscanrequest(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Unit

    external fun uniffi_bdkffi_fn_free_fullscanrequestbuilder(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Unit

    external fun uniffi_bdkffi_fn_free_fullscanscriptinspector(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Unit

    external fun uniffi_bdkffi_fn_free_hashableoutpoint(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Unit

    external fun uniffi_bdkffi_fn_free_ipaddress(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Unit

    external fun uniffi_bdkffi_fn_free_mnemonic(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Unit

    external fun uniffi_bdkffi_fn_free_nodeinfo(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Unit

    external fun uniffi_bdkffi_fn_free_persistence(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Unit

    external fun uniffi_bdkffi_fn_free_persister(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Unit

    external fun uniffi_bdkffi_fn_free_policy(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Unit

    external fun uniffi_bdkffi_fn_free_psbt(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Unit

    external fun uniffi_bdkffi_fn_free_script(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Unit

    external fun uniffi_bdkffi_fn_free_syncrequest(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Unit

    external fun uniffi_bdkffi_fn_free_syncrequestbuilder(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Unit

    external fun uniffi_bdkffi_fn_free_taptree(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Unit

    external fun uniffi_bdkffi_fn_free_transaction(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Unit

    external fun uniffi_bdkffi_fn_free_txbuilder(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Unit

    external fun uniffi_bdkffi_fn_free_txid(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Unit

    external fun uniffi_bdkffi_fn_free_txmerklenode(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Unit

    external fun uniffi_bdkffi_fn_free_update(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Unit

    external fun uniffi_bdkffi_fn_free_wallet(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Unit

    external fun uniffi_bdkffi_fn_free_wtxid(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Unit

    /**
     * Each of these takes a vtable structure. If the native side keeps the function pointers in
     * it, the vtable and its Callback objects must stay strongly reachable, because JNA drops a
     * callback's native stub once its JVM object is collected.
     */
    external fun uniffi_bdkffi_fn_init_callback_vtable_fullscanscriptinspector(`vtable`: UniffiVTableCallbackInterfaceFullScanScriptInspector): Unit

    external fun uniffi_bdkffi_fn_init_callback_vtable_persistence(`vtable`: UniffiVTableCallbackInterfacePersistence): Unit

    external fun uniffi_bdkffi_fn_init_callback_vtable_syncscriptinspector(`vtable`: UniffiVTableCallbackInterfaceSyncScriptInspector): Unit

    /**
     * Method calls take the receiver first, as a handle or a Pointer, then their arguments: other
     * objects as handles, and values such as keychain, outpoint or signOptions as serialized
     * RustBuffers.
     */
    external fun uniffi_bdkffi_fn_method_address_script_pubkey(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long

    /**
     * The text comes back as a RustBuffer, which the caller lifts with FfiConverterString.lift, as
     * Txid.toString does with the txid display call.
     */
    external fun uniffi_bdkffi_fn_method_address_uniffi_trait_display(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue

    external fun uniffi_bdkffi_fn_method_amount_to_sat(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long

    /**
     * Each builder step takes and returns a Pointer, and finish returns a Long handle, taking the
     * wallet as a handle.
     */
    external fun uniffi_bdkffi_fn_method_bumpfeetxbuilder_allow_shrinking(`ptr`: Pointer, `scriptPubkey`: Long, uniffi_out_err: UniffiRustCallStatus): Pointer

    external fun uniffi_bdkffi_fn_method_bumpfeetxbuilder_enable_rbf(`ptr`: Pointer, uniffi_out_err: UniffiRustCallStatus): Pointer

    external fun uniffi_bdkffi_fn_method_bumpfeetxbuilder_enable_rbf_with_sequence(`ptr`: Pointer, `nsequence`: Int, uniffi_out_err: UniffiRustCallStatus): Pointer

    external fun uniffi_bdkffi_fn_method_bumpfeetxbuilder_finish(`ptr`: Pointer, `wallet`: Long, uniffi_out_err: UniffiRustCallStatus): Long

    /**
     * build returns a RustBuffer rather than an object handle.
     */
    external fun uniffi_bdkffi_fn_method_cbfbuilder_build(`handle`: Long, `wallet`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue

    /**
     * average_fee_rate, broadcast, min_broadcast_feerate, next_info, next_warning, peer_info and
     * update take no status argument and return a Long. In UniFFI's async scheme, that Long is a
     * future handle driven by the poll, complete and free helpers at the top. Errors then surface
     * at complete.
     */
    external fun uniffi_bdkffi_fn_method_cbfclient_average_fee_rate(`handle`: Long, `blockhash`: Long): Long

    external fun uniffi_bdkffi_fn_method_cbfclient_broadcast(`handle`: Long, `transaction`: Long): Long

    /**
     * connect, is_running, lookup_host and shutdown, by contrast, take a status and return their
     * result directly.
     */
    external fun uniffi_bdkffi_fn_method_cbfclient_connect(`handle`: Long, `peer`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Unit

    external fun uniffi_bdkffi_fn_method_cbfclient_is_running(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Byte

    external fun uniffi_bdkffi_fn_method_cbfclient_lookup_host(`handle`: Long, `hostname`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue

    external fun uniffi_bdkffi_fn_method_cbfclient_min_broadcast_feerate(`handle`: Long): Long

    external fun uniffi_bdkffi_fn_method_cbfclient_next_info(`handle`: Long): Long

    external fun uniffi_bdkffi_fn_method_cbfclient_next_warning(`handle`: Long): Long

    external fun uniffi_bdkffi_fn_method_cbfclient_peer_info(`handle`: Long): Long

    external fun uniffi_bdkffi_fn_method_cbfclient_shutdown(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Unit

    external fun uniffi_bdkffi_fn_method_cbfclient_update(`handle`: Long): Long

    external fun uniffi_bdkffi_fn_method_cbfnode_run(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Unit

    /**
     * The six ChangeSet accessors return RustBuffers and mirror the six serialized arguments of
     * changeset_from_aggregate.
     */
    external fun uniffi_bdkffi_fn_method_changeset_change_descriptor(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue

    external fun uniffi_bdkffi_fn_method_changeset_descriptor(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue

    external fun uniffi_bdkffi_fn_method_changeset_indexer_changeset(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue

    external fun uniffi_bdkffi_fn_method_changeset_localchain_changeset(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue

    external fun uniffi_bdkffi_fn_method_changeset_network(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue

    external fun uniffi_bdkffi_fn_method_changeset_tx_graph_changeset(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue

    /**
     * Here the receiver is itself a serialized value passed as a RustBuffer, not a handle;
     * walletevent display further down works the same way.
     */
    external fun uniffi_bdkffi_fn_method_conflict_uniffi_trait_display(`self`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue

    external fun uniffi_bdkffi_fn_method_descriptor_as_string(`ptr`: Pointer, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue

    external fun uniffi_bdkffi_fn_method_descriptor_as_string_private(`ptr`: Pointer, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue

    external fun uniffi_bdkffi_fn_method_descriptorpublickey_uniffi_trait_display(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue

    /**
     * add_wildcard, as_public, derive and extend each return a Long key handle; derive and extend
     * take the path as a Pointer.
     */
    external fun uniffi_bdkffi_fn_method_descriptorsecretkey_add_wildcard(`handle`: Long, `wildcardType`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_bdkffi_fn_method_descriptorsecretkey_as_public(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_bdkffi_fn_method_descriptorsecretkey_derive(`handle`: Long, `path`: Pointer, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_bdkffi_fn_method_descriptorsecretkey_extend(`handle`: Long, `path`: Pointer, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_bdkffi_fn_method_descriptorsecretkey_secret_bytes(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue

    external fun uniffi_bdkffi_fn_method_descriptorsecretkey_uniffi_trait_display(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue

    /**
     * request is a Long handle, such as those returned by fullscanrequestbuilder_build or
     * syncrequestbuilder_build; stopGap and parallelRequests are passed as Longs.
     */
    external fun uniffi_bdkffi_fn_method_esploraclient_full_scan(`handle`: Long, `request`: Long, `stopGap`: Long, `parallelRequests`: Long, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_bdkffi_fn_method_esploraclient_sync(`handle`: Long, `request`: Long, `parallelRequests`: Long, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_bdkffi_fn_method_feerate_to_sat_per_vb_ceil(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long

    /**
     * inspect_spks_for_all_keychains and inspect_spks take an inspector handle and return a Long,
     * so builder calls can chain. The inspector callbacks themselves go through the vtables
     * registered in init.
     */
    external fun uniffi_bdkffi_fn_method_fullscanrequestbuilder_build(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_bdkffi_fn_method_fullscanrequestbuilder_inspect_spks_for_all_keychains(`handle`: Long, `inspector`: Long, uniffi_out_err: UniffiRustCallStatus): Long

    /**
     * This calls inspect on an inspector reached through its native handle; index travels as an
     * Int and script as a handle.
     */
    external fun uniffi_bdkffi_fn_method_fullscanscriptinspector_inspect(`handle`: Long, `keychain`: RustBuffer.ByValue, `index`: Int, `script`: Long, uniffi_out_err: UniffiRustCallStatus): Unit

    external fun uniffi_bdkffi_fn_method_ipaddress_uniffi_trait_display(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue

    /**
     * initialize returns a Long, matching UniffiCallbackInterfacePersistenceMethod0, where the
     * Kotlin callback writes that Long through uniffiOutReturn.
     */
    external fun uniffi_bdkffi_fn_method_persistence_initialize(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_bdkffi_fn_method_persistence_persist(`handle`: Long, `changeset`: Long, uniffi_out_err: UniffiRustCallStatus): Unit

    /**
     * combine takes another Psbt handle and returns a Long handle; extract_tx likewise returns a
     * handle, and fee returns its number as a Long.
     */
    external fun uniffi_bdkffi_fn_method_psbt_combine(`handle`: Long, `other`: Long, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_bdkffi_fn_method_psbt_extract_tx(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_bdkffi_fn_method_psbt_fee(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long

    /**
     * finalize, input, json_serialize, output and serialize all return serialized RustBuffer
     * values.
     */
    external fun uniffi_bdkffi_fn_method_psbt_finalize(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue

    external fun uniffi_bdkffi_fn_method_psbt_input(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue

    external fun uniffi_bdkffi_fn_method_psbt_json_serialize(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue

    external fun uniffi_bdkffi_fn_method_psbt_output(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue

    external fun uniffi_bdkffi_fn_method_psbt_serialize(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue

    /**
     * inputIndex is a Long, so an Int index is widened and an unsigned one is passed by its bit
     * pattern.
     */
    external fun uniffi_bdkffi_fn_method_psbt_spend_utxo(`handle`: Long, `inputIndex`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue

    external fun uniffi_bdkffi_fn_method_psbt_write_to_file(`handle`: Long, `path`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Unit

    external fun uniffi_bdkffi_fn_method_syncrequestbuilder_build(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_bdkffi_fn_method_syncrequestbuilder_inspect_spks(`handle`: Long, `inspector`: Long, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_bdkffi_fn_method_txid_uniffi_trait_display(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue

    /**
     * Each apply_ call exists twice: the plain form returns Unit, and the _events form returns a
     * RustBuffer.
     */
    external fun uniffi_bdkffi_fn_method_wallet_apply_evicted_txs(`handle`: Long, `evictedTxs`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Unit

    external fun uniffi_bdkffi_fn_method_wallet_apply_evicted_txs_events(`handle`: Long, `evictedTxs`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue

    external fun uniffi_bdkffi_fn_method_wallet_apply_unconfirmed_txs(`handle`: Long, `unconfirmedTxs`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Unit

    external fun uniffi_bdkffi_fn_method_wallet_apply_unconfirmed_txs_events(`handle`: Long, `unconfirmedTxs`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue

    external fun uniffi_bdkffi_fn_method_wallet_apply_update(`handle`: Long, `update`: Long, uniffi_out_err: UniffiRustCallStatus): Unit

    external fun uniffi_bdkffi_fn_method_wallet_apply_update_events(`handle`: Long, `update`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue

    external fun uniffi_bdkffi_fn_method_wallet_balance(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue

    external fun uniffi_bdkffi_fn_method_wallet_calculate_fee(`handle`: Long, `tx`: Long, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_bdkffi_fn_method_wallet_calculate_fee_rate(`handle`: Long, `tx`: Long, uniffi_out_err: UniffiRustCallStatus): Long

    /**
     * cancel_tx returns Unit, so its only failure signal is uniffi_out_err.
     */
    external fun uniffi_bdkffi_fn_method_wallet_cancel_tx(`handle`: Long, `tx`: Long, uniffi_out_err: UniffiRustCallStatus): Unit

    external fun uniffi_bdkffi_fn_method_wallet_checkpoints(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue

    /**
     * derivation_index returns a RustBuffer while next_derivation_index returns a bare Int. The
     * buffer form can encode more than one Int, such as an absent value.
     */
    external fun uniffi_bdkffi_fn_method_wallet_derivation_index(`handle`: Long, `keychain`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue

    external fun uniffi_bdkffi_fn_method_wallet_derivation_of_spk(`handle`: Long, `spk`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue

    external fun uniffi_bdkffi_fn_method_wallet_descriptor_checksum(`handle`: Long, `keychain`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue

    /**
     * finalize_psbt and sign take the Psbt handle and serialized signOptions, and report their
     * outcome as a Byte.
     */
    external fun uniffi_bdkffi_fn_method_wallet_finalize_psbt(`handle`: Long, `psbt`: Long, `signOptions`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Byte

    external fun uniffi_bdkffi_fn_method_wallet_get_tx(`handle`: Long, `txid`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue

    external fun uniffi_bdkffi_fn_method_wallet_get_utxo(`handle`: Long, `op`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue

    external fun uniffi_bdkffi_fn_method_wallet_insert_txout(`handle`: Long, `outpoint`: RustBuffer.ByValue, `txout`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Unit

    external fun uniffi_bdkffi_fn_method_wallet_is_mine(`handle`: Long, `script`: Long, uniffi_out_err: UniffiRustCallStatus): Byte

    /**
     * lock_outpoint, unlock_outpoint and is_outpoint_locked all take the outpoint serialized;
     * list_locked_outpoints and list_locked_unspent read the state back as RustBuffers.
     */
    external fun uniffi_bdkffi_fn_method_wallet_is_outpoint_locked(`handle`: Long, `outpoint`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Byte

    external fun uniffi_bdkffi_fn_method_wallet_latest_checkpoint(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue

    external fun uniffi_bdkffi_fn_method_wallet_list_locked_outpoints(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue

    external fun uniffi_bdkffi_fn_method_wallet_list_locked_unspent(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue

    external fun uniffi_bdkffi_fn_method_wallet_list_output(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue

    external fun uniffi_bdkffi_fn_method_wallet_list_unspent(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue

    external fun uniffi_bdkffi_fn_method_wallet_list_unused_addresses(`handle`: Long, `keychain`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue

    external fun uniffi_bdkffi_fn_method_wallet_lock_outpoint(`handle`: Long, `outpoint`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Unit

    /**
     * mark_used and unmark_used take keychain serialized and index as an Int, and return a Byte.
     */
    external fun uniffi_bdkffi_fn_method_wallet_mark_used(`handle`: Long, `keychain`: RustBuffer.ByValue, `index`: Int, uniffi_out_err: UniffiRustCallStatus): Byte

    external fun uniffi_bdkffi_fn_method_wallet_network(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue

    external fun uniffi_bdkffi_fn_method_wallet_next_derivation_index(`handle`: Long, `keychain`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Int

    external fun uniffi_bdkffi_fn_method_wallet_next_unused_address(`handle`: Long, `keychain`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue

    /**
     * peek_address, reveal_addresses_to, reveal_next_address and next_unused_address all return
     * RustBuffers; peek_address and reveal_addresses_to also take an Int index.
     */
    external fun uniffi_bdkffi_fn_method_wallet_peek_address(`handle`: Long, `keychain`: RustBuffer.ByValue, `index`: Int, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue

    /**
     * persister is the same kind of Long handle that the wallet constructors accept.
     */
    external fun uniffi_bdkffi_fn_method_wallet_persist(`handle`: Long, `persister`: Long, uniffi_out_err: UniffiRustCallStatus): Byte

    external fun uniffi_bdkffi_fn_method_wallet_policies(`handle`: Long, `keychain`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue

    external fun uniffi_bdkffi_fn_method_wallet_public_descriptor(`handle`: Long, `keychain`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue

    external fun uniffi_bdkffi_fn_method_wallet_reveal_addresses_to(`handle`: Long, `keychain`: RustBuffer.ByValue, `index`: Int, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue

    external fun uniffi_bdkffi_fn_method_wallet_reveal_next_address(`handle`: Long, `keychain`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue

    external fun uniffi_bdkffi_fn_method_wallet_sent_and_received(`handle`: Long, `tx`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue

    external fun uniffi_bdkffi_fn_method_wallet_sign(`handle`: Long, `psbt`: Long, `signOptions`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Byte

    external fun uniffi_bdkffi_fn_method_wallet_staged(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue

    /**
     * The _at variants add a startTime Long; all four start calls return a Long handle.
     */
    external fun uniffi_bdkffi_fn_method_wallet_start_full_scan(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_bdkffi_fn_method_wallet_start_full_scan_at(`handle`: Long, `startTime`: Long, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_bdkffi_fn_method_wallet_start_sync_with_revealed_spks(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_bdkffi_fn_method_wallet_start_sync_with_revealed_spks_at(`handle`: Long, `startTime`: Long, uniffi_out_err: UniffiRustCallStatus): Long

    external fun uniffi_bdkffi_fn_method_wallet_take_staged(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue

    external fun uniffi_bdkffi_fn_method_wallet_transactions(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue

    external fun uniffi_bdkffi_fn_method_wallet_tx_details(`handle`: Long, `txid`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue

    external fun uniffi_bdkffi_fn_method_wallet_unlock_outpoint(`handle`: Long, `outpoint`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): Unit

    external fun uniffi_bdkffi_fn_method_wallet_unmark_used(`handle`: Long, `keychain`: RustBuffer.ByValue, `index`: Int, uniffi_out_err: UniffiRustCallStatus): Byte

    external fun uniffi_bdkffi_fn_method_walletevent_uniffi_trait_display(`self`: RustBuffer.ByValue, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue

    /**
     * wtxid display follows the same pattern as txid display: a handle goes in and the text comes
     * out as a RustBuffer.
     */
    external fun uniffi_bdkffi_fn_method_wtxid_uniffi_trait_display(`handle`: Long, uniffi_out_err: UniffiRustCallStatus): RustBuffer.ByValue
}
