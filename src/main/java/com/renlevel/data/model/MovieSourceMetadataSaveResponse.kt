/*
 * Save reply: a success flag, the saved record, or an error message.
 */
package com.renlevel.data.model

data class MovieSourceMetadataSaveResponse(
    val success: Boolean = false,
    val data: MovieSourceMetadataRecordDto? = null,
    val error: String? = null
)
