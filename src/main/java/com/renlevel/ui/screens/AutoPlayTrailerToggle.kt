/*
 * Flips the autoplay-trailer setting by storing the opposite of autoPlayState's current value,
 * then showing a toast; for example, true is stored as false and the toast reads "Autoplay trailer
 * disabled."
 */
package com.renlevel.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.State
import com.renlevel.data.prefs.AppPrefs

internal suspend fun toggleAutoPlayTrailer(
    prefs: AppPrefs,
    context: Context,
    autoPlayState: State<Boolean>,
) {
    val enabled = !autoPlayState.value
    prefs.setAutoPlayTrailerEnabled(enabled)
    Toast
        .makeText(
            context,
            "Autoplay trailer ${if (enabled) "enabled" else "disabled"}.",
            Toast.LENGTH_SHORT,
        ).show()
}
