/*
 * Flips the subtitles preference from the state's current value, saves it through prefs, and shows
 * a short toast with the new setting.
 */
package com.renlevel.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.State
import com.renlevel.data.prefs.AppPrefs

internal suspend fun toggleSubtitles(
    prefs: AppPrefs,
    context: Context,
    subtitlesState: State<Boolean>,
) {
    val nextEnabled = !subtitlesState.value
    prefs.setSubtitlesEnabled(nextEnabled)
    Toast.makeText(context, "Subtitles ${if (nextEnabled) "enabled" else "disabled"}.", Toast.LENGTH_SHORT).show()
}
