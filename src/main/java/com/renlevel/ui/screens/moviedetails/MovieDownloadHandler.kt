/*
 * Acts as the click action for a source: it checks for a login, picks a download folder, then
 * starts the download in the given coroutine scope and returns at once.
 */
package com.renlevel.ui.screens.moviedetails

import android.content.Context
import android.os.Environment
import android.widget.Toast
import androidx.compose.foundation.layout.ColumnScope
import com.renlevel.data.model.MovieDto
import com.renlevel.data.model.MovieSourceUi
import com.renlevel.data.prefs.AuthCredentials
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.io.File

class MovieDownloadHandler(
    private val credentials: AuthCredentials?,
    private val columnScope: ColumnScope,
    private val downloadPath: String,
    private val scope: CoroutineScope,
    private val context: Context,
    private val onStarted: (String) -> Unit,
    private val downloadBlock: (MoviePlaylistDto, String) -> Unit,
    private val movie: MovieDto,
    private val onComplete: (String) -> Unit
) : (MovieSourceUi) -> Unit {
    override fun invoke(selectedSource: MovieSourceUi) {
        if (credentials == null) {
            Toast.makeText(context, "Login required to download content", Toast.LENGTH_SHORT).show()
            return
        }
        // Uses the configured path if it is not blank, else the app's external movies folder, else
        // filesDir/downloads when getExternalFilesDir returns null.
        val path = downloadPath.ifBlank { context.getExternalFilesDir(Environment.DIRECTORY_MOVIES)?.absolutePath ?: File(context.filesDir, "downloads").absolutePath }
        // Runs in the caller's scope, so the download stops if that scope is cancelled.
        scope.launch { startMovieDownload(movie, credentials, selectedSource, path, context, onStarted, onComplete, downloadBlock) }
    }
}
