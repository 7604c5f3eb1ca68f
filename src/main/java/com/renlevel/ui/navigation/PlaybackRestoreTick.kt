/*
 * When a nonzero playback restore tick arrives, this logs the selected menu and whether a content
 * restorer exists, then waits 80 ms. It then routes the restore by the selected menu's ordinal:
 * two ordinals each bump their own tick counter, and any other ordinal runs the content restorer.
 */
package com.renlevel.ui.navigation

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.renlevel.ui.screens.home.HomeMenuItem
import kotlinx.coroutines.delay

suspend fun playbackRestoreTick(
    playbackRestoreTick: Int,
    selectedMenuState: State<HomeMenuItem>,
    contentRestorerState: State<(() -> Unit)?>,
    seriesTickState: MutableState<Int>,
    settingsTickState: MutableState<Int>,
) {
    // Zero means no playback restore has been requested yet.
    if (playbackRestoreTick == 0) return
    val selectedMenu = selectedMenuState.value
    val hasContentRestorer = contentRestorerState.value != null
    Log.d(
        "PlaybackFocus",
        "shellPlaybackRestore tick=$playbackRestoreTick selectedMenu=$selectedMenu hasContentRestorer=$hasContentRestorer",
    )
    delay(80)
    // The selected menu and restorer are read again after the delay.
    when (selectedMenuState.value.ordinal) {
        1 -> {
            seriesTickState.value += 1
        }
        2 -> {
            settingsTickState.value += 1
        }
        else -> {
            // Nothing happens when no restorer is registered.
            contentRestorerState.value?.invoke()
        }
    }
}
