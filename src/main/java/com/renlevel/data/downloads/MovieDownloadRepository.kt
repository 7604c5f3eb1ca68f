/*
 * Declares the download contract. Observers read the current item list from a StateFlow, and
 * suspend commands act on one download picked by its id. Starting a download returns a
 * DownloadStartResult, and storage info is looked up per directory.
 */
package com.renlevel.data.downloads

import kotlinx.coroutines.flow.StateFlow

interface MovieDownloadRepository {
    val downloads: StateFlow<List<MovieDownloadItem>>

    suspend fun startDownload(request: MovieDownloadRequest): DownloadStartResult
    suspend fun pauseDownload(downloadId: String)
    suspend fun resumeDownload(downloadId: String)
    suspend fun cancelDownload(downloadId: String)
    suspend fun removeDownload(downloadId: String)
    fun getStorageInfo(directory: String): DownloadStorageInfo
}
