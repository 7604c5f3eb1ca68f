package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.television.TelevisionCategory
import com.renlevel.data.television.TelevisionChannel
import com.renlevel.viewModels.TelevisionUiState

/**
 * When a favourite channel is clicked in the Favourites category, moves focus to the
 * next channel, or the previous one if there is no next row, or the top control.
 * Then forwards the click.
 */
internal class FavouriteFocusMove(
    private val uiState: TelevisionUiState,
    private val channel: TelevisionChannel,
    private val favouriteTvgIds: Set<String>,
    private val onFocusKey: (String) -> Unit,
    private val channels: List<TelevisionChannel>,
    private val index: Int,
    private val onChannelClick: (TelevisionChannel, Any?) -> Unit,
) : () -> Unit {
    override fun invoke() {
        val channelTvgId = channel.tvgId
        // Only a channel that is currently a favourite, shown in Favourites, triggers the move; a
        // null tvgId never does.
        val isUnfavouritingInFavouritesView =
            uiState.selectedCategory == TelevisionCategory.Favourites &&
                channelTvgId != null && channelTvgId in favouriteTvgIds
        if (isUnfavouritingInFavouritesView) {
            val nextKey = channels.getOrNull(index + 1)?.channelKey
            // Focus falls back from the next row to the previous row, then to the top control.
            // E.g. the last of three rows (index 2) moves to index 1.
            onFocusKey(nextKey ?: channels.getOrNull(index - 1)?.channelKey ?: "__top_control__")
        }
        // The click is forwarded in every case, after any focus move.
        onChannelClick(channel, null)
    }
}
