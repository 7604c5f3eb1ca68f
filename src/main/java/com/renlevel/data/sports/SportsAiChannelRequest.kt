/*
 * Body sent to the AI endpoint; broadcast and mode may be null.
 */
package com.renlevel.data.sports

internal data class SportsAiChannelRequest(
    val event: SportsAiEvent,
    val broadcast: SportsAiBroadcast?,
    val candidates: List<SportsAiCandidate>,
    val mode: String? = null
)
