/*
 * Shows a TV grid of people cards for a query and filter, driven by the `uiState` flow of
 * `StarsGridViewModel`. `StarsGridScreen` calls `load` whenever the query or filter changes, then
 * shows one of three things: the shimmer placeholder from `StarsGridLoading` while loading, an
 * error text, or a header above a six-column grid of `StarPersonCard` tiles. Once loading ends
 * with at least one person, focus moves to the first card through a shared `FocusRequester`.
 * Selecting a card, by remote key-up or by click, passes that person to `onStarClick`, and Back
 * calls `onBack`.
 */
package com.renlevel.ui.screens.stars

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.renlevel.data.model.StarPersonDto
import com.renlevel.ui.components.ShimmerBox
import com.renlevel.ui.components.ShimmerFill
import com.renlevel.ui.components.playTickOnFocus
import com.renlevel.ui.util.ProvideAppleTvScrollBehavior
import com.renlevel.viewModels.StarsGridViewModel

@Composable
fun StarPersonCard(
    dto: StarPersonDto,
    onSelect: () -> Unit,
    modifier: Modifier,
) {
    // Drives the border width and colour below and is updated by `onFocusChanged`, so focus is
    // shown only by the border.
    var isFocused by remember { mutableStateOf(false) }
    val context = LocalContext.current
    // The same source is given to `focusable` and `clickable` so both use one interaction stream;
    // `indication = null` removes any press effect.
    val interactionSource = remember { MutableInteractionSource() }

    // `onFocusChanged` sits before `focusable` in the chain because it only observes focus targets
    // that follow it.
    Box(
        modifier = modifier
            .width(170.dp)
            .height(250.dp)
            .playTickOnFocus()
            .clip(RoundedCornerShape(12.dp))
            .background(Color(0xFF1B2028))
            .border(
                width = if (isFocused) 2.dp else 1.dp,
                color = if (isFocused) Color.White else Color(0xFF546170),
                shape = RoundedCornerShape(12.dp)
            )
            .onFocusChanged { isFocused = it.isFocused }
            // Select the card with the remote's center / enter key
            .onPreviewKeyEvent { event ->
                if (event.type == KeyEventType.KeyUp &&
                    (event.key == Key.DirectionCenter || event.key == Key.Enter)
                ) {
                    // Fires only on key-up, so one press selects once. Returning true stops this
                    // key-up from reaching the modifiers later in the chain.
                    onSelect()
                    true
                } else {
                    // Key-down events and other keys pass through, so D-pad navigation between
                    // cards keeps working.
                    false
                }
            }
            .focusable(interactionSource = interactionSource)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                role = Role.Button,
                onClick = onSelect
            )
    ) {
        // The photo fills the whole 170×250 card and is cropped to it, fading in over 350 ms. The
        // person's name serves as its content description.
        AsyncImage(
            model = ImageRequest.Builder(context)
                .data(dto.imageUrl)
                .crossfade(350)
                .build(),
            contentDescription = dto.name,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )

        // A semi-opaque strip along the bottom keeps the name readable over any photo.
        Box(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .background(Color(0xCC121720))
                .padding(horizontal = 10.dp, vertical = 8.dp)
        ) {
            // Long names wrap to at most two lines and then end in an ellipsis.
            Text(
                text = dto.name,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                color = Color.White,
                fontSize = 14.sp
            )
        }
    }
}

/**
 * Uses the same padding, six fixed columns, spacing and 250 dp tile height as the loaded grid, so
 * the layout does not shift when the data arrives.
 */
@Composable
fun StarsGridLoading() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 28.dp, vertical = 22.dp)
    ) {
        // Shimmer block where the title text appears once loaded.
        ShimmerBox(width = 220.dp, height = 36.dp, cornerRadius = 8.dp)
        LazyVerticalGrid(
            columns = GridCells.Fixed(6),
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(top = 18.dp),
            verticalArrangement = Arrangement.spacedBy(17.dp),
            horizontalArrangement = Arrangement.spacedBy(15.dp),
        ) {
            // 18 tiles give three full rows of six.
            items(count = 18) {
                Box(
                    modifier = Modifier
                        .height(250.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .background(Color(0xFF1B2028))
                ) {
                    ShimmerFill()
                }
            }
        }
    }
}

