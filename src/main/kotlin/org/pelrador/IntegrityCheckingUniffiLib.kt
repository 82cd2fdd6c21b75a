/*
 * Binds the bdk native library to this object through JNA direct mapping and, on first access,
 * checks that the library matches these bindings. The initializer finds the library with
 * findLibraryName and registers every external declaration of the object against it by name. It
 * then hands the object itself to uniffiCheckContractApiVersion and then to
 * uniffiCheckApiChecksums. Every declaration takes no arguments. All but the last return a 16-bit
 * Short: first a list of method checksums, then a list of constructor checksums, each grouped by
 * type, while the last returns the Int contract version. The object keeps no fields or mutable
 * state, so the only shared state is the JNA binding of the class, which the initializer sets up
 * once.
 */
package org.pelrador

import com.sun.jna.Native

// Holds the `ffi_bdkffi_uniffi_contract_version` method and all checksum
// methods, kept apart from `UniffiLib`. They are checked once, when this
// object is initialized and the native library is registered.
internal object IntegrityCheckingUniffiLib {
    /**
     * Runs once, on the first access to this object, and the JVM serializes it: concurrent first
     * callers wait for the same registration and checks. If any step here throws, the first access
     * gets an ExceptionInInitializerError and every later access a NoClassDefFoundError, so the
     * bindings are never used after a failed start.
     */
    init {
        // This must come before the two checks. Until JNA binds the `external fun` declarations of
        // this class to the library's exports, calling any of them fails with
        // UnsatisfiedLinkError. Binding goes by exact name, so each declaration below must keep
        // the exported symbol name letter for letter, case included.
        Native.register(IntegrityCheckingUniffiLib::class.java, findLibraryName(componentName = "bdk"))
        // This runs before the checksum pass. The per-method checksums can only be compared once
        // both sides agree on the contract version.
        uniffiCheckContractApiVersion(this)
        // Passing `this` lets the checker call the bindings registered above while this
        // initializer is still running. From the initializing thread, the object is already usable
        // at this point.
        uniffiCheckApiChecksums(this)
    }

    /**
     * Each checksum binding takes no arguments and returns a 16-bit value, which JNA maps to
     * Kotlin Short. Method entries are named uniffi_bdkffi_checksum_method_<type>_<method>, all in
     * lower case with the type's words run together, as in `bumpfeetxbuilder_allow_dust`. Short is
     * signed, so a native value above 32767 arrives negative: 40000 reads as 40000 - 65536 =
     * -25536. Whatever it is compared with must also be a Short. If the Short is widened to Int
     * next to an unsigned expected number, such checksums never match.
     */
    external fun uniffi_bdkffi_checksum_method_address_is_valid_for_network(
    ): Short

    /**
     * Declarations are matched to exports by name alone, so their order in this object has no
     * effect on binding. A new entry can go anywhere, but placing it beside its type's other
     * entries makes a repeated name easy to spot.
     */
    external fun uniffi_bdkffi_checksum_method_address_script_pubkey(
    ): Short

    /**
     * Kotlin rejects two parameterless functions with the same name in one object as conflicting
     * overloads. A copied entry that was not renamed therefore fails to compile; it does not bind
     * the same export twice.
     */
    external fun uniffi_bdkffi_checksum_method_address_to_address_data(
    ): Short

    /**
     * Registration binds only the exports declared here. A native method added to the library
     * without a matching declaration in this object is left untouched by the initializer.
     */
    external fun uniffi_bdkffi_checksum_method_address_to_qr_uri(
    ): Short

    /**
     * `amount` appears again in the constructor list, as `from_btc` and `from_sat`, so a change to
     * one type's exports can touch both lists.
     */
    external fun uniffi_bdkffi_checksum_method_amount_to_btc(
    ): Short

    /**
     * Short is signed, so a native value of 65535 arrives as -1 and 32768 as -32768. Treating the
     * result as a count or an index would give nonsense; it is only useful for comparison with
     * another Short.
     */
    external fun uniffi_bdkffi_checksum_method_amount_to_sat(
    ): Short

    /**
     * `serialize` is a method entry for `blockhash`, `descriptorid`, `txmerklenode`, `txid` and
     * `wtxid`. The type segment makes each one a separate symbol with its own declaration.
     */
    external fun uniffi_bdkffi_checksum_method_blockhash_serialize(
    ): Short

    /**
     * The same method name on two types is two exports with two checksums. This entry and
     * `txbuilder_allow_dust` are an example, so each needs its own declaration here.
     */
    external fun uniffi_bdkffi_checksum_method_bumpfeetxbuilder_allow_dust(
    ): Short

    /**
     * Several `bumpfeetxbuilder` entries mirror `txbuilder` ones: `current_height`, `finish`,
     * `nlocktime`, `ordering`, `set_exact_sequence`, `sighash` and `version`. The rule noted above
     * for `allow_dust` applies to each of these pairs.
     */
    external fun uniffi_bdkffi_checksum_method_bumpfeetxbuilder_current_height(
    ): Short

    external fun uniffi_bdkffi_checksum_method_bumpfeetxbuilder_finish(
    ): Short

    external fun uniffi_bdkffi_checksum_method_bumpfeetxbuilder_nlocktime(
    ): Short

    external fun uniffi_bdkffi_checksum_method_bumpfeetxbuilder_ordering(
    ): Short

    external fun uniffi_bdkffi_checksum_method_bumpfeetxbuilder_set_exact_sequence(
    ): Short

    external fun uniffi_bdkffi_checksum_method_bumpfeetxbuilder_sighash(
    ): Short

