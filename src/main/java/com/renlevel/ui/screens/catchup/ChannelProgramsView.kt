/*
 * Shows one channel's catch-up programs for a chosen date in a four-column TV grid, with a date
 * picker overlay, and puts D-pad focus back on the remembered card after each load and after each
 * lifecycle resume. ChannelProgramsView resolves its view model through Koin, collects its
 * uiState, calls loadPrograms when its inputs change, and calls selectDate from the overlay. Focus
 * memory lives in four saveable states keyed by channelId: cards write to them through their
 * callbacks, and resolveRestoreIndex reads them. That lookup prefers a programKey match over a raw
 * index, so a card is found again even if its position moved. The other composables draw the date
 * field, the overlay rows, the cards and a shimmer placeholder shown while loading.
 */
package com.renlevel.ui.screens.catchup

import android.util.Log
import androidx.activity.compose.BackHandler
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.zIndex
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import com.renlevel.data.catchup.CatchupDate
import com.renlevel.data.catchup.CatchupLanguage
import com.renlevel.data.catchup.ChannelProgramItem
import com.renlevel.theme.FocusBorder
import com.renlevel.theme.FocusBorderWidth
import com.renlevel.ui.components.playTickOnFocus
import com.renlevel.ui.util.ProvideAppleTvScrollBehavior
import com.renlevel.ui.util.ImageUrl
import com.renlevel.viewModels.ChannelProgramsUiState
import com.renlevel.viewModels.ChannelProgramsViewModel
import org.koin.compose.currentKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.viewmodel.defaultExtras
import org.koin.viewmodel.resolveViewModel

/**
 * Opts in to Koin's internal API so the lower-level resolveViewModel and defaultExtras calls below
 * can be used directly.
 */
