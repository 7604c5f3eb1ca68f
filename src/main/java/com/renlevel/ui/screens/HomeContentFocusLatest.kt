/*
 * Sends focus back to the home entry point through focusHomeEntry when a focus-latest tick
 * arrives. It acts only on a nonzero tick, with no focus restore pending, outside the left rail
 * and while restoring. It stands aside when a content restore is the pending target, so the two
 * restores do not compete for focus.
 */
package com.renlevel.ui.screens

import android.util.Log

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

import com.renlevel.ui.screens.home.FocusKey

import kotlinx.coroutines.delay

internal suspend fun homeContentFocusLatest(
    tick: Int,
    leftRail: Boolean,
    restoring: Boolean,
    focusRestorePending: MutableState<Boolean>,
    pendingTarget: MutableState<String?>,
    lastFocus: MutableState<FocusKey>,
    lastRestore: MutableState<String?>,
    listState: LazyListState,
    heroRequester: FocusRequester,
) {
    // A tick of 0 is ignored, so only a nonzero tick starts the work.
    if (tick == 0) return
    if (focusRestorePending.value) return
    if (leftRail || !restoring) return
    if (pendingTarget.value == "Content") {
        Log.d("HomeNav", "← focusLatestTick=$tick SKIPPED (content restore pending)")
        return
    }
    Log.d(
        "HomeNav",
        "← focusLatestTick=$tick FIRING (focuses top/hero) " +
            "lastFocus=${lastFocus.value.section}[${lastFocus.value.index}] " +
            "lastRestore=${lastRestore.value} pendingTarget=${pendingTarget.value}",
    )
    // The worst case is 120 ms plus six waits of 80 ms, about 600 ms before giving up, since a
    // wait also follows the last failed attempt.
    delay(120)
    // Up to 6 attempts, 80 ms apart, until the entry focus succeeds.
    repeat(6) {
        if (focusHomeEntry(
                lastRestore,
                lastFocus,
                listState,
                heroRequester,
            )
        ) {
            return
        }
        delay(80)
    }
}
