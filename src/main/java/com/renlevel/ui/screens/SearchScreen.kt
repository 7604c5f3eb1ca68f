/*
 * Builds a remote-driven search screen. An on-screen keyboard edits a local query, four dropdown
 * fields pick kind, year, genre and language through a full-screen overlay, and a results list
 * shows cards that open items or start manual play. Each query change is pushed to SearchViewModel
 * and then handed to debouncedSearch. When a control gains focus it stores a focus token in the
 * view model ("KEYBOARD", "TYPE", "YEAR", "GENRE", "LANGUAGE" or "RESULT:n").
 * restoreLastFocusSafely reads that token back later, and the isRestoringFocus flag keeps those
 * focus callbacks from overwriting the token while a restore is running.
 */
package com.renlevel.ui.screens

import com.renlevel.ui.screens.trakt.TraktAuthScreen
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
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
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import com.renlevel.data.trakt.TraktMovie
import com.renlevel.data.trakt.TraktRepository
import com.renlevel.theme.AccentColor
import com.renlevel.theme.FocusBorderWidth
import com.renlevel.ui.components.ShimmerBlock
import com.renlevel.ui.components.focusSound
import com.renlevel.ui.util.AppleTvSnapFlingProvider
import com.renlevel.viewModels.SearchKind
import com.renlevel.viewModels.SearchOption
import com.renlevel.viewModels.SearchResultItem
import com.renlevel.viewModels.SearchResultType
import com.renlevel.viewModels.SearchUiState
import com.renlevel.viewModels.SearchViewModel
import com.renlevel.viewModels.TraktAuthViewModel
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel

/**
 * A focusable, one-line selector box. Enter, D-pad centre and numpad Enter call onClick. Down is
 * consumed only when onMoveDown is supplied. onFocused fires each time the box gains focus.
 */
