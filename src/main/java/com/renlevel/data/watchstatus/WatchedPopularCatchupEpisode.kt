/*
 * Gson model of one catchup episode's watched status; completed episodes become title|date keys in
 * the repository lookup.
 */
package com.renlevel.data.watchstatus

import com.google.gson.annotations.SerializedName

data class WatchedPopularCatchupEpisode(
    @SerializedName("episode_title")
    val episodeTitle: String? = null,
    @SerializedName("episode_date")
    val episodeDate: String? = null,
    @SerializedName("is_completed")
    val isCompleted: Boolean = false,
    @SerializedName("completed_at")
    val completedAt: String? = null
)
