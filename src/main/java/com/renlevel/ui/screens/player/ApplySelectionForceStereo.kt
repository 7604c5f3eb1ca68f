/*
 * Writes the chosen force-stereo setting to preferences, turning passthrough off first when
 * enabling stereo while passthrough is on.
 */
package com.renlevel.ui.screens.player

import androidx.compose.runtime.State
import com.renlevel.data.prefs.AppPrefs
import kotlinx.coroutines.CoroutineScope

internal class ApplySelectionForceStereo(private val forceStereo: Boolean, private val prefs: AppPrefs, private val passthroughState: State<Boolean>) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Passthrough is only switched off when stereo is being enabled; disabling stereo leaves
        // passthrough untouched.
        if (forceStereo && passthroughState.value) {
            prefs.setAudioPassthroughEnabled(false)
        }
        prefs.setForceStereoOutput(forceStereo)
    }
}