@Composable
private fun DropdownField(
    label: String,
    onClick: () -> Unit,
    onFocused: () -> Unit,
    onMoveDown: (() -> Unit)? = null,
    modifier: Modifier
) {
    // Local focus flag that drives the border width, the border colour and the label colour.
    var focused by remember { mutableStateOf(false) }
    Box(
        modifier = modifier
            .height(52.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Color(0xFF222A32))
            .border(
                if (focused) FocusBorderWidth else 1.dp,
                if (focused) AccentColor else Color(0xFF4F5A67),
                RoundedCornerShape(10.dp)
            )
            .onFocusChanged {
                // The flag is updated on every focus change, but onFocused runs only on a gain, so
                // a caller can record a focus token without hearing about focus loss.
                focused = it.isFocused
                if (it.isFocused) onFocused()
            }
            .onPreviewKeyEvent { event ->
                if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                // Key-up events returned false just above, so a single press reaches this when
                // only once, on key-down.
                when (event.key) {
                    Key.Enter, Key.DirectionCenter, Key.NumPadEnter -> {
                        onClick()
                        true
                    }
                    // With no onMoveDown handler this returns false, and Compose's normal focus
                    // search picks the next control below.
                    Key.DirectionDown -> {
                        val moveDown = onMoveDown
                        if (moveDown != null) {
                            moveDown()
                            true
                        } else false
                    }
                    else -> false
                }
            }
            .focusable()
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        Text(
            text = label,
            color = if (focused) Color.White else Color(0xFFD2D9E1),
            fontSize = 14.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * One selectable row inside DropdownOverlay. It shows three states: focused, selected, or plain.
 */
@Composable
private fun DropdownItem(
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier
) {
    var focused by remember { mutableStateOf(false) }
    // The background checks focus first and selection second, so a focused row shows the accent
    // colour even when it is also the selected one.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(44.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(
                if (focused) AccentColor else if (selected) Color(0xFF26477F) else Color(0xFF27313B)
            )
            .border(
                if (focused) FocusBorderWidth else 1.dp,
                if (focused) AccentColor else Color(0xFF4D5967),
                RoundedCornerShape(8.dp)
            )
            .focusSound()
            .onFocusChanged { focused = it.isFocused }
            .onPreviewKeyEvent { event ->
                if (event.type == KeyEventType.KeyDown &&
                    (event.key == Key.Enter || event.key == Key.DirectionCenter || event.key == Key.NumPadEnter)
                ) {
                    // Returning true consumes the key-down so later handlers in this chain do not
                    // see it.
                    onClick()
                    true
                } else false
            }
            .focusable()
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        // The label turns dark when focused because the focused background switches to the accent
        // colour.
        Text(
            text = label,
            color = if (focused) Color(0xFF122033) else Color.White,
            fontSize = 14.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * A scrim with a fixed-size panel listing label/value pairs. The chosen pair's value goes back to
 * onSelect untyped, and each caller casts it to its own type. When the overlay opens, it scrolls
 * to the selected row and focuses it.
 */
@Composable
private fun DropdownOverlay(
    title: String,
    options: List<Pair<String, Any?>>,
    selectedIndex: Int,
    onDismiss: () -> Unit,
    onSelect: (Any?) -> Unit
) {
    val listState = rememberLazyListState()
    // One FocusRequester per option index. The list is rebuilt only when the option count changes,
    // so indices keep matching rows.
    val itemFocusRequesters = remember(options.size) { List(options.size) { FocusRequester() } }
    // Clamps the selection into range. For example, -1 becomes 0, and 12 with ten options becomes
    // 9. An empty list gives 0, but the effect below skips that case.
    val safeIndex = if (options.isEmpty()) 0 else selectedIndex.coerceIn(0, options.lastIndex)
    // Keyed on both size and selection, so a changed selection re-scrolls and re-focuses.
    LaunchedEffect(options.size, selectedIndex) {
        if (options.isNotEmpty()) {
            // Scrolling first makes the target row compose and attach its requester. requestFocus
            // on a requester that is not yet attached can throw, and runCatching turns that into a
            // failed attempt.
            listState.scrollToItem(safeIndex)
            // Up to six attempts 24 ms apart, which means at most five waits, about 120 ms in
            // total.
            repeat(6) { attempt ->
                val ok = runCatching { itemFocusRequesters[safeIndex].requestFocus() }.isSuccess
                if (ok) return@LaunchedEffect
                // No wait follows the last attempt, because nothing comes after it.
                if (attempt < 5) kotlinx.coroutines.delay(24)
            }
        }
    }
    // The dimmed backdrop covers the whole screen. A Back key-down here closes the overlay through
    // onDismiss.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xAA000000))
            .onPreviewKeyEvent { event ->
                if (event.type == KeyEventType.KeyDown && event.key == Key.Back) {
                    onDismiss()
                    true
                } else false
            },
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier
                .width(520.dp)
                .clip(RoundedCornerShape(14.dp))
                .background(Color(0xFF1C242D))
                .border(1.dp, Color(0xFF4D5967), RoundedCornerShape(14.dp))
                .padding(14.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(title, color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
            Spacer(Modifier.height(10.dp))
            // The fixed 360 dp height keeps long option lists scrolling inside the panel instead
            // of growing it.
            LazyColumn(
                modifier = Modifier
                    .height(360.dp)
                    .fillMaxWidth(),
                state = listState,
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The selected highlight compares against the raw selectedIndex, not safeIndex, so
                // an out-of-range index highlights no row even though focus lands on the clamped
                // one.
                itemsIndexed(options) { index, item ->
                    DropdownItem(
                        label = item.first,
                        selected = index == selectedIndex,
                        onClick = { onSelect(item.second) },
                        modifier = Modifier.focusRequester(itemFocusRequesters[index])
                    )
                }
            }
        }
    }
}

/**
 * One on-screen keyboard key. It uses the same Enter, centre and numpad-Enter handling as the
 * dropdown rows and reports focus gains through onFocused.
 */
@Composable
private fun KeyButton(label: String, onClick: () -> Unit, onFocused: () -> Unit, modifier: Modifier) {
    var focused by remember { mutableStateOf(false) }
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(6.dp))
            .background(if (focused) Color(0xFF2F6EF1) else Color(0xFF1E2731))
            .border(
                if (focused) FocusBorderWidth else 1.dp,
                if (focused) AccentColor else Color(0xFF3B4754),
                RoundedCornerShape(6.dp)
            )
            .focusSound()
            .onFocusChanged {
                focused = it.isFocused
                if (it.isFocused) onFocused()
            }
            .onPreviewKeyEvent { event ->
                if (event.type == KeyEventType.KeyDown &&
                    (event.key == Key.Enter || event.key == Key.DirectionCenter || event.key == Key.NumPadEnter)
                ) {
                    onClick()
                    true
                } else false
            }
            .focusable()
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Text(label, color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.SemiBold, maxLines = 1)
    }
}

/**
 * A display-only query box. It has no focus modifier of its own, and editing happens through the
 * keyboard and the two small clickable chips.
 */
@Composable
private fun SearchInput(
    query: String,
    onClear: () -> Unit,
    onBackspace: () -> Unit,
    modifier: Modifier
) {
    Box(
        modifier = modifier
            .height(36.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(Color(0xFF1E2731))
            .border(1.dp, Color(0xFF384350), RoundedCornerShape(8.dp))
            .padding(horizontal = 12.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            Box(modifier = Modifier.weight(1f)) {
                // The placeholder test uses isBlank, while the chip test below uses isNotEmpty. A
                // query of a single space therefore shows the placeholder together with the
                // backspace and clear chips.
                if (query.isBlank()) {
                    Text(
                        text = "Search title or name",
                        color = Color(0xFF95A2AF),
                        fontSize = 13.sp
                    )
                } else {
                    // The trailing "|" acts as a static caret after the typed text.
                    Text(
                        text = "$query|",
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }
            if (query.isNotEmpty()) {
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(4.dp))
                            .background(Color(0xFF333F4D))
                            .clickable(onClick = onBackspace)
                            .padding(horizontal = 6.dp, vertical = 2.dp)
                    ) {
                        Text("⌫", color = Color(0xFFE2E8F0), fontSize = 11.sp, fontWeight = FontWeight.Bold)
                    }
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(4.dp))
                            .background(Color(0xFF333F4D))
                            .clickable(onClick = onClear)
                            .padding(horizontal = 6.dp, vertical = 2.dp)
                    ) {
                        Text("✕", color = Color(0xFFE2E8F0), fontSize = 11.sp, fontWeight = FontWeight.Bold)
                    }
                }
            }
        }
    }
}

