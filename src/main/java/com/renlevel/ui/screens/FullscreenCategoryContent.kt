/*
 * Composable content for an AnimatedVisibility block that shows the fullscreen category panel for
 * the current channel and source. It reads the selected category and search query from shared
 * MutableState holders and wraps the callbacks and holders into remembered handler objects. It
 * then passes the values and handlers to TelevisionFullscreenCategoryPanel. Reading the two state
 * values inside invoke means a change to either recomposes the panel. The holders are shared with
 * the code that built this object, so the handlers and their owner see the same values.
 */
package com.renlevel.ui.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.renlevel.data.television.TelevisionCategory
import com.renlevel.data.television.TelevisionChannel
import com.renlevel.data.television.TelevisionChannelSource

class FullscreenCategoryContent(
    private val channels: List<TelevisionChannel>,
    private val currentChannel: TelevisionChannel,
    private val currentSource: TelevisionChannelSource?,
    private val onCategorySelected: (TelevisionChannel) -> Unit,
    private val onChannelClick: (TelevisionChannel, TelevisionChannelSource) -> Unit,
    private val onSourceClick: (TelevisionChannel, TelevisionChannelSource, String, String) -> Unit,
    private val selectedCategoryState: MutableState<TelevisionCategory>,
    private val searchQueryState: MutableState<String>,
    private val focusedChannelKeyState: MutableState<Boolean>,
    private val focusedSourceKeyState: MutableState<Boolean>,
    private val guideSelectedState: MutableState<Boolean>,
    private val lastRecorderState: MutableState<Boolean>,
    private val lastTogglesState: MutableState<Boolean>,
    private val controlsState: MutableState<Boolean>,
) : @Composable AnimatedVisibilityScope.() -> Unit {

    // Renders the fullscreen category panel for the current channel and source.
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        val selectedCategory = selectedCategoryState.value
        val searchQuery = searchQueryState.value
        val currentChannelKey = currentChannel.channelKey
        // A null source gives a null key instead of failing, so the panel then gets no current
        // source key.
        val currentSourceKey = currentSource?.sourceKey
        // Rebuilt only when onCategorySelected changes; otherwise the same handler object is
        // reused across recompositions.
        val onCategoryClick = remember(onCategorySelected) {
            SelectionChangeLambda(onCategorySelected, selectedCategoryState, searchQueryState, 2)
        }
        val onChannelGroupToggle = remember(onChannelClick) {
            CategoryGroupSelectHandler(
                onChannelClick,
                selectedCategoryState,
                searchQueryState,
                focusedChannelKeyState,
            )
        }
        val onChannelSelect = remember(onSourceClick) {
            CategoryGroupSelectAction(onSourceClick, focusedSourceKeyState, guideSelectedState)
        }
        // These two have no keys, so each is created once for this composition slot and keeps the
        // holders it first captured.
        val onChannelGroupSelect = remember {
            StateResetAction(focusedChannelKeyState, searchQueryState, 13)
        }
        val onSourceSelect = remember {
            StateResetAction(selectedCategoryState, searchQueryState, 14)
        }
        // Created once; it receives seven of the shared holders, every holder in the constructor
        // except guideSelectedState.
        val onDismiss = remember {
            CategoryPanelDismissAction(
                lastRecorderState,
                focusedChannelKeyState,
                selectedCategoryState,
                searchQueryState,
                focusedSourceKeyState,
                lastTogglesState,
                controlsState,
            )
        }
        // All arguments are positional, so their order must match the panel's parameter list.
        TelevisionFullscreenCategoryPanel(
            channels,
            selectedCategory,
            searchQuery,
            currentChannelKey,
            currentSourceKey,
            onCategoryClick,
            onChannelGroupToggle,
            onChannelSelect,
            onChannelGroupSelect,
            onSourceSelect,
            onDismiss,
        )
    }
}
