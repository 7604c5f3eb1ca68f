/*
 * Holds client, app version and player strings, and Gson reads appVersion from the app_version
 * key.
 */
package com.renlevel.data.model

import com.google.gson.annotations.SerializedName

data class MovieSourceMetadataDetectedByDto(
    val client: String,
    @SerializedName("app_version") val appVersion: String,
    val player: String,
)