    external fun uniffi_bdkffi_checksum_method_bumpfeetxbuilder_version(
    ): Short

    /**
     * `build` exists for `cbfbuilder`, `fullscanrequestbuilder` and `syncrequestbuilder`. The JNA
     * lookup compares the complete symbol string, type segment included, so these never collide.
     */
    external fun uniffi_bdkffi_checksum_method_cbfbuilder_build(
    ): Short

    /**
     * The method part of a name can contain underscores itself, as in `configure_timeout_millis`.
     * Nothing here splits a name into type and method; only the whole string has to equal the
     * export.
     */
    external fun uniffi_bdkffi_checksum_method_cbfbuilder_configure_timeout_millis(
    ): Short

    external fun uniffi_bdkffi_checksum_method_cbfbuilder_connections(
    ): Short

    external fun uniffi_bdkffi_checksum_method_cbfbuilder_data_dir(
    ): Short

    external fun uniffi_bdkffi_checksum_method_cbfbuilder_peers(
    ): Short

    external fun uniffi_bdkffi_checksum_method_cbfbuilder_scan_type(
    ): Short

    /**
     * Digits stay as they are in the lower-case symbol, as in `socks5` here. Writing them any
     * other way would leave the declaration with no export to bind.
     */
    external fun uniffi_bdkffi_checksum_method_cbfbuilder_socks5_proxy(
    ): Short

    external fun uniffi_bdkffi_checksum_method_cbfclient_average_fee_rate(
    ): Short

    /**
     * `broadcast` exists for `cbfclient` and `esploraclient`, while `electrumclient` uses
     * `transaction_broadcast`. Each is bound and read on its own.
     */
    external fun uniffi_bdkffi_checksum_method_cbfclient_broadcast(
    ): Short

    external fun uniffi_bdkffi_checksum_method_cbfclient_connect(
    ): Short

    external fun uniffi_bdkffi_checksum_method_cbfclient_is_running(
    ): Short

    external fun uniffi_bdkffi_checksum_method_cbfclient_lookup_host(
    ): Short

    external fun uniffi_bdkffi_checksum_method_cbfclient_min_broadcast_feerate(
    ): Short

    external fun uniffi_bdkffi_checksum_method_cbfclient_next_info(
    ): Short

    external fun uniffi_bdkffi_checksum_method_cbfclient_next_warning(
    ): Short

    external fun uniffi_bdkffi_checksum_method_cbfclient_peer_info(
    ): Short

    external fun uniffi_bdkffi_checksum_method_cbfclient_shutdown(
    ): Short

    external fun uniffi_bdkffi_checksum_method_cbfclient_update(
    ): Short

    /**
     * `cbfnode` has a single method entry and no constructor entry in this object, so within this
     * object a change to that type's exports touches only this line.
     */
    external fun uniffi_bdkffi_checksum_method_cbfnode_run(
    ): Short

    /**
     * `changeset_change_descriptor` and `changeset_descriptor` differ only inside the method part.
     * Lookup uses the whole name, so neither can stand in for the other.
     */
    external fun uniffi_bdkffi_checksum_method_changeset_change_descriptor(
    ): Short

    external fun uniffi_bdkffi_checksum_method_changeset_descriptor(
    ): Short

    external fun uniffi_bdkffi_checksum_method_changeset_indexer_changeset(
    ): Short

    /**
     * This method spells `localchain` as one word, while the constructor
     * `changeset_from_local_chain_changes` writes `local_chain`. Each declaration copies its own
     * export exactly, so the spellings are not made to agree.
     */
    external fun uniffi_bdkffi_checksum_method_changeset_localchain_changeset(
    ): Short

    external fun uniffi_bdkffi_checksum_method_changeset_locked_outpoints_changeset(
    ): Short

    external fun uniffi_bdkffi_checksum_method_changeset_network(
    ): Short

    external fun uniffi_bdkffi_checksum_method_changeset_tx_graph_changeset(
    ): Short

    external fun uniffi_bdkffi_checksum_method_derivationpath_child(
    ): Short

    external fun uniffi_bdkffi_checksum_method_derivationpath_extend(
    ): Short

    external fun uniffi_bdkffi_checksum_method_derivationpath_is_empty(
    ): Short

    external fun uniffi_bdkffi_checksum_method_derivationpath_is_master(
    ): Short

    external fun uniffi_bdkffi_checksum_method_derivationpath_len(
    ): Short

    /**
     * Here too the digits in `u32` must match the export exactly, because the lookup compares the
     * whole name and has no rule for them.
     */
    external fun uniffi_bdkffi_checksum_method_derivationpath_to_u32_vec(
    ): Short

    external fun uniffi_bdkffi_checksum_method_descriptor_derive_address(
    ): Short

    external fun uniffi_bdkffi_checksum_method_descriptor_desc_type(
    ): Short

    external fun uniffi_bdkffi_checksum_method_descriptor_descriptor_id(
    ): Short

    external fun uniffi_bdkffi_checksum_method_descriptor_has_wildcard(
    ): Short

    /**
     * `is_multipath` is also an entry for `descriptorpublickey`. Renaming one type's declaration
     * does not carry over to the other.
     */
    external fun uniffi_bdkffi_checksum_method_descriptor_is_multipath(
    ): Short

    external fun uniffi_bdkffi_checksum_method_descriptor_max_weight_to_satisfy(
    ): Short

    external fun uniffi_bdkffi_checksum_method_descriptor_sanity_check(
    ): Short

    external fun uniffi_bdkffi_checksum_method_descriptor_to_single_descriptors(
    ): Short

    external fun uniffi_bdkffi_checksum_method_descriptor_to_string_with_secret(
    ): Short

