/*
 * Gson request body that pairs a movie_id with the list of sources to look up.
 */
package com.renlevel.data.model

import com.google.gson.annotations.SerializedName

data class MovieSourceMetadataLookupRequest(
    @SerializedName("movie_id") val movieId: String,
    val sources: List<MovieSourceMetadataSourceDto>,
)
