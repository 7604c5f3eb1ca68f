/*
 * Holds one sports event for Gson mapping; the JSON key start_utc fills startUtc, other keys match
 * field names.
 */
package com.renlevel.data.sports

import com.google.gson.annotations.SerializedName

data class SportsAiEvent(
    val title: String,
    val sport: String,
    val league: String,
    val home: String,
    val away: String,
    @SerializedName("start_utc") val startUtc: String
)
