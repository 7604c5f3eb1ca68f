/*
 * Moves focus bookkeeping onto the upcoming-movies row when a banner item is chosen, then passes
 * the URL and alpha on to onBannerSelected. Every state write happens before the callback, so the
 * callback already sees the new selected id, focus key, saved key, focus area, cleared pending
 * target and both raised flags.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState

class BannerFocusHandler(
    val uiState: com.renlevel.ui.screens.home.HomeUiState,
    val onBannerSelected: (String, Float) -> Unit,
    val focusKeyState: MutableState<com.renlevel.ui.screens.home.FocusKey>,
    val selectedBannerIdState: MutableState<String?>,
    val savedFocusKeyState: MutableState<com.renlevel.ui.screens.home.FocusKey?>,
    val focusAreaState: MutableState<String?>,
    val pendingTargetState: MutableState<Any?>,
    val contentFocusedState: MutableState<Boolean>,
    val restoreFocusState: MutableState<Boolean>,
) : (com.renlevel.data.banners.BannerContentItem, String, Float) -> Unit {
    override fun invoke(item: com.renlevel.data.banners.BannerContentItem, url: String, alpha: Float) {
        // Falls back to the current upcoming-movies index when the item is not in the list.
        val idx = uiState.upcomingMovies.indexOfFirst { it.id == item.id }.takeIf { it >= 0 } ?: focusKeyState.value.index.takeIf { focusKeyState.value.section == com.renlevel.ui.screens.home.ContentSection.UPCOMING_MOVIES } ?: 0
        selectedBannerIdState.value = item.id
        focusKeyState.value = com.renlevel.ui.screens.home.FocusKey(com.renlevel.ui.screens.home.ContentSection.UPCOMING_MOVIES, idx)
        // Reads back the key written on the previous line, so the saved key always equals the new
        // focus key.
        savedFocusKeyState.value = focusKeyState.value
        focusAreaState.value = "Content"
        pendingTargetState.value = null
        contentFocusedState.value = true
        restoreFocusState.value = true
        onBannerSelected(url, alpha)
    }
}