    external fun uniffi_bdkffi_checksum_method_descriptorid_serialize(
    ): Short

    /**
     * `descriptorpublickey` and `descriptorsecretkey` share `add_wildcard`, `derive` and `extend`.
     * That makes six exports, six declarations and six separate Short results.
     */
    external fun uniffi_bdkffi_checksum_method_descriptorpublickey_add_wildcard(
    ): Short

    external fun uniffi_bdkffi_checksum_method_descriptorpublickey_derive(
    ): Short

    external fun uniffi_bdkffi_checksum_method_descriptorpublickey_extend(
    ): Short

    external fun uniffi_bdkffi_checksum_method_descriptorpublickey_is_multipath(
    ): Short

    external fun uniffi_bdkffi_checksum_method_descriptorpublickey_master_fingerprint(
    ): Short

    external fun uniffi_bdkffi_checksum_method_descriptorsecretkey_add_wildcard(
    ): Short

    external fun uniffi_bdkffi_checksum_method_descriptorsecretkey_as_public(
    ): Short

    external fun uniffi_bdkffi_checksum_method_descriptorsecretkey_derive(
    ): Short

    external fun uniffi_bdkffi_checksum_method_descriptorsecretkey_extend(
    ): Short

    external fun uniffi_bdkffi_checksum_method_descriptorsecretkey_secret_bytes(
    ): Short

    /**
     * `block_header`, `block_headers_pop` and `block_headers_subscribe` share a leading part,
     * which means nothing to JNA. Each full name is looked up on its own.
     */
    external fun uniffi_bdkffi_checksum_method_electrumclient_block_header(
    ): Short

    external fun uniffi_bdkffi_checksum_method_electrumclient_block_headers_pop(
    ): Short

    external fun uniffi_bdkffi_checksum_method_electrumclient_block_headers_subscribe(
    ): Short

    external fun uniffi_bdkffi_checksum_method_electrumclient_estimate_fee(
    ): Short

    external fun uniffi_bdkffi_checksum_method_electrumclient_fetch_tx(
    ): Short

    /**
     * `full_scan` and `sync` exist for both `electrumclient` and `esploraclient`, again as
     * separate symbols with separate declarations.
     */
    external fun uniffi_bdkffi_checksum_method_electrumclient_full_scan(
    ): Short

    external fun uniffi_bdkffi_checksum_method_electrumclient_ping(
    ): Short

    external fun uniffi_bdkffi_checksum_method_electrumclient_relay_fee(
    ): Short

    external fun uniffi_bdkffi_checksum_method_electrumclient_server_features(
    ): Short

    external fun uniffi_bdkffi_checksum_method_electrumclient_sync(
    ): Short

    external fun uniffi_bdkffi_checksum_method_electrumclient_transaction_broadcast(
    ): Short

    external fun uniffi_bdkffi_checksum_method_electrumclient_transaction_get_raw(
    ): Short

    external fun uniffi_bdkffi_checksum_method_esploraclient_broadcast(
    ): Short

    external fun uniffi_bdkffi_checksum_method_esploraclient_full_scan(
    ): Short

    external fun uniffi_bdkffi_checksum_method_esploraclient_get_address_txs(
    ): Short

    external fun uniffi_bdkffi_checksum_method_esploraclient_get_block_by_hash(
    ): Short

    external fun uniffi_bdkffi_checksum_method_esploraclient_get_block_hash(
    ): Short

    external fun uniffi_bdkffi_checksum_method_esploraclient_get_fee_estimates(
    ): Short

    external fun uniffi_bdkffi_checksum_method_esploraclient_get_header_by_hash(
    ): Short

    external fun uniffi_bdkffi_checksum_method_esploraclient_get_height(
    ): Short

    external fun uniffi_bdkffi_checksum_method_esploraclient_get_merkle_proof(
    ): Short

    external fun uniffi_bdkffi_checksum_method_esploraclient_get_output_status(
    ): Short

    external fun uniffi_bdkffi_checksum_method_esploraclient_get_tip_hash(
    ): Short

    /**
     * `get_tx`, `get_tx_info`, `get_tx_no_opt` and `get_tx_status` are four distinct symbols. A
     * short name being the prefix of a longer one never lets the lookup for one resolve to
     * another.
     */
    external fun uniffi_bdkffi_checksum_method_esploraclient_get_tx(
    ): Short

    external fun uniffi_bdkffi_checksum_method_esploraclient_get_tx_info(
    ): Short

    external fun uniffi_bdkffi_checksum_method_esploraclient_get_tx_no_opt(
    ): Short

    external fun uniffi_bdkffi_checksum_method_esploraclient_get_tx_status(
    ): Short

    external fun uniffi_bdkffi_checksum_method_esploraclient_get_txid_at_block_index(
    ): Short

    external fun uniffi_bdkffi_checksum_method_esploraclient_sync(
    ): Short

    external fun uniffi_bdkffi_checksum_method_feerate_fee_vb(
    ): Short

    external fun uniffi_bdkffi_checksum_method_feerate_fee_wu(
    ): Short

    /**
     * `feerate_to_sat_per_kwu` has a matching constructor, `feerate_from_sat_per_kwu`, in the list
     * below. Changes to that unit's exports can affect both lists.
     */
    external fun uniffi_bdkffi_checksum_method_feerate_to_sat_per_kwu(
    ): Short

    /**
     * `_ceil` and `_floor` are separate exports with separate checksums. They are not one function
     * with a rounding flag, so both declarations stay.
     */
    external fun uniffi_bdkffi_checksum_method_feerate_to_sat_per_vb_ceil(
    ): Short

