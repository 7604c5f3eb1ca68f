package com.renlevel.data.contentrequest

import com.google.gson.annotations.SerializedName

/** Matches JSON `{"error":"..."}`. */
data class ContentRequestApiErrorBody(
    @SerializedName("error") val error: String,
)
