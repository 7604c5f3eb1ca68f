/*
 * Draws the catch-up screen: an opaque full-screen backdrop with an ambient glow, a layer that
 * previews key events, a tab strip, and an animated content area for the selected section. It also
 * shows confirmation dialogs for favouriting a channel or a series. CatchupScreenBody receives its
 * state holders, list states and callbacks from its caller and passes them on to helper action
 * objects and child composables, so they all read and write the same MutableState instances. Key
 * presses reach the preview handler before the tabs or lists see them. Each dialog appears only
 * while pendingChannelState or pendingSeriesState is non-null, and its actions receive those
 * states and the favourites repository.
 */
package com.renlevel.ui.screens

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.unit.dp
import com.renlevel.data.catchup.CatchupChannel
import com.renlevel.data.catchup.CatchupSection
import com.renlevel.data.favourites.FavouritesRepository
import com.renlevel.ui.components.AmbientGlow
import com.renlevel.ui.components.ConfirmActionDialog
import com.renlevel.viewModels.CatchupUiState
import com.renlevel.viewModels.CatchupViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Declares no mutable fields of its own. The screen's changing values live in the MutableState
 * holders passed in, which the tabs, content and dialog actions write to, so every change stays
 * visible to the caller that owns those holders.
 */
private class CatchupScreenBody(
    private val keyNavEnabled: Boolean,
    private val keyNavFocusState: MutableState<Boolean>,
    private val uiState: State<CatchupUiState>,
    private val onDismiss: () -> Unit,
    private val channelsById: Map<String, CatchupChannel>,
    private val onKeyAction: () -> Unit,
    private val glowColorState: State<Color>,
    private val lastKeyTimeState: MutableLongState,
    private val onChannelSelected: (CatchupChannel) -> Unit,
    private val viewModel: CatchupViewModel,
    private val itemIndexMap: Map<String, Int>,
    private val initialFocusRequester: FocusRequester,
    private val focusedRowState: MutableState<Int>,
    private val selectedItemState: MutableState<Any?>,
    private val channelListState: LazyListState,
    private val channelGridState: LazyGridState,
    private val seriesListState: LazyListState,
    private val channelRowContent: (Any?, Any?) -> Unit,
    private val seriesRowContent: (Any?, Any?) -> Unit,
    private val searchQueryState: MutableState<String>,
    private val channelItemContent: (Any?, Any?) -> Unit,
    private val sectionHeaderContent: (Any?, Any?, Any?) -> Unit,
    private val seriesItemContent: (Any?, Any?) -> Unit,
    private val pendingKeyState: MutableState<Any?>,
    private val onKeyPreview: (Any?) -> Boolean,
    private val favouriteStatusState: State<Any?>,
    private val coroutineScope: CoroutineScope,
    private val favouritesRepository: FavouritesRepository,
    private val selectedChannelState: MutableState<CatchupChannel?>,
    private val selectedSeriesState: MutableState<Any?>,
    private val pendingChannelState: MutableState<Any?>,
    private val dialogAnchorState: MutableState<Any?>,
    private val pendingSeriesState: MutableState<Any?>,
    private val addedChannelKeysState: MutableState<Set<String>>,
    private val removedChannelKeysState: MutableState<Set<String>>,
) {
    // Because of operator invoke, an instance is called like a function. Reading glowColorState,
    // uiState and the two pending states here means a change to any of them recomposes this body.
    // The pending states must hold null or PendingCatchupChannelFavourite and
    // PendingCatchupSeriesFavourite respectively, because the casts below throw ClassCastException
    // for any other type.
    @Composable
    operator fun invoke() {
        // Box stacks its children in order, so the glow is drawn first, the key layer and content
        // go over it, and the dialogs come last.
        Box(
            modifier =
                Modifier
                    .fillMaxSize()
                    .background(Color(0xFF0B0D10)),
        ) {
            AmbientGlow(glowColorState.value, null)
            // The handler is kept across recompositions and rebuilt only when one of the six
            // remember keys changes. lastKeyTimeState is passed in but is not a key, so supplying
            // a different holder alone does not rebuild the handler.
            val keyHandler =
                remember(keyNavEnabled, keyNavFocusState, uiState, onDismiss, channelsById, onKeyAction) {
                    CatchupScreenBodyKeyHandler(
                        keyNavEnabled,
                        onDismiss,
                        channelsById,
                        onKeyAction,
                        lastKeyTimeState,
                        keyNavFocusState,
                        uiState,
                    )
                }
            // onPreviewKeyEvent sees each key event before the focused tab or list item does, so
            // the handler can consume a key by returning true before any child reacts to it.
            Box(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .onPreviewKeyEvent(keyHandler),
            ) {
                // Insets the whole layout 44dp from the start edge and 24dp from the end edge.
                Row(
                    modifier =
                        Modifier
                            .fillMaxSize()
                            .padding(start = 44.dp, end = 24.dp),
                    horizontalArrangement = Arrangement.Start,
                ) {
                    // weight(1f) gives this column all the width left in the row after the row's
                    // padding, since it is the row's only child.
                    Column(
                        modifier = Modifier.weight(1.0f),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Box(
                            modifier =
                                Modifier
                                    .fillMaxWidth()
                                    .padding(start = 4.dp, top = 12.dp, end = 18.dp),
                        ) {
                            // The tabs only distinguish Hotstar; every other section is shown as Channels.
                            val tabSection =
                                if (uiState.value.selectedSection == CatchupSection.Hotstar) {
                                    CatchupSection.Hotstar
                                } else {
                                    CatchupSection.Channels
                                }
                            // Remembered so the tabs get the same callback object on every
                            // recomposition unless onChannelSelected or viewModel changes.
                            val onSectionSelected =
                                remember(onChannelSelected, viewModel) {
                                    CatchupSectionSelectAction(3, onChannelSelected, viewModel)
                                }
                            // Rebuilt only when uiState, itemIndexMap or onKeyAction changes.
                            // initialFocusRequester, focusedRowState and selectedItemState are
                            // passed in but are not keys.
                            val onRequestFocus =
                                remember(uiState, itemIndexMap, onKeyAction) {
                                    CatchupTabsFocusAction(
                                        itemIndexMap,
                                        initialFocusRequester,
                                        uiState,
                                        onKeyAction,
                                        focusedRowState,
                                        selectedItemState,
                                    )
                                }
                            // Wraps keyNavFocusState, so focus changes reported by the tabs go
                            // into the same holder that the key handler was built with.
                            val onFocusChanged =
                                remember(keyNavFocusState) {
                                    MutableStateSetter(1, keyNavFocusState)
                                }
                            // Receives tabSection rather than the real section, so any section
                            // other than Hotstar highlights the Channels tab.
                            CatchupSectionTabs(
                                tabSection,
                                channelsById,
                                onSectionSelected,
                                onRequestFocus,
                                onDismiss,
                                onFocusChanged,
                            )
                        }
                        // Animates on the real selectedSection, not tabSection, so moving between
                        // two non-Hotstar sections still runs the transition even though the tabs
                        // stay the same. The spec is remembered with no keys and built once. The
                        // lambda's section is passed down instead of reading uiState, so during a
                        // transition the outgoing content keeps rendering its own section.
                        AnimatedContent(
                            targetState = uiState.value.selectedSection,
                            transitionSpec = remember { CatchupSectionTransition(1) },
                            label = "catchupSectionSwitch",
                        ) { section ->
                            CatchupContent(
                                channelListState,
                                channelGridState,
                                seriesListState,
                                itemIndexMap,
                                channelRowContent,
                                seriesRowContent,
                                initialFocusRequester,
                                onDismiss,
                                channelsById,
                                searchQueryState,
                                viewModel,
                                uiState,
                                channelItemContent,
                                sectionHeaderContent,
                                seriesItemContent,
                                pendingKeyState,
                                onKeyPreview,
                                favouriteStatusState,
                                coroutineScope,
                                favouritesRepository,
                                selectedChannelState,
                                selectedSeriesState,
                                pendingChannelState,
                                focusedRowState,
                                selectedItemState,
                                dialogAnchorState,
                                pendingSeriesState,
                                section,
                            )
                        }
                    }
                }
            }
            (pendingChannelState.value as PendingCatchupChannelFavourite?)?.let { pendingValue ->
                val favouriteStoreId =
                    sectionFavouriteId(
                        section = pendingValue.section,
                        channel = pendingValue.channel,
                        language = pendingValue.language,
                    ).orEmpty()
                // A channel counts as a favourite only when it is added and not pending removal.
                val isAdded = favouriteStoreId.isNotBlank() &&
                    favouriteStoreId in addedChannelKeysState.value &&
                    favouriteStoreId !in removedChannelKeysState.value
                // If sectionFavouriteId returns null, orEmpty gives an empty id, isNotBlank fails,
                // isAdded is false, and the dialog offers "Add". An id present in both the added
                // and removed sets is also treated as not added.
                val title =
                    if (isAdded) "Remove Channel From Favourites?" else "Add Channel To Favourites?"
                // The channel's name is shown as the dialog message as is, with no fallback for a
                // blank name.
                val channelTitle = pendingValue.channel.name
                val primaryLabel =
                    if (isAdded) "Remove" else "Add"
                val dismissLabel = "Cancel"
                // Remembered per pendingValue, so each new pending channel gets a fresh action.
                // The action receives the same added and removed key sets, and the same
                // repository, that decide isAdded above.
                val onPrimary =
                    remember(favouriteStatusState, coroutineScope, favouritesRepository, pendingValue) {
                        CatchupChannelFavouriteAction(
                            pendingValue,
                            pendingChannelState,
                            coroutineScope,
                            favouriteStatusState,
                            dialogAnchorState,
                            channelRowContent,
                            focusedRowState,
                            removedChannelKeysState,
                            addedChannelKeysState,
                            favouritesRepository,
                        )
                    }
                // Uses the same helper as onDismissRequest below; the two differ only in the last
                // argument, 0 here.
                val onCancel =
                    remember(coroutineScope, pendingValue) {
                        CatchupChannelDialogClose(
                            pendingValue,
                            pendingChannelState,
                            coroutineScope,
                            channelRowContent,
                            focusedRowState,
                            0,
                        )
                    }
                // Same helper and remember keys as onCancel, but with 1 as the last argument.
                val onDismissRequest =
                    remember(coroutineScope, pendingValue) {
                        CatchupChannelDialogClose(
                            pendingValue,
                            pendingChannelState,
                            coroutineScope,
                            channelRowContent,
                            focusedRowState,
                            1,
                        )
                    }

                // Back-press dismissal is turned on for this dialog.
                ConfirmActionDialog(
                    title,
                    channelTitle,
                    primaryLabel,
                    dismissLabel,
                    onPrimary,
                    onCancel,
                    onDismissRequest,
                    dismissOnBackPress = true,
                )
                // Ends the let block with Unit, so the block's result does not depend on what the
                // dialog call returns.
                Unit
            }
            (pendingSeriesState.value as PendingCatchupSeriesFavourite?)?.let { pendingValue ->
                val isAdded = pendingValue.isFavourite
                // Here isAdded comes straight from the pending value's own flag, not from the key
                // sets used for channels. This onCancel and onDismissRequest below use the same
                // clear helper with last arguments 0 and 1, and both receive selectedItemState
                // instead of the channel row state.
                val onCancel =
                    remember(coroutineScope, pendingValue) {
                        CatchupScreenBodyDialogClear(
                            pendingValue,
                            pendingSeriesState,
                            coroutineScope,
                            selectedItemState,
                            0,
                        )
                    }
                // Receives selectedItemState where the channel action receives channelRowContent
                // and focusedRowState, and it gets no added or removed key sets.
                val onPrimary =
                    remember(favouriteStatusState, coroutineScope, favouritesRepository, pendingValue) {
                        CatchupSeriesFavouriteAction(
                            pendingValue,
                            pendingSeriesState,
                            coroutineScope,
                            favouriteStatusState,
                            dialogAnchorState,
                            selectedItemState,
                            favouritesRepository,
                        )
                    }
                val onDismissRequest =
                    remember(coroutineScope, pendingValue) {
                        CatchupScreenBodyDialogClear(
                            pendingValue,
                            pendingSeriesState,
                            coroutineScope,
                            selectedItemState,
                            1,
                        )
                    }
                // The series title is trimmed before the blank check, so a title of "   " becomes
                // "" and the dialog shows "Selected series".
                ConfirmActionDialog(
                    if (isAdded) "Remove from favourite?" else "Add to favourite?",
                    pendingValue.series.title.trim().ifBlank { "Selected series" },
                    "Cancel",
                    if (isAdded) "Remove" else "Add",
                    onCancel,
                    onPrimary,
                    onDismissRequest,
                    dismissOnBackPress = true,
                )
                // Ends the let block with Unit, as the channel dialog block does.
                Unit
            }
        }
    }
}
