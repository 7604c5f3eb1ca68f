/*
 * Envelope of the bulk watched-movie reply; success defaults to false, so a reply without that
 * field reads as failed.
 */
package com.renlevel.data.watchstatus

import com.google.gson.annotations.SerializedName

data class WatchedMovieBulkResponse(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("error")
    val error: String? = null,
    @SerializedName("data")
    val data: WatchedMovieBulkData? = null
)
