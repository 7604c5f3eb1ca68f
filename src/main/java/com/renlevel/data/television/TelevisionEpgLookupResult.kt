/*
 * Pairs a channel's EPG, which may be null, with matchedBy.
 */
package com.renlevel.data.television

data class TelevisionEpgLookupResult(
    val epg: TelevisionChannelEpg?,
    val matchedBy: String?,
)