/**
 * One result row. Menu calls onManualPlay, and Enter, centre or numpad Enter call onClick. Its
 * focusRequester is what focus restore uses to reach it by index.
 */
@Composable
private fun SearchResultCard(
    item: SearchResultItem,
    focusRequester: FocusRequester,
    onFocused: () -> Unit,
    onManualPlay: () -> Unit,
    onClick: () -> Unit
) {
    var focused by remember { mutableStateOf(false) }
    // Grows to 1.01× when focused. The scale is applied in graphicsLayer, so it changes drawing
    // only and not the measured layout of neighbouring rows.
    val cardScale = animateFloatAsState(targetValue = if (focused) 1.01f else 1f, label = "resultScale")
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(112.dp)
            .graphicsLayer {
                scaleX = cardScale.value
                scaleY = cardScale.value
            }
            .clip(RoundedCornerShape(10.dp))
            .background(if (focused) Color(0xFF243951) else Color(0xFF1E2731))
            .border(
                if (focused) FocusBorderWidth else 1.dp,
                if (focused) AccentColor else Color(0xFF44505D),
                RoundedCornerShape(10.dp)
            )
            .focusRequester(focusRequester)
            .onFocusChanged {
                focused = it.isFocused
                if (it.isFocused) onFocused()
            }
            .onPreviewKeyEvent { event ->
                if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                when (event.key) {
                    // The Menu key is the only way into manual play from a card.
                    Key.Menu -> {
                        onManualPlay()
                        true
                    }
                    Key.Enter, Key.DirectionCenter, Key.NumPadEnter -> {
                        onClick()
                        true
                    }
                    else -> false
                }
            }
            .focusable()
            .clickable(onClick = onClick)
            .padding(8.dp),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Box(
            modifier = Modifier
                .width(70.dp)
                .height(96.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(Color(0xFF2C3640)),
            contentAlignment = Alignment.Center
        ) {
            // A null or blank URL shows a text placeholder instead of starting an image load.
            if (!item.imageUrl.isNullOrBlank()) {
                AsyncImage(
                    model = item.imageUrl,
                    contentDescription = item.title,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            } else {
                Text("No Image", color = Color(0xFF9EABB7), fontSize = 10.sp)
            }
        }
        Column(modifier = Modifier.weight(1f)) {
            Text(
                item.title,
                color = Color.White,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Spacer(Modifier.height(2.dp))
            Text(
                item.subtitle,
                color = Color(0xFFD1D9E4),
                fontSize = 12.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Spacer(Modifier.height(4.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Prints the enum constant's name as it is, for example MOVIE.
                Text(
                    item.resultType.name,
                    color = Color(0xFF8AB4FF),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Medium
                )
                // A blank or non-numeric score gives null, and then no star is shown. For example,
                // "8.4" becomes 4.2, while "4.5" and "5" pass through unchanged.
                val fivePointRating = item.score
                    ?.takeIf { it.isNotBlank() }
                    ?.toDoubleOrNull()
                    ?.let { raw ->
                        // Ratings above 5 are treated as a 10-point scale.
                        if (raw > 5.0) raw / 2.0 else raw
                    }
                // Ratings of zero or below are hidden as well.
                fivePointRating
                    ?.takeIf { it > 0.0 }
                    ?.let { rating ->
                        val normalized = if (rating % 1.0 == 0.0) {
                            rating.toInt().toString()
                        } else {
                            val truncated = (rating * 10.0).toInt() / 10.0
                            truncated.toString()
                        }
                        Text(
                            "★ $normalized",
                            color = Color(0xFF2DD4BF),
                            fontSize = 11.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                    }
                // The genre takes the remaining width of the row and is ellipsized, so a long
                // genre list cannot push the type or the rating out of view.
                item.genre?.takeIf { it.isNotBlank() }?.let { info ->
                    Text(
                        info,
                        modifier = Modifier.weight(1f),
                        color = Color(0xFFD1D9E4),
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Medium,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }
            Spacer(Modifier.height(4.dp))
            // The description is capped at two lines so every card keeps the same 112 dp height.
            Text(
                item.description,
                color = Color(0xFFB9C4D0),
                fontSize = 11.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
        }
    }
}

/**
 * A loading placeholder that copies the card's height, padding and 70×96 poster size, so the list
 * does not jump when real results replace it.
 */
@Composable
private fun SearchResultShimmerCard() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(112.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Color(0xFF1E2731))
            .border(1.dp, Color(0xFF44505D), RoundedCornerShape(10.dp))
            .padding(8.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        ShimmerBlock(70.dp, 96.dp, 6.dp)
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            // The bar widths are fixed dp values meant to suggest the title, subtitle, meta and
            // description lines.
            ShimmerBlock(200.dp, 18.dp, 4.dp)
            ShimmerBlock(110.dp, 12.dp, 4.dp)
            ShimmerBlock(70.dp, 12.dp, 4.dp)
            ShimmerBlock(500.dp, 12.dp, 4.dp)
        }
    }
}

/**
 * Chooses exactly one view, checked in this order: loading, error, no results, list. The first
 * condition that holds returns early.
 */
@Composable
private fun SearchResults(
    uiState: SearchUiState,
    onBackFromResults: () -> Unit,
    listState: androidx.compose.foundation.lazy.LazyListState,
    onRegisterFocusRequester: (Int, FocusRequester) -> Unit,
    onMovieFocused: (Int) -> Unit,
    onOpenMovie: (SearchResultItem) -> Unit,
    onManualPlay: (SearchResultItem) -> Unit
) {
    val isLoading = uiState.isLoading
    val error = uiState.errorMessage
    if (isLoading) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Six shimmer rows stand in for results while a request is running.
            items(6) { SearchResultShimmerCard() }
        }
        return
    }
    // An error shows only when not loading, because the loading branch returned above.
    if (error != null) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text(error, color = Color(0xFFFFA8A8))
        }
        return
    }
    if (uiState.results.isEmpty()) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text("No results", color = Color(0xFFCBD5E1))
        }
        return
    }
    // The list's fling behaviour comes from AppleTvSnapFlingProvider with a 0.08 threshold.
    AppleTvSnapFlingProvider(snapThreshold = 0.08f) { flingBehavior ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .onPreviewKeyEvent { event ->
                    if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionLeft) {
                        onBackFromResults()
                        true
                    } else false
                },
            state = listState,
            flingBehavior = flingBehavior,
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            itemsIndexed(uiState.results) { index, item ->
                val requester = remember { FocusRequester() }
                // SideEffect runs after every composition of the item and re-registers
                // index→requester. Items that have never been composed have no entry in the map,
                // which is why result restore scrolls before it looks one up.
                SideEffect { onRegisterFocusRequester(index, requester) }
                SearchResultCard(
                    item = item,
                    focusRequester = requester,
                    onFocused = { onMovieFocused(index) },
                    onManualPlay = { onManualPlay(item) },
                    onClick = { onOpenMovie(item) }
                )
            }
        }
    }
}

