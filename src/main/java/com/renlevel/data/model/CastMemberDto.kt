package com.renlevel.data.model

import com.google.gson.annotations.SerializedName

/**
 * Cast list item.
 */
data class CastMemberDto(
    @SerializedName("name") val name: String  = "",
    @SerializedName("img")  val img:  String? = null,
)
