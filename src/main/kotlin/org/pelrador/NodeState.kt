/*
 * Declaration order fixes each state's wire tag (ordinal plus one), so reordering breaks decoding.
 */
package org.pelrador

enum class NodeState {

    BEHIND,
    HEADERS_SYNCED,
    FILTER_HEADERS_SYNCED,
    FILTERS_SYNCED,
    TRANSACTIONS_SYNCED;
    companion object
}
