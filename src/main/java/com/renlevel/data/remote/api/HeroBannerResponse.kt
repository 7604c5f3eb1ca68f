/*
 * Envelope holding the banner items under the JSON "data" key, empty by default.
 */
package com.renlevel.data.remote.api

import com.google.gson.annotations.SerializedName

data class HeroBannerResponse(
    @SerializedName("data") val data: List<HeroBannerItemDto> = emptyList(),
)
