/*
 * Shows a horizontal row of popular catchup programs for one channel, or a single "Select Channel"
 * button when no channel id is given. The widget reads its state from
 * PopularCatchupWidgetViewModel, asks it to load programs when the channel id changes, and picks
 * one of four views: loading space, error text, program row or empty space. Each focusable card
 * hands its FocusRequester and index to the parent through onFocusRequest. The widget also reports
 * the item count through onSelectedItemCountChanged. Up and Down presses on a card are consumed
 * and passed on as overscroll callbacks, so the parent decides where focus goes next.
 */
package com.renlevel.ui.screens.home

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.layout.ContentScale
import com.renlevel.data.catchup.CatchupProgram
import com.renlevel.ui.components.TvPosterCard
import com.renlevel.ui.util.ImageUrl
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.renlevel.ui.util.rememberAppleTvSnapFlingBehavior
import com.renlevel.viewModels.PopularCatchupWidgetViewModel
import org.koin.compose.viewmodel.koinViewModel

/**
 * Widget showing the most popular catchup programs for a selected channel.
 *
 * When no channel is selected, shows only the + button to add a channel.
 * When a channel is selected, shows popular catchup programs.
 */
@Composable
fun PopularCatchupWidget(
    channelId: String?,
    onAddClick: () -> Unit,
    onProgramClick: (String) -> Unit,
    onNavigateBack: () -> Unit,
    lazyListState: LazyListState?,
    onFocusChanged: (FocusState) -> Unit,
    onFocusRequest: (Int, FocusRequester) -> Unit,
    onSelectedItemCountChanged: (Int) -> Unit,
    onOverscrollUp: () -> Unit,
    onOverscrollDown: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The view model comes from Koin, and uiState is collected as Compose state. Each new emission
    // recomposes the branch chosen below, which reads isLoading, errorMessage and programs.
    val viewModel: PopularCatchupWidgetViewModel = koinViewModel()
    val uiState by viewModel.uiState.collectAsState()

    // Use the instance provided by parent or remember a new one
    val listState = lazyListState ?: rememberLazyListState()

    // Focus flag kept across configuration changes
    val isRefreshItem = rememberSaveable { mutableStateOf(false) }

    // Request data whenever the selected channel changes
    LaunchedEffect(channelId) {
        // A blank id such as "  " counts the same as null, so no load is requested. Keying the
        // effect on channelId cancels the previous launch and calls loadPrograms once per distinct
        // id.
        if (!channelId.isNullOrBlank()) {
            viewModel.loadPrograms(channelId)
        }
    }

    // Without a selected channel only the add button is shown
    if (channelId.isNullOrBlank()) {
        // Report item count
        LaunchedEffect(Unit) {
            // Keyed on Unit, this reports zero once each time the no-channel branch enters
            // composition, not on every recomposition.
            onSelectedItemCountChanged(0)
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 20.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            // Add channel button
            val addFocusRequester = remember { FocusRequester() }

            // Hand the button's focus requester to the parent
            SideEffect { onFocusRequest(0, addFocusRequester) }

            // The caller's modifier is applied only to this button, together with the key
            // handling. The button registers as index 0, so the parent can focus it the same way
            // it focuses the first program card.
            AddChannelButton(
                onClick = onAddClick,
                onFocusChanged = { focusState ->
                    isRefreshItem.value = focusState.isFocused
                    onFocusChanged(focusState)
                },
                focusRequester = addFocusRequester,
                modifier = modifier.onPreviewKeyEvent { keyEvent ->
                    if (keyEvent.type == KeyEventType.KeyDown) {
                        when (keyEvent.key) {
                            // Returning true consumes the key-down before default focus search
                            // runs, so focus leaves the widget only through what the parent does
                            // in these callbacks. Key-up events and other keys return false and
                            // fall through.
                            Key.DirectionUp -> { onOverscrollUp(); true }
                            Key.DirectionDown -> { onOverscrollDown(); true }
                            else -> false
                        }
                    } else false
                }
            )
        }
        // The early return keeps the state-based branches below from running while no channel is
        // selected. As a result, programs loaded for an earlier channel are not shown.
        return
    }

    when {
        // Empty placeholder while loading
        uiState.isLoading -> {
            // Checked first, loading wins over every other state. The empty box keeps the 216dp
            // card height, so the row does not collapse while data arrives.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(216.dp)
            )
        }
        // The when picks the first match in order, so an error message hides any programs still
        // held in uiState. It applies only once loading has finished.
        uiState.errorMessage != null -> {
            LaunchedEffect(Unit) { onSelectedItemCountChanged(0) }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(216.dp)
                    .padding(start = 20.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                Text(
                    text = "Unable to load",
                    color = Color(0xFF96A0AE),
                    fontSize = 14.sp
                )
            }
        }
        // This branch is reached only with no load in progress and no error.
        uiState.programs.isNotEmpty() -> {
            // Report item count
            LaunchedEffect(uiState.programs.size) {
                // Because the effect is keyed on size, the count is only reported again when the
                // size changes. For example, going from 8 programs to a different 8 makes no new
                // call, while going from 8 to 5 reports 5.
                onSelectedItemCountChanged(uiState.programs.size)
            }
            // listState may be the parent's instance, which lets the parent read or drive the
            // scroll position. The snap fling behavior is built from that same state.
            LazyRow(
                modifier = Modifier.fillMaxWidth(),
                state = listState,
                contentPadding = PaddingValues(start = 20.dp),
                horizontalArrangement = Arrangement.spacedBy(11.dp),
                flingBehavior = rememberAppleTvSnapFlingBehavior(listState)
            ) {
                // Keys are program titles, which must be unique within the list. Keying by title
                // keeps each remembered FocusRequester attached to its program when the list
                // reorders.
                itemsIndexed(
                    items = uiState.programs,
                    key = { _, program -> program.title }
                ) { index, program ->
                    val itemFocusRequester = remember { FocusRequester() }

                    // Hand the item's focus requester to the parent
                    SideEffect { onFocusRequest(index, itemFocusRequester) }

                    // The SideEffect above runs after every successful recomposition. After a
                    // reorder, the requester kept under a title's key is therefore reported again
                    // under its new index. The click passes the program title, not an id, to
                    // onProgramClick.
                    CatchupProgramItem(
                        program = program,
                        onClick = { onProgramClick(program.title) },
                        onFocusChanged = { focusState ->
                            isRefreshItem.value = focusState.isFocused
                            onFocusChanged(focusState)
                        },
                        modifier = Modifier
                            .focusRequester(itemFocusRequester)
                            .onPreviewKeyEvent { keyEvent ->
                                if (keyEvent.type == KeyEventType.KeyDown) {
                                    when (keyEvent.key) {
                                        Key.DirectionUp -> { onOverscrollUp(); true }
                                        Key.DirectionDown -> { onOverscrollDown(); true }
                                        // Back is handled only on program cards; on the add button
                                        // it is not consumed by this handler.
                                        Key.Back -> { onNavigateBack(); true }
                                        else -> false
                                    }
                                } else false
                            }
                    )
                }
            }
        }
        else -> {
            // No catchup data, minimal height
            LaunchedEffect(Unit) { onSelectedItemCountChanged(0) }
            // This is reached when loading has ended with no error and an empty program list. It
            // reports zero and keeps the card height.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(216.dp)
            )
        }
    }
}

