/*
 * Gson reads a CDN start response into this payload, binding snake_case JSON keys through
 * SerializedName and the other keys by property name.
 */
package com.renlevel.data.cdn

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a key missing from the JSON leaves success false and each
 * other field null.
 */
data class CdnStartPayload(
    val success: Boolean = false,
    @SerializedName("playback_url") val playbackUrl: String? = null,
    @SerializedName("session_id") val sessionId: String? = null,
    @SerializedName("session_token") val sessionToken: String? = null,
    @SerializedName("heartbeat_url") val heartbeatUrl: String? = null,
    @SerializedName("heartbeat_interval") val heartbeatIntervalSeconds: Long? = null,
    @SerializedName("expires_in") val expiresInSeconds: Long? = null,
    val code: String? = null,
    val description: String? = null
)
