/*
 * Calls repository.saveMovieSourceMetadata inside runCatching, so a failed save is written to the
 * log under the MovieSourceMetadata tag and is never thrown to the caller. The context supplies
 * only its source count to the log lines.
 */
package com.renlevel.ui.screens.player

import android.util.Log
import com.renlevel.data.model.MovieSourceMetadataSaveRequest
import com.renlevel.data.remote.repository.MoviesRepository

/**
 * Saves the movie source metadata and logs success or failure.
 */
internal suspend fun saveMovieSourceMetadataLogged(
    repository: MoviesRepository,
    request: MovieSourceMetadataSaveRequest,
    context: MoviePlaybackMetadataContext,
    movieId: Int,
    playerIndex: Int,
) {
    // The success and failure lines carry the same movieId, source count and playerIndex, so the
    // two outcomes can be matched in the log.
    runCatching { repository.saveMovieSourceMetadata(request) }
        .onSuccess {
            Log.d(
                "MovieSourceMetadata",
                "saved movieId=$movieId sources=${context.sources.size} playerIndex=$playerIndex",
            )
        }
        .onFailure { error ->
            Log.w(
                "MovieSourceMetadata",
                "save failed movieId=$movieId sources=${context.sources.size} playerIndex=$playerIndex",
                error,
            )
        }
}
