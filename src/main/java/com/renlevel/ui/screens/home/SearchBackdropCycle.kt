/*
 * Rotates through the backdrop URLs by moving the shared index forward every eight seconds and
 * wrapping at the end. Before each wait it queues the next image in Coil's loader, so that image
 * is cached when it is shown.
 */
package com.renlevel.ui.screens.home

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import coil.Coil
import coil.request.ImageRequest
import kotlinx.coroutines.delay

internal class SearchBackdropCycle(
    private val backdropUrl: String?,
    private val backdrops: List<String>,
    private val context: Context,
    private val expanded: MutableState<Boolean>,
    private val currentIndex: MutableIntState,
) {
    suspend fun cycle() {
        // The guard runs only once, at the start: it skips cycling if the view is collapsed, a
        // fixed backdrop URL is set, or fewer than two backdrops exist.
        if (!expanded.value || backdropUrl != null || backdrops.size <= 1) return
        // Loops until the calling coroutine is cancelled. With 3 backdrops, index 2 wraps to (2 +
        // 1) % 3 = 0.
        while (true) {
            // Prefetch the next backdrop before switching to it
            val next = (currentIndex.intValue + 1) % backdrops.size
            val request =
                ImageRequest
                    .Builder(context)
                    .data(backdrops[next])
                    .size(1280, 720)
                    .build()
            Coil.imageLoader(context).enqueue(request)
            delay(8_000)
            currentIndex.intValue = (currentIndex.intValue + 1) % backdrops.size
        }
    }
}
