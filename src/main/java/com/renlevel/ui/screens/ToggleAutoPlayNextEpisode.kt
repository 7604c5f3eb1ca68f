/*
 * Flips the auto-play-next-episode preference from the value the state holds now, saves it through
 * prefs, and shows a short toast naming the new setting.
 */
package com.renlevel.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.State
import com.renlevel.data.prefs.AppPrefs

internal suspend fun toggleAutoPlayNextEpisode(
    prefs: AppPrefs,
    context: Context,
    autoPlayState: State<Boolean>,
) {
    val nextEnabled = !autoPlayState.value
    prefs.setAutoPlayNextEpisodeEnabled(nextEnabled)
    Toast.makeText(context, "Auto play next episode ${if (nextEnabled) "enabled" else "disabled"}.", Toast.LENGTH_SHORT).show()
}
