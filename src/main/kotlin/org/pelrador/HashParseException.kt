/*
 * Two parse errors: InvalidHash keeps an unsigned len, and InvalidHexString keeps the hex string.
 */
package org.pelrador

sealed class HashParseException : Exception() {
    class InvalidHash(
        val `len`: kotlin.UInt) : HashParseException()

    class InvalidHexString(
        val `hex`: kotlin.String) : HashParseException()
}
