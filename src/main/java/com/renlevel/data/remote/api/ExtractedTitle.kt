/*
 * One title from the proxy response, where title and year are nullable JSON fields and the other
 * properties have Kotlin defaults such as type "movie".
 */
package com.renlevel.data.remote.api

import com.google.gson.annotations.SerializedName

data class ExtractedTitle(
    @SerializedName("title") val title: String?,
    @SerializedName("year") val year: Int?,
    val type: String = "movie",
    val tmdbId: Int? = null,
    val poster: String? = null,
    val backdrop: String? = null,
    val overview: String? = null,
    val rating: Double? = null,
    val details: SearchDetails? = null,
)
