package com.renlevel.data.trakt

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Signal for Trakt content refresh.
 */
class TraktRefreshBus {
    /**
     * There is no replay, so signals sent before anyone collects are lost. The one slot lets
     * tryEmit get ahead of a slow collector; it returns false once that slot is full.
     */
    private val _events = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val events: SharedFlow<Unit> = _events.asSharedFlow()

    /** Fire-and-forget signal — drops if no subscriber is listening yet. */
    fun signal(): Boolean = _events.tryEmit(Unit)
}
