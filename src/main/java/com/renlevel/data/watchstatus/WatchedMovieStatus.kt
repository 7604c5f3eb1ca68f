/*
 * Watched state of one movie; completedAt stays a raw string and is not parsed here.
 */
package com.renlevel.data.watchstatus

import com.google.gson.annotations.SerializedName

data class WatchedMovieStatus(
    @SerializedName("is_completed")
    val isCompleted: Boolean = false,
    @SerializedName("completed_at")
    val completedAt: String? = null
)
