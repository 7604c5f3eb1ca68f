/*
 * One broadcaster the AI reports finding; evidenceUrl maps from the JSON field evidence_url.
 */
package com.renlevel.data.sports

import com.google.gson.annotations.SerializedName

internal data class SportsAiDiscoveredBroadcast(
    val name: String? = null,
    val country: String? = null,
    val confidence: Double? = null,
    @SerializedName("evidence_url") val evidenceUrl: String? = null
)
