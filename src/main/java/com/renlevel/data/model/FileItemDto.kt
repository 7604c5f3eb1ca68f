/*
 * Data holder for one file entry, deserialized by FileItemListAdapter.
 */
package com.renlevel.data.model

data class FileItemDto(
    val server: String,
    val dir: String,
    val name: String,
    val path: String,
    val size: Long
)
