/*
 * Declaration order sets the wire tags through ordinal, so reordering changes the encoding.
 */
package org.pelrador

enum class LogLevel {

    DEBUG,
    WARNING;
    companion object
}
