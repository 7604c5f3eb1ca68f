/*
 * Tracks whether the screen is resumed and, on resume, decides once whether to restore its earlier
 * position. It uses shared states for the restore flag, the resumed flag, the last focus keys and
 * the scroll index.
 */
package com.renlevel.ui.screens

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.renlevel.ui.screens.home.FocusKey
import app.compose.util.ComposeHelpers

class ScreenResumeObserver(val shouldRestoreState: MutableState<Boolean>, val resumedState: MutableState<Boolean>, val lastFocusKeyState: MutableState<FocusKey>, val lastContentFocusKeyState: MutableState<FocusKey>, val scrollIndexState: MutableState<Int>) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                // The flag is read before it is reset to false below, so one resume consumes a
                // pending restore, and later resumes skip it until something sets the flag again.
                val shouldRestore = consumeShouldRestore(shouldRestoreState)
                resumedState.value = true
                shouldRestoreState.value = false
                Log.d("MoviesNav", "\u2190 ON_RESUME shouldRestore=$shouldRestore lastFocus=${lastFocusKeyState.value.section}[${lastFocusKeyState.value.index}] lastContentFocus=${lastContentFocusKeyState.value.section}[${lastContentFocusKeyState.value.index}]")
                // Only a pending restore touches the scroll index, passing its current value and 1
                // to ComposeHelpers.addToState.
                if (shouldRestore) {
                    ComposeHelpers.addToState(scrollIndexState.value, 1, scrollIndexState)
                }
            }
            Lifecycle.Event.ON_PAUSE -> {
                resumedState.value = false
            }
            else -> {}
        }
    }
}
