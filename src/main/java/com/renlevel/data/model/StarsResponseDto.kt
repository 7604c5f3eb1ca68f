/*
 * Response body that pairs a gender and a count with a list of cast members.
 */
package com.renlevel.data.model

data class StarsResponseDto(
    val gender: String,
    val count: Int,
    val cast: List<StarPersonDto>,
)
