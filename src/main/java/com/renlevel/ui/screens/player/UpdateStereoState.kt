/*
 * Copies the boolean flag into the stereo setting as 1 or 0.
 */
package com.renlevel.ui.screens.player

import androidx.compose.runtime.State

internal fun updateStereoState(
    settings: PlayerSettingsState,
    flagState: State<Boolean>
) {
    settings.stereo.intValue = if (flagState.value) 1 else 0
}
