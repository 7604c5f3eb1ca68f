/*
 * Starts a download of one movie source after checking the target storage, then reports the
 * outcome. StartMovieDownload first asks the storage provider about downloadPath and stops with a
 * toast when the location is unavailable or too small. Otherwise it builds a request with an
 * authenticated play url and passes it to the injected start function. Each start result maps to a
 * toast, except an existing download, which plays the local file through onPlay.
 */
package com.renlevel.ui.screens.moviedetails

import com.renlevel.data.downloads.MovieDownloadRepository
import com.renlevel.data.downloads.MovieDownloadRequest
import android.content.Context
import android.widget.Toast
import com.renlevel.data.downloads.DownloadStartResult
import com.renlevel.data.downloads.DownloadStorageInfo
import com.renlevel.data.downloads.formatStorageBytes
import com.renlevel.data.model.MovieDto
import com.renlevel.data.model.MovieSourceUi
import com.renlevel.data.prefs.AuthCredentials
import com.renlevel.ui.screens.player.PlayerArgs

private suspend fun startMovieDownload(
    repository: MovieDownloadRepository,
    request: MovieDownloadRequest,
) = repository.startDownload(request)

internal class StartMovieDownload(
    private val storageInfoProvider: (String) -> DownloadStorageInfo,
    private val context: Context,
    private val downloadPath: String,
    private val credentials: AuthCredentials,
    private val movie: MovieDto,
    private val startDownload: suspend (MovieDownloadRequest) -> DownloadStartResult,
    private val onPlay: (PlayerArgs) -> Unit,
) {
    suspend fun startMovieDownload(source: MovieSourceUi) {
        val storage = storageInfoProvider(downloadPath)
        // An unavailable location stops the method before the size check and before any request is
        // built.
        if (!storage.isAvailable) {
            Toast.makeText(
                context,
                "Download location is unavailable.",
                Toast.LENGTH_SHORT,
            ).show()
            return
        }
        // The space check is skipped when the source size is unknown (zero or less) or when
        // available bytes are negative. For example, 500 MB available against an 800 MB source
        // blocks the download, while a source of size 0 always passes.
        if (
            source.sizeBytes > 0L &&
            storage.availableBytes >= 0L &&
            storage.availableBytes < source.sizeBytes
        ) {
            Toast.makeText(
                context,
                "Free up space first. Available ${formatStorageBytes(storage.availableBytes)}, " +
                    "required ${formatStorageBytes(source.sizeBytes)}.",
                Toast.LENGTH_LONG,
            ).show()
            return
        }
        // The poster comes from thumbnail, then cover, then stills. The download url carries the
        // user's credentials. For a playback name "film.mkv" the extension is "mkv", and "film"
        // gives null.
        val request = MovieDownloadRequest(
            movieId = movie.id,
            movieTitle = movie.title,
            posterUrl = getImageUrlOrEmpty(movie.thumbnail ?: movie.cover ?: movie.stills),
            sourceName = source.name,
            sourceNumber = source.number,
            downloadUrl = PlayUrlBuilder.buildPlayUrl(
                movieId = movie.id,
                name = source.playbackName,
                username = credentials.username,
                password = credentials.password,
            ),
            // File extension of the playback name, or null when there is none
            fileExtension = source.playbackName.substringAfterLast('.', "").takeIf { it.isNotEmpty() },
            downloadDirectory = downloadPath,
            expectedBytes = source.sizeBytes,
        )
        // AlreadyDownloaded skips downloading and plays the stored file at index 0, with its local
        // path converted by toPlayableUri. Failed shows the result's own message.
        when (val result = startDownload(request)) {
            is DownloadStartResult.Started -> Toast.makeText(
                context,
                "Downloading ${source.name}",
                Toast.LENGTH_SHORT,
            ).show()
            is DownloadStartResult.AlreadyRunning -> Toast.makeText(
                context,
                "This source is already downloading.",
                Toast.LENGTH_SHORT,
            ).show()
            is DownloadStartResult.AlreadyDownloaded -> onPlay(
                PlayerArgs(
                    title = movie.title,
                    startIndex = 0,
                    urls = listOf(toPlayableUri(result.item.localPath)),
                ),
            )
            is DownloadStartResult.Failed -> Toast.makeText(
                context,
                result.message,
                Toast.LENGTH_SHORT,
            ).show()
        }
    }
}
