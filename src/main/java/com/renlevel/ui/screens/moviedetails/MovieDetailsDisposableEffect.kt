/*
 * Acts as the teardown of a Compose disposable effect: on dispose it logs, cancels the job held in
 * shared state, and requests garbage collection.
 */
package com.renlevel.ui.screens.moviedetails

import android.util.Log
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Job

internal class MovieDetailsDisposableEffect(
    private val jobState: MutableState<Job?>,
) : DisposableEffectResult {
    override fun dispose() {
        Log.d("MovieDetails", "Screen disposed: forcing immediate player cleanup")
        // The safe call skips cancelling when no job is stored.
        jobState.value?.cancel()
        System.gc()
    }
}
