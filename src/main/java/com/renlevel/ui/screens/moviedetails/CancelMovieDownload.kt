/*
 * Cancels a movie download by id. A private helper forwards the id to the repository, while
 * CancelMovieDownload runs an injected cancel function and then shows a short toast.
 */
package com.renlevel.ui.screens.moviedetails

import com.renlevel.data.downloads.MovieDownloadRepository
import android.content.Context
import android.widget.Toast
import com.renlevel.data.downloads.MovieDownloadItem

private suspend fun cancelMovieDownload(
    repository: MovieDownloadRepository,
    downloadId: String,
) {
    repository.cancelDownload(downloadId)
}

internal class CancelMovieDownload(
    private val cancelDownload: suspend (String) -> Unit,
    private val context: Context,
) {
    suspend fun cancelMovieDownload(item: MovieDownloadItem) {
        cancelDownload(item.id)
        // The toast appears only after cancelDownload returns, so if it throws, no toast is shown.
        Toast.makeText(context, "Download cancelled", Toast.LENGTH_SHORT).show()
    }
}
