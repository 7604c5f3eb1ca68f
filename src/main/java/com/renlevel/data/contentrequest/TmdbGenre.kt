/*
 * Genre id and name, read by Gson from the JSON fields id and name.
 */
package com.renlevel.data.contentrequest

import com.google.gson.annotations.SerializedName

data class TmdbGenre(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String
)
