/*
 * Body of the bulk watched-movie POST: one user and the movie ids to look up.
 */
package com.renlevel.data.watchstatus

import com.google.gson.annotations.SerializedName

data class WatchedMovieBulkRequest(
    @SerializedName("user_id")
    val userId: String,
    @SerializedName("movie_ids")
    val movieIds: List<Long>
)
