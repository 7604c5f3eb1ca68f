/*
 * Flips audio passthrough and shows a short toast with the result. When turning passthrough on
 * while stereo compatibility reads enabled, it first switches forced stereo output off, so that
 * both settings are not on together.
 */
package com.renlevel.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.State
import com.renlevel.data.prefs.AppPrefs

private suspend fun togglePassthrough(
    prefs: AppPrefs,
    context: Context,
    passthroughState: State<Boolean>,
    stereoState: State<Boolean>,
) {
    val nextEnabled = !passthroughState.value
    // Stereo is forced off only when enabling; disabling passthrough leaves stereo as it is.
    if (nextEnabled && stereoState.value) {
        prefs.setForceStereoOutput(false)
    }
    prefs.setAudioPassthroughEnabled(nextEnabled)
    val message = if (nextEnabled) {
        if (stereoState.value) {
            "Audio passthrough enabled. Stereo compatibility disabled."
        } else {
            "Audio passthrough ${if (nextEnabled) "enabled" else "disabled"}."
        }
    } else {
        "Audio passthrough ${if (nextEnabled) "enabled" else "disabled"}."
    }
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}
