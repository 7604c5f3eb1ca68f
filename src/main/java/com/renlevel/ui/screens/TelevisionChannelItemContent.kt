/*
 * Renders one item of a lazy TV channel list: the channel row and, when that channel is expanded
 * and has more than one source, one row per source below it. The class holds screen-wide state and
 * callbacks, and invoke is called once per list index. It looks up or creates focus requesters in
 * shared maps keyed by channel and source keys, and wires D-pad moves between rows, the category
 * sidebar and the return target. Each action is a small private class implementing () -> Unit,
 * built inside remember keyed on its inputs, so one instance is kept across recompositions while
 * those inputs stay equal. Up and down moves to neighbouring channels scroll the list first and
 * read the target requester afterwards.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import com.renlevel.data.television.TelevisionCategory
import com.renlevel.data.television.TelevisionChannel
import com.renlevel.data.television.TelevisionChannelSource
import com.renlevel.data.television.TelevisionEpgLookupResult
import com.renlevel.data.television.TelevisionProgram
import com.renlevel.viewModels.TelevisionUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * channelRequesters and sourceRequesters are shared, mutable registries: rows add their requesters
 * by key, and the movement callbacks read them later, possibly for rows composed in other items.
 */
class TelevisionChannelItemContent(
    private val channels: List<TelevisionChannel>,
    private val channelRequesters: MutableMap<String, FocusRequester>,
    private val channelPositions: Map<String, Int>,
    private val uiState: TelevisionUiState,
    private val sidebarRequester: FocusRequester,
    private val preferChannelFocus: Boolean,
    private val defaultRequester: FocusRequester,
    private val premiumChannels: List<TelevisionChannel>,
    private val premiumRequesterSelector: (TelevisionChannel) -> FocusRequester,
    private val premiumIndexProvider: () -> Int,
    private val customChannels: List<TelevisionChannel>,
    private val customIndexProvider: () -> Int,
    private val customRequester: FocusRequester,
    private val categoryChannels: List<TelevisionChannelSource>,
    private val categoryRequesterSelector: (TelevisionChannelSource) -> FocusRequester,
    private val categoryIndexProvider: () -> Int,
    private val fallbackRequester: FocusRequester,
    private val categories: List<TelevisionCategory>,
    private val onLeftBoundary: () -> Unit,
    private val onBack: () -> Unit,
    private val epgLookup: (TelevisionChannel) -> TelevisionEpgLookupResult,
    private val selectedChannel: TelevisionChannel?,
    private val focusedChannel: TelevisionChannel?,
    private val selectedChannelKey: String?,
    private val returnRequester: FocusRequester,
    private val onChannelClick: (TelevisionChannel, Int) -> Unit,
    private val onChannelLongClick: (TelevisionChannelSource?, Int, TelevisionChannel?) -> Unit,
    private val onSourceFocus: (String) -> Unit,
    private val scope: CoroutineScope,
    private val sourceRequesters: MutableMap<String, FocusRequester>,
    private val epgMatchKeys: Set<String>,
    private val onProgramSelected: (TelevisionProgram) -> Unit,
    private val allChannels: List<TelevisionChannel>,
    private val onProgramOpen: (TelevisionProgram, TelevisionChannel) -> Unit,
    private val onEmptyFocus: () -> Unit,
    private val listState: LazyListState,
    private val selectPreferredSource: (TelevisionChannel) -> TelevisionChannelSource,
) {
    // Builds the item at index. Requesters for this channel, its sources and the next channel are
    // created here if absent, so neighbouring rows' callbacks can find them by key.
    @Composable
    operator fun invoke(
        itemScope: LazyItemScope,
        index: Int,
    ) {
        // index must lie within channels, because the list is indexed directly. The same index is
        // also used against allChannels below to find neighbouring channels.
        val channel = channels[index]
        // getOrPut registers the requester the first time this channel composes; later
        // compositions and other rows reuse the same instance through the map.
        val channelFocusRequester = channelRequesters.getOrPut(channel.channelKey) { FocusRequester() }
        // A channel missing from channelPositions is reported with position 0 to the click
        // callbacks.
        val channelPosition = channelPositions[channel.channelKey] ?: 0
        // The lookup reruns only when the channel key or programsByChannel changes. A lookup
        // result with no epg yields no current program, so no title and no progress are shown.
        val currentProgram = remember(channel.channelKey, uiState.programsByChannel) {
            epgLookup(channel).epg?.current
        }
        // Progress is elapsed time over duration, clamped to 0..1. For example, start 1000, stop
        // 5000 and now 3000 give 2000 / 4000 = 0.5. Before the start the value is clamped to 0,
        // and after the stop it is clamped to 1. A zero or negative duration yields null.
        val currentProgress = currentProgram?.let { program ->
            val duration = (program.stopMillis - program.startMillis).takeIf { it > 0 }
            duration?.let {
                ((System.currentTimeMillis() - program.startMillis).toFloat() / it.toFloat()).coerceIn(0f, 1f)
            }
        }
        // Focus target for leaving the channel row to the left. Branches are tried in order, so
        // preferChannelFocus wins over any category. The Custom category with channels also goes
        // through premiumRequesterSelector. Each index provider must return a valid index into its
        // list, or the lookup throws.
        val channelCategoryRequester = when {
            preferChannelFocus -> defaultRequester
            uiState.selectedCategory == TelevisionCategory.Premium && premiumChannels.isNotEmpty() ->
                premiumRequesterSelector(premiumChannels[premiumIndexProvider()])
            uiState.selectedCategory == TelevisionCategory.Custom && customChannels.isNotEmpty() ->
                premiumRequesterSelector(customChannels[customIndexProvider()])
            uiState.selectedCategory == TelevisionCategory.Custom -> customRequester
            categoryChannels.isNotEmpty() -> categoryRequesterSelector(categoryChannels[categoryIndexProvider()])
            else -> fallbackRequester
        }
        // Same branch order as channelCategoryRequester, but it is run at key-press time, and when
        // nothing matches it calls onBack rather than using fallbackRequester. Because uiState is
        // a key, any state change builds a new callback.
        val leftToCategories: () -> Unit = remember(
            preferChannelFocus,
            customRequester,
            sidebarRequester,
            uiState,
            categories,
            premiumRequesterSelector,
            onLeftBoundary,
            premiumChannels,
            premiumIndexProvider,
            customChannels,
            customIndexProvider,
            categoryChannels,
            categoryRequesterSelector,
            categoryIndexProvider,
            onBack,
        ) {
            LeftToCategoriesCallback(
                preferChannelFocus = preferChannelFocus,
                customRequester = customRequester,
                sidebarRequester = sidebarRequester,
                uiState = uiState,
                categories = categories,
                premiumRequesterSelector = premiumRequesterSelector,
                onLeftBoundary = onLeftBoundary,
                premiumChannels = premiumChannels,
                premiumIndexProvider = premiumIndexProvider,
                customChannels = customChannels,
                customIndexProvider = customIndexProvider,
                categoryChannels = categoryChannels,
                categoryRequesterSelector = categoryRequesterSelector,
                categoryIndexProvider = categoryIndexProvider,
                onBack = onBack,
            )
        }
        // One Column holds the channel row and any source rows, so the whole expanded group is a
        // single lazy list item.
        Column(
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            val onChannelSelect: () -> Unit = remember(onChannelClick, channel, channelPosition) {
                ChannelSelectCallback(onChannelClick, channel, channelPosition)
            }
            // A long press on the channel row reports no source, expands the channel if it is not
            // already selected, and then tries to focus its first source.
            val onChannelLongPress: () -> Unit = remember(
                onChannelLongClick,
                channelPosition,
                channel,
                selectedChannelKey,
                onSourceFocus,
                scope,
                sourceRequesters,
            ) {
                ChannelFocusCallback(
                    onChannelLongClick,
                    channelPosition,
                    channel,
                    selectedChannelKey,
                    onSourceFocus,
                    scope,
                    sourceRequesters,
                )
            }
            val onProgramClick: () -> Unit = remember(
                uiState,
                channel,
                epgMatchKeys,
                onProgramSelected,
                allChannels,
                index,
                onProgramOpen,
            ) {
                ChannelItemClickCallback(
                    uiState,
                    channel,
                    epgMatchKeys,
                    onProgramSelected,
                    allChannels,
                    index,
                    onProgramOpen,
                )
            }
            // The fallback focuses defaultRequester, not this row's own requester, and then calls
            // onEmptyFocus.
            val onFocusFallback: () -> Unit = remember(uiState, defaultRequester, onEmptyFocus) {
                FocusFallbackCallback(uiState, defaultRequester, onEmptyFocus)
            }
            val onMoveUp: () -> Unit = remember(
                allChannels,
                index,
                selectedChannelKey,
                sourceRequesters,
                channelRequesters,
                scope,
                listState,
            ) {
                ScrollFocusCallback(
                    allChannels,
                    index,
                    selectedChannelKey,
                    sourceRequesters,
                    channelRequesters,
                    scope,
                    listState,
                )
            }
            val onMoveDown: () -> Unit = remember(
                selectedChannelKey,
                channel,
                sourceRequesters,
                allChannels,
                index,
                channelRequesters,
                scope,
                listState,
            ) {
                ScrollFocusDownCallback(
                    selectedChannelKey,
                    channel,
                    sourceRequesters,
                    allChannels,
                    index,
                    channelRequesters,
                    scope,
                    listState,
                )
            }
            // The three key comparisons mark the row as the selected, focused and expanded
            // channel. The last one uses the same condition that shows the source rows below, and
            // index == 0 flags the top row.
            TelevisionChannelRow(
                Modifier.fillMaxWidth(),
                channel,
                currentProgram?.title,
                currentProgress,
                uiState.isFocused,
                selectedChannel?.channelKey == channel.channelKey,
                focusedChannel?.channelKey == channel.channelKey,
                channelFocusRequester,
                channelCategoryRequester,
                returnRequester,
                index,
                index == 0,
                selectedChannelKey == channel.channelKey,
                onChannelSelect,
                onChannelLongPress,
                onProgramClick,
                onFocusFallback,
                leftToCategories,
                onMoveUp,
                onMoveDown,
            )

            // An expanded channel with several sources lists one row per source below it.
            if (selectedChannelKey == channel.channelKey && channel.sourceCount > 1) {
                // The next channel's requester is created now, so the last source row can move
                // down to it even before that row has composed. This is null for the last channel
                // in allChannels.
                val nextChannelRequester = allChannels.getOrNull(index + 1)?.let { next ->
                    channelRequesters.getOrPut(next.channelKey) { FocusRequester() }
                }
                channel.sources.forEachIndexed { sourceIndex, source ->
                    val sourceRequester = sourceRequesters.getOrPut(source.sourceKey) { FocusRequester() }
                    // The first source moves up to the channel row, and each later source moves up
                    // to the one before it.
                    val upSourceRequester = if (sourceIndex == 0) {
                        channelFocusRequester
                    } else {
                        sourceRequesters.getOrPut(channel.sources[sourceIndex - 1].sourceKey) { FocusRequester() }
                    }
                    // This is null for the last source, and FocusLinkCallback then falls back to
                    // the next channel or to returnRequester.
                    val nextSourceRequester = channel.sources.getOrNull(sourceIndex + 1)?.let {
                        sourceRequesters.getOrPut(it.sourceKey) { FocusRequester() }
                    }
                    // A source shows EPG only if the channel has a tvgId and the per-source key
                    // matches. For example, tvgId "news" on the second source checks "news:1". A
                    // single-source channel may also match on the bare tvgId.
                    val showEpg = channel.tvgId != null &&
                        (epgMatchKeys.contains("${channel.tvgId}:$sourceIndex") ||
                            (channel.sourceCount == 1 && epgMatchKeys.contains(channel.tvgId)))
                    // Selecting a source row sends the channel and its position, just as selecting
                    // the channel row does.
                    val onSourceSelect: () -> Unit = remember(onChannelClick, channel, channelPosition) {
                        ChannelSourceSelectCallback(onChannelClick, channel, channelPosition)
                    }
                    // A long press on a source reports that source with a null channel, the
                    // reverse of the channel row's long press.
                    val onSourceLongPress: () -> Unit = remember(onChannelLongClick, channelPosition, source) {
                        ChannelSourceClickCallback(onChannelLongClick, channelPosition, source)
                    }
                    // The program is looked up by channel key, so every source row of a channel
                    // opens the same current program.
                    val onSourceProgramClick: () -> Unit = remember(
                        uiState,
                        channel,
                        epgMatchKeys,
                        onProgramSelected,
                        allChannels,
                        index,
                        onProgramOpen,
                        source,
                    ) {
                        SourceFocusCallback(
                            uiState,
                            channel,
                            epgMatchKeys,
                            onProgramSelected,
                            allChannels,
                            index,
                            onProgramOpen,
                            source,
                        )
                    }
                    val onSourceMoveUp: () -> Unit = remember(upSourceRequester) {
                        RequesterCallback(upSourceRequester)
                    }
                    val onSourceMoveDown: () -> Unit = remember(
                        nextSourceRequester,
                        nextChannelRequester,
                        returnRequester,
                    ) {
                        FocusLinkCallback(nextSourceRequester, nextChannelRequester, returnRequester)
                    }
                    // selectPreferredSource runs once per source row, and its result's key marks
                    // which source is preferred.
                    TelevisionSourceRow(
                        Modifier.fillMaxWidth(),
                        source,
                        currentProgram?.title,
                        uiState.isFocused,
                        selectPreferredSource(channel).sourceKey == source.sourceKey,
                        showEpg,
                        sourceRequester,
                        returnRequester,
                        onSourceSelect,
                        onSourceLongPress,
                        onSourceProgramClick,
                        leftToCategories,
                        onSourceMoveUp,
                        onSourceMoveDown,
                    )
                }
            }
        }
    }
}