    external fun uniffi_bdkffi_checksum_method_feerate_to_sat_per_vb_floor(
    ): Short

    external fun uniffi_bdkffi_checksum_method_fullscanrequestbuilder_build(
    ): Short

    /**
     * `fullscanrequestbuilder_inspect_spks_for_all_keychains` and
     * `syncrequestbuilder_inspect_spks` differ in both type and method part. Each has its own
     * entry.
     */
    external fun uniffi_bdkffi_checksum_method_fullscanrequestbuilder_inspect_spks_for_all_keychains(
    ): Short

    /**
     * `inspect` appears for both `fullscanscriptinspector` and `syncscriptinspector`. The shared
     * method name still yields two exports.
     */
    external fun uniffi_bdkffi_checksum_method_fullscanscriptinspector_inspect(
    ): Short

    /**
     * `hashableoutpoint` has one method entry here and one constructor entry, `new`, in the list
     * below.
     */
    external fun uniffi_bdkffi_checksum_method_hashableoutpoint_outpoint(
    ): Short

    external fun uniffi_bdkffi_checksum_method_leafnode_depth(
    ): Short

    external fun uniffi_bdkffi_checksum_method_leafnode_leaf_hash(
    ): Short

    external fun uniffi_bdkffi_checksum_method_leafnode_leaf_version(
    ): Short

    external fun uniffi_bdkffi_checksum_method_leafnode_merkle_branch(
    ): Short

    external fun uniffi_bdkffi_checksum_method_leafnode_node_hash(
    ): Short

    external fun uniffi_bdkffi_checksum_method_leafnode_script(
    ): Short

    /**
     * `nodeinfo` is a type segment of its own. Its `leaf_nodes` entry belongs to `nodeinfo`, not
     * to the `leafnode` group just above, even though the names look alike.
     */
    external fun uniffi_bdkffi_checksum_method_nodeinfo_leaf_nodes(
    ): Short

    external fun uniffi_bdkffi_checksum_method_nodeinfo_node_hash(
    ): Short

    /**
     * `persistence` and `persister` are different type segments that share a prefix. `persistence`
     * has `initialize` and `persist`, while `persister` has one method here and three constructors
     * below.
     */
    external fun uniffi_bdkffi_checksum_method_persistence_initialize(
    ): Short

    external fun uniffi_bdkffi_checksum_method_persistence_persist(
    ): Short

    /**
     * Mixed digits and letters such as `pre_v1` stay in lower case exactly as exported. Any change
     * in spelling leaves this declaration with nothing to bind.
     */
    external fun uniffi_bdkffi_checksum_method_persister_get_pre_v1_wallet_keychains(
    ): Short

    /**
     * The `policy` entries belong to that type only. `wallet_policies` further down is a wallet
     * method and is bound separately.
     */
    external fun uniffi_bdkffi_checksum_method_policy_as_string(
    ): Short

    external fun uniffi_bdkffi_checksum_method_policy_contribution(
    ): Short

    external fun uniffi_bdkffi_checksum_method_policy_id(
    ): Short

    external fun uniffi_bdkffi_checksum_method_policy_item(
    ): Short

    external fun uniffi_bdkffi_checksum_method_policy_requires_path(
    ): Short

    external fun uniffi_bdkffi_checksum_method_policy_satisfaction(
    ): Short

    external fun uniffi_bdkffi_checksum_method_psbt_combine(
    ): Short

    external fun uniffi_bdkffi_checksum_method_psbt_extract_tx(
    ): Short

    external fun uniffi_bdkffi_checksum_method_psbt_fee(
    ): Short

    external fun uniffi_bdkffi_checksum_method_psbt_finalize(
    ): Short

    external fun uniffi_bdkffi_checksum_method_psbt_input(
    ): Short

    external fun uniffi_bdkffi_checksum_method_psbt_json_serialize(
    ): Short

    external fun uniffi_bdkffi_checksum_method_psbt_output(
    ): Short

    external fun uniffi_bdkffi_checksum_method_psbt_serialize(
    ): Short

    external fun uniffi_bdkffi_checksum_method_psbt_spend_utxo(
    ): Short

    /**
     * `psbt_write_to_file` pairs with the constructor `psbt_from_file` below. They are two
     * exports, each with its own checksum.
     */
    external fun uniffi_bdkffi_checksum_method_psbt_write_to_file(
    ): Short

    /**
     * `script` appears in both lists: `to_bytes` here and `new` among the constructors.
     */
    external fun uniffi_bdkffi_checksum_method_script_to_bytes(
    ): Short

    external fun uniffi_bdkffi_checksum_method_syncrequestbuilder_build(
    ): Short

    external fun uniffi_bdkffi_checksum_method_syncrequestbuilder_inspect_spks(
    ): Short

    external fun uniffi_bdkffi_checksum_method_syncscriptinspector_inspect(
    ): Short

    /**
     * `taptree_node_info` is a method of `taptree`. It has nothing to do with the `nodeinfo` type
     * segment above.
     */
    external fun uniffi_bdkffi_checksum_method_taptree_node_info(
    ): Short

    external fun uniffi_bdkffi_checksum_method_taptree_root_hash(
    ): Short

    /**
     * `compute_txid` and `compute_wtxid` differ by one letter. Since lookup is by exact name, a
     * typo here binds nothing rather than binding the other export.
     */
    external fun uniffi_bdkffi_checksum_method_transaction_compute_txid(
    ): Short

    external fun uniffi_bdkffi_checksum_method_transaction_compute_wtxid(
    ): Short