/**
 * Card-sized + button that lets the user select a channel.
 *
 * Shows a white 3dp border when focused.
 */
@Composable
fun AddChannelButton(
    onClick: () -> Unit,
    onFocusChanged: (FocusState) -> Unit,
    focusRequester: FocusRequester,
    modifier: Modifier = Modifier
) {
    // The clickable gets its own interaction source, and indication = null removes the press
    // ripple. Focus is shown by the border and text colors instead.
    val interactionSource = remember { MutableInteractionSource() }
    // The local focus flag drives the border width (2dp to 3dp), the border color and both text
    // colors.
    val isFocused = remember { mutableStateOf(false) }

    val elevation by animateDpAsState(
        targetValue = if (isFocused.value) 12.dp else 0.dp,
        label = "addButtonElevation"
    )

    // Default: #2B3138 fill / #4B5560 border 2dp, r=14dp
    // Focused: white border 3dp
    Box(
        modifier = modifier
            .width(152.dp)
            .height(216.dp)
            .clip(RoundedCornerShape(14.dp))
            .background(Color(0xFF2B3138))
            .border(
                width = if (isFocused.value) 3.dp else 2.dp,
                color = if (isFocused.value) Color.White else Color(0xFF4B5560),
                shape = RoundedCornerShape(14.dp)
            )
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
            .onFocusChanged { 
                // The local flag is set before the caller is told, so the next recomposition draws
                // the focused style. The onFocusChanged modifier sits before focusable so that it
                // observes that focus target.
                isFocused.value = it.isFocused
                onFocusChanged(it) 
            }
            .focusRequester(focusRequester)
            .focusable(),
        contentAlignment = Alignment.Center
    ) {
        // Both texts are centered inside the 152 by 216dp box, and the 8dp spacer separates them.
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center
        ) {
            Text(
                text = "+",
                color = if (isFocused.value) Color(0xFF2DD4BF) else Color.White,
                fontSize = 48.sp
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = "Select Channel",
                color = if (isFocused.value) Color(0xFF2DD4BF) else Color(0xFF96A0AE),
                fontSize = 12.sp
            )
        }
    }
}

/** One programme of the widget: its thumbnail and title on a poster card. */
@Composable
private fun CatchupProgramItem(
    program: CatchupProgram,
    onClick: () -> Unit,
    onFocusChanged: (FocusState) -> Unit,
    modifier: Modifier,
) {
    // The card uses the same 152 by 216dp size as the add button, so both fit the same 216dp row
    // height. If thumbnail normalisation returns null, orEmpty passes an empty string instead.
    TvPosterCard(
        title = program.title,
        imageUrl = ImageUrl.normalizeUrl(program.thumbnail).orEmpty(),
        scale = ContentScale.Crop,
        modifier = modifier.onFocusChanged(onFocusChanged),
        width = 152.dp,
        height = 216.dp,
        showTitle = true,
        onClick = onClick,
    )
}
