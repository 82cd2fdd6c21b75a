/*
 * A sealed set of four errors: two carry an error message string, and the other two carry no data.
 */
package org.pelrador

sealed class FromScriptException : Exception() {
    class UnrecognizedScript : FromScriptException()

    class WitnessProgram(
        val `errorMessage`: kotlin.String) : FromScriptException()

    class WitnessVersion(
        val `errorMessage`: kotlin.String) : FromScriptException()

    class OtherFromScriptErr : FromScriptException()
}
