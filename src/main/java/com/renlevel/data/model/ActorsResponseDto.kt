/*
 * Maps a JSON actor page whose list arrives under the data key, with count and total.
 */
package com.renlevel.data.model

import com.google.gson.annotations.SerializedName

data class ActorsResponseDto(
    @SerializedName("data")  val items:    List<ActorDto> = emptyList(),
    @SerializedName("count") val count:    Int            = 0,
    @SerializedName("total") val total:    Int            = 0,
)
