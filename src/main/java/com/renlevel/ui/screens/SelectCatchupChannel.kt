/*
 * Marks a catchup channel as selected on the home screen. It turns loading on, finds the channel's
 * position in uiState.catchupChannels, and points focus and hover at that catchup slot in the
 * Content section. It then passes the channel and the preferred catchup language to the callback.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState

import com.renlevel.data.prefs.AppPrefs
import com.renlevel.ui.screens.home.ContentSection
import com.renlevel.ui.screens.home.FocusKey
import com.renlevel.ui.screens.home.HomeUiState

private suspend fun selectCatchupChannel(
    uiState: HomeUiState,
    channel: com.renlevel.data.catchup.CatchupChannel,
    loadingState: MutableState<Boolean>,
    focusIndex: MutableState<Int>,
    focusKey: MutableState<FocusKey?>,
    focusedItem: MutableState<FocusKey?>,
    hoverKey: MutableState<FocusKey?>,
    sectionKey: MutableState<String?>,
    hoverSection: MutableState<String?>,
    appPrefs: AppPrefs,
    onCatchupSelectedAction: (com.renlevel.data.catchup.CatchupChannel, String) -> Unit
) {
    loadingState.value = true
    // Matches by id when the channel has one, or by name otherwise, because && binds tighter than
    // ||; if nothing matches, -1 is clamped to 0.
    val index = uiState.catchupChannels.indexOfFirst { channel.id != null && it.id == channel.id || it.name == channel.name }.coerceAtLeast(0)
    setCatchupSelection(uiState, focusIndex, focusKey, index)
    val key = FocusKey(ContentSection.CATCHUP, index)
    focusedItem.value = key
    hoverKey.value = key
    sectionKey.value = "Content"
    hoverSection.value = "Content"
    // The language is read only after all the focus state has been set.
    val lang = selectedCatchupLanguage(appPrefs)
    onCatchupSelectedAction(channel, lang)
}