    /**
     * `input`, `output` and `serialize` are entries for both `transaction` and `psbt`. Each
     * type-method pair is its own declaration.
     */
    external fun uniffi_bdkffi_checksum_method_transaction_input(
    ): Short

    external fun uniffi_bdkffi_checksum_method_transaction_is_coinbase(
    ): Short

    external fun uniffi_bdkffi_checksum_method_transaction_is_explicitly_rbf(
    ): Short

    external fun uniffi_bdkffi_checksum_method_transaction_is_lock_time_enabled(
    ): Short

    external fun uniffi_bdkffi_checksum_method_transaction_lock_time(
    ): Short

    external fun uniffi_bdkffi_checksum_method_transaction_output(
    ): Short

    external fun uniffi_bdkffi_checksum_method_transaction_serialize(
    ): Short

    external fun uniffi_bdkffi_checksum_method_transaction_total_size(
    ): Short

    external fun uniffi_bdkffi_checksum_method_transaction_version(
    ): Short

    /**
     * `total_size`, `vsize` and `weight` are three separate exports of `transaction`, each with
     * its own checksum.
     */
    external fun uniffi_bdkffi_checksum_method_transaction_vsize(
    ): Short

    external fun uniffi_bdkffi_checksum_method_transaction_weight(
    ): Short

    external fun uniffi_bdkffi_checksum_method_txbuilder_add_data(
    ): Short

    external fun uniffi_bdkffi_checksum_method_txbuilder_add_foreign_utxo(
    ): Short

    /**
     * `add_foreign_utxo_with_sequence` is a separate export from `add_foreign_utxo`, not an
     * overload. Kotlin and JNA both see two different names.
     */
    external fun uniffi_bdkffi_checksum_method_txbuilder_add_foreign_utxo_with_sequence(
    ): Short

    external fun uniffi_bdkffi_checksum_method_txbuilder_add_global_xpubs(
    ): Short

    external fun uniffi_bdkffi_checksum_method_txbuilder_add_recipient(
    ): Short

    external fun uniffi_bdkffi_checksum_method_txbuilder_add_unspendable(
    ): Short

    /**
     * `add_utxo` and `add_utxos` differ only by a trailing letter. Both names must stay exact or
     * one of them fails to bind.
     */
    external fun uniffi_bdkffi_checksum_method_txbuilder_add_utxo(
    ): Short

    external fun uniffi_bdkffi_checksum_method_txbuilder_add_utxos(
    ): Short

    external fun uniffi_bdkffi_checksum_method_txbuilder_allow_dust(
    ): Short

    external fun uniffi_bdkffi_checksum_method_txbuilder_change_policy(
    ): Short

    external fun uniffi_bdkffi_checksum_method_txbuilder_current_height(
    ): Short

    external fun uniffi_bdkffi_checksum_method_txbuilder_do_not_spend_change(
    ): Short

    /**
     * `drain_to` and `drain_wallet` share a prefix but are separate symbols with separate
     * checksums.
     */
    external fun uniffi_bdkffi_checksum_method_txbuilder_drain_to(
    ): Short

    external fun uniffi_bdkffi_checksum_method_txbuilder_drain_wallet(
    ): Short

    external fun uniffi_bdkffi_checksum_method_txbuilder_exclude_below_confirmations(
    ): Short

    external fun uniffi_bdkffi_checksum_method_txbuilder_exclude_unconfirmed(
    ): Short

    /**
     * Here `fee_rate` keeps an underscore between the words, while the `feerate` type segment runs
     * them together. Each entry follows its export, not a common spelling rule.
     */
    external fun uniffi_bdkffi_checksum_method_txbuilder_fee_absolute(
    ): Short

    external fun uniffi_bdkffi_checksum_method_txbuilder_fee_rate(
    ): Short

    external fun uniffi_bdkffi_checksum_method_txbuilder_finish(
    ): Short

    external fun uniffi_bdkffi_checksum_method_txbuilder_manually_selected_only(
    ): Short

    external fun uniffi_bdkffi_checksum_method_txbuilder_nlocktime(
    ): Short

    /**
     * `only_spend_change` and `do_not_spend_change` are separate exports, each with its own
     * declaration.
     */
    external fun uniffi_bdkffi_checksum_method_txbuilder_only_spend_change(
    ): Short

    external fun uniffi_bdkffi_checksum_method_txbuilder_only_witness_utxo(
    ): Short

    external fun uniffi_bdkffi_checksum_method_txbuilder_ordering(
    ): Short

    external fun uniffi_bdkffi_checksum_method_txbuilder_policy_path(
    ): Short

    external fun uniffi_bdkffi_checksum_method_txbuilder_set_exact_sequence(
    ): Short

    external fun uniffi_bdkffi_checksum_method_txbuilder_set_recipients(
    ): Short

    external fun uniffi_bdkffi_checksum_method_txbuilder_sighash(
    ): Short

    /**
     * `unspendable` and `add_unspendable` are two `txbuilder` exports. Neither stands in for the
     * other.
     */
    external fun uniffi_bdkffi_checksum_method_txbuilder_unspendable(
    ): Short

    external fun uniffi_bdkffi_checksum_method_txbuilder_version(
    ): Short

    external fun uniffi_bdkffi_checksum_method_txmerklenode_serialize(
    ): Short

    /**
     * Here the `txid` entries follow `txmerklenode`, and the constructor list has the same order.
     * Since binding is by name, this placement has no effect.
     */
    external fun uniffi_bdkffi_checksum_method_txid_serialize(
    ): Short

