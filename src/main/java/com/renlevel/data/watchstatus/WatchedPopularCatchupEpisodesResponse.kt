/*
 * Gson envelope for the catchup lookup; when success is false the repository throws with error,
 * else message, and otherwise reads data.
 */
package com.renlevel.data.watchstatus

import com.google.gson.annotations.SerializedName

data class WatchedPopularCatchupEpisodesResponse(
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("error")
    val error: String? = null,
    @SerializedName("data")
    val data: WatchedPopularCatchupEpisodesData? = null
)
