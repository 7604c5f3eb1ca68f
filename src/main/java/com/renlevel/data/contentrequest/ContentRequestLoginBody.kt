/*
 * Carries the username and password that login sends as its JSON body.
 */
package com.renlevel.data.contentrequest

import com.google.gson.annotations.SerializedName

data class ContentRequestLoginBody(
    @SerializedName("username") val username: String,
    @SerializedName("password") val password: String,
)
