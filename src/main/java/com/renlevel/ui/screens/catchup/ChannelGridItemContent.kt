/*
 * Renders one channel card of a lazy grid as reusable item content. It looks up the channel by
 * index, gets or creates that channel's FocusRequester in the shared map, and builds a fixed-size
 * card. The card's modifiers attach the requester, a remembered key handler and a remembered focus
 * handler. The local focus flag is handed to both ChannelCard and the focus handler, so the card
 * reads whatever the handler records.
 */
package com.renlevel.ui.screens.catchup

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.unit.dp
import com.renlevel.data.catchup.CatchupChannel

class ChannelGridItemContent(
    private val channels: List<CatchupChannel>,
    private val focusRequesters: SnapshotStateMap<String, FocusRequester>,
    private val onLeftExit: () -> Unit,
    private val onBack: () -> Unit,
    private val exitState: State<Boolean>,
    private val onEnter: (CatchupChannel) -> Unit,
    private val onChannelFocus: (Int, CatchupChannel) -> Unit

) : Function2<LazyGridItemScope, Int, Unit> {
    @Composable
    override fun invoke(
        scope: LazyGridItemScope,
        index: Int
    ) {
        // Throws if the index is outside channels, so the grid's item count must equal
        // channels.size.
        val channel = channels[index]
        // The map is keyed by name, so two channels with the same name share one requester. The
        // first composition of a channel creates the requester and stores it for later lookups.
        val requester = focusRequesters.getOrPut(channel.name){ FocusRequester() }
        // The grid has five columns; the first one hands focus back to the left.
        val isLeftColumn = index % 5 == 0

        // This state is remembered per item slot, so it starts false again whenever the item
        // leaves and re-enters composition.
        val isFocused = remember { mutableStateOf(false) }

        // Modifier order matters: focusRequester and onFocusChanged sit before focusable, so both
        // attach to this card's own focus target.
        ChannelCard(
            logoUrl = channel.logo,
            isFocused = isFocused.value,
            modifier = Modifier
                .width(180.dp)
                .height(140.dp)
                .focusRequester(requester)
                .onKeyEvent(
                    remember(
                        isLeftColumn, onLeftExit, onBack,
                        index, exitState, onEnter,
                        channel
                    ) {
                        // exitState is passed as a State object rather than its value, so the
                        // handler can read the current value when a key arrives without being
                        // recreated.
                        ChannelKeyHandler(
                            isLeftColumn, onLeftExit,
                            onBack, index, focusRequesters,
                            onEnter, channel, exitState
                        )
                    }
                ).onFocusChanged(
                    remember(onChannelFocus, channel, index) {
                        ChannelFocusHandler(
                            onChannelFocus,
                            channel, index, isFocused
                        )
                    }
                ).focusable()

        )

    }
}
