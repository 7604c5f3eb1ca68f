/*
 * Runs when a channel row gains focus. If the Favourites category is showing and the channel's
 * tvgId is a favourite, it first moves the focus key to a neighbouring row. It then always reports
 * the channel with this source's key through onChannelFocus.
 */
package com.renlevel.ui.screens

import com.renlevel.data.television.TelevisionCategory
import com.renlevel.data.television.TelevisionChannel
import com.renlevel.data.television.TelevisionChannelSource
import com.renlevel.viewModels.TelevisionUiState

internal class ChannelFocusMoveAction(
    private val uiState: TelevisionUiState,
    private val channel: TelevisionChannel,
    private val favouriteIds: Set<String>,
    private val onFocusKey: (String) -> Unit,
    private val channels: List<TelevisionChannel>,
    private val index: Int,
    private val onChannelFocus: (TelevisionChannel, String) -> Unit,
    private val source: TelevisionChannelSource,
) : Function0<Unit> {
    override fun invoke() {
        val isFavourites = uiState.selectedCategory ==
            TelevisionCategory.Favourites
        val srcId = channel.tvgId
        // A null tvgId never counts as a favourite.
        val inFavs = srcId != null &&
            favouriteIds.contains(srcId)
        // The next row is tried before the previous one. With three channels at index 2, index 3
        // is out of range, so row 1's key is used. A single-row list falls back to the top-control
        // key.
        if (isFavourites && inFavs) {
            val key =
                channels.getOrNull(index + 1)
                    ?.channelKey
                    ?: channels.getOrNull(
                        index - 1,
                    )?.channelKey
                    ?: "__top_control__"
            // Neighbouring channel key, or the top
            // control when there is none.
            onFocusKey(key)
        }
        onChannelFocus(channel, source.sourceKey)
    }
}