    /**
     * Each wallet method and its `_events` variant are distinct exports. Both declarations are
     * kept, and both are verified at start-up.
     */
    external fun uniffi_bdkffi_checksum_method_wallet_apply_evicted_txs(
    ): Short

    external fun uniffi_bdkffi_checksum_method_wallet_apply_evicted_txs_events(
    ): Short

    external fun uniffi_bdkffi_checksum_method_wallet_apply_unconfirmed_txs(
    ): Short

    external fun uniffi_bdkffi_checksum_method_wallet_apply_unconfirmed_txs_events(
    ): Short

    external fun uniffi_bdkffi_checksum_method_wallet_apply_update(
    ): Short

    external fun uniffi_bdkffi_checksum_method_wallet_apply_update_events(
    ): Short

    external fun uniffi_bdkffi_checksum_method_wallet_balance(
    ): Short

    /**
     * `calculate_fee` and `calculate_fee_rate` are distinct symbols. The shorter name is a prefix
     * of the longer, which does not matter to the lookup.
     */
    external fun uniffi_bdkffi_checksum_method_wallet_calculate_fee(
    ): Short

    external fun uniffi_bdkffi_checksum_method_wallet_calculate_fee_rate(
    ): Short

    external fun uniffi_bdkffi_checksum_method_wallet_cancel_tx(
    ): Short

    external fun uniffi_bdkffi_checksum_method_wallet_checkpoints(
    ): Short

    /**
     * `derivation_index`, `next_derivation_index` and `derivation_of_spk` are three separate
     * wallet exports, each declared on its own.
     */
    external fun uniffi_bdkffi_checksum_method_wallet_derivation_index(
    ): Short

    external fun uniffi_bdkffi_checksum_method_wallet_derivation_of_spk(
    ): Short

    external fun uniffi_bdkffi_checksum_method_wallet_descriptor_checksum(
    ): Short

    external fun uniffi_bdkffi_checksum_method_wallet_finalize_psbt(
    ): Short

    external fun uniffi_bdkffi_checksum_method_wallet_get_tx(
    ): Short

    external fun uniffi_bdkffi_checksum_method_wallet_get_utxo(
    ): Short

    external fun uniffi_bdkffi_checksum_method_wallet_insert_txout(
    ): Short

    external fun uniffi_bdkffi_checksum_method_wallet_is_mine(
    ): Short

    /**
     * `is_outpoint_locked`, `lock_outpoint`, `unlock_outpoint` and `list_locked_outpoints` each
     * have their own entry, and each must match its export letter for letter.
     */
    external fun uniffi_bdkffi_checksum_method_wallet_is_outpoint_locked(
    ): Short

    external fun uniffi_bdkffi_checksum_method_wallet_latest_checkpoint(
    ): Short

    external fun uniffi_bdkffi_checksum_method_wallet_list_locked_outpoints(
    ): Short

    external fun uniffi_bdkffi_checksum_method_wallet_list_locked_unspent(
    ): Short

    external fun uniffi_bdkffi_checksum_method_wallet_list_output(
    ): Short

    external fun uniffi_bdkffi_checksum_method_wallet_list_unspent(
    ): Short

    external fun uniffi_bdkffi_checksum_method_wallet_list_unused_addresses(
    ): Short

    external fun uniffi_bdkffi_checksum_method_wallet_lock_outpoint(
    ): Short

    /**
     * `mark_used` and `unmark_used` differ only by a prefix. Both are bound by their full names.
     */
    external fun uniffi_bdkffi_checksum_method_wallet_mark_used(
    ): Short

    external fun uniffi_bdkffi_checksum_method_wallet_network(
    ): Short

    external fun uniffi_bdkffi_checksum_method_wallet_next_derivation_index(
    ): Short

    /**
     * Address-related wallet exports are spread over several entries: `list_unused_addresses`,
     * `next_unused_address`, `peek_address`, `reveal_addresses_to` and `reveal_next_address`. They
     * are not grouped, because the list is sorted by name.
     */
    external fun uniffi_bdkffi_checksum_method_wallet_next_unused_address(
    ): Short

    external fun uniffi_bdkffi_checksum_method_wallet_peek_address(
    ): Short

    /**
     * `wallet_persist` and `persistence_persist` share the method name under different type
     * segments, so they are separate exports.
     */
    external fun uniffi_bdkffi_checksum_method_wallet_persist(
    ): Short

    external fun uniffi_bdkffi_checksum_method_wallet_policies(
    ): Short

    external fun uniffi_bdkffi_checksum_method_wallet_public_descriptor(
    ): Short

    external fun uniffi_bdkffi_checksum_method_wallet_reveal_addresses_to(
    ): Short

    external fun uniffi_bdkffi_checksum_method_wallet_reveal_next_address(
    ): Short

    external fun uniffi_bdkffi_checksum_method_wallet_sent_and_received(
    ): Short

    external fun uniffi_bdkffi_checksum_method_wallet_sign(
    ): Short

    /**
     * `staged` and `take_staged` are separate wallet exports with separate checksums.
     */
    external fun uniffi_bdkffi_checksum_method_wallet_staged(
    ): Short

    external fun uniffi_bdkffi_checksum_method_wallet_start_full_scan(
    ): Short

    /**
     * The `_at` suffix makes `start_full_scan_at` and `start_sync_with_revealed_spks_at` their own
     * exports, next to the versions without it.
     */
    external fun uniffi_bdkffi_checksum_method_wallet_start_full_scan_at(
    ): Short

    external fun uniffi_bdkffi_checksum_method_wallet_start_sync_with_revealed_spks(
    ): Short

    external fun uniffi_bdkffi_checksum_method_wallet_start_sync_with_revealed_spks_at(
    ): Short

