/*
 * Suspends while the download repository removes the download with the given id.
 */
package com.renlevel.ui.screens.moviedetails

import com.renlevel.data.downloads.MovieDownloadRepository

private suspend fun removeMovieDownload(
    repository: MovieDownloadRepository,
    downloadId: String,
) {
    repository.removeDownload(downloadId)
}
