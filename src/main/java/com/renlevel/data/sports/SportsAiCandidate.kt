/*
 * Describes one channel offered to the AI search; tvgId serializes as tvg_id.
 */
package com.renlevel.data.sports

import com.google.gson.annotations.SerializedName

internal data class SportsAiCandidate(
    val id: String,
    val title: String,
    val channel: String,
    val group: String,
    @SerializedName("tvg_id") val tvgId: String
)
