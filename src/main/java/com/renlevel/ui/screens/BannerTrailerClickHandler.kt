/*
 * Handles a click on a banner item. When the item has a non-blank trailer URL, it moves the focus
 * state to the upcoming-movies section, shows the header and controls, and then starts the trailer
 * through onPlayTrailer. Items without a trailer leave every state untouched.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import com.renlevel.data.banners.BannerContentItem
import com.renlevel.ui.screens.home.ContentSection
import com.renlevel.ui.screens.home.FocusKey
import com.renlevel.ui.screens.home.HomeUiState

class BannerTrailerClickHandler(
    val uiState: HomeUiState,
    val onPlayTrailer: (String, Float) -> Unit,
    val focusKeyState: MutableState<FocusKey>,
    val selectedItemId: MutableState<String?>,
    val selectedFocusKey: MutableState<FocusKey?>,
    val focusArea: MutableState<String>,
    val pendingItem: MutableState<BannerContentItem?>,
    val headerVisible: MutableState<Boolean>,
    val controlsVisible: MutableState<Boolean>,
) : (Any?) -> Any? {
    override fun invoke(itemValue: Any?): Any? {
        // The cast throws if the caller passes anything other than a BannerContentItem.
        val item = itemValue as BannerContentItem
        val trailer = item.trailerYoutubeUrl?.takeIf { url -> url.isNotBlank() }
        if (trailer != null && trailer.isNotBlank()) {
            // The item's own position in upcomingMovies comes first. If the item is absent, the
            // current focus index is used when focus is already in that section, and otherwise 0.
            // For example, an item missing from the list while focus sits at UPCOMING_MOVIES index
            // 4 yields 4.
            val preferredIndex =
                uiState.upcomingMovies
                    .indexOfFirst { movie ->
                        movie.id == item.id
                    }.takeIf { index -> index >= 0 }
                    ?: focusKeyState.value
                        .takeIf { key ->
                            key.section ==
                                ContentSection.UPCOMING_MOVIES
                        }?.index
                    ?: 0
            selectedItemId.value = item.id
            focusKeyState.value =
                FocusKey(
                    section = ContentSection.UPCOMING_MOVIES,
                    index = preferredIndex,
                )
            // Reads back the key just written, so the selected key and the focus key hold the same
            // value.
            selectedFocusKey.value = focusKeyState.value
            focusArea.value = "Content"
            pendingItem.value = null
            setHeaderVisible(headerVisible, true)
            setControlsVisible(controlsVisible, true)
            // The trailer starts only after all focus and visibility state has been set, with 0f
            // as the Float argument.
            onPlayTrailer(trailer, 0f)
        }
        return Unit
    }
}