/**
 * The public entry point. It wires the view model, navigation callbacks, the sidebar state and the
 * host's two ways of asking for focus restore into the private pieces above.
 */
@Composable
fun SearchScreen(
    viewModel: SearchViewModel,
    initialKind: SearchKind?,
    onMovieClick: (SearchResultItem) -> Unit,
    onSeriesClick: (SearchResultItem) -> Unit,
    onActorClick: (SearchResultItem) -> Unit,
    onManualPlay: ((TraktMovie) -> Unit)?,
    isSidebarFocused: Boolean,
    onLeftEdgeToMenu: () -> Unit,
    focusRestoreRequest: Int,
    onRegisterFocusRestorer: ((() -> Unit) -> Unit)?
) {
    // Kept as a State object, not its value, so the suspend helpers below read the latest value
    // through .value while they retry.
    val uiState = viewModel.uiState.collectAsState()
    val scope = rememberCoroutineScope()
    // Local text being edited. It is re-seeded whenever the view model's query changes, for
    // example after setQuery below or on a kind change made elsewhere.
    var query by remember(uiState.value.query) { mutableStateOf(uiState.value.query) }
    // A non-null value means an overlay is open, and the value decides which options it lists.
    val dropdownType = remember { mutableStateOf<DropdownType?>(null) }
    // Set to the overlay type on dismiss. Each dropdown field clears it when it gains focus.
    val lastClosedDropdown = remember { mutableStateOf<DropdownType?>(null) }
    // True while a restore is running. All focus callbacks check it before saving a focus token.
    val isRestoringFocus = remember { mutableStateOf(false) }
    // A non-null value shows the Trakt sign-in dialog, and playback for that movie resumes after
    // authentication.
    var traktDialogMovie by remember { mutableStateOf<TraktMovie?>(null) }
    val resultsListState = rememberLazyListState()
    // A snapshot-state map from result index to that card's requester. It is filled by
    // SearchResults and read by result restore.
    val resultFocusRequesters = remember { mutableStateMapOf<Int, FocusRequester>() }
    val repository = koinInject<TraktRepository>()

    // Runs once per distinct initialKind, so recompositions with the same kind do not reset the
    // view model.
    LaunchedEffect(initialKind) {
        if (initialKind != null) viewModel.setKind(initialKind)
    }

    val typeFocus = remember { FocusRequester() }
    val queryFocus = remember { FocusRequester() }
    val textFocus = remember { FocusRequester() }
    val yearFocus = remember { FocusRequester() }
    val genreFocus = remember { FocusRequester() }
    val languageFocus = remember { FocusRequester() }

    // The first key gets focus on entry only when no token was saved. Otherwise a restore request
    // decides where focus goes.
    LaunchedEffect(Unit) {
        if (uiState.value.focusToken.isBlank()) requestSearchFocusSafely(textFocus)
    }

    // The host bumps this counter to ask for a restore. Each new positive value reruns the
    // restore, and 0 means none has been asked for.
    LaunchedEffect(focusRestoreRequest) {
        if (focusRestoreRequest > 0) {
            restoreLastFocusSafely(
                uiState, isRestoringFocus, textFocus, typeFocus, yearFocus, genreFocus, languageFocus,
                resultsListState, resultFocusRequesters
            )
        }
    }

    // Keeps the map keys within the current results. For example, going from 20 results to 5 drops
    // keys 5 to 19.
    LaunchedEffect(uiState.value.results.size) {
        resultFocusRequesters.keys.retainAll(uiState.value.results.indices.toSet())
    }

    // Gives the host a callback once. The callback launches a restore in this screen's scope,
    // which is a second trigger next to focusRestoreRequest.
    LaunchedEffect(Unit) {
        onRegisterFocusRestorer?.invoke {
            scope.launch {
                restoreLastFocusSafely(
                    uiState, isRestoringFocus, textFocus, typeFocus, yearFocus, genreFocus, languageFocus,
                    resultsListState, resultFocusRequesters
                )
            }
        }
    }

    // LaunchedEffect cancels the previous run when query changes, so each keystroke restarts this
    // sequence. setQuery runs first, then debouncedSearch gets a fresh state holding the new text.
    LaunchedEffect(query) {
        viewModel.setQuery(query)
        debouncedSearch(viewModel, mutableStateOf(query))
    }

    // The overlay type is read into lastClosedDropdown before requestDropdownFocus clears
    // dropdownType. After that, focus returns to the field that opened the overlay.
    fun dismissDropdown() {
        lastClosedDropdown.value = dropdownType.value
        requestDropdownFocus(typeFocus, yearFocus, genreFocus, languageFocus, dropdownType)
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF0B0D10))
            .onPreviewKeyEvent {
                // Preview events reach this parent before the overlay. The null check lets Back
                // pass through to the overlay's own dismiss handler when one is open.
                if (dropdownType.value == null && it.type == KeyEventType.KeyDown && it.key == Key.Back) {
                    onLeftEdgeToMenu()
                    true
                } else false
            },
        contentAlignment = Alignment.TopStart
    ) {
        // The system Back callback closes an open overlay by clearing dropdownType directly,
        // without the focus hand-back that dismissDropdown performs.
        BackHandler(enabled = dropdownType.value != null) {
            dropdownType.value = null
        }
        // Enabled only when no overlay is open and the sidebar is not focused. The condition is
        // checked again inside the handler.
        BackHandler(enabled = dropdownType.value == null && !isSidebarFocused) {
            if (!isSidebarFocused) onLeftEdgeToMenu()
        }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 24.dp, vertical = 14.dp),
            verticalArrangement = Arrangement.Top
        ) {
            BoxWithConstraints(modifier = Modifier.fillMaxWidth()) {
                // The keyboard column gets 42% of the available width. For example, 1000 dp gives
                // 420 dp, and the dropdown column takes the rest.
                val keyboardWidth = maxWidth * 0.42f
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    Column(
                        modifier = Modifier.width(keyboardWidth),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        SearchInput(
                            query = query,
                            onClear = { query = "" },
                            onBackspace = { query = query.dropLast(1) },
                            modifier = Modifier.fillMaxWidth()
                        )
                        TvOnScreenKeyboard(
                            onKey = { query += it },
                            onBackspace = { query = query.dropLast(1) },
                            onClear = { query = "" },
                            firstKeyFocus = textFocus,
                            exitFocus = typeFocus,
                            onMoveLeft = onLeftEdgeToMenu,
                            onKeyFocused = {
                                if (!isRestoringFocus.value) viewModel.setFocusToken("KEYBOARD")
                            }
                        )
                    }
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // Each field works the same way: a click opens its overlay, and gaining
                        // focus clears lastClosedDropdown and saves the field's token unless a
                        // restore is running.
                        DropdownField(
                            label = uiState.value.selectedKind.label,
                            onClick = { dropdownType.value = DropdownType.TYPE },
                            onFocused = {
                                lastClosedDropdown.value = null
                                if (!isRestoringFocus.value) viewModel.setFocusToken("TYPE")
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .focusRequester(typeFocus)
                        )
                        DropdownField(
                            label = uiState.value.selectedYear?.toString() ?: "Year",
                            onClick = { dropdownType.value = DropdownType.YEAR },
                            onFocused = {
                                lastClosedDropdown.value = null
                                if (!isRestoringFocus.value) viewModel.setFocusToken("YEAR")
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .focusRequester(yearFocus)
                        )
                        DropdownField(
                            label = uiState.value.selectedGenre?.name ?: "Genre",
                            onClick = { dropdownType.value = DropdownType.GENRE },
                            onFocused = {
                                lastClosedDropdown.value = null
                                if (!isRestoringFocus.value) viewModel.setFocusToken("GENRE")
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .focusRequester(genreFocus)
                        )
                        DropdownField(
                            label = uiState.value.selectedLanguage?.name ?: "Language",
                            onClick = { dropdownType.value = DropdownType.LANGUAGE },
                            onFocused = {
                                lastClosedDropdown.value = null
                                if (!isRestoringFocus.value) viewModel.setFocusToken("LANGUAGE")
                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .focusRequester(languageFocus)
                        )
                    }
                }
            }

            Spacer(Modifier.height(10.dp))
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(Color(0xFF384350))
            )
            Spacer(Modifier.height(10.dp))

            SearchResults(
                uiState = uiState.value,
                onBackFromResults = onLeftEdgeToMenu,
                listState = resultsListState,
                onRegisterFocusRequester = { index, requester -> resultFocusRequesters[index] = requester },
                onMovieFocused = { index ->
                    if (!isSidebarFocused && !isRestoringFocus.value) {
                        viewModel.setFocusToken("RESULT:$index")
                    }
                },
                onOpenMovie = { item ->
                    when (item.resultType) {
                        SearchResultType.MOVIE -> onMovieClick(item)
                        SearchResultType.SERIES -> onSeriesClick(item)
                        SearchResultType.ACTOR -> onActorClick(item)
                    }
                },
                onManualPlay = { item ->
                    scope.launch {
                        val movie = item.traktMovie ?: return@launch
                        if (repository.isAuthenticated) {
                            onManualPlay?.invoke(movie)
                        } else {
                            traktDialogMovie = movie
                        }
                    }
                }
            )
        }

        // The auth view model is obtained only while the dialog is shown. On success the dialog
        // closes first, then the remembered movie is played.
        traktDialogMovie?.let { movie ->
            val authViewModel: TraktAuthViewModel = koinViewModel()
            Dialog(
                onDismissRequest = { traktDialogMovie = null },
                properties = DialogProperties(
                    dismissOnBackPress = true,
                    dismissOnClickOutside = true,
                    usePlatformDefaultWidth = false
                )
            ) {
                TraktAuthScreen(
                    viewModel = authViewModel,
                    onAuthenticated = {
                        traktDialogMovie = null
                        onManualPlay?.invoke(movie)
                    }
                )
            }
        }

        // Declared last inside the Box, so the open overlay draws above the form and the results.
        when (dropdownType.value) {
            DropdownType.TYPE -> {
                // Options come from every SearchKind entry. indexOf returns -1 for an unknown
                // kind, and the overlay clamps that to 0.
                val options = SearchKind.entries.map { it.label to it }
                DropdownOverlay(
                    title = "Select Type",
                    options = options,
                    selectedIndex = SearchKind.entries.indexOf(uiState.value.selectedKind),
                    onDismiss = { dismissDropdown() },
                    onSelect = { value ->
                        (value as? SearchKind)?.let { viewModel.setKind(it) }
                        dismissDropdown()
                    }
                )
            }
            DropdownType.YEAR -> {
                // A null "Select Year" entry is placed first, so picking it clears the year. For
                // example, years [2024, 2023] give indices 0 (null), 1 (2024) and 2 (2023). A
                // selected 2023 maps to 2, and null maps to 0.
                val options = listOf<Pair<String, Int?>>("Select Year" to null) +
                    uiState.value.years.map { it.toString() to it }
                // A year missing from the list gives -1, which is coerced to the first entry.
                val selectedIndex = options
                    .indexOfFirst { it.second == uiState.value.selectedYear }
                    .coerceAtLeast(0)
                DropdownOverlay(
                    title = "Select Year",
                    options = options,
                    selectedIndex = selectedIndex,
                    onDismiss = { dismissDropdown() },
                    onSelect = { value ->
                        viewModel.setYear(value as Int?)
                        dismissDropdown()
                    }
                )
            }
            DropdownType.GENRE -> {
                // Same layout as years, with a null "Select Genre" entry first.
                val options = listOf<Pair<String, SearchOption?>>("Select Genre" to null) +
                    uiState.value.genres.map { it.name to it }
                val selectedIndex = options
                    .indexOfFirst { it.second?.id == uiState.value.selectedGenre?.id }
                    .coerceAtLeast(0)
                DropdownOverlay(
                    title = "Select Genre",
                    options = options,
                    selectedIndex = selectedIndex,
                    onDismiss = { dismissDropdown() },
                    onSelect = { value ->
                        viewModel.setGenre(value as SearchOption?)
                        dismissDropdown()
                    }
                )
            }
            DropdownType.LANGUAGE -> {
                // The language overlay mirrors the genre one: a null entry first, id matching, and
                // the selection cleared by choosing the null entry.
                val options = listOf<Pair<String, SearchOption?>>("Select Language" to null) +
                    uiState.value.languages.map { it.name to it }
                val selectedIndex = options
                    .indexOfFirst { it.second?.id == uiState.value.selectedLanguage?.id }
                    .coerceAtLeast(0)
                DropdownOverlay(
                    title = "Select Language",
                    options = options,
                    selectedIndex = selectedIndex,
                    onDismiss = { dismissDropdown() },
                    onSelect = { value ->
                        viewModel.setLanguage(value as SearchOption?)
                        dismissDropdown()
                    }
                )
            }
            null -> Unit
        }
    }
}