/**
 * Handles a left move from a channel or source row. It either jumps to the sidebar, focuses the
 * active category's current entry, or backs out when no category target exists.
 */
private class LeftToCategoriesCallback(
    private val preferChannelFocus: Boolean,
    private val customRequester: FocusRequester,
    private val sidebarRequester: FocusRequester,
    private val uiState: TelevisionUiState,
    private val categories: List<TelevisionCategory>,
    private val premiumRequesterSelector: (TelevisionChannel) -> FocusRequester,
    private val onLeftBoundary: () -> Unit,
    private val premiumChannels: List<TelevisionChannel>,
    private val premiumIndexProvider: () -> Int,
    private val customChannels: List<TelevisionChannel>,
    private val customIndexProvider: () -> Int,
    private val categoryChannels: List<TelevisionChannelSource>,
    private val categoryRequesterSelector: (TelevisionChannelSource) -> FocusRequester,
    private val categoryIndexProvider: () -> Int,
    private val onBack: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // In channel-focus mode, left always goes to the sidebar and notifies onLeftBoundary,
        // without checking categories.
        if (preferChannelFocus) {
            sidebarRequester.requestFocus()
            onLeftBoundary()
            return
        }
        // Mirrors the branch order in invoke's channelCategoryRequester. The difference is that
        // null here means no category target, which leads to onBack.
        val mappedRequester = when {
            uiState.selectedCategory == TelevisionCategory.Premium && premiumChannels.isNotEmpty() ->
                premiumRequesterSelector(premiumChannels[premiumIndexProvider()])
            uiState.selectedCategory == TelevisionCategory.Custom && customChannels.isNotEmpty() ->
                premiumRequesterSelector(customChannels[customIndexProvider()])
            uiState.selectedCategory == TelevisionCategory.Custom -> customRequester
            categoryChannels.isNotEmpty() -> categoryRequesterSelector(categoryChannels[categoryIndexProvider()])
            else -> null
        }
        if (mappedRequester != null) {
            mappedRequester.requestFocus()
        } else {
            onBack()
        }
    }
}

