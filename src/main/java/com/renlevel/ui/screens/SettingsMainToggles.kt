/*
 * Flips the audio passthrough preference from its current state value and shows a short toast
 * describing the result. Turning passthrough on first turns off forced stereo output when that is
 * set, so the two are never both enabled by this call.
 */
package com.renlevel.ui.screens

import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.State

import com.renlevel.data.prefs.AppPrefs

internal suspend fun toggleAudioPassthrough(
    prefs: AppPrefs,
    context: Context,
    passthroughEnabled: State<Boolean>,
    stereoForced: State<Boolean>,
) {
    val enabled = !passthroughEnabled.value
    // Passthrough and forced stereo exclude each other
    if (enabled && stereoForced.value) {
        prefs.setForceStereoOutput(false)
    }
    prefs.setAudioPassthroughEnabled(enabled)
    // The stereo note is added only when enabling while stereoForced.value reads true.
    val text = if (enabled) {
        if (stereoForced.value) {
            "Audio passthrough enabled. Stereo compatibility disabled."
        } else {
            "Audio passthrough ${if (enabled) "enabled" else "disabled"}."
        }
    } else {
        "Audio passthrough ${if (enabled) "enabled" else "disabled"}."
    }
    Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
}
