/*
 * Restores the catchup selection after a language choice. It resolves the channel index, pins the
 * content restore target to that catchup slot and suppresses the edge key. It then passes the
 * preferred language to the callback.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState

import com.renlevel.data.model.MovieDto
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.ui.screens.home.ContentSection
import com.renlevel.ui.screens.home.FocusKey
import com.renlevel.ui.screens.home.HomeUiState

private suspend fun selectCatchupLanguage(
    uiState: HomeUiState,
    selectedHero: MutableState<MovieDto?>,
    focusedCatchupChannel: MutableState<MovieDto?>,
    updateFocusedItemIndex: androidx.compose.runtime.MutableState<FocusKey>,
    sectionKey: MutableState<String?>,
    hoverKey: MutableState<String?>,
    catchupLocking: MutableState<String?>,
    suppressEdgeKey: MutableState<Boolean>,
    appPrefs: AppPrefs,
    onCatchupSelectedAction: (String) -> Unit
) {
    // Falls back to the currently focused index when findChannelIndex gives null, clamped so that
    // -1 becomes 0.
    val channelIndex = findChannelIndex(uiState, selectedHero, focusedCatchupChannel)
        ?: updateFocusedItemIndex.value.index.coerceAtLeast(0)
    pinContentRestore(updateFocusedItemIndex, sectionKey, hoverKey, catchupLocking, ContentSection.CATCHUP, channelIndex)
    // Set after the restore target is pinned and before the callback runs.
    suppressEdgeKey.value = true
    val lang = selectedCatchupLanguage(appPrefs)
    onCatchupSelectedAction(lang)
}
