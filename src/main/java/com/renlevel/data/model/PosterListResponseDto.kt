/*
 * Wraps poster-list items under "data", empty when that key is missing.
 */
package com.renlevel.data.model

import com.google.gson.annotations.SerializedName

data class PosterListResponseDto(
    @SerializedName("data") val data: List<PosterListItemDto> = emptyList()
)
