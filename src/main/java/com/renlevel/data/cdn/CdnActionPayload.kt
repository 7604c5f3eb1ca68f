/*
 * Models the JSON body of heartbeat and stop responses; Gson maps the snake_case keys onto these
 * fields through SerializedName.
 */
package com.renlevel.data.cdn

import com.google.gson.annotations.SerializedName

data class CdnActionPayload(
    val success: Boolean = false,
    @SerializedName("session_id") val sessionId: String? = null,
    @SerializedName("expires_in") val expiresInSeconds: Long? = null,
    @SerializedName("already_stopped") val alreadyStopped: Boolean? = null,
    val code: String? = null,
    val description: String? = null,
)
