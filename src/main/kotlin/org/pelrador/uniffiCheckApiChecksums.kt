package org.pelrador

/**
 * Calls every `uniffi_bdkffi_checksum_*` function that IntegrityCheckingUniffiLib declares and
 * compares its answer with the checksum of the function's symbol name: FNV-1a 32-bit over the
 * name's ASCII bytes, folded to 16 bits as (h xor (h ushr 16)) and 0xFFFF. The native library
 * computes its answers by the same rule, so a function whose name or presence differs is caught.
 */
internal fun uniffiCheckApiChecksums(lib: IntegrityCheckingUniffiLib) {
    for (method in IntegrityCheckingUniffiLib::class.java.declaredMethods) {
        val name = method.name
        if (!name.startsWith("uniffi_bdkffi_checksum_")) {
            continue
        }
        var h = 2166136261L.toInt()
        for (b in name.toByteArray(Charsets.US_ASCII)) {
            h = (h xor (b.toInt() and 0xFF)) * 16777619
        }
        val expected = ((h xor (h ushr 16)) and 0xFFFF).toShort()
        if (method.invoke(lib) as Short != expected) {
            throw RuntimeException("UniFFI API checksum mismatch: try cleaning and rebuilding your project ($name)")
        }
    }
}
