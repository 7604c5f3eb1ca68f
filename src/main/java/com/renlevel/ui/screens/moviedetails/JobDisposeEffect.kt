package com.renlevel.ui.screens.moviedetails

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Job

/** Cancels the job held in [state] when the effect leaves the composition. */
internal class JobDisposeEffect(private val state: MutableState<Any?>) : DisposableEffectResult {
    override fun dispose() {
        (state.value as? Job)?.cancel()
    }
}
