/*
 * Holds a download directory with its free byte count and whether it can be used.
 */
package com.renlevel.data.downloads

data class DownloadStorageInfo(
    val directory: String,
    val availableBytes: Long,
    val isAvailable: Boolean,
)
