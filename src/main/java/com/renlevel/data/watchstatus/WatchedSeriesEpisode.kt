/*
 * Gson model of one watched series episode; the repository reads only episodeId and isCompleted,
 * keeping the ids of completed entries.
 */
package com.renlevel.data.watchstatus

import com.google.gson.annotations.SerializedName

data class WatchedSeriesEpisode(
    @SerializedName("episode_id")
    val episodeId: Int,
    @SerializedName("season_number")
    val seasonNumber: Int? = null,
    @SerializedName("episode_number")
    val episodeNumber: Int? = null,
    @SerializedName("episode_title")
    val episodeTitle: String? = null,
    @SerializedName("is_completed")
    val isCompleted: Boolean = false,
    @SerializedName("completed_at")
    val completedAt: String? = null
)
