/*
 * Two strings, an x-only key and a leaf hash; not Disposable.
 */
package org.pelrador

data class TapScriptSigKey(
    var `xonlyPubkey`: kotlin.String,
    var `tapLeafHash`: kotlin.String) {
    companion object
}