@OptIn(KoinInternalApi::class)
@Composable
fun ChannelProgramsView(
    channelName: String,
    channelId: String,
    language: CatchupLanguage,
    onPlay: (ChannelProgramItem, List<ChannelProgramItem>) -> Unit,
    onBack: () -> Unit
) {
    // Fails fast with an IllegalStateException carrying this message when no owner is in
    // composition, instead of resolving a view model with nowhere to store it.
    val viewModelStoreOwner = checkNotNull(LocalViewModelStoreOwner.current) {
        "No ViewModelStoreOwner was provided via LocalViewModelStoreOwner"
    }
    val parentScope = currentKoinScope()
    // The view model lives in the owner's ViewModelStore, so it outlives recomposition and
    // configuration changes; the null arguments leave the optional arguments unset.
    val viewModel: ChannelProgramsViewModel = resolveViewModel(
        ChannelProgramsViewModel::class,
        viewModelStoreOwner.viewModelStore,
        null,
        defaultExtras(viewModelStoreOwner),
        null,
        parentScope,
        null
    )
    // The State holder is kept as well as the delegated value because resolveRestoreIndex reads
    // uiState.value when it is called inside an effect, so it sees the newest items rather than a
    // value captured at launch.
    val uiStateHolder = viewModel.uiState.collectAsState()
    val uiState by uiStateHolder
    val lifecycleOwner = LocalLifecycleOwner.current
    // Despite its name, this requester is attached to the date field; Back from the overlay,
    // closing the overlay, and Up from the top grid row all land here.
    val firstItemFocusRequester = remember { FocusRequester() }
    val itemListState = rememberLazyGridState()
    // One requester per grid index, rebuilt only when the item count changes; a new list of the
    // same size reuses the old requesters, which still match by position.
    val itemFocusRequesters = remember(uiState.items.size) { List(uiState.items.size) { FocusRequester() } }
    // Null when there are no items; the Down handler on the date field also checks for an empty
    // list before using it.
    val firstProgramRequester = itemFocusRequesters.firstOrNull()
    // hasRestoredFocus makes the restore effect act once per loaded list; shouldScrollToSelected
    // says whether that restore should also scroll the grid.
    var hasRestoredFocus by remember { mutableStateOf(false) }
    var shouldScrollToSelected by remember { mutableStateOf(false) }
    // focusedIndex and focusedKey follow every card that gains focus (onToggle), while
    // selectedIndex and selectedKey change only when a card is activated (onFocus runs just before
    // onPlay); all four reset when channelId changes.
    val focusedIndex = rememberSaveable(channelId) { mutableStateOf(0) }
    val focusedKey = rememberSaveable(channelId) { mutableStateOf<String?>(null) }
    val selectedKey = rememberSaveable(channelId) { mutableStateOf<String?>(null) }
    val selectedIndex = rememberSaveable(channelId) { mutableStateOf(0) }
    // Unlike the states above, this flag is not keyed by channelId.
    var showDateDropdown by rememberSaveable { mutableStateOf(false) }
    // Bumped on every ON_RESUME so focus is restored after returning from playback.
    var resumeTick by rememberSaveable(channelId) { mutableStateOf(0) }

    // Reloads whenever the channel name, id or language changes, and on the first composition.
    LaunchedEffect(channelName, channelId, language) {
        viewModel.loadPrograms(channelName, channelId, language)
    }

    // Each new items list, for example after a date change, re-arms the one-time restore and asks
    // for a scroll only when there is something to scroll to.
    LaunchedEffect(uiState.items) {
        hasRestoredFocus = false
        shouldScrollToSelected = uiState.items.isNotEmpty()
    }

    // Reruns when the count or either flag changes; because the effect above clears
    // hasRestoredFocus, this runs again after every load, even if the new list has the same size.
    LaunchedEffect(uiState.items.size, hasRestoredFocus, shouldScrollToSelected) {
        if (uiState.items.isEmpty() || hasRestoredFocus) return@LaunchedEffect
        // Chooses the card to restore: an activated card first, then a focused one, otherwise
        // index 0 (see resolveRestoreIndex).
        val index = resolveRestoreIndex(selectedKey, focusedKey, selectedIndex, focusedIndex, uiStateHolder)
        if (shouldScrollToSelected) {
            // Scrolling first brings the target card into composition so its requester is
            // attached; requestFocus on an unattached requester throws, which runCatching absorbs.
            itemListState.scrollToItem(index)
            shouldScrollToSelected = false
        }
        runCatching { itemFocusRequesters.getOrNull(index)?.requestFocus() }
        // Set even when the focus request failed, so the restore does not retry until the items
        // change again.
        hasRestoredFocus = true
    }

    // The observer is scoped to the owner and channel and removed on dispose, so one screen never
    // registers two observers for the same owner.
    DisposableEffect(lifecycleOwner, channelId) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                resumeTick += 1
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    // Skipped while resumeTick is still 0, while the date overlay is open so focus is not pulled
    // off the dates, and while the list is empty; unlike the load-time restore, this one always
    // scrolls.
    LaunchedEffect(resumeTick, uiState.items.size) {
        if (resumeTick == 0 || showDateDropdown || uiState.items.isEmpty()) return@LaunchedEffect
        val index = resolveRestoreIndex(selectedKey, focusedKey, selectedIndex, focusedIndex, uiStateHolder)
        itemListState.scrollToItem(index)
        runCatching { itemFocusRequesters.getOrNull(index)?.requestFocus() }
    }

    // The two handlers have opposite enabled flags, so only one is active at a time: with the
    // overlay open, Back closes it and refocuses the date field; otherwise it leaves through
    // onBack.
    BackHandler(enabled = showDateDropdown) {
        showDateDropdown = false
        firstItemFocusRequester.requestFocus()
    }
    BackHandler(enabled = !showDateDropdown, onBack = onBack)

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF3A4048))
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(28.dp)
        ) {
            Text(
                text = channelName.ifBlank { "Channel" },
                color = Color.White,
                fontSize = 30.sp,
                fontWeight = FontWeight.SemiBold
            )
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                text = "${language.label} catchup programs",
                color = Color.White.copy(alpha = 0.72f),
                fontSize = 13.sp
            )
            Spacer(modifier = Modifier.height(14.dp))

            // getOrNull covers an empty date list or an out-of-range index by showing the
            // placeholder label.
            val selectedDateLabel = uiState.dates.getOrNull(uiState.selectedDateIndex)?.label ?: "Select date"
            DateDropdownField(
                label = selectedDateLabel,
                onOpen = {
                    showDateDropdown = true
                },
                onMoveDown = {
                    if (uiState.items.isNotEmpty()) {
                        // Down from the date field always goes to the first card, index 0, not to
                        // the remembered one.
                        firstProgramRequester?.requestFocus()
                    }
                },
                modifier = Modifier
                    .width(340.dp)
                    .focusRequester(firstItemFocusRequester)
            )

            Spacer(modifier = Modifier.height(16.dp))
            // Branch order sets priority: loading wins over an error, and an error wins over an
            // empty list.
            when {
                uiState.isLoading -> ShimmerProgramsGrid()
                uiState.errorMessage != null -> {
                    Text(
                        text = uiState.errorMessage ?: "Failed to load programs.",
                        color = Color.White
                    )
                }

                uiState.items.isEmpty() -> Text(
                    text = "No programs found.",
                    color = Color.White.copy(alpha = 0.7f)
                )

                else -> ProvideAppleTvScrollBehavior(0.08f, 0f) {
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(4),
                        state = itemListState,
                    ) {
                        // onPlay also receives the full current list along with the chosen
                        // program; the card's isFocused flag is the saved selection (selectedKey),
                        // not live focus.
                        itemsIndexed(uiState.items) { index, item ->
                            ProgramCard(
                                item = item,
                                onPlay = { program -> onPlay(program, uiState.items) },
                                onFocus = {
                                    selectedKey.value = programKey(item)
                                    selectedIndex.value = index
                                    shouldScrollToSelected = true
                                },
                                isFocused = programKey(item) == selectedKey.value,
                                isFav = false,
                                requester = itemFocusRequesters.getOrNull(index),
                                onToggle = {
                                    focusedIndex.value = index
                                    focusedKey.value = programKey(item)
                                },
                                modifier = Modifier.focusProperties {
                                    // With GridCells.Fixed(4), indices 0 to 3 make up the top row,
                                    // so Up from any of them goes to the date field; index 4
                                    // starts row two. This range must follow the column count.
                                    if (index < 4) up = firstItemFocusRequester
                                }
                            )
                        }
                    }
                }
            }
        }

        // Drawn after the Column inside the same Box, so the overlay stacks on top of the whole
        // screen.
        if (showDateDropdown) {
            DateDropdownOverlay(
                dates = uiState.dates,
                index = uiState.selectedDateIndex,
                onDismiss = {
                    showDateDropdown = false
                    firstItemFocusRequester.requestFocus()
                },
                onSelect = { index ->
                    viewModel.selectDate(index)
                    showDateDropdown = false
                    firstItemFocusRequester.requestFocus()
                }
            )
        }
    }
}