private class ChannelSelectCallback(
    private val onChannelClick: (TelevisionChannel, Int) -> Unit,
    private val channel: TelevisionChannel,
    private val channelPosition: Int,
) : () -> Unit {
    override fun invoke() {
        onChannelClick(channel, channelPosition)
    }
}

/**
 * The channel row's long-press action: it reports the press, expands the channel and moves focus
 * to its first source.
 */
private class ChannelFocusCallback(
    private val onChannelLongClick: (TelevisionChannelSource?, Int, TelevisionChannel?) -> Unit,
    private val channelPosition: Int,
    private val channel: TelevisionChannel,
    private val selectedChannelKey: String?,
    private val onSourceFocus: (String) -> Unit,
    private val scope: CoroutineScope,
    private val sourceRequesters: MutableMap<String, FocusRequester>,
) : () -> Unit {
    override fun invoke() {
        onChannelLongClick(null, channelPosition, channel)
        // onSourceFocus is called only when this channel is not already the selected one; pressing
        // again on an expanded channel skips it.
        if (selectedChannelKey != channel.channelKey) {
            onSourceFocus(channel.channelKey)
        }
        // A channel with no sources stops after reporting the long press.
        val firstSource = channel.sources.firstOrNull() ?: return
        // The focus request is deferred to a coroutine, and the requester is read inside it. If no
        // source row has registered one by then, nothing is focused.
        scope.launch {
            sourceRequesters[firstSource.sourceKey]?.requestFocus()
        }
    }
}

