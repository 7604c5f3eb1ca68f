/*
 * Stores the subtitles-enabled preference from an integer flag, treating any nonzero value as
 * enabled.
 */
package com.renlevel.ui.screens.player

import com.renlevel.data.prefs.AppPrefs
import kotlinx.coroutines.CoroutineScope

internal class ApplySelectionSubtitles(private val prefs: AppPrefs, private val enabledFlag: Int) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // For example, 1 or 2 both give true, and only 0 gives false.
        val enabled = enabledFlag != 0
        prefs.setSubtitlesEnabled(enabled)
    }
}