/**
 * Builds the identity used to find a program again after reloads: the id when it is non-blank,
 * otherwise a pipe-joined tuple of channelId, title, time, date and playUrl, with nulls as empty
 * text. With id null, channelId "A", title "T", time null, date "D" and playUrl null, the key is
 * "A|T||D|". Programs with identical fields share a key, and the lookup then picks the first of
 * them.
 */
internal fun programKey(item: ChannelProgramItem): String {
    val fromId = item.id?.takeIf { it.isNotBlank() }
    if (fromId != null) return fromId
    return "${item.channelId.orEmpty()}|${item.title}|${item.time.orEmpty()}|${item.date.orEmpty()}|${item.playUrl.orEmpty()}"
}

@Composable
fun DateDropdownField(
    label: String,
    onOpen: () -> Unit,
    onMoveDown: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Tracks real focus only, to switch the border and label colour.
    var isFocused by remember { mutableStateOf(false) }
    Box(
        modifier = modifier
            .height(50.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Color(0xFF222A32))
            .playTickOnFocus()
            .border(
                if (isFocused) FocusBorderWidth else 1.dp,
                if (isFocused) FocusBorder else Color(0xFF4F5A67),
                RoundedCornerShape(10.dp)
            )
            .onFocusChanged { isFocused = it.isFocused }
            .onPreviewKeyEvent {
                // Only KeyDown is handled, so one press fires once and the matching KeyUp passes
                // through.
                if (it.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                when (it.key) {
                    Key.DirectionCenter, Key.Enter -> {
                        onOpen()
                        true
                    }

                    // Down is consumed after onMoveDown so the default focus search does not also
                    // move focus elsewhere.
                    Key.DirectionDown -> {
                        onMoveDown()
                        true
                    }

                    else -> false
                }
            }
            .focusable()
            .clickable(onClick = onOpen)
            .padding(horizontal = 12.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = label,
                color = if (isFocused) Color.White else Color(0xFFD2D9E1),
                fontSize = 14.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Text(
                text = "▼",
                color = Color(0xFFD2D9E1),
                fontSize = 10.sp
            )
        }
    }
}

@Composable
fun DateDropdownOverlay(
    dates: List<CatchupDate>,
    index: Int,
    onDismiss: () -> Unit,
    onSelect: (Int) -> Unit
) {
    val listState = rememberLazyListState()
    // One requester per date, rebuilt when the number of dates changes; the list is indexed
    // directly by row below, so its size must match dates.
    val focusRequesters = remember(dates.size) { List(dates.size) { FocusRequester() } }
    // Clamps the incoming index into the list: with 5 dates, 9 becomes 4 and -2 becomes 0; an
    // empty list gives 0.
    val safeIndex = if (dates.isEmpty()) 0 else index.coerceIn(0, dates.lastIndex)

    // On opening, and whenever the dates or index change, scrolls to the current date and focuses
    // it so the D-pad starts there; runCatching absorbs a request made before the row is attached.
    LaunchedEffect(dates.size, index) {
        if (dates.isNotEmpty()) {
            listState.scrollToItem(safeIndex)
            runCatching { focusRequesters.getOrNull(safeIndex)?.requestFocus() }
        }
    }

    // The dimmed scrim fills the screen; its preview handler sees key events before the focused
    // row and consumes Back or Escape KeyDown to dismiss.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xAA000000))
            .onPreviewKeyEvent {
                if (it.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                when (it.key) {
                    Key.Back, Key.Escape -> {
                        onDismiss()
                        true
                    }

                    else -> false
                }
            },
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier
                .width(560.dp)
                .clip(RoundedCornerShape(14.dp))
                .background(Color(0xFF1C242D))
                .border(1.dp, Color(0xFF4D5967), RoundedCornerShape(14.dp))
                .padding(14.dp)
        ) {
            Text(
                text = "Select Date",
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold
            )
            Spacer(modifier = Modifier.height(10.dp))
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(360.dp),
                state = listState,
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // selected compares against the raw index rather than safeIndex, so an
                // out-of-range index highlights no row.
                itemsIndexed(dates) { i, item ->
                    DateOverlayItem(
                        label = item.label,
                        selected = i == index,
                        onClick = { onSelect(i) },
                        modifier = Modifier.focusRequester(focusRequesters[i])
                    )
                }
            }
        }
    }
}

