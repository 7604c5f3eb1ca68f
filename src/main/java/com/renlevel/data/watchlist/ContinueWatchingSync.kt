/*
 * Process-wide signal that watchlist data changed: each call to notifyChanged reaches every
 * current collector of events.
 */
package com.renlevel.data.watchlist

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

object ContinueWatchingSync {

    /**
     * Up to eight unconsumed signals are buffered; past that, tryEmit returns false and the signal
     * is lost.
     */
    private val _events = MutableSharedFlow<Unit>(
        extraBufferCapacity = 8
    )

    val events: SharedFlow<Unit> = _events.asSharedFlow()

    fun notifyChanged() {
        // tryEmit never suspends; with no collectors, the signal is simply dropped.
        _events.tryEmit(Unit)
    }
}
