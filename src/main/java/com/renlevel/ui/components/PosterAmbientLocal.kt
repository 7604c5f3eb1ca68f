/*
 * Provides a composition local for a colour setter and a debounced setter that forwards a colour
 * to onApply only once it has stayed unchanged for 35 ms. The setter just writes state. A
 * LaunchedEffect keyed on that state waits and then applies it.
 */
package com.renlevel.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.delay

/** The setter a focused poster hands its dominant colour to, for the screen's ambient glow. */
val PosterAmbientLocal = compositionLocalOf<((Color) -> Unit)?> { null }
/**
 * Same local under a second name.
 */
val LocalPosterAmbient = PosterAmbientLocal

@Composable
fun rememberDebouncedPosterAmbientSetter(
    onApply: (Color) -> Unit,
    skipDebounce: Boolean,
): (Color) -> Unit {
    val pending = remember { mutableStateOf<Color?>(null) }
    val apply = rememberUpdatedState(onApply)
    val skip = rememberUpdatedState(skipDebounce)
    val pendingSnap = pending.value
    // Each new colour or skipDebounce change cancels the running delay, so quickly passed colours
    // are never applied.
    LaunchedEffect(pendingSnap, skipDebounce) {
        val ready = pending.value ?: return@LaunchedEffect
        // While skipping, colours are stored but not applied.
        if (skipDebounce) return@LaunchedEffect
        delay(35)
        // Re-reads skip and pending after the delay, since either may have changed meanwhile.
        if (!skip.value) {
            pending.value?.let { latest ->
                if (latest == ready) {
                    apply.value(latest)
                }
            }
        }
    }

    // Remembered once, so callers get a stable function.
    return remember { { color: Color -> pending.value = color } }
}

@Composable
fun rememberPosterAmbientSetter(onApply: (Color) -> Unit, skipDebounce: Boolean) = rememberDebouncedPosterAmbientSetter(onApply, skipDebounce)

@Composable
fun rememberPosterAmbientHandler(onApply: (Color) -> Unit, skipDebounce: Boolean) = rememberDebouncedPosterAmbientSetter(onApply, skipDebounce)
