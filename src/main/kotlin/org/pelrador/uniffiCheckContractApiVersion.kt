package org.pelrador

/**
 * The bindings speak contract version 30; a library of another version is refused before any
 * other call.
 */
internal fun uniffiCheckContractApiVersion(lib: IntegrityCheckingUniffiLib) {
    val bindings_contract_version = 30
    val scaffolding_contract_version = lib.ffi_bdkffi_uniffi_contract_version()
    if (bindings_contract_version != scaffolding_contract_version) {
        throw RuntimeException("UniFFI contract version mismatch: try cleaning and rebuilding your project")
    }
}