/**
 * Opens the program airing now on this channel, calling onProgramSelected and then onProgramOpen
 * in that order.
 */
private class ChannelItemClickCallback(
    private val uiState: TelevisionUiState,
    private val channel: TelevisionChannel,
    private val epgMatchKeys: Set<String>,
    private val onProgramSelected: (TelevisionProgram) -> Unit,
    private val allChannels: List<TelevisionChannel>,
    private val index: Int,
    private val onProgramOpen: (TelevisionProgram, TelevisionChannel) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // Takes the first program airing now, with both ends inclusive. If nothing is found,
        // nothing happens.
        val program = uiState.programsByChannel[channel.channelKey]
            ?.firstOrNull { program ->
                val programNow = System.currentTimeMillis()
                // If one program stops at 5000 and the next starts at 5000, a click at 5000
                // matches both, and whichever comes first in the list is taken.
                programNow in program.startMillis..program.stopMillis
            }
            ?: return
        onProgramSelected(program)
        onProgramOpen(program, channel)
    }
}

/**
 * Requests focus on the given requester and then calls onEmptyFocus, in that order.
 */
private class FocusFallbackCallback(
    private val uiState: TelevisionUiState,
    private val channelFocusRequester: FocusRequester,
    private val onEmptyFocus: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        channelFocusRequester.requestFocus()
        onEmptyFocus()
    }
}

