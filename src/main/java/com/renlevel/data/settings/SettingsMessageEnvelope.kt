/*
 * Gson target for a settings reply; status and message may be null.
 */
package com.renlevel.data.settings

import com.google.gson.annotations.SerializedName

internal data class SettingsMessageEnvelope(
    @SerializedName("status") val status: String? = null,
    @SerializedName("message") val message: String? = null
)
