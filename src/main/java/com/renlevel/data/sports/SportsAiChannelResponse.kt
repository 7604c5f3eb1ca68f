/*
 * AI endpoint reply; either list may be absent, hence nullable defaults.
 */
package com.renlevel.data.sports

internal data class SportsAiChannelResponse(
    val matches: List<SportsAiSelection>? = null,
    val broadcasts: List<SportsAiDiscoveredBroadcast>? = null
)
