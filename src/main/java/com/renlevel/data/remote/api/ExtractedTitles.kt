/*
 * Proxy response of an intent and a title list, read through ExtractedTitlesAdapter instead of
 * Gson's default reflection.
 */
package com.renlevel.data.remote.api

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

@JsonAdapter(ExtractedTitlesAdapter::class)
data class ExtractedTitles(
    @SerializedName("intent") val intent: String = "recommend",
    @SerializedName("movies") val movies: List<ExtractedTitle> = emptyList(),
)