/**
 * Tries up to eight times, waiting 40 ms after each failure, so about 320 ms at most. If every
 * attempt fails it returns without reporting it.
 */
internal suspend fun requestSearchFocusSafely(requester: FocusRequester) {
    repeat(8) {
        val ok = runCatching { requester.requestFocus() }.isSuccess
        if (ok) return
        kotlinx.coroutines.delay(40)
    }
}

/**
 * Focuses the card for a saved result index and reports whether that worked. An empty list returns
 * false at once.
 */
private suspend fun requestResultFocusSafely(
    listState: androidx.compose.foundation.lazy.LazyListState,
    uiState: androidx.compose.runtime.State<SearchUiState>,
    focusRequesters: Map<Int, FocusRequester>,
    index: Int
): Boolean {
    if (uiState.value.results.isEmpty()) return false
    // Clamps the saved index to the current list. For example, RESULT:12 with five results targets
    // index 4.
    val target = index.coerceIn(0, uiState.value.results.lastIndex)
    // Scrolls only when the target is off screen, so an already visible card does not jump. A
    // failed scroll is swallowed.
    val isVisible = listState.layoutInfo.visibleItemsInfo.any { it.index == target }
    if (!isVisible) {
        runCatching { listState.scrollToItem(target) }
    }
    // Up to ten tries 30 ms apart. After a scroll, the card has to compose and its SideEffect has
    // to register the requester before it appears in the map.
    repeat(10) {
        val requester = focusRequesters[target]
        if (requester != null) {
            val ok = runCatching { requester.requestFocus() }.isSuccess
            if (ok) return true
        }
        kotlinx.coroutines.delay(30)
    }
    return false
}

