/*
 * Five word counts, 12 through 24 in steps of three.
 */
package org.pelrador

enum class WordCount {
    WORDS12,
    WORDS15,
    WORDS18,
    WORDS21,
    WORDS24
}
