/*
 * Renders one channel entry of a lazy list: a channel row, plus one row per source beneath it when
 * that channel is expanded. Channel rows take their focus requesters by list position from
 * focusRequesters. Source rows take requesters keyed by source key from the shared
 * focusRequesterMap. Expansion is read from selectedKeyState, which is also handed to
 * ChannelSelectAction and SourceFocusPreviousAction. Up and down moves chain channel rows and
 * their source rows together through these requesters.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp

import com.renlevel.data.television.TelevisionChannel
import com.renlevel.data.television.TelevisionChannelSource

class ChannelItemContent(
    private val channels: List<*>,
    private val focusRequesters: List<FocusRequester>,
    private val selectedKeyState: MutableState<String?>,
    private val selectedChannelKey: String?,
    private val selectedSourceKey: String?,
    private val onChannelAction: (
        TelevisionPlayerCategory,
        TelevisionPlayerGroup,
        Int,
        TelevisionChannelSource?
    ) -> Unit,
    private val category: TelevisionPlayerCategory,
    private val group: TelevisionPlayerGroup,
    private val onAction: () -> Unit,
    private val focusRequesterMap: SnapshotStateMap<String, FocusRequester>
) {
    /**
     * scope is not read; index selects both the channel and its row's focus requester, so it must
     * be valid for channels and focusRequesters alike.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The cast throws ClassCastException if the list holds anything other than
        // TelevisionChannel.
        val channel = channels[index] as TelevisionChannel
        // Sources are listed only for the expanded channel when it has more than one.
        val expanded = selectedKeyState.value == channel.channelKey &&
            channel.sourceCount > 1
        // Null for the last channel, e.g. index 4 with 5 requesters gives getOrNull(5) = null, so
        // there is then no row below to move to.
        val nextFocusRequester = focusRequesters.getOrNull(index + 1)

        Column(
            verticalArrangement = Arrangement.spacedBy(6.dp),
            horizontalAlignment = Alignment.Start
        ) {
            TelevisionFullscreenChannelRow(
                channel = channel,
                focusRequester = focusRequesters[index],
                selected = channel.channelKey == selectedChannelKey,
                expanded = expanded,
                selectedSourceKey = selectedSourceKey,
                onSelectChannel = ChannelSelectAction(
                    channel = channel,
                    expanded = expanded,
                    onChannelAction = onChannelAction,
                    category = category,
                    group = group,
                    index = index,
                    selectedKeyState = selectedKeyState
                ),
                onAction = onAction,
                onPrevious = PreviousChannelFocus(index, focusRequesters),
                onNext = ChannelFocusRequestAction(
                    expanded = expanded,
                    channel = channel,
                    nextFocusRequester = nextFocusRequester,
                    selectedSourceKey = selectedSourceKey,
                    focusRequesterMap = focusRequesterMap
                )
            )

            if (expanded) {
                channel.sources.forEachIndexed { sourceIndex, source ->
                    val previousFocusRequester = if (sourceIndex == 0) {
                        focusRequesters[index]
                    } else {
                        focusRequesterMap.getOrCreateFocusRequester(
                            channel.sources[sourceIndex - 1].sourceKey
                        )
                    }
                    // Down goes to the next source, or from the last source to the next channel's
                    // row, e.g. sources A, B: A moves to B, and B moves to channel index + 1,
                    // which may itself be null.
                    val nextSourceFocusRequester = channel.sources.getOrNull(sourceIndex + 1)
                        ?.let {
                            focusRequesterMap.getOrCreateFocusRequester(
                                it.sourceKey
                            )
                        }
                        ?: nextFocusRequester
                    // Requesters are looked up by sourceKey, so sources sharing a key within the
                    // map would share one requester.
                    val rowFocusRequester = focusRequesterMap.getOrCreateFocusRequester(
                        source.sourceKey
                    )

                    // A source is highlighted only when both its channel key and its source key
                    // match the selection, so an equal source key under another channel stays
                    // unselected.
                    TelevisionFullscreenSourceRow(
                        source = source,
                        focusRequester = rowFocusRequester,
                        selected = channel.channelKey == selectedChannelKey &&
                            source.sourceKey == selectedSourceKey,
                        onSelectSource = SourceSelectAction(
                            onChannelAction = onChannelAction,
                            category = category,
                            group = group,
                            index = index,
                            source = source
                        ),
                        onPrevious = SourceFocusPreviousAction(
                            focusRequesters = focusRequesters,
                            index = index,
                            selectedKeyState = selectedKeyState
                        ),
                        onFocusPreviousRequester = FocusRequestAction(previousFocusRequester),
                        onFocusNextRequester = FocusRequestFallbackAction(nextSourceFocusRequester)
                    )
                }
            }
        }
    }
}
