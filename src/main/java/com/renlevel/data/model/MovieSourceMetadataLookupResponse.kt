/*
 * Lookup reply whose success, data and error default to false, an empty list and null.
 */
package com.renlevel.data.model

data class MovieSourceMetadataLookupResponse(
    val success: Boolean = false,
    val data: List<MovieSourceMetadataRecordDto> = emptyList(),
    val error: String? = null,
)
