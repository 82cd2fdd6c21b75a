package org.pelrador

/**
 * The number of words of a mnemonic.
 */
enum class WordCount {
    WORDS12,
    WORDS15,
    WORDS18,
    WORDS21,
    WORDS24;

    companion object
}