    external fun uniffi_bdkffi_checksum_method_wallet_take_staged(
    ): Short

    external fun uniffi_bdkffi_checksum_method_wallet_transactions(
    ): Short

    external fun uniffi_bdkffi_checksum_method_wallet_tx_details(
    ): Short

    external fun uniffi_bdkffi_checksum_method_wallet_unlock_outpoint(
    ): Short

    external fun uniffi_bdkffi_checksum_method_wallet_unmark_used(
    ): Short

    /**
     * This is the last method-checksum entry. The constructor-checksum list follows, under its own
     * prefix.
     */
    external fun uniffi_bdkffi_checksum_method_wtxid_serialize(
    ): Short

    /**
     * Constructor checksums start here, named
     * uniffi_bdkffi_checksum_constructor_<type>_<constructor>. A type can appear in both lists, as
     * `address` does. Its constructors and methods are still separate exports, each with its own
     * checksum.
     */
    external fun uniffi_bdkffi_checksum_constructor_address_from_script(
    ): Short

    /**
     * Constructors called `new` sit under the constructor prefix like any other constructor name.
     * They are kept apart from the methods by that prefix alone.
     */
    external fun uniffi_bdkffi_checksum_constructor_address_new(
    ): Short

    external fun uniffi_bdkffi_checksum_constructor_amount_from_btc(
    ): Short

    external fun uniffi_bdkffi_checksum_constructor_amount_from_sat(
    ): Short

    /**
     * `from_bytes` and `from_string` constructor pairs exist for `blockhash`, `descriptorid`,
     * `txmerklenode`, `txid` and `wtxid`. That gives ten separate declarations.
     */
    external fun uniffi_bdkffi_checksum_constructor_blockhash_from_bytes(
    ): Short

    external fun uniffi_bdkffi_checksum_constructor_blockhash_from_string(
    ): Short

    external fun uniffi_bdkffi_checksum_constructor_bumpfeetxbuilder_new(
    ): Short

    external fun uniffi_bdkffi_checksum_constructor_cbfbuilder_new(
    ): Short

    /**
     * `changeset` has nine constructor entries, `new` among them. `from_aggregate` and
     * `from_aggregate_with_locked_outpoints` are separate exports despite the shared prefix.
     */
    external fun uniffi_bdkffi_checksum_constructor_changeset_from_aggregate(
    ): Short

    external fun uniffi_bdkffi_checksum_constructor_changeset_from_aggregate_with_locked_outpoints(
    ): Short

    external fun uniffi_bdkffi_checksum_constructor_changeset_from_descriptor_and_network(
    ): Short

    external fun uniffi_bdkffi_checksum_constructor_changeset_from_indexer_changeset(
    ): Short

    external fun uniffi_bdkffi_checksum_constructor_changeset_from_local_chain_changes(
    ): Short

    external fun uniffi_bdkffi_checksum_constructor_changeset_from_locked_outpoints_changeset(
    ): Short

    external fun uniffi_bdkffi_checksum_constructor_changeset_from_merge(
    ): Short

    external fun uniffi_bdkffi_checksum_constructor_changeset_from_tx_graph_changeset(
    ): Short

    external fun uniffi_bdkffi_checksum_constructor_changeset_new(
    ): Short

    /**
     * The constructor `derivationpath_master` and the method `derivationpath_is_master` sit under
     * different prefixes, so they never clash.
     */
    external fun uniffi_bdkffi_checksum_constructor_derivationpath_master(
    ): Short

    external fun uniffi_bdkffi_checksum_constructor_derivationpath_new(
    ): Short

    /**
     * `descriptor` has twenty constructor entries here, starting with `new`. Each script form is a
     * separate export, not a parameter of one constructor.
     */
    external fun uniffi_bdkffi_checksum_constructor_descriptor_new(
    ): Short

    external fun uniffi_bdkffi_checksum_constructor_descriptor_new_bare(
    ): Short

    /**
     * Each `bip44`, `bip49`, `bip84` and `bip86` constructor has a `_public` twin, giving eight
     * separate declarations.
     */
    external fun uniffi_bdkffi_checksum_constructor_descriptor_new_bip44(
    ): Short

    external fun uniffi_bdkffi_checksum_constructor_descriptor_new_bip44_public(
    ): Short

    external fun uniffi_bdkffi_checksum_constructor_descriptor_new_bip49(
    ): Short

    external fun uniffi_bdkffi_checksum_constructor_descriptor_new_bip49_public(
    ): Short

    external fun uniffi_bdkffi_checksum_constructor_descriptor_new_bip84(
    ): Short

    external fun uniffi_bdkffi_checksum_constructor_descriptor_new_bip84_public(
    ): Short

    external fun uniffi_bdkffi_checksum_constructor_descriptor_new_bip86(
    ): Short

    external fun uniffi_bdkffi_checksum_constructor_descriptor_new_bip86_public(
    ): Short

    /**
     * `new_pk` and `new_pkh` differ by a single trailing letter, so their names must be copied
     * exactly.
     */
    external fun uniffi_bdkffi_checksum_constructor_descriptor_new_pk(
    ): Short

    external fun uniffi_bdkffi_checksum_constructor_descriptor_new_pkh(
    ): Short

    external fun uniffi_bdkffi_checksum_constructor_descriptor_new_sh(
    ): Short

    /**
     * `sh_sortedmulti`, `sh_wsh_sortedmulti` and `wsh_sortedmulti` overlap in their parts but are
     * three whole symbols, each bound on its own.
     */
    external fun uniffi_bdkffi_checksum_constructor_descriptor_new_sh_sortedmulti(
    ): Short

