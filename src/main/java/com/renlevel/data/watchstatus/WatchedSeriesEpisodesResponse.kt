/*
 * Gson models for the watched-episodes answer: an envelope with a success flag, message and error
 * text, and a data block holding the user, the series, a count and the episodes.
 */
package com.renlevel.data.watchstatus

import com.google.gson.annotations.SerializedName

/** Answer of watched/series/list; check success and data before reading episodes. */
data class WatchedSeriesEpisodesResponse(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("error")
    val error: String? = null,
    @SerializedName("data")
    val data: WatchedSeriesEpisodesData? = null
)

/**
 * count and episodes are separate fields, and nothing here keeps them equal.
 */
data class WatchedSeriesEpisodesData(
    @SerializedName("user_id")
    val userId: String? = null,
    @SerializedName("series_id")
    val seriesId: String? = null,
    @SerializedName("count")
    val count: Int = 0,
    @SerializedName("episodes")
    val episodes: List<WatchedSeriesEpisode> = emptyList()
)
