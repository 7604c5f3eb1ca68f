/*
 * Lays out the catch-up screen's language tabs, channel grid and error text for a TV remote, along
 * with the pieces that layout uses: a focus-animated language tab, a focusable placeholder card, a
 * section header and a shimmering loading grid. CatchupChannelsSection keeps no state of its own.
 * It reads everything from a CatchupUiState, takes its focus requesters and list and grid states
 * from the caller, and reports every action through callbacks. The loading flag is checked first,
 * then whether the channel list is empty, to pick which channel area appears. The tab row, the
 * channel grid and the placeholder card all receive the same placeholderRequester.
 */
package com.renlevel.ui.screens.catchup

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.focusRestorer
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.TabRow
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.renlevel.data.catchup.CatchupChannel
import com.renlevel.data.catchup.CatchupLanguage
import com.renlevel.data.catchup.CatchupSection
import com.renlevel.theme.borderWidth
import com.renlevel.theme.whiteColor
import com.renlevel.ui.components.playTickOnFocus
import com.renlevel.ui.util.ImageUrl
import com.renlevel.ui.util.ProvideAppleTvScrollBehavior
import com.renlevel.viewModels.CatchupUiState

/**
 * Builds a column of three parts: the pill-shaped language tab row, the channel area, and an
 * optional error line. The caller must supply requesters for every language, because the same
 * languageRequesters map is handed to both the tab row and the channel grid.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun CatchupChannelsSection(
    state: CatchupUiState,
    languageRowState: LazyListState,
    channelGridState: LazyGridState,
    episodeRowState: LazyListState,
    languageRequesters: Map<CatchupLanguage, FocusRequester>,
    channelRequesterFor: (CatchupChannel, Int) -> FocusRequester,
    episodeRequesterFor: (Int, Int) -> FocusRequester,
    placeholderRequester: FocusRequester,
    onLeftEdgeToMenu: () -> Unit,
    onUp: (() -> Unit)?,
    onLanguageFocused: (Int, CatchupLanguage) -> Unit,
    onChannelFocused: (Int, Int) -> Unit,
    onEpisodeFocused: (Int, Int) -> Unit,
    onLanguageSelected: (CatchupLanguage) -> Unit,
    onChannelSelected: (Int) -> Unit,
    onChannelOpen: (Int) -> Unit,
    onChannelFavouriteRequested: (Int, Int) -> Unit,
    onEpisodeSelected: (Int) -> Unit
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(14.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Line 1: Language Row
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // focusRestorer makes focus that re-enters the pill return to the tab that last held
            // it, instead of to the row's default child.
            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(999.dp))
                    .background(Color(0x7A1B2533))
                    .border(1.dp, Color.White.copy(alpha = 0.2f), RoundedCornerShape(999.dp))
                    .padding(horizontal = 10.dp, vertical = 6.dp)
                    .focusRestorer(),
                verticalAlignment = Alignment.Top
            )  {
                val entries = CatchupLanguage.entries
                // indexOf returns -1 when the selected language is not among the entries, and
                // maxOf clamps that to 0, so the first tab is then shown as selected.
                val selectedIndex = maxOf(entries.indexOf(state.selectedLanguage), 0)

                TabRow(selectedTabIndex = selectedIndex) {
                    // The tab row's up action goes to onLeftEdgeToMenu and its down action goes to
                    // onUp, which falls back to a no-op when onUp is null. The call returns a
                    // function that is then invoked with the TabRow's scope as its receiver.
                    CatchupTabRowContent(
                        languages = entries,
                        selectedIndex = selectedIndex,
                        onLanguageSelected = onLanguageFocused,
                        uiState = state,
                        onSelectLanguage = onLanguageSelected,
                        requesters = languageRequesters,
                        channelRequester = channelRequesterFor,
                        firstRequester = placeholderRequester,
                        onUp = onLeftEdgeToMenu,
                        onDown = onUp ?: {}
                    )(this)
                }
            }
        }

        // Line 2: Channels
        SectionHeader(CatchupSection.Channels.label)
        // Loading is tested before emptiness, so the shimmer grid shows even while the list is
        // still empty. The placeholder appears only once loading has finished and no channels came
        // back. It takes placeholderRequester so that focus has a target when no channel cards
        // exist.
        if (state.isLoadingChannels) {
            ShimmerChannelsGrid()
        } else if (state.channels.isEmpty()) {
            PlaceholderCard(
                text = if (state.isLoadingChannels) "Loading channels..." else "No channels",
                requester = placeholderRequester,
                onLeft = onLeftEdgeToMenu
            )
        } else {
            // The grid content call returns a function that is invoked right away. The grid's
            // callbacks map channels to indices with indexOf on state.channels. For the index
            // pairs, the second value is the index modulo 6, so channel index 13 reports (13, 1).
            ProvideAppleTvScrollBehavior(0.08f, 0f) {
                // A short press selects then opens the channel; a long press or Menu asks for the
                // favourite toggle.
                CatchupChannelsGridContent(
                    gridState = channelGridState,
                    uiState = state,
                    onChannelClick = { _, index -> onChannelFavouriteRequested(index, index % 6) },
                    requesters = languageRequesters,
                    firstRequester = placeholderRequester,
                    requesterFor = channelRequesterFor,
                    onBack = { onUp?.invoke() },
                    onLeft = { channel -> onChannelSelected(state.channels.indexOf(channel)) },
                    onFocusChange = { channel -> onChannelOpen(state.channels.indexOf(channel)) },
                    onUp = onLeftEdgeToMenu,
                    onLongPress = { _, index -> onChannelFocused(index, index % 6) }
                )()
            }
        }

        // The error line sits below whichever channel branch was chosen, so it can appear
        // alongside the grid, the shimmer or the placeholder.
        if (state.errorMessage != null) {
            Text(text = state.errorMessage!!, color = Color(0xFFFF8A8A), fontSize = 12.sp)
        }
    }
}

/**
 * Only focused changes the tab's look. A focused tab gets a white fill, dark text and a border of
 * borderWidth, while an unfocused one is transparent with grey-blue text. Each colour fades over
 * 120 ms.
 */
