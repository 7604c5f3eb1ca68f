/*
 * Writes the chosen passthrough setting to preferences, turning force-stereo off first when
 * enabling passthrough while force-stereo is on.
 */
package com.renlevel.ui.screens.player

import androidx.compose.runtime.State
import com.renlevel.data.prefs.AppPrefs
import kotlinx.coroutines.CoroutineScope

internal class ApplySelectionPassthrough(private val passthroughEnabled: Boolean, private val prefs: AppPrefs, private val forceStereoState: State<Boolean>) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Mirrors the stereo handler, so the two options are never left enabled together by these
        // calls.
        if (passthroughEnabled && forceStereoState.value) {
            prefs.setForceStereoOutput(false)
        }
        prefs.setAudioPassthroughEnabled(passthroughEnabled)
    }
}
