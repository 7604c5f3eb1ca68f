/*
 * Gson-mapped delete reply; success stays false unless the JSON sets it, and other absent fields
 * stay null.
 */
package com.renlevel.data.watchlist

import com.google.gson.annotations.SerializedName

data class ContinueWatchDeleteResponse(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("action") val action: String? = null,
    @SerializedName("rows_affected") val rowsAffected: Int? = null,
    @SerializedName("error") val error: String? = null,
)
