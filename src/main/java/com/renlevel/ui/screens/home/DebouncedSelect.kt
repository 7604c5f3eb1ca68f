package com.renlevel.ui.screens.home

import android.os.SystemClock

import androidx.compose.runtime.snapshots.SnapshotStateMap

import com.renlevel.data.model.MovieDto

// Ignores selections of a movie until its stored cooldown time has passed.
internal class DebouncedSelect(
    private val lastClickTimes: SnapshotStateMap<String, Long>,
    private val movieId: String,
    private val onSelect: (MovieDto) -> Unit
) : (MovieDto) -> Unit {
    override fun invoke(selected: MovieDto) {
        // The map holds the time selection reopens, not the last click. A missing entry reads as
        // 0, so a first selection always passes.
        if (SystemClock.elapsedRealtime() >= (lastClickTimes[movieId] ?: 0L)) {
            onSelect(selected)
        }
    }
}
