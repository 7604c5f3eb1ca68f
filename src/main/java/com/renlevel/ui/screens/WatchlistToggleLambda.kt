package com.renlevel.ui.screens

import com.renlevel.data.trakt.TraktMovie
import com.renlevel.data.trakt.TraktRepository
import com.renlevel.data.trakt.TraktResult
import com.renlevel.viewModels.TraktMovieDetailViewModel

class WatchlistToggleLambda(
    private val repository:TraktRepository,
    private val movie:TraktMovie,
    private val onResult:((Int) -> Unit)?,
   ) {
     // Looks the movie up in the Trakt watchlist, hands the result to the detail view model
     // and reports the movie's Trakt id.
     suspend fun invoke() {
            val result = repository.getWatchlist()
            // A failed watchlist fetch counts the same as the movie being absent. Entries match by
            // Trakt id alone, not by whole movie objects.
            val inList = result is TraktResult.Success &&
                    result.data.any { it.movie.ids.trakt == movie.ids.trakt }
            TraktMovieDetailViewModel.setPending(movie,inList)
            // Runs after setPending and is skipped when no callback was given.
            onResult?.invoke(movie.ids.trakt)
        }
    }
