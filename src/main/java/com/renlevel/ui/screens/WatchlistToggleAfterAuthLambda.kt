package com.renlevel.ui.screens

import com.renlevel.data.trakt.TraktMovie
import com.renlevel.data.trakt.TraktRepository
import com.renlevel.data.trakt.TraktResult
import com.renlevel.viewModels.TraktMovieDetailViewModel

class WatchlistToggleAfterAuthLambda(
    private val repository:TraktRepository,
    private val movie:TraktMovie,
    private val onResult:((Int) -> Unit)?,
   ) {
     // Looks the movie up in the Trakt watchlist, hands the result to the detail view model
     // and reports the movie's Trakt id.
     suspend fun invoke() {
            val result = repository.getWatchlist()
            // Any non-Success result leaves inWatchlist false. Membership is decided by comparing
            // Trakt ids only.
            val inWatchlist = result is TraktResult.Success &&
                    result.data.any { it.movie.ids.trakt == movie.ids.trakt }
            TraktMovieDetailViewModel.setPending(movie,inWatchlist)
            // The Trakt id is reported only after setPending has run. A null callback is skipped.
            onResult?.invoke(movie.ids.trakt)
        }
    }
