/*
 * Models the four outcomes of a request to start a download; every outcome except failure carries
 * the affected item.
 */
package com.renlevel.data.downloads

sealed interface DownloadStartResult {
    data class Started(val item: MovieDownloadItem) : DownloadStartResult
    data class AlreadyDownloaded(val item: MovieDownloadItem) : DownloadStartResult
    data class AlreadyRunning(val item: MovieDownloadItem) : DownloadStartResult
    data class Failed(val message: String) : DownloadStartResult
}
