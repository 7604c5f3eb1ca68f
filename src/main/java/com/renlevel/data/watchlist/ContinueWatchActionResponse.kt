/*
 * Gson-mapped reply to a continue-watching action, reduced to a single yes/no outcome by
 * isSuccess.
 */
package com.renlevel.data.watchlist

import com.google.gson.annotations.SerializedName

data class ContinueWatchActionResponse(
    @SerializedName("status") val status: String? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("success") val success: Boolean? = null,
    @SerializedName("cleared") val cleared: Int? = null,
) {
    /**
     * An explicit success flag wins; otherwise a status containing the case-sensitive "success"
     * counts, and all-null gives false.
     */
    fun isSuccess(): Boolean {
        if (success != null) return success
        if (status != null) return status.contains("success")
        return false
    }
}
