package com.renlevel.ui.screens.moviedetails

import com.renlevel.data.downloads.MovieDownloadRepository

/**
 * Passes the id straight through; nothing here checks it or catches failures.
 */
private suspend fun cancelMovieDownload(
    repository: MovieDownloadRepository,
    downloadId: String,
) {
    repository.cancelDownload(downloadId)
}