/**
 * Sends focus back to the field matching the open overlay, or to the type field when none is
 * recorded. It then clears dropdownType, which removes the overlay on the next recomposition.
 */
private fun requestDropdownFocus(
    typeFocus: FocusRequester,
    yearFocus: FocusRequester,
    genreFocus: FocusRequester,
    languageFocus: FocusRequester,
    dropdownType: MutableState<DropdownType?>
) {
    when (dropdownType.value) {
        DropdownType.TYPE -> typeFocus.requestFocus()
        DropdownType.YEAR -> yearFocus.requestFocus()
        DropdownType.GENRE -> genreFocus.requestFocus()
        DropdownType.LANGUAGE -> languageFocus.requestFocus()
        null -> typeFocus.requestFocus()
    }
    dropdownType.value = null
}

/**
 * A grid keyboard: four rows of seven keys, a fifth row of eight, and a Space/Del/Clear row below.
 * Explicit focus properties define up, down and right moves; left uses default focus search except
 * within the action row.
 */
@Composable
private fun TvOnScreenKeyboard(
    onKey: (String) -> Unit,
    onBackspace: () -> Unit,
    onClear: () -> Unit,
    firstKeyFocus: FocusRequester,
    exitFocus: FocusRequester,
    onMoveLeft: () -> Unit,
    onKeyFocused: () -> Unit
) {
    val rows = remember {
        listOf(
            listOf("A", "B", "C", "D", "E", "F", "G"),
            listOf("H", "I", "J", "K", "L", "M", "N"),
            listOf("O", "P", "Q", "R", "S", "T", "U"),
            listOf("V", "W", "X", "Y", "Z", "1", "2"),
            listOf("3", "4", "5", "6", "7", "8", "9", "0"),
        )
    }
    // The first key reuses the caller's requester so the keyboard can be focused from outside.
    val keyFocusRequesters = remember(firstKeyFocus) {
        // Holds one requester per key, in the same ragged shape as rows.
        rows.mapIndexed { rowIndex, row ->
            List(row.size) { colIndex ->
                if (rowIndex == 0 && colIndex == 0) firstKeyFocus else FocusRequester()
            }
        }
    }
    val spaceFocus = remember { FocusRequester() }
    val deleteFocus = remember { FocusRequester() }
    val clearFocus = remember { FocusRequester() }
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(3.dp),
        horizontalAlignment = Alignment.Start
    ) {
        rows.forEachIndexed { rowIndex, row ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(3.dp)
            ) {
                row.forEachIndexed { colIndex, letter ->
                    KeyButton(
                        label = letter,
                        onClick = { onKey(letter) },
                        onFocused = onKeyFocused,
                        modifier = Modifier
                            .weight(1f)
                            .height(24.dp)
                            .focusRequester(keyFocusRequesters[rowIndex][colIndex])
                            .focusProperties {
                                // Moving up or down keeps the column but clamps it to the target
                                // row. For example, Up from "0" (row 4, column 7) goes to "2" (row
                                // 3, column 6). The top row uses default focus search.
                                up = if (rowIndex > 0) {
                                    keyFocusRequesters[rowIndex - 1][colIndex.coerceAtMost(rows[rowIndex - 1].lastIndex)]
                                } else FocusRequester.Default
                                down = if (rowIndex < rows.lastIndex) {
                                    keyFocusRequesters[rowIndex + 1][colIndex.coerceAtMost(rows[rowIndex + 1].lastIndex)]
                                } else spaceFocus
                                // Only the last key of each row overrides Right, sending it to
                                // exitFocus.
                                if (colIndex == row.lastIndex) right = exitFocus
                            }
                    )
                }
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(3.dp)
        ) {
            KeyButton(
                label = "␣ Space",
                onClick = { onKey(" ") },
                onFocused = onKeyFocused,
                modifier = Modifier
                    .weight(2.2f)
                    .height(24.dp)
                    .focusRequester(spaceFocus)
                    .focusProperties {
                        // Up from Space goes to "3", the first key of the bottom row.
                        up = keyFocusRequesters.last().first()
                        right = deleteFocus
                        down = exitFocus
                    }
            )
            KeyButton(
                label = "⌫ Del",
                onClick = onBackspace,
                onFocused = onKeyFocused,
                modifier = Modifier
                    .weight(1.6f)
                    .height(24.dp)
                    .focusRequester(deleteFocus)
                    .focusProperties {
                        // The bottom row has eight keys, and 8 / 2 = 4, so Up from Del goes to
                        // "7".
                        up = keyFocusRequesters.last()[keyFocusRequesters.last().size / 2]
                        left = spaceFocus
                        right = clearFocus
                    }
            )
            KeyButton(
                label = "✕ Clear",
                onClick = onClear,
                onFocused = onKeyFocused,
                modifier = Modifier
                    .weight(1.6f)
                    .height(24.dp)
                    .focusRequester(clearFocus)
                    .focusProperties {
                        // Up from Clear goes to "0", the last key of the bottom row.
                        up = keyFocusRequesters.last().last()
                        left = deleteFocus
                    }
            )
        }
    }
}

