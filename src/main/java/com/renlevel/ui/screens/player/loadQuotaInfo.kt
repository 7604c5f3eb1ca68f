/*
 * Fetches the user's subtitle quota into shared state, but only while the settings panel is
 * visible.
 */
package com.renlevel.ui.screens.player

import androidx.compose.runtime.MutableState
import com.renlevel.data.opensubtitles.OpenSubtitlesRepository
import com.renlevel.data.opensubtitles.OpenSubtitlesUserQuotaInfo

private suspend fun loadQuotaInfo(
    settingsState: PlayerSettingsState,
    repository: OpenSubtitlesRepository,
    quotaState: MutableState<OpenSubtitlesUserQuotaInfo?>
) {
    // A hidden panel leaves the earlier quota value as it was.
    if (!settingsState.isPanelVisible) return
    quotaState.value = repository.getUserQuotaInfo()
}
