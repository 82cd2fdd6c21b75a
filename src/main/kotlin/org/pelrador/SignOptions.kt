/*
 * Plain signing settings, five flags and an optional assumed height; it holds no native handles
 * and has no destroy.
 */
package org.pelrador

data class SignOptions(
    var `trustWitnessUtxo`: kotlin.Boolean,
    var `assumeHeight`: kotlin.UInt?,
    var `allowAllSighashes`: kotlin.Boolean,
    var `tryFinalize`: kotlin.Boolean,
    var `signWithTapInternalKey`: kotlin.Boolean,
    var `allowGrinding`: kotlin.Boolean) {
    companion object
}