    external fun uniffi_bdkffi_checksum_constructor_descriptor_new_sh_wpkh(
    ): Short

    external fun uniffi_bdkffi_checksum_constructor_descriptor_new_sh_wsh(
    ): Short

    external fun uniffi_bdkffi_checksum_constructor_descriptor_new_sh_wsh_sortedmulti(
    ): Short

    external fun uniffi_bdkffi_checksum_constructor_descriptor_new_wpkh(
    ): Short

    external fun uniffi_bdkffi_checksum_constructor_descriptor_new_wsh(
    ): Short

    external fun uniffi_bdkffi_checksum_constructor_descriptor_new_wsh_sortedmulti(
    ): Short

    external fun uniffi_bdkffi_checksum_constructor_descriptorid_from_bytes(
    ): Short

    external fun uniffi_bdkffi_checksum_constructor_descriptorid_from_string(
    ): Short

    external fun uniffi_bdkffi_checksum_constructor_descriptorpublickey_from_string(
    ): Short

    external fun uniffi_bdkffi_checksum_constructor_descriptorsecretkey_from_string(
    ): Short

    /**
     * `descriptorsecretkey` has both `from_string` and `new`, while `descriptorpublickey` has only
     * `from_string` in this list.
     */
    external fun uniffi_bdkffi_checksum_constructor_descriptorsecretkey_new(
    ): Short

    external fun uniffi_bdkffi_checksum_constructor_electrumclient_new(
    ): Short

    external fun uniffi_bdkffi_checksum_constructor_esploraclient_new(
    ): Short

    /**
     * The `feerate` constructors build from `sat_per_kwu` and `sat_per_vb`. The method list holds
     * `to_sat_per_kwu` plus the separate `_ceil` and `_floor` forms for `sat_per_vb`.
     */
    external fun uniffi_bdkffi_checksum_constructor_feerate_from_sat_per_kwu(
    ): Short

    external fun uniffi_bdkffi_checksum_constructor_feerate_from_sat_per_vb(
    ): Short

    external fun uniffi_bdkffi_checksum_constructor_hashableoutpoint_new(
    ): Short

    /**
     * `ipaddress` has constructor entries only, with no method entries in this object, so its
     * exports are checked through these two lines alone.
     */
    external fun uniffi_bdkffi_checksum_constructor_ipaddress_from_ipv4(
    ): Short

    external fun uniffi_bdkffi_checksum_constructor_ipaddress_from_ipv6(
    ): Short

    /**
     * `mnemonic` likewise appears only among the constructors, with three entries.
     */
    external fun uniffi_bdkffi_checksum_constructor_mnemonic_from_entropy(
    ): Short

    external fun uniffi_bdkffi_checksum_constructor_mnemonic_from_string(
    ): Short

    external fun uniffi_bdkffi_checksum_constructor_mnemonic_new(
    ): Short

    /**
     * The three `persister` constructors are `custom`, `new_in_memory` and `new_sqlite`, each a
     * separate export.
     */
    external fun uniffi_bdkffi_checksum_constructor_persister_custom(
    ): Short

    external fun uniffi_bdkffi_checksum_constructor_persister_new_in_memory(
    ): Short

    external fun uniffi_bdkffi_checksum_constructor_persister_new_sqlite(
    ): Short

    external fun uniffi_bdkffi_checksum_constructor_psbt_from_file(
    ): Short

    external fun uniffi_bdkffi_checksum_constructor_psbt_from_unsigned_tx(
    ): Short

    external fun uniffi_bdkffi_checksum_constructor_psbt_new(
    ): Short

    external fun uniffi_bdkffi_checksum_constructor_script_new(
    ): Short

    external fun uniffi_bdkffi_checksum_constructor_transaction_new(
    ): Short

    external fun uniffi_bdkffi_checksum_constructor_txbuilder_new(
    ): Short

    external fun uniffi_bdkffi_checksum_constructor_txmerklenode_from_bytes(
    ): Short

    external fun uniffi_bdkffi_checksum_constructor_txmerklenode_from_string(
    ): Short

    external fun uniffi_bdkffi_checksum_constructor_txid_from_bytes(
    ): Short

    external fun uniffi_bdkffi_checksum_constructor_txid_from_string(
    ): Short

    /**
     * `wallet` has five constructor entries. `load` and `load_single` are separate symbols, as are
     * `create_single` and `create_from_two_path_descriptor`.
     */
    external fun uniffi_bdkffi_checksum_constructor_wallet_create_from_two_path_descriptor(
    ): Short

    external fun uniffi_bdkffi_checksum_constructor_wallet_create_single(
    ): Short

    external fun uniffi_bdkffi_checksum_constructor_wallet_load(
    ): Short

    external fun uniffi_bdkffi_checksum_constructor_wallet_load_single(
    ): Short

    external fun uniffi_bdkffi_checksum_constructor_wallet_new(
    ): Short

    external fun uniffi_bdkffi_checksum_constructor_wtxid_from_bytes(
    ): Short

    /**
     * This is the last checksum declaration. The contract-version binding that follows has a
     * different prefix and return type.
     */
    external fun uniffi_bdkffi_checksum_constructor_wtxid_from_string(
    ): Short

    /**
     * This is the only binding here that returns Int rather than Short, since it carries the
     * 32-bit contract version, not a checksum. Its prefix is `ffi_bdkffi_` rather than
     * `uniffi_bdkffi_checksum_`. The registration in the initializer binds it by this exact name,
     * like every other entry.
     */
    external fun ffi_bdkffi_uniffi_contract_version(
    ): Int

}
