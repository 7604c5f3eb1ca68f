/*
 * Gson-mapped shape of one hero-banner entry from the remote JSON. Every property is a nullable
 * String defaulting to null, so an absent key leaves it null and callers must null-check each
 * field; even stars arrives as text.
 */
package com.renlevel.data.remote.api

import com.google.gson.annotations.SerializedName

data class HeroBannerItemDto(
    @SerializedName("movie_id") val movieId: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("show_name") val showName: String? = null,
    @SerializedName("channel_name") val channelName: String? = null,
    @SerializedName("catchup_url") val catchupUrl: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("image") val image: String? = null,
    @SerializedName("poster") val poster: String? = null,
    @SerializedName("link") val link: String? = null,
    @SerializedName("body") val body: String? = null,
    @SerializedName("stars") val stars: String? = null,
    @SerializedName("director") val director: String? = null,
    @SerializedName("title_logo") val titleLogo: String? = null,
)
