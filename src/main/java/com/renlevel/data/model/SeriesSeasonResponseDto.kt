/*
 * Wraps a list of series containers under a single data field.
 */
package com.renlevel.data.model

data class SeriesSeasonResponseDto(
    val data: List<SeriesSeasonContainerDto>
)
