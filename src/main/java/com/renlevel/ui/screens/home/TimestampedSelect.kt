package com.renlevel.ui.screens.home

import android.os.SystemClock

import androidx.compose.runtime.snapshots.SnapshotStateMap

import com.renlevel.data.model.MovieDto

// Stores a 2.5 second cooldown for the movie, then forwards the selection.
internal class TimestampedSelect(
    private val lastClickTimes: SnapshotStateMap<String, Long>,
    private val movieId: String,
    private val onSelect: (MovieDto) -> Unit
) : (MovieDto) -> Unit {
    override fun invoke(selected: MovieDto) {
        // Stores the reopen time: a click at 10_000 ms blocks selection through DebouncedSelect on
        // this map until 12_500 ms.
        lastClickTimes[movieId] = SystemClock.elapsedRealtime() + 2_500L
        onSelect(selected)
    }
}