/**
 * Moves focus back to the control named by the saved token. The token is read again on each of up
 * to eight passes 40 ms apart, and "QUERY" maps to the type field. If no pass succeeds, it falls
 * back to the keyboard.
 */
private suspend fun restoreLastFocusSafely(
    uiState: androidx.compose.runtime.State<SearchUiState>,
    isRestoringFocus: MutableState<Boolean>,
    textFocus: FocusRequester,
    typeFocus: FocusRequester,
    yearFocus: FocusRequester,
    genreFocus: FocusRequester,
    languageFocus: FocusRequester,
    listState: androidx.compose.foundation.lazy.LazyListState,
    resultFocusRequesters: Map<Int, FocusRequester>
) {
    // Set before any requestFocus call, so the focus callbacks fired by the restore itself do not
    // replace the token being restored.
    isRestoringFocus.value = true
    repeat(8) {
        val mode = uiState.value.focusToken
        val restored = when {
            mode == "KEYBOARD" || mode.isBlank() -> runCatching { textFocus.requestFocus() }.isSuccess
            mode == "TYPE" || mode == "QUERY" -> runCatching { typeFocus.requestFocus() }.isSuccess
            mode == "YEAR" -> runCatching { yearFocus.requestFocus() }.isSuccess
            mode == "GENRE" -> runCatching { genreFocus.requestFocus() }.isSuccess
            mode == "LANGUAGE" -> runCatching { languageFocus.requestFocus() }.isSuccess
            mode.startsWith("RESULT:") -> {
                // A suffix that is not a number gives false, and the loop keeps retrying until the
                // fallback.
                val resultIndex = mode.removePrefix("RESULT:").toIntOrNull()
                if (resultIndex != null) {
                    // Each pass here can itself wait up to about 300 ms inside
                    // requestResultFocusSafely.
                    val ok = requestResultFocusSafely(listState, uiState, resultFocusRequesters, resultIndex)
                    if (ok) isRestoringFocus.value = false
                    ok
                } else false
            }
            else -> false
        }
        // Result restores already cleared the flag above. Every other mode clears it here before
        // returning.
        if (restored) {
            if (!uiState.value.focusToken.startsWith("RESULT:")) {
                isRestoringFocus.value = false
            }
            return
        }
        kotlinx.coroutines.delay(40)
    }
    // Nothing matched the saved focus: fall back to the keyboard.
    requestSearchFocusSafely(textFocus)
    // Cleared after the fallback attempt, whether or not that attempt succeeded.
    isRestoringFocus.value = false
}
