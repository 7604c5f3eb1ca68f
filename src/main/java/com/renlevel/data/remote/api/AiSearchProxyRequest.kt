/*
 * Gson request body carrying the single query string for the search proxy.
 */
package com.renlevel.data.remote.api

import com.google.gson.annotations.SerializedName

data class AiSearchProxyRequest(
    @SerializedName("query") val query: String,
)