/**
 * Grid of stars loaded for [query] and [filter].
 */
@Composable
fun StarsGridScreen(
    query: String,
    filter: String,
    viewModel: StarsGridViewModel,
    onBack: () -> Unit,
    onStarClick: (StarPersonDto) -> Unit,
) {
    // Each new state the view model emits recomposes the screen.
    val uiState by viewModel.uiState.collectAsState()
    val gridState = rememberLazyGridState()
    // Attached to the first card in the grid and focused by the effect at 178.
    val firstCardRequester = remember { FocusRequester() }

    // Keyed on both arguments, so a change to either cancels the running effect and loads again.
    LaunchedEffect(query, filter) {
        viewModel.load(query, filter)
    }

    // Re-runs when loading finishes or the number of people changes. `runCatching` absorbs the
    // exception `requestFocus` throws if no composed card holds the requester yet.
    LaunchedEffect(uiState.isLoading, uiState.stars.size) {
        if (!uiState.isLoading && uiState.stars.isNotEmpty()) {
            runCatching { firstCardRequester.requestFocus() }
        }
    }

    BackHandler(onBack = onBack)

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF0B0D10))
    ) {
        // Loading is checked first, so an error message is hidden while a reload is running.
        when {
            uiState.isLoading -> StarsGridLoading()
            uiState.errorMessage != null -> Text(
                text = uiState.errorMessage ?: "Failed to load",
                color = Color.White,
                modifier = Modifier.align(Alignment.Center)
            )
            else -> Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(horizontal = 28.dp, vertical = 22.dp)
            ) {
                // The title follows the state's gender value, compared case-insensitively:
                // "actress" gives "Actress", "ACTORS" gives "Actors", and any other value gives
                // the combined title.
                Text(
                    text = when {
                        uiState.gender.equals("Actress", ignoreCase = true) -> "Actress"
                        uiState.gender.equals("Actors", ignoreCase = true) -> "Actors"
                        else -> "Actors & Actress"
                    },
                    color = Color.White,
                    fontSize = 32.sp,
                    fontWeight = FontWeight.SemiBold
                )
                Text(
                    text = buildString {
                        // For example, 24 people with language "en" gives "24 people • en". A null
                        // or blank language leaves only "24 people".
                        append("${uiState.stars.size} people")
                        uiState.language?.takeIf { it.isNotBlank() }?.let { append(" • $it") }
                    },
                    color = Color.White.copy(alpha = 0.72f),
                    fontSize = 14.sp
                )

                ProvideAppleTvScrollBehavior(0.08f, 0f) {
                    // Uses the same layout as the loading grid. `gridState` is remembered outside
                    // the `when`, so the scroll position survives recomposition.
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(6),
                        state = gridState,
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(top = 18.dp),
                        verticalArrangement = Arrangement.spacedBy(17.dp),
                        horizontalArrangement = Arrangement.spacedBy(15.dp),
                    ) {
                        // `first()` runs only inside items, so the list is never empty here. The
                        // requester goes on every card whose `castLink` equals the first person's.
                        items(uiState.stars) { person ->
                            val focusModifier = if (uiState.stars.first().castLink == person.castLink) {
                                Modifier.focusRequester(firstCardRequester)
                            } else {
                                Modifier
                            }
                            // Each card captures its own person, and both the key handler and the
                            // click hand that person to `onStarClick`.
                            StarPersonCard(
                                dto = person,
                                onSelect = { onStarClick(person) },
                                modifier = focusModifier,
                            )
                        }
                    }
                }
            }
        }
    }
}
