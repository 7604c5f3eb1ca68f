/*
 * Gson payload of a user's watched catchup episodes for one channel and program; the repository
 * reads only the episodes list from it.
 */
package com.renlevel.data.watchstatus

import com.google.gson.annotations.SerializedName

data class WatchedPopularCatchupEpisodesData(
    @SerializedName("user_id")
    val userId: String? = null,
    @SerializedName("channel_name")
    val channelName: String? = null,
    @SerializedName("program_title")
    val programTitle: String? = null,
    @SerializedName("count")
    val count: Int = 0,
    @SerializedName("episodes")
    val episodes: List<WatchedPopularCatchupEpisode> = emptyList()
)
