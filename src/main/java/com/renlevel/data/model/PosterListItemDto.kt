/*
 * Holds one entry of a poster list as Gson reads it. Every field is a nullable String that stays
 * null when its key is missing.
 */
package com.renlevel.data.model

import com.google.gson.annotations.SerializedName

/**
 * Gson fills description from body, plot or metadesc, and cast from stars or cast; if more than
 * one of these keys is present, the last one read wins.
 */
data class PosterListItemDto(
    @SerializedName("movie_id") val movieId: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("image") val image: String? = null,
    @SerializedName("poster") val poster: String? = null,
    @SerializedName("link") val link: String? = null,
    @SerializedName(value = "body", alternate = ["plot", "metadesc"]) val description: String? = null,
    @SerializedName(value = "stars", alternate = ["cast"]) val cast: String? = null,
    @SerializedName("cast_img") val castImg: String? = null,
    @SerializedName("director") val director: String? = null,
    @SerializedName("title_logo") val titleLogo: String? = null,
    @SerializedName("year") val year: String? = null,
    @SerializedName("length") val length: String? = null
)