/**
 * Moves focus to a fixed requester, used for the up move from a source row.
 */
private class RequesterCallback(
    private val previousRequester: FocusRequester,
) : () -> Unit {
    override fun invoke() {
        previousRequester.requestFocus()
    }
}

/**
 * Down from a source row goes to the next source, else the next channel, else returnRequester. The
 * last source of the last channel therefore lands on returnRequester.
 */
private class FocusLinkCallback(
    private val nextSourceRequester: FocusRequester?,
    private val nextChannelRequester: FocusRequester?,
    private val returnRequester: FocusRequester,
) : () -> Unit {
    override fun invoke() {
        (nextSourceRequester ?: nextChannelRequester ?: returnRequester).requestFocus()
    }
}

/**
 * Moves up from a channel row to whatever sits directly above it: the previous channel's row, or
 * its last source when that channel is expanded.
 */
private class ScrollFocusCallback(
    private val allChannels: List<TelevisionChannel>,
    private val index: Int,
    private val selectedChannelKey: String?,
    private val sourceRequesters: MutableMap<String, FocusRequester>,
    private val channelRequesters: MutableMap<String, FocusRequester>,
    private val scope: CoroutineScope,
    private val listState: LazyListState,
) : () -> Unit {
    override fun invoke() {
        // The top row has nothing above it, so the move does nothing.
        if (index <= 0) return

        // Only the immediate neighbour is considered. If index - 1 is outside allChannels, nothing
        // happens.
        val previousChannel = allChannels.getOrNull(index - 1) ?: return
        val lastSource = previousChannel.sources.lastOrNull()
        // This is a lambda, so the map lookup happens when it is called inside the coroutine, not
        // when the callback is built.
        val previousRequester = {
            if (selectedChannelKey == previousChannel.channelKey && previousChannel.sourceCount > 1 && lastSource != null) {
                sourceRequesters[lastSource.sourceKey]
            } else {
                channelRequesters[previousChannel.channelKey]
            }
        }

        // The requester is read after scrolling, so a row brought into view by the scroll can
        // have registered it. If it still has none, only the scroll happens.
        scope.launch {
            // List item index - 1 holds the previous channel together with its source rows, so
            // scrolling to it brings either target into view.
            listState.animateScrollToItem(index - 1)
            previousRequester()?.requestFocus()
        }
    }
}