@Composable
fun CatchupLanguageTabItem(
    label: String,
    selected: Boolean,
    focused: Boolean
) {
    val bg by animateColorAsState(
        targetValue = if (focused) Color.White else Color.Transparent,
        animationSpec = tween(120),
        label = "langBg"
    )

    val textColor by animateColorAsState(
        targetValue = if (focused) Color(0xFF1A2130) else Color(0xFFB6C2CF),
        animationSpec = tween(120),
        label = "langText"
    )

    val underlineColor by animateColorAsState(
        targetValue = Color.Transparent,
        animationSpec = tween(120),
        label = "langUnderline"
    )

    // The border width drops to 0.dp when the tab is unfocused, so the tab keeps the same
    // footprint and only the colour and fill change.
    Column(
        modifier = Modifier
            .clip(RoundedCornerShape(10.dp))
            .background(bg)
            .border(
                if (focused) borderWidth else 0.dp,
                if (focused) whiteColor else Color.Transparent,
                RoundedCornerShape(10.dp)
            )
            .padding(horizontal = 18.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = label,
            color = textColor,
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium
        )
    }
}

/**
 * A fixed 240 by 120 dp focusable card that stands in for the grid. Its border fades to white over
 * 150 ms while it holds focus. Pressing left on it calls onLeft.
 */
@Composable
fun PlaceholderCard(
    text: String,
    requester: androidx.compose.ui.focus.FocusRequester,
    onLeft: () -> Unit
) {
    // State to track focus for border color change
    var focused by remember { mutableStateOf(false) }

    // Animate border color (White when focused, Transparent when not)
    val borderColor by animateColorAsState(
        targetValue = if (focused) whiteColor else Color.Transparent,
        animationSpec = tween(150),
        label = "placeholderBorder"
    )

    // The key handler and focus observer sit before focusable(), so they apply to that focus
    // target. If focusable() moved ahead of them, the observer would no longer see this card's
    // focus, and key events would no longer reach the handler.
    Box(
        modifier = Modifier
            .width(240.dp)
            .height(120.dp)
            .focusRequester(requester)
            .playTickOnFocus()
            // 1. Add Left Handler
            .onPreviewKeyEvent { event ->
                if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionLeft) {
                    onLeft()
                    // Returning true consumes the key-down, so the default focus search does not
                    // also move focus left after onLeft has run.
                    true
                } else {
                    // Other keys, and the key-up of left, pass through unconsumed, so normal focus
                    // movement still works for right, up and down.
                    false
                }
            }
            // 2. Add Focus Change Tracking
            .onFocusChanged { focused = it.isFocused }
            // 3. Layout & Background
            .clip(RoundedCornerShape(14.dp))
            .background(Color(0xFF1E2329))
            // 4. Apply Animated Border
            .border(borderWidth, borderColor, RoundedCornerShape(14.dp))
            // 5. Make Focusable
            .focusable(),
        contentAlignment = Alignment.Center
    ) {
        Text(text = text, color = Color.White, fontSize = 12.sp)
    }
}

// =========================================================================
// Utility Components
// =========================================================================

@Composable
fun SectionHeader(text: String) {
    Text(
        text = text,
        color = Color.White,
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold
    )
}

@Composable
fun ShimmerChannelsGrid() {
    val transition = rememberInfiniteTransition(label = "channelShimmer")
    // shift runs from 0 to 1 in 900 ms at constant speed and then restarts, which produces a
    // repeating sweep rather than a back-and-forth pulse.
    val shift by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(animation = tween(900, easing = LinearEasing)),
        label = "channelShift"
    )
    // The gradient keeps its start at the origin while its end slides along shift. At shift 0.5
    // the end is at (200, 200 × 0.5) = (200, 100), and at shift 1 it reaches (400, 200).
    val brush = Brush.linearGradient(
        colors = listOf(Color(0xFF1A2027), Color(0xFF2B3340), Color(0xFF1A2027)),
        start = Offset(0f, 0f),
        end = Offset(400f * shift, 200f * shift)
    )

    // Five fixed columns with twelve items lay out as rows of 5, 5 and 2. The 24 dp end padding
    // keeps the last column off the right edge. The item call returns a function that receives the
    // item scope and the item index.
    LazyVerticalGrid(
        columns = GridCells.Fixed(5),
        verticalArrangement = Arrangement.spacedBy(15.dp),
        horizontalArrangement = Arrangement.spacedBy(15.dp),
        contentPadding = PaddingValues(
            start = 0.dp,
            top = 12.dp,
            end = 24.dp,
            bottom = 12.dp
        )
    ) { items(12) { ShimmerChannelItem(brush)(this, it) } }
}