@Composable
fun DateOverlayItem(
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    var isFocused by remember { mutableStateOf(false) }
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(44.dp)
            .clip(RoundedCornerShape(8.dp))
            .playTickOnFocus()
            .background(
                if (isFocused) Color(0xFF2B5FCB)
                else if (selected) Color(0xFF26477F)
                else Color(0xFF27313B)
            )
            .border(
                if (isFocused) FocusBorderWidth else 1.dp,
                if (isFocused) FocusBorder else Color(0xFF4D5967),
                RoundedCornerShape(8.dp)
            )
            .onFocusChanged { isFocused = it.isFocused }
            .onPreviewKeyEvent {
                // Center and Enter KeyDown activate the row and are consumed; every other key
                // passes through.
                if (it.type == KeyEventType.KeyDown && (it.key == Key.DirectionCenter || it.key == Key.Enter)) {
                    onClick()
                    true
                } else {
                    false
                }
            }
            .focusable()
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        Text(
            text = label,
            color = Color.White,
            fontSize = 14.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

@Composable
fun ProgramCard(
    item: ChannelProgramItem,
    onPlay: (ChannelProgramItem) -> Unit,
    onFocus: () -> Unit,
    isFocused: Boolean,
    isFav: Boolean,
    requester: FocusRequester?,
    onToggle: () -> Unit,
    modifier: Modifier = Modifier
) {
    // isFocusedState is real keyboard focus and drives the animations; the isFocused parameter is
    // the parent's saved selection and only controls the badge.
    var isFocusedState by remember { mutableStateOf(false) }
    // Focus grows the card to 105% over 180 ms and tweens its border, tint and background colours
    // over 140 ms.
    val scale by animateFloatAsState(
        targetValue = if (isFocusedState) 1.05f else 1.0f,
        animationSpec = tween(180),
        label = "programScale"
    )
    val borderColor by animateColorAsState(
        targetValue = if (isFocusedState) FocusBorder else Color.Transparent,
        animationSpec = tween(140),
        label = "programBorder"
    )
    val overlayColor by animateColorAsState(
        targetValue = if (isFocusedState) Color(0x1A3B82F6) else Color.Transparent,
        animationSpec = tween(140),
        label = "programOverlay"
    )
    val cardBgColor by animateColorAsState(
        targetValue = if (isFocusedState) Color(0xFF17202A) else Color(0xFF202933),
        animationSpec = tween(140),
        label = "programCardBg"
    )
    val interactionSource = remember { MutableInteractionSource() }
    Box(
        modifier = modifier
            .graphicsLayer {
                scaleX = scale
                scaleY = scale
            }
            .zIndex(if (isFocusedState) 1f else 0f)
            .playTickOnFocus()
            .onFocusChanged { state ->
                isFocusedState = state.isFocused
                // onToggle fires only when focus is gained, and it records this card as the focus
                // target for later restores.
                if (state.isFocused) onToggle()
            }
            .then(if (requester != null) Modifier.focusRequester(requester) else Modifier)
            .focusable()
            .onPreviewKeyEvent {
                // onFocus runs before onPlay, so the selection is saved before playback takes
                // over; the restore on resume then returns to this card.
                if (it.type == KeyEventType.KeyDown && (it.key == Key.DirectionCenter || it.key == Key.Enter)) {
                    onFocus()
                    onPlay(item)
                    true
                } else {
                    false
                }
            }
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = {
                    onFocus()
                    onPlay(item)
                }
            )
            .border(
                if (isFocusedState) FocusBorderWidth else 1.dp,
                if (isFocusedState) borderColor else Color(0xFF324152),
                RoundedCornerShape(18.dp)
            )
            .padding(3.dp)
    ) {
        // Inner clip + background so the image stays inside the card's rounded corners.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .clip(RoundedCornerShape(14.dp))
                .background(cardBgColor)
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(128.dp)
            ) {
                AsyncImage(
                    model = ImageUrl.normalizeUrl(item.imageUrl),
                    contentDescription = item.title,
                    modifier = Modifier
                        .fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
                // A transparent-to-black vertical gradient darkens the lower part of the image.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            Brush.verticalGradient(
                                colors = listOf(
                                    Color.Black.copy(alpha = 0.0f),
                                    Color.Black.copy(alpha = 0.20f),
                                    Color.Black.copy(alpha = 0.45f)
                                )
                            )
                        )
                )
                // A light blue tint that fades in over the image while the card is focused.
                Box(
                    modifier = Modifier
                        .matchParentSize()
                        .background(overlayColor)
                )
                // Time pill top-right
                if (!item.time.isNullOrBlank()) {
                    Box(
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(8.dp)
                            .clip(RoundedCornerShape(999.dp))
                            .background(Color(0xCC0F172A))
                            .border(1.dp, Color(0xAA93C5FD), RoundedCornerShape(999.dp))
                            .padding(horizontal = 8.dp, vertical = 4.dp)
                    ) {
                        Text(
                            text = item.time,
                            color = Color(0xFFDBEAFE),
                            fontSize = 10.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                }
                // Status badge top-left
                if (isFocused || isFav) {
                    Box(
                        modifier = Modifier
                            .align(Alignment.TopStart)
                            .padding(8.dp)
                            .background(Color(0xCC101820), RoundedCornerShape(999.dp))
                            .border(1.dp, Color.White.copy(alpha = 0.24f), RoundedCornerShape(999.dp))
                            .padding(horizontal = 8.dp, vertical = 4.dp)
                    ) {
                        Text(
                            text = if (isFav) "..." else "★",
                            color = Color(0xFFFFD166),
                            fontSize = 13.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                }
            }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp, vertical = 10.dp)
            ) {
                Text(
                    text = item.title,
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = if (isFocusedState) FontWeight.Bold else FontWeight.SemiBold,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
                Spacer(modifier = Modifier.height(4.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    // Falls back to "CHANNEL" when the program has no channel name.
                    Text(
                        text = item.channelName?.uppercase() ?: "CHANNEL",
                        color = if (isFocusedState) Color(0xFF93C5FD) else Color.White.copy(alpha = 0.72f),
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Medium,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    // When unfocused the Text stays in the row with empty content.
                    Text(
                        text = if (isFocusedState) "WATCH NOW" else "",
                        color = Color(0xFF60A5FA),
                        fontSize = 10.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
    }
}

@Composable
fun ShimmerProgramsGrid() {
    val transition = rememberInfiniteTransition(label = "programsShimmer")
    // progress runs linearly from 0 to 1 every 900 ms and then starts again from 0.
    val progress by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 900, easing = LinearEasing)
        ),
        label = "programsShift"
    )
    // The gradient end moves from (0, 0) to (420, 240) as progress grows; at progress 0 start and
    // end coincide. A new brush is built on each frame the progress changes.
    val shimmerBrush = Brush.linearGradient(
        colors = listOf(
            Color(0xFF1A2027),
            Color(0xFF2B3340),
            Color(0xFF1A2027)
        ),
        start = Offset(0f, 0f),
        end = Offset(progress * 420f, progress * 240f)
    )
    LazyVerticalGrid(
        columns = GridCells.Fixed(4),
        contentPadding = PaddingValues(start = 0.dp, top = 6.dp, end = 0.dp, bottom = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Twelve fixed placeholders fill three rows of four, matching the real grid's column
        // count.
        items(12) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(180.dp)
                    .clip(RoundedCornerShape(14.dp))
                    .background(shimmerBrush)
            )
        }
    }
}

/**
 * Returns a grid index that is always in range, even for an empty list, built from the saved focus
 * states and the current items.
 */
private fun resolveRestoreIndex(
    selectedKey: MutableState<String?>,
    focusedKey: MutableState<String?>,
    selectedIndex: MutableState<Int>,
    focusedIndex: MutableState<Int>,
    uiState: State<ChannelProgramsUiState>
): Int {
    // An activated card beats one that was only focused.
    val key = selectedKey.value ?: focusedKey.value
    // The fallback index comes from the same source as the key, so a key and an index are never
    // mixed from different cards.
    val fallback = if (selectedKey.value != null) selectedIndex.value else focusedIndex.value
    // byKey is the current position of the saved program, or null when there is no key or no item
    // matches (indexOfFirst gives -1).
    val byKey = key
        ?.let { targetKey ->
            uiState.value.items.indexOfFirst { item -> programKey(item) == targetKey }.takeIf { it >= 0 }
        }
    // maxOf keeps the upper bound at 0 for an empty list, whose lastIndex is -1. With 10 items, no
    // key match and a saved index of 15, the result is 9.
    val safeIndex = (byKey ?: fallback).coerceIn(0, maxOf(uiState.value.items.lastIndex, 0))
    Log.d("ChannelProgramsFocus", "resolveRestoreIndex items=${uiState.value.items.size} selectedIndex=${selectedIndex.value} selectedKey=${selectedKey.value} focusedIndex=${focusedIndex.value} focusedKey=${focusedKey.value} byKey=$byKey resolved=$safeIndex")
    return safeIndex
}
