package com.renlevel.ui.screens.moviedetails

import com.renlevel.data.downloads.MovieDownloadRepository
import com.renlevel.data.downloads.MovieDownloadRequest

/**
 * Returns whatever startDownload returns; the request is not checked here.
 */
private suspend fun startMovieDownload(
    repository: MovieDownloadRepository,
    request: MovieDownloadRequest,
) = repository.startDownload(request)
