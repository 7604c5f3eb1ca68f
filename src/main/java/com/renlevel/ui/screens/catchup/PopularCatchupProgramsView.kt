/*
 * Shows one channel's popular catch-up programs as a five-column TV grid of focusable cards. While
 * loading it shows a shimmer placeholder, and it shows text instead when there is an error or no
 * programs. PopularCatchupProgramsView asks the Koin view model to load programs whenever
 * channelName changes and draws each entry with PopularCatchupProgramCard. It records the last
 * focused card by index and by programKey, so that findFocusIndex and restoreFocus can return
 * focus to that card after a load or when resumeStep advances. On a card, Menu opens a confirm
 * dialog that toggles the favourite, Enter opens the program, and Left in the first column calls
 * onBack.
 */
package com.renlevel.ui.screens.catchup

import android.util.Log
import android.widget.Toast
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
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.renlevel.data.catchup.CatchupProgram
import com.renlevel.theme.borderWidth
import com.renlevel.theme.whiteColor
import com.renlevel.ui.components.ConfirmActionDialog
import com.renlevel.ui.components.playTickOnFocus
import com.renlevel.ui.util.ImageUrl
import com.renlevel.ui.util.ProvideAppleTvScrollBehavior
import com.renlevel.viewModels.PopularCatchupProgramsUiState
import com.renlevel.viewModels.PopularCatchupProgramsViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.koin.compose.viewmodel.koinViewModel

/**
 * Draws one program card from state the caller supplies. isFocused drives the scale, border,
 * background and title weight. isFavourite and isFavouritePending decide the corner badge. The
 * card keeps no state of its own apart from its animations.
 */
