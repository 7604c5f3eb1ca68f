/*
 * Describes one movie download record with its source, progress, file location, error text and
 * timestamps, and derives whether it can be played offline.
 */
package com.renlevel.data.downloads

data class MovieDownloadItem(
    val id: String,
    val movieId: String,
    val movieTitle: String,
    val posterUrl: String?,
    val sourceName: String,
    val sourceNumber: String,
    val status: MovieDownloadStatus,
    val progressPercent: Int,
    val bytesDownloaded: Long,
    val totalBytes: Long,
    val downloadUrl: String,
    val localPath: String,
    val fileName: String,
    val errorMessage: String? = null,
    val createdAtMillis: Long,
    val updatedAtMillis: Long,
) {
    /**
     * Needs both a completed status and a non-blank path, so a completed item with a blank path is
     * not playable offline.
     */
    val isPlayableOffline: Boolean
        get() = status == MovieDownloadStatus.COMPLETED && localPath.isNotBlank()
}
