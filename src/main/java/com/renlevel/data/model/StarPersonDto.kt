/*
 * Describes one cast member; @SerializedName maps the keys image_url and cast_link onto camelCase
 * properties.
 */
package com.renlevel.data.model

import com.google.gson.annotations.SerializedName

data class StarPersonDto(
    val name: String,
    val gender: String,
    @SerializedName("image_url") val imageUrl: String,
    @SerializedName("cast_link") val castLink: String
)