@Composable
fun PopularCatchupProgramCard(
    program: CatchupProgram,
    isFocused: Boolean,
    isFavourite: Boolean,
    isFavouritePending: Boolean,
    modifier: Modifier
) {
    // The card grows to 1.03 when focused. Because the scale is applied in graphicsLayer, it
    // changes only how the card is drawn and does not move neighbouring grid cells. No
    // animationSpec is given, so the default spring is used, while the colours below use a fixed
    // 140 ms tween.
    val scale by animateFloatAsState(
        targetValue = if (isFocused) 1.03f else 1f,
        label = "programScale"
    )
    val borderColor by animateColorAsState(
        targetValue = if (isFocused) whiteColor else Color(0xFF4D5967),
        animationSpec = tween(140),
        label = "programBorder"
    )
    val bgColor by animateColorAsState(
        targetValue = if (isFocused) Color(0xFF445668) else Color(0xFF536475),
        animationSpec = tween(140),
        label = "programBg"
    )
    val context = LocalContext.current
    // The result may be null or blank; the check at 133 then shows the gradient "No Image"
    // placeholder instead of loading anything.
    val normalizedImage = ImageUrl.normalizeUrl(program.thumbnail)

    // The incoming modifier already carries the caller's height, focusRequester, onFocusChanged,
    // onKeyEvent and focusable. The focus tick and the scale are added after those.
    val cardModifier = modifier
        .playTickOnFocus()
        .graphicsLayer {
            scaleX = scale
            scaleY = scale
        }

    Box(
        modifier = cardModifier,
        contentAlignment = Alignment.TopStart
    ) {
        // The border is drawn before the clip so it follows the 14.dp rounded outline, and the
        // background comes after the clip so it stays inside the corners. The border width
        // switches at once between borderWidth and 1.dp, while its colour animates.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .border(if (isFocused) borderWidth else 1.dp, borderColor, RoundedCornerShape(14.dp))
                .clip(RoundedCornerShape(14.dp))
                .background(bgColor),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            // The image area is a fixed 232.dp and the title row below is 46.dp. Inside the 292.dp
            // card height the grid sets, that leaves 14.dp of card background at the bottom.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(232.dp)
                    .background(Color(0xFF1E2329)),
                contentAlignment = Alignment.TopStart
            ) {
                if (!normalizedImage.isNullOrBlank()) {
                    // FillBounds stretches the thumbnail to the full 232.dp area whatever its
                    // aspect ratio, so images are never letterboxed but may look distorted.
                    AsyncImage(
                        model = ImageRequest.Builder(context)
                                .data(normalizedImage)
                                .build(),
                            contentDescription = program.title,
                            modifier = Modifier.fillMaxSize().padding(horizontal = 0.dp, vertical = 0.dp),
                        contentScale = ContentScale.FillBounds
                    )
                } else {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(
                                Brush.linearGradient(
                                    colors = listOf(Color(0xFF334155), Color(0xFF0F172A)),
                                    start = Offset.Zero,
                                    end = Offset(300f, 180f)
                                )
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = "No Image",
                            color = Color.White.copy(alpha = 0.7f),
                            fontSize = 12.sp,
                            textAlign = TextAlign.Center
                        )
                    }
                }
                // The pending state takes priority. When a favourite change is pending for this
                // card, "..." is shown even if the program is already a favourite.
                if ((isFavourite || isFavouritePending)) {
                    // A 999.dp corner radius is larger than the badge itself, so the background
                    // and border form a pill shape.
                    Box(
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(8.dp)
                            .background(
                                color = Color(0xCC101820),
                                shape = RoundedCornerShape(999.dp)
                            )
                            .border(
                                width = 1.dp,
                                color = Color.White.copy(alpha = 0.24f),
                                shape = RoundedCornerShape(999.dp)
                            )
                            .padding(horizontal = 8.dp, vertical = 4.dp)
                    ) {
                        Text(
                            text = if (isFavouritePending) "..." else "★",
                            color = Color(0xFFFFD166),
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(46.dp)
                    .padding(horizontal = 10.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                // A single line with an ellipsis keeps long titles inside the fixed 46.dp row.
                Text(
                    text = program.title,
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = if (isFocused) FontWeight.SemiBold else FontWeight.Normal,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
            }
        }
    }
}

/**
 * resumeStep works as a counter from the caller. Each non-zero value the screen has not yet
 * handled triggers one focus restore. onProgramClick receives the program together with
 * lastFocusedIndex, which the caller can later use to come back to the same card.
 */
@Composable
fun PopularCatchupProgramsView(
    channelName: String,
    subtitle: String?,
    resumeStep: Int,
    onProgramClick: (CatchupProgram, Int) -> Unit,
    onBack: () -> Unit
) {
    val vm: PopularCatchupProgramsViewModel = koinViewModel()
    val uiState by vm.uiState.collectAsState()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val gridState = rememberLazyGridState()
    // Maps programKey to the FocusRequester attached to that card. The map is rebuilt when
    // channelName changes. Entries are created either by grid items or by restoreFocus through
    // getOrPut, and both sides use the same key, so a restore targets the requester the card will
    // attach.
    val focusRequesters = remember(channelName) { mutableStateMapOf<String, FocusRequester>() }
    // Plain remember, not saveable. It is set when a load starts and is cleared by the first
    // non-empty program list, so the automatic focus restore happens once per load.
    var isRefreshing by remember { mutableStateOf(false) }
    // These values are saveable and keyed on channelName, so the focus position and the handled
    // resume step survive recreation but reset when the channel changes.
    var lastFocusedIndex by rememberSaveable(channelName) { mutableStateOf(0) }
    var restoreTick by rememberSaveable(channelName) { mutableStateOf(0) }
    var lastFocusedKey by rememberSaveable(channelName) { mutableStateOf<String?>(null) }
    // Set by the Menu key. While it is non-null the favourite dialog is shown, and Enter on any
    // card is swallowed instead of opening a program.
    var pendingProgram by remember { mutableStateOf<CatchupProgram?>(null) }

    // Sets isRefreshing before the load starts, so the programs.size effect knows the next
    // non-empty list comes from this load.
    LaunchedEffect(channelName) {
        isRefreshing = true
        vm.loadPrograms(channelName)
    }

    // Clearing the message after the toast lets the same text show again later, because the key
    // goes back to null and then changes again.
    LaunchedEffect(uiState.favouriteMessage) {
        val message = uiState.favouriteMessage
        if (!message.isNullOrBlank()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
            vm.clearFavouriteMessage()
        }
    }

    // Keyed on the list size. It does nothing unless a load is in flight and the list is
    // non-empty. It clears isRefreshing before restoring, so later size changes do not pull focus
    // back.
    LaunchedEffect(uiState.programs.size) {
        if (!isRefreshing || uiState.programs.isEmpty()) return@LaunchedEffect
        isRefreshing = false
        restoreFocus(
            category = channelName,
            resumeStep = resumeStep,
            targetIndex = findFocusIndex(lastFocusedKey, lastFocusedIndex, uiState),
            lastFocusedIndex = lastFocusedIndex,
            lastFocusedKey = lastFocusedKey,
            uiState = uiState,
            gridState = gridState,
            focusRequesters = focusRequesters
        )
    }

    // Zero means there is nothing to restore, and restoreTick holds the last step already handled.
    // For example, with resumeStep 3 and restoreTick 2, focus is restored and restoreTick becomes
    // 3. A later run with 3 again, such as after the list size changes, is skipped.
    LaunchedEffect(resumeStep, uiState.programs.size) {
        if (resumeStep == 0 || resumeStep == restoreTick || uiState.programs.isEmpty()) return@LaunchedEffect
        restoreTick = resumeStep
            restoreFocus(
            category = channelName,
            resumeStep = resumeStep,
            targetIndex = findFocusIndex(lastFocusedKey, lastFocusedIndex, uiState),
            lastFocusedIndex = lastFocusedIndex,
            lastFocusedKey = lastFocusedKey,
            uiState = uiState,
            gridState = gridState,
            focusRequesters = focusRequesters
        )
        }

    BackHandler(onBack = onBack)

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF3A4048))
            .padding(start = 30.dp, top = 26.dp, end = 30.dp, bottom = 0.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top
        ) {
            // A blank channel name falls back to the generic heading.
            Text(
                text = channelName.ifBlank { "Popular Catchup" },
                color = Color.White,
                fontSize = 52.sp,
                fontWeight = FontWeight.Bold
            )

            // The branches are checked in order, so the shimmer hides any error while loading, and
            // an error hides the empty message.
            when {
                uiState.isLoading -> {
                    ShimmerPopularProgramsGrid()
                }
                uiState.errorMessage != null -> {
                    Text(
                        text = uiState.errorMessage ?: "Failed to load programs.",
                        modifier = Modifier.padding(top = 18.dp),
                        color = Color.White,
                        fontSize = 14.sp
                    )
                }
                uiState.programs.isEmpty() -> {
                    Text(
                        text = "No programs found.",
                        modifier = Modifier.padding(top = 18.dp),
                        color = Color.White.copy(alpha = 0.7f),
                        fontSize = 14.sp
                    )
                }
                else -> {
                    ProvideAppleTvScrollBehavior(0.08f, 0f) {
                    // Five fixed columns. The index % 5 check in the key handler depends on this
                    // count to find the first column.
                    LazyVerticalGrid(
                        state = gridState,
                        columns = GridCells.Fixed(5),
                        contentPadding = PaddingValues(start = 0.dp, top = 16.dp, end = 0.dp, bottom = 0.dp),
                        horizontalArrangement = Arrangement.spacedBy(15.dp),
                        verticalArrangement = Arrangement.spacedBy(13.dp),
                        modifier = Modifier.fillMaxSize()
                    ) {
                        // The item key includes the index, so when a program moves to a different
                        // position it gets a new item, and its remembered isFocused does not carry
                        // over.
                        itemsIndexed(uiState.programs, key = { i, it -> "$i|${programKey(it)}" }) { index, program ->
                            var isFocused by remember { mutableStateOf(false) }
                                // The dialog marks a card as pending only if pendingProgram is
                                // this exact instance, compared by reference, and this card's
                                // requester is already registered. A card Menu was pressed on
                                // always has one, since the requester is created before the card
                                // first composes.
                                val currentKey = programKey(program)
                                val hasRequester = focusRequesters.containsKey(currentKey)
                                val itemIsPending = hasRequester && pendingProgram === program
                            // The favourite key is built only from channelName and the program
                            // title, so thumbnail and date fields play no part in the star.
                            val favouriteKey = PopularCatchupProgramsViewModel.buildFavouriteKey(channelName, program.title)
                            val isFavouriteEnabled = uiState.favouriteIds.contains(favouriteKey)
                            // Get-or-create, so a requester that restoreFocus made earlier for
                            // this key is the one attached to the card here.
                            val itemFr = focusRequesters[currentKey] ?: FocusRequester().also {
                                focusRequesters[currentKey] = it
                            }
                            PopularCatchupProgramCard(
                                program = program,
                                isFocused = isFocused,
                                isFavourite = isFavouriteEnabled,
                                isFavouritePending = itemIsPending,
                                modifier = Modifier
                                    .height(292.dp)
                                    .focusRequester(itemFr)
                                    .onFocusChanged { state ->
                                        isFocused = state.isFocused
                                        // The index is kept for scrolling and for onProgramClick.
                                        // The key is kept so that findFocusIndex can find the same
                                        // program after the list order changes.
                                        if (state.isFocused) {
                                            lastFocusedIndex = index
                                            lastFocusedKey = currentKey
                                        }
                                    }
                                    .onKeyEvent { event ->
                                        if (event.type != KeyEventType.KeyDown) return@onKeyEvent false
                                        // Only KeyDown is handled. Key-up events and other keys
                                        // return false and pass on to the default focus handling.
                                        when {
                                            // Left on a first-column card, such as index 0, 5 or
                                            // 10 (10 % 5 == 0), leaves the screen through onBack
                                            // instead of going nowhere.
                                            index % 5 == 0 && event.key == Key.DirectionLeft -> {
                                                onBack()
                                                true
                                            }
                                            // Menu only opens the dialog. The favourite is not
                                            // toggled until the dialog's confirm action.
                                            event.key == Key.Menu -> {
                                                pendingProgram = program
                                                true
                                            }
                                            // Enter is consumed even while the dialog is pending,
                                            // so it cannot reach other handlers. The scroll is
                                            // launched and onProgramClick is called at once,
                                            // without waiting for the scroll to finish.
                                            // coerceAtLeast(0) keeps the scroll index from going
                                            // negative.
                                            event.key == Key.Enter || event.key == Key.NumPadEnter || event.key == Key.DirectionCenter -> {
                                                if (pendingProgram == null) {
                                                    scope.launch {
                                                        gridState.animateScrollToItem(
                                                            index = lastFocusedIndex.coerceAtLeast(0)
                                                        )
                                                    }
                                                    onProgramClick(program, lastFocusedIndex)
                                                }
                                                true
                                            }
                                            else -> false
                                        }
                                    }
                                    .focusable()
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    // Copying the delegated var into a local val lets Kotlin smart-cast it to non-null for use
    // inside the dialog lambdas.
    val program = pendingProgram
    if (program != null) {
        val favouriteKey = PopularCatchupProgramsViewModel.buildFavouriteKey(channelName, program.title)
        val isFav = uiState.favouriteIds.contains(favouriteKey)
        // The favourite check runs on every recomposition, so the title and the confirm text match
        // the current favourite state.
        val title = if (isFav) "Remove Program From Favourites?" else "Add Program To Favourites?"
        val message = program.title.trim().ifBlank { "Selected program" }

        // All three callbacks close the dialog by clearing pendingProgram, and only onConfirm
        // calls toggleFavourite.
        ConfirmActionDialog(
                title = title,
            message = message,
                    confirmText = if (isFav) "Remove" else "Add",
                dismissText = "Cancel",
                    onConfirm = {
                        vm.toggleFavourite(program)
                    pendingProgram = null
                                },
                    onCancel = { pendingProgram = null },
                onDismiss = { pendingProgram = null },
        )
    }
}

/**
 * Placeholder grid shown while loading. phase runs linearly from 0 to 1 over 900 ms and then
 * starts again. One brush is shared by all 15 boxes (three rows of five), so they all shimmer in
 * step.
 */
@Composable
private fun ShimmerPopularProgramsGrid() {
    val transition = rememberInfiniteTransition(label = "programShimmer")
    val phase by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(900, easing = LinearEasing)
        ),
        label = "programShift"
    )
    // The gradient end moves with phase. At phase 0.5 it sits at (210, 130), and at phase 1 it
    // reaches (420, 260), which sweeps the highlight band diagonally.
    val shimmerBrush = Brush.linearGradient(
        colors = listOf(
            Color(0xFF1A2027),
            Color(0xFF2B3340),
            Color(0xFF1A2027)
        ),
        start = Offset.Zero,
        end = Offset(
            x = 420f * phase,
            y = 260f * phase
        )
    )

    LazyVerticalGrid(
        columns = GridCells.Fixed(5),
        contentPadding = PaddingValues(top = 16.dp, bottom = 0.dp),
        horizontalArrangement = Arrangement.spacedBy(13.dp),
        verticalArrangement = Arrangement.spacedBy(15.dp)
    ) {
        items(count = 15) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(292.dp)
                    .clip(RoundedCornerShape(14.dp))
                    .background(shimmerBrush)
            )
        }
    }
}

/**
 * Finds the grid index to restore focus to. It prefers the position of the program whose key
 * matches lastKey, falls back to lastIndex when there is no key or no match, and then clamps the
 * result. For example, with 8 programs and an unmatched key, a lastIndex of 12 becomes 7. With an
 * empty list the upper bound is raised from -1 to 0, so the result is 0.
 */
private fun findFocusIndex(
    lastKey: String?,
    lastIndex: Int,
    uiState: PopularCatchupProgramsUiState
): Int {
    val keyIndex = lastKey
        ?.let { key -> uiState.programs.indexOfFirst { programKey(it) == key } }
        ?.takeIf { it >= 0 }
    return (keyIndex ?: lastIndex).coerceIn(0, uiState.programs.lastIndex.coerceAtLeast(0))
}

// Scrolls to the target card, waits until it is laid out and requests focus, retrying up to six times.
private suspend fun restoreFocus(
    category: String,
    resumeStep: Int,
    targetIndex: Int,
    lastFocusedIndex: Int,
    lastFocusedKey: String?,
    uiState: PopularCatchupProgramsUiState,
    gridState: LazyGridState,
    focusRequesters: MutableMap<String, FocusRequester>
) {
    // With no programs there is no card to focus, and indexing at 471 would fail.
    if (uiState.programs.isEmpty()) return

    // Clamped again because the list may have changed since the caller computed targetIndex.
    val safeIndex = targetIndex.coerceIn(0, uiState.programs.lastIndex)
    // The key is read from the program now at the index, so the requester chosen below belongs to
    // the card being scrolled to.
    val targetKey = programKey(uiState.programs[safeIndex])

    Log.d(
        "PopularProgramsFocus",
        "restoreFocus start channel=$category tick=$resumeStep targetIndex=$targetIndex safeIndex=$safeIndex lastFocusedIndex=$lastFocusedIndex lastKey=$lastFocusedKey"
    )
    repeat(6) { attempt ->
        runCatching { gridState.animateScrollToItem(index = safeIndex) }
        runCatching {
            // Suspends until the grid's visible items include the target index, so that its card
            // has been composed and its requester attached.
            snapshotFlow {
                gridState.layoutInfo.visibleItemsInfo.any { it.index == safeIndex }
            }
                .first { it }
        }
        // If the card has not yet registered a requester, one is created under the same key, and
        // the card will attach it when it composes.
        val requester = focusRequesters.getOrPut(targetKey) { FocusRequester() }
        // requestFocus throws IllegalStateException when the requester is not attached to any
        // node. That counts as a failed attempt, so the loop retries.
        val focused = try {
            requester.requestFocus()
            true
        } catch (_: IllegalStateException) {
            false
        }
        Log.d("PopularProgramsFocus", "restoreFocus attempt=${attempt + 1} safeIndex=$safeIndex focused=$focused")
        if (focused) return
        // A failed attempt waits 35 ms before the next one. With all six attempts failing, that
        // adds 210 ms on top of the scroll and wait time.
        delay(35)
    }
    Log.d("PopularProgramsFocus", "restoreFocus end without success safeIndex=$safeIndex")
}

/**
 * Builds the key used for the focus requester map and, prefixed with the item index, for grid
 * items. Null fields become empty strings. Two programs with the same title, thumbnail, modified
 * and updates values get the same key here, so the grid item key adds the index.
 */
internal fun programKey(program: CatchupProgram): String =
    "${program.title}|${program.thumbnail.orEmpty()}|${program.modified.orEmpty()}|${program.updates.orEmpty()}"
