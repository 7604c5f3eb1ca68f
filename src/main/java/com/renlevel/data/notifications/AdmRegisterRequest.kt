/*
 * Gson request body whose fields map to snake_case JSON keys, carrying a registration id, group
 * and username.
 */
package com.renlevel.data.notifications

import com.google.gson.annotations.SerializedName

/**
 * Only action has a default, "register", so the other three fields must be passed.
 */
data class AdmRegisterRequest(
    @SerializedName("action") val action: String = "register",
    @SerializedName("registration_id") val registrationId: String,
    @SerializedName("group") val group: String,
    @SerializedName("username") val username: String
)
