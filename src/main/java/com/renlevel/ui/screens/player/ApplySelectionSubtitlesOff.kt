/*
 * Stores subtitles as disabled in preferences, whatever their current state.
 */
package com.renlevel.ui.screens.player

import com.renlevel.data.prefs.AppPrefs
import kotlinx.coroutines.CoroutineScope

internal class ApplySelectionSubtitlesOff(private val prefs: AppPrefs) {
    suspend operator fun invoke(scope: CoroutineScope) {
        prefs.setSubtitlesEnabled(false)
    }
}
