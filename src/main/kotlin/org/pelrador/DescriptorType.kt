/*
 * Enumerates eleven descriptor script forms; their order fixes each constant's ordinal.
 */
package org.pelrador

enum class DescriptorType {
    BARE,
    SH,
    PKH,
    WPKH,
    WSH,
    SH_WPKH,
    SH_WSH,
    SH_SORTED_MULTI,
    WSH_SORTED_MULTI,
    SH_WSH_SORTED_MULTI,
    TR
}
