package com.renlevel.data.trakt

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/**
 * Navigation callbacks for Trakt UI content.
 */
class TraktNavigationActions {
    /** Invoked with a movie id when a movie is clicked. */
    var onMovieClick: ((tmdbId: Int) -> Unit)? = null

    /**
     * Incremented every time the user returns to this screen from a
     * navigation action.
     */
    private val _detailReturnTick = MutableStateFlow(0)
    /**
     * A counter, not a flag, because StateFlow drops a value equal to the current one, so repeated
     * returns would not re-emit.
     */
    val detailReturnTick: StateFlow<Int> = _detailReturnTick

    fun signalDetailReturn() {
        // update retries on contention, so concurrent calls each add one.
        _detailReturnTick.update { it + 1 }
    }
}