/**
 * Moves down from a channel row: into its own first source if it is expanded, otherwise to the
 * next channel after scrolling.
 */
private class ScrollFocusDownCallback(
    private val selectedChannelKey: String?,
    private val channel: TelevisionChannel,
    private val sourceRequesters: MutableMap<String, FocusRequester>,
    private val allChannels: List<TelevisionChannel>,
    private val index: Int,
    private val channelRequesters: MutableMap<String, FocusRequester>,
    private val scope: CoroutineScope,
    private val listState: LazyListState,
) : () -> Unit {
    override fun invoke() {
        // The first source counts only when this channel is expanded with more than one source.
        // Its requester is read from the map at once, without scrolling, since that row sits
        // directly below.
        val firstSourceRequester = if (selectedChannelKey == channel.channelKey && channel.sourceCount > 1) {
            channel.sources.firstOrNull()?.let { sourceRequesters[it.sourceKey] }
        } else {
            null
        }
        // A missing requester for the first source falls through to the next-channel path, rather
        // than doing nothing.
        if (firstSourceRequester != null) {
            firstSourceRequester.requestFocus()
            return
        }

        // The last channel in allChannels has nothing below it, so the move does nothing.
        val nextChannel = allChannels.getOrNull(index + 1) ?: return
        scope.launch {
            // The list scrolls first, and the next channel's requester is read afterwards. If that
            // row still has none, only the scroll happens.
            listState.animateScrollToItem(index + 1)
            channelRequesters[nextChannel.channelKey]?.requestFocus()
        }
    }
}

/**
 * Selecting a source forwards the channel and its position, not the source itself.
 */
private class ChannelSourceSelectCallback(
    private val onChannelClick: (TelevisionChannel, Int) -> Unit,
    private val channel: TelevisionChannel,
    private val channelPosition: Int,
) : () -> Unit {
    override fun invoke() {
        onChannelClick(channel, channelPosition)
    }
}

/**
 * Forwards the long-pressed source with its channel's position and a null channel.
 */
private class ChannelSourceClickCallback(
    private val onChannelLongClick: (TelevisionChannelSource?, Int, TelevisionChannel?) -> Unit,
    private val channelPosition: Int,
    private val source: TelevisionChannelSource,
) : () -> Unit {
    override fun invoke() {
        onChannelLongClick(source, channelPosition, null)
    }
}

/**
 * Uses the same current-program lookup as ChannelItemClickCallback, by channel key with both ends
 * inclusive. The source does not take part in the lookup.
 */
private class SourceFocusCallback(
    private val uiState: TelevisionUiState,
    private val channel: TelevisionChannel,
    private val epgMatchKeys: Set<String>,
    private val onProgramSelected: (TelevisionProgram) -> Unit,
    private val allChannels: List<TelevisionChannel>,
    private val index: Int,
    private val onProgramOpen: (TelevisionProgram, TelevisionChannel) -> Unit,
    private val source: TelevisionChannelSource,
) : () -> Unit {
    override fun invoke() {
        val program = uiState.programsByChannel[channel.channelKey]
            ?.firstOrNull { program ->
                val now = System.currentTimeMillis()
                now in program.startMillis..program.stopMillis
            }
            ?: return
        onProgramSelected(program)
        onProgramOpen(program, channel)
    }
}
