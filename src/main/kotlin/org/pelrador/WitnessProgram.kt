package org.pelrador

/**
 * The segregated witness program.
 *
 * @property version    Version of the witness program.
 * @property program    Witness program.
 */
data class WitnessProgram(
    var version: UByte,
    var program: ByteArray
) {
    /**
     * Because program is a ByteArray, equals and hashCode compare it by reference, not contents.
     */
    companion object
}
