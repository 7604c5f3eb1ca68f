/*
 * Locates one source file by server, directory, name, path and size, all required.
 */
package com.renlevel.data.model

data class MovieSourceMetadataSourceDto(
    val server: String,
    val dir: String,
    val name: String,
    val path: String,
    val size: Long
)
