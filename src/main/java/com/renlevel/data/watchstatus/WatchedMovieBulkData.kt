/*
 * Payload of a bulk watched-movie reply; statuses maps each movie id, written as a string, to its
 * watched status.
 */
package com.renlevel.data.watchstatus

import com.google.gson.annotations.SerializedName

data class WatchedMovieBulkData(
    @SerializedName("user_id")
    val userId: String? = null,
    @SerializedName("count")
    val count: Int = 0,
    @SerializedName("statuses")
    val statuses: Map<String, WatchedMovieStatus> = emptyMap()
)
