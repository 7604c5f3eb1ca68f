/*
 * Flips stereo compatibility, then saves the new stereo value and shows a short toast with the
 * outcome. When enabling it while passthrough is on, it first turns audio passthrough off, so that
 * both settings are not enabled together.
 */
package com.renlevel.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.State
import com.renlevel.data.prefs.AppPrefs

internal suspend fun toggleStereoCompatibility(
    prefs: AppPrefs,
    context: Context,
    stereoState: State<Boolean>,
    passthroughState: State<Boolean>,
) {
    val nextEnabled = !stereoState.value
    val passthroughWasOn = passthroughState.value
    // Example: with stereo off and passthrough on, nextEnabled is true, so passthrough is written
    // false, stereo is written true, and the toast gives the two-part message.
    if (nextEnabled && passthroughWasOn) {
        prefs.setAudioPassthroughEnabled(false)
    }
    prefs.setForceStereoOutput(nextEnabled)
    val message = if (nextEnabled) {
        // passthroughWasOn holds the pre-toggle value, so this announces that passthrough was
        // turned off.
        if (passthroughWasOn) {
            "Stereo compatibility enabled. Passthrough disabled."
        } else {
            "Stereo compatibility ${if (nextEnabled) "enabled" else "disabled"}."
        }
    } else {
        "Stereo compatibility ${if (nextEnabled) "enabled" else "disabled"}."
    }
    Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
}
