package com.renlevel.ui.screens.home

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.SystemClock
import android.view.ViewConfiguration
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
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
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import coil.compose.SubcomposeAsyncImage
import coil.compose.SubcomposeAsyncImageContent
import coil.request.ImageRequest
import com.renlevel.data.model.MovieDto
import com.renlevel.theme.AppTextStyles
import com.renlevel.theme.FocusBorder
import com.renlevel.theme.FocusBorderWidth
import com.renlevel.theme.PosterFocus
import com.renlevel.ui.components.LocalPosterAmbient
import com.renlevel.ui.components.focusSound
import com.renlevel.ui.components.formatRating
import com.renlevel.ui.components.rememberDominantColor
import com.renlevel.ui.screens.moviedetails.castProfileImageUrl
import com.renlevel.ui.util.AppleTvSnapFling
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * Start inset in dp. FavouriteMoviesRow turns it into a negative pixel offset, so a focused card
 * stops this far from the row's leading edge instead of flush against it.
 */
val FavouriteRowStartPadding = 36.dp

/**
 * Draws one focusable poster card and handles its remote input by itself. While its row is active
 * and the card keeps focus, it widens from the 152dp poster to 392dp to show a side panel with
 * title, cast faces and plot. A center or Enter press counts as a click or as a long press,
 * depending on how long it is held. Focus, expansion and press state are reported upward through
 * the callbacks.
 */
@Composable
fun ExpandableMovieCard(
    dto: MovieDto,
    isWatched: Boolean,
    isFavourite: Boolean,
    posterUrl: String,
    focusRequester: FocusRequester,
    index: Int,
    isActiveRow: Boolean,
    onClick: (MovieDto) -> Unit,
    onLongPress: ((MovieDto) -> Unit)?,
    onFocused: () -> Unit,
    onExpandedChange: (Boolean) -> Unit,
    onLeftEdge: () -> Unit,
    onNavigateUp: () -> Unit,
    onNavigateDown: () -> Unit,
    upFocusRequester: FocusRequester,
    downFocusRequester: FocusRequester,
) {
    // All per-card state is keyed on dto.id and dto.title. When the slot is reused for a different
    // movie, focus, expansion and any half-done press start fresh instead of carrying over from
    // the previous movie.
    var isFocused by remember(dto.id, dto.title) { mutableStateOf(false) }
    var isExpanded by remember(dto.id, dto.title) { mutableStateOf(false) }
    // centerPressed records that a KeyDown was already handled. Auto-repeated KeyDown events while
    // the button is held do not restart the long-press timer or reset pressStartedAt.
    var centerPressed by remember(dto.id, dto.title) { mutableStateOf(false) }
    var pressStartedAt by remember(dto.id, dto.title) { mutableStateOf(0L) }
    val longPressFired = remember(dto.id, dto.title) { mutableStateOf(false) }
    var longPressJob by remember(dto.id, dto.title) { mutableStateOf<Job?>(null) }
    // Uptime in milliseconds when this card last gained focus. The KeyUp handler compares it with
    // pressStartedAt to drop a release whose press began on another element.
    var focusedAt by remember(dto.id, dto.title) { mutableStateOf(0L) }
    val coroutineScope = rememberCoroutineScope()

    // Keeps at most six faces. mapNotNull skips cast members whose image URL comes back null, so a
    // movie with eight cast entries and three missing images shows five.
    val castImageUrls = remember(dto.cast) {
        dto.cast.mapNotNull { castProfileImageUrl(it.img) }.take(6)
    }
    val title = dto.title.trim().ifBlank { "Untitled" }
    // Falls back to the trimmed meta description when the plot is blank. When both are blank, the
    // plot text is an empty string and the panel shows no plot lines.
    val plot = dto.plot.trim().ifBlank { dto.metadesc.trim() }
    // A null result hides the rating badge on the poster entirely.
    val ratingText = remember(dto.tmdb_rating, dto.imdb_rating, dto.rating) {
        formatRating(dto.tmdb_rating, dto.imdb_rating, dto.rating)
    }

    // Reset to null whenever posterUrl changes. It is filled from the image's success slot and
    // then fed to rememberDominantColor together with the URL.
    var posterBitmap by remember(posterUrl) { mutableStateOf<Bitmap?>(null) }
    val dominantColor = rememberDominantColor(posterUrl, posterBitmap)
    // Nullable. When a provider is present, it receives the dominant colour only at the moment
    // focus is gained and is not called again while the card stays focused.
    val posterAmbient = LocalPosterAmbient.current

    val posterWidth = 152.dp
    val panelWidth = 240.dp
    val posterHeight = 216.dp
    // 216 + 6 + 14 gives 236dp. For the active row the outer box becomes 236 × 1.06 = 250.16dp,
    // which matches the 1.06 scale applied to the inner box.
    val baseHeight = posterHeight + 6.dp + 14.dp
    // The active row reserves room for the focus scale.
    val cardHeight = if (isActiveRow) baseHeight * 1.06f else baseHeight

    // Mirrors isActiveRow && isExpanded through the LaunchedEffect below. This gates whether the
    // side panel is composed at all, and the same value is reported to the parent.
    var panelVisible by remember(dto.id, dto.title) { mutableStateOf(false) }

    // Expanding takes 280ms and collapsing 160ms. The duration follows the new target, so a
    // collapse that starts mid-expansion finishes quickly.
    val expandDuration = if (isActiveRow && isExpanded) 280 else 160
    // Grows from 152dp to 152 + 240 = 392dp. The outer focus box, the scaled box and the poster
    // background all follow this same animated width.
    val animatedWidth by animateDpAsState(
        targetValue = if (isActiveRow && isExpanded) posterWidth + panelWidth else posterWidth,
        animationSpec = tween(expandDuration),
        label = "recentlyAddedExpandWidth",
    )
    val panelAlpha by animateFloatAsState(
        targetValue = if (isActiveRow && isExpanded) 1f else 0f,
        animationSpec = tween(expandDuration),
        label = "expandablePanelAlpha",
    )
    // Scales up only while focused and not yet expanded. When expansion starts, the scale eases
    // back to 1 as the width grows, so the wide card is drawn at its natural size.
    val scale by animateFloatAsState(
        targetValue = if (isActiveRow && isFocused && !isExpanded) 1.06f else 1f,
        animationSpec = tween(235),
        label = "expandableScale",
    )
    // Unlike the scale, the glow follows focus alone and also appears when the row is not active.
    val glow by animateDpAsState(
        targetValue = if (isFocused) PosterFocus.FocusShadowElevation else 0.dp,
        animationSpec = tween(235),
        label = "expandableGlow",
    )

    // Expand the card after it has kept focus for a while.
    LaunchedEffect(isFocused, isActiveRow, 1000L) {
        // This effect restarts whenever isFocused or isActiveRow changes, and the restart cancels
        // a pending delay. The card therefore expands only after holding focus for a full second;
        // losing focus collapses it at once through the else branch.
        if (isActiveRow && isFocused) {
            delay(1000L)
            isExpanded = true
        } else {
            isExpanded = false
        }
    }

    // Also runs on first composition. The parent hears false once per card before any expansion
    // happens.
    LaunchedEffect(isActiveRow, isExpanded) {
        panelVisible = isActiveRow && isExpanded
        onExpandedChange(panelVisible)
    }

    val shape = RoundedCornerShape(14.dp)

    // The outer box is the actual focus target and key handler. Its height is fixed per row state,
    // so the 1.06 scale on the inner box does not change the row's measured height.
    Box(
        modifier =
            Modifier
                .width(animatedWidth)
                .height(cardHeight)
                .focusSound()
                .onFocusChanged { state ->
                    val gained = state.isFocused && !isFocused
                    // gained is computed from the previous isFocused before it is overwritten.
                    // Only a real transition into focus stamps focusedAt, calls onFocused and
                    // pushes the ambient colour.
                    isFocused = state.isFocused
                    if (gained) {
                        focusedAt = SystemClock.uptimeMillis()
                        onFocused()
                        posterAmbient?.invoke(dominantColor)
                    } else if (!state.isFocused) {
                        // On focus loss, any pending long-press timer is cancelled and the press
                        // flags are cleared. A timer cannot fire for a card that no longer has
                        // focus, and a later KeyUp cannot be read as a click.
                        longPressJob?.cancel()
                        longPressJob = null
                        centerPressed = false
                        longPressFired.value = false
                    }
                }
                .focusRequester(focusRequester)
                .focusProperties {
                    // The row passes FocusRequester.Default for both directions, which leaves
                    // vertical moves to the normal focus search.
                    up = upFocusRequester
                    down = downFocusRequester
                }
                .onPreviewKeyEvent { event ->
                    when (event.key) {
                        // Up and Down notify the parent on KeyDown but return false. The event
                        // still reaches the focus system, which performs the actual move.
                        Key.DirectionUp -> {
                            if (event.type == KeyEventType.KeyDown) onNavigateUp()
                            false
                        }
                        Key.DirectionDown -> {
                            if (event.type == KeyEventType.KeyDown) onNavigateDown()
                            false
                        }
                        Key.DirectionLeft -> {
                            // Only the first card reports the left edge. The event is still not
                            // consumed, so focus search can also run.
                            if (index == 0 && event.type == KeyEventType.KeyDown) onLeftEdge()
                            false
                        }
                        Key.DirectionCenter, Key.Enter, Key.NumPadEnter ->
                            when (event.type) {
                                // The first KeyDown records the press time and starts the
                                // long-press timer; repeats are ignored. Returning true consumes
                                // the key, so focusable() and any parent handlers never see it.
                                KeyEventType.KeyDown -> {
                                    if (!centerPressed) {
                                        centerPressed = true
                                        pressStartedAt = SystemClock.uptimeMillis()
                                        longPressFired.value = false
                                        longPressJob?.cancel()
                                        longPressJob =
                                            coroutineScope.launch {
                                                // Waits the platform's long-press timeout and then
                                                // marks and fires the long-press callback once. A
                                                // KeyUp arriving earlier cancels this job first.
                                                delay(ViewConfiguration.getLongPressTimeout().toLong())
                                                fireLongPressOnce(onLongPress, dto, longPressFired)
                                            }
                                    }
                                    true
                                }
                                KeyEventType.KeyUp -> {
                                    // The timer is cancelled before anything else, so a release
                                    // just at the timeout cannot also trigger a long press after
                                    // the click.
                                    longPressJob?.cancel()
                                    longPressJob = null
                                    // wasPressed holds the flag before clearing. A KeyUp with no
                                    // matching KeyDown on this card, such as when the button was
                                    // held while focus arrived, is not treated as a click.
                                    val wasPressed = centerPressed
                                    centerPressed = false
                                    // Ignore a release whose press started before this card got focus.
                                    if (wasPressed && !longPressFired.value && pressStartedAt >= focusedAt) {
                                        // Example: focus is gained at uptime 5000 and the press
                                        // started at 4980, so 4980 < 5000 and no click occurs. A
                                        // press starting at 5020 that is released before the
                                        // timeout calls onClick.
                                        onClick(dto)
                                    }
                                    true
                                }
                                else -> false
                            }
                        else -> false
                    }
                }
                .focusable(),
        contentAlignment = Alignment.Center,
    ) {
        // The scale is applied in a graphics layer around this box's centre. Only drawing grows,
        // while layout size stays at baseHeight inside the taller outer box.
        Box(
            Modifier
                .width(animatedWidth)
                .height(baseHeight)
                .graphicsLayer {
                    scaleX = scale
                    scaleY = scale
                },
        ) {
            // Aligned to the bottom, so the 20dp difference between baseHeight and posterHeight
            // sits above the poster. The shadow comes before the clip so the glow is drawn outside
            // the rounded shape, while the content is clipped to it.
            Box(
                Modifier
                    .width(animatedWidth)
                    .height(posterHeight)
                    .align(Alignment.BottomCenter)
                    .shadow(elevation = glow, shape = shape)
                    .clip(shape)
                    .background(Color(0xFF1E2329)),
            ) {
                Row(Modifier.fillMaxSize()) {
                    Box(
                        Modifier
                            .width(posterWidth)
                            .fillMaxHeight(),
                    ) {
                        // Hardware bitmaps are disabled so the decoded image is an ordinary bitmap
                        // whose pixels can be read for the dominant-colour step.
                        SubcomposeAsyncImage(
                            model =
                                ImageRequest.Builder(LocalContext.current)
                                    .data(posterUrl)
                                    .crossfade(350)
                                    .allowHardware(false)
                                    .build(),
                            contentDescription = dto.title,
                            modifier = Modifier.fillMaxSize(),
                            loading = {
                                Box(
                                    Modifier
                                        .fillMaxSize()
                                        .background(Color(0xFF1E2329)),
                                )
                            },
                            success = { success ->
                                val drawable = success.result.drawable
                                LaunchedEffect(drawable) {
                                    // Only a BitmapDrawable provides a bitmap. Any other drawable
                                    // type sets posterBitmap to null.
                                    posterBitmap = (drawable as? BitmapDrawable)?.bitmap
                                }
                                SubcomposeAsyncImageContent()
                            },
                            contentScale = ContentScale.Crop,
                        )
                        // A transparent-to-dark vertical overlay on the poster column only, drawn
                        // under the badges.
                        Box(
                            Modifier
                                .fillMaxSize()
                                .background(
                                    Brush.verticalGradient(
                                        listOf(Color.Transparent, Color(0x14060B12), Color(0x42060B12)),
                                    ),
                                ),
                        )
                        if (ratingText != null) {
                            Row(
                                modifier =
                                    Modifier
                                        .align(Alignment.TopEnd)
                                        .padding(top = 8.dp, end = 8.dp)
                                        .clip(RoundedCornerShape(999.dp))
                                        .background(Color(0xFF14A45A))
                                        .padding(horizontal = 10.dp, vertical = 5.dp),
                                verticalAlignment = Alignment.CenterVertically,
                            ) {
                                Text(
                                    text = "\u2605 $ratingText",
                                    color = Color.White,
                                    fontSize = 12.sp,
                                )
                            }
                        }
                        // Favourite and watched badges stack vertically in the top-left corner
                        // with a 4dp gap. The column is skipped when neither applies.
                        if (isFavourite || isWatched) {
                            Column(
                                modifier =
                                    Modifier
                                        .align(Alignment.TopStart)
                                        .padding(start = 8.dp, top = 8.dp),
                                verticalArrangement = Arrangement.spacedBy(4.dp),
                            ) {
                                if (isFavourite) {
                                    Box(
                                        Modifier
                                            .clip(RoundedCornerShape(999.dp))
                                            .background(Color(0xCC101820))
                                            .border(1.dp, Color.White.copy(alpha = 0.24f), RoundedCornerShape(999.dp))
                                            .padding(horizontal = 8.dp, vertical = 4.dp),
                                    ) {
                                        Text(
                                            text = "\u2605",
                                            color = Color(0xFFFFD166),
                                            fontSize = 13.sp,
                                            fontWeight = FontWeight.Bold,
                                        )
                                    }
                                }
                                if (isWatched) {
                                    Row(
                                        modifier =
                                            Modifier
                                                .clip(RoundedCornerShape(999.dp))
                                                .background(Color(0xFF14532D))
                                                .border(1.dp, Color(0xFF22C55E), RoundedCornerShape(999.dp))
                                                .padding(horizontal = 10.dp, vertical = 5.dp),
                                        verticalAlignment = Alignment.CenterVertically,
                                    ) {
                                        Text(
                                            text = "Watched",
                                            color = Color.White,
                                            fontSize = 11.sp,
                                            fontWeight = FontWeight.Medium,
                                        )
                                    }
                                }
                            }
                        }
                    }
                    // panelVisible turns false as soon as the card collapses, so the panel leaves
                    // composition at that point and is not faded out. The alpha animation is
                    // visible mainly while expanding.
                    if (isActiveRow && panelVisible) {
                        Box(
                            Modifier
                                .width(1.dp)
                                .fillMaxHeight()
                                .graphicsLayer { alpha = panelAlpha }
                                .background(Color(0xFF2D3D4D)),
                        )
                        // weight(1f) takes the width left after the 152dp poster and the 1dp
                        // divider. At full width that is 392 − 152 − 1 = 239dp; during the
                        // animation it is less.
                        Box(
                            Modifier
                                .weight(1f)
                                .fillMaxHeight()
                                .graphicsLayer { alpha = panelAlpha }
                                .background(Color(0x1E2329).copy(alpha = 0.1f)),
                        ) {
                            Column(
                                Modifier
                                    .fillMaxSize()
                                    .padding(horizontal = 14.dp, vertical = 12.dp),
                            ) {
                                Text(
                                    text = title,
                                    color = Color.White,
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.SemiBold,
                                    fontFamily = AppTextStyles.cardTitle.fontFamily,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 2,
                                )
                                // Up to six 28dp circles with 6dp gaps take 6 × 28 + 5 × 6 =
                                // 198dp. This fits within the panel's 239dp minus 28dp of
                                // horizontal padding, which is 211dp.
                                if (castImageUrls.isNotEmpty()) {
                                    Spacer(Modifier.height(8.dp))
                                    Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                                        for (url in castImageUrls) {
                                            AsyncImage(
                                                model = url,
                                                contentDescription = null,
                                                modifier =
                                                    Modifier
                                                        .size(28.dp)
                                                        .clip(CircleShape)
                                                        .background(Color(0xFF2A3440))
                                                        .border(1.dp, Color(0xFF536274), CircleShape),
                                                contentScale = ContentScale.Crop,
                                            )
                                        }
                                    }
                                }
                                Spacer(Modifier.height(8.dp))
                                // weight(1f, fill = false) lets the plot use at most the height
                                // left under the title and cast. Text beyond that, or beyond nine
                                // lines, is ellipsized.
                                Text(
                                    text = plot,
                                    modifier =
                                        Modifier
                                            .fillMaxWidth()
                                            .weight(1f, fill = false),
                                    color = Color(0xFFD0D8E3),
                                    fontSize = 12.sp,
                                    fontWeight = AppTextStyles.body.fontWeight,
                                    fontFamily = AppTextStyles.body.fontFamily,
                                    lineHeight = 16.sp,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 9,
                                )
                            }
                        }
                    }
                }
                // A faint blue tint covers the whole clipped area, including the side panel when
                // it is open.
                if (isFocused) {
                    Box(
                        Modifier
                            .fillMaxSize()
                            .background(Color(0x121A6DFF)),
                    )
                }
            }
            // Aligned to the bottom of the scaled box with 6dp bottom padding; the box's bottom is
            // also the poster's bottom edge. It scales along with the card.
            if (isFocused) {
                // Focus underline below the poster.
                Box(
                    Modifier
                        .align(Alignment.BottomCenter)
                        .padding(bottom = 6.dp)
                        .width(20.dp)
                        .height(2.dp)
                        .background(Color.White),
                )
            }
        }
    }
}

/**
 * Lays out the movies as expandable cards followed by a trailing show-more card. It tracks which
 * card is focused so the whole row counts as active, scrolls the focused card to the start inset,
 * and returns every card to inactive when focus leaves the row. Only cards report focus; the
 * trailing card does not change focusedIndex.
 */
@Composable
fun FavouriteMoviesRow(
    movies: List<MovieDto>,
    favouriteIds: Set<String> = emptySet(),
    watchedIds: Set<String>,
    showTitles: Boolean,
    showRating: Boolean,
    onMovieClick: (MovieDto) -> Unit,
    onFavouriteToggle: ((MovieDto) -> Unit)? = null,
    onMovieFocused: () -> Unit,
    listState: LazyListState?,
    onExpandedChange: (Boolean) -> Unit,
    onItemFocused: (Int, MovieDto) -> Unit,
    onNavigateUp: () -> Unit,
    onNavigateDown: () -> Unit,
    onSeeAll: () -> Unit,
    onLeftEdge: () -> Unit = {},
) {
    // A caller-supplied state lets the scroll position live outside this composable; otherwise a
    // locally remembered one is used.
    val rowListState = listState ?: rememberLazyListState()
    // −1 means no card in this row holds focus. The value drives isActiveRow for every card and
    // the scroll effect.
    var focusedIndex by remember { mutableStateOf(-1) }
    var lastFocusedIndex by remember { mutableIntStateOf(0) }
    // Requesters are cached by list position, not by movie id. After a reorder, a position keeps
    // its requester even if a different movie now occupies it.
    val focusRequesters = remember { mutableStateMapOf<Int, FocusRequester>() }
    val startPaddingPx = with(LocalDensity.current) { FavouriteRowStartPadding.toPx() }

    // The LazyRow uses the fling behaviour that AppleTvSnapFling passes into this block.
    AppleTvSnapFling { flingBehavior ->
        // Keep the focused card at the row's start inset.
        LaunchedEffect(focusedIndex) {
            // A negative offset leaves the item startPaddingPx inside the viewport. At density 2,
            // 36dp becomes 72px and the call scrolls to the item with offset −72.
            if (focusedIndex >= 0) {
                rowListState.animateScrollToItem(focusedIndex, -startPaddingPx.roundToInt())
            }
        }
        // Fires only when focus leaves the LazyRow entirely. Setting −1 makes every card inactive,
        // which collapses any expanded card and removes the reserved scale height.
        LazyRow(
            modifier = Modifier.onFocusChanged { if (!it.hasFocus) focusedIndex = -1 },
            state = rowListState,
            flingBehavior = flingBehavior,
        ) {
            // Ids serve as LazyRow keys, so they must be unique within movies; LazyRow rejects
            // duplicate keys.
            itemsIndexed(
                items = movies,
                key = { _, movie -> movie.id },
            ) { index, movie ->
                val requester = focusRequesters.getOrPut(index) { FocusRequester() }
                ExpandableMovieCard(
                    dto = movie,
                    isWatched = movie.id in watchedIds,
                    isFavourite = movie.id in favouriteIds,
                    posterUrl = (movie.thumbnail ?: movie.cover).orEmpty(),
                    focusRequester = requester,
                    index = index,
                    isActiveRow = focusedIndex >= 0,
                    onClick = onMovieClick,
                    onLongPress = onFavouriteToggle,
                    onFocused = {
                        focusedIndex = index
                        lastFocusedIndex = index
                        onItemFocused(index, movie)
                        onMovieFocused()
                    },
                    onExpandedChange = onExpandedChange,
                    onLeftEdge = onLeftEdge,
                    onNavigateUp = onNavigateUp,
                    onNavigateDown = onNavigateDown,
                    upFocusRequester = FocusRequester.Default,
                    downFocusRequester = FocusRequester.Default,
                )
            }
            // The trailing card has no key, no left-edge or up/down callbacks, and no focus
            // reporting to this row.
            item {
                SeeAllPosterCard(
                    onClick = onSeeAll,
                    modifier = Modifier,
                )
            }
        }
    }
}

/**
 * A static show-more tile sized like a poster card. Its focus state only changes the border width
 * and colour, and a click calls onClick.
 */
@Composable
fun SeeAllPosterCard(
    onClick: () -> Unit,
    modifier: Modifier,
    widthDp: Dp = 152.dp,
    heightDp: Dp = 216.dp,
) {
    var focused by remember { mutableStateOf(false) }
    // Animates between 1dp and FocusBorderWidth as focus changes.
    val borderW by animateDpAsState(
        targetValue = if (focused) FocusBorderWidth else 1.dp,
        label = "seeAllBorder",
    )
    val interactionSource = remember { MutableInteractionSource() }
    val shape = RoundedCornerShape(14.dp)
    // With the defaults, 6 + 216 gives 222dp, and the outer box is 222 × 1.06 = 235.32dp tall.
    val posterAreaHeight = 6.dp + heightDp
    // clickable makes the box focusable and runs onClick on selection. indication = null removes
    // the press ripple, leaving the border as the only focus cue.
    Box(
        modifier
            .width(widthDp)
            .height(posterAreaHeight * 1.06f)
            .onFocusChanged { focused = it.isFocused }
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                role = Role.Button,
                onClick = onClick,
            ),
        contentAlignment = Alignment.Center,
    ) {
        Box(
            Modifier
                .width(widthDp)
                .height(posterAreaHeight),
        ) {
            // The border is drawn after the clip with the same rounded shape, so it follows the
            // rounded corners.
            Box(
                Modifier
                    .width(widthDp)
                    .height(heightDp)
                    .align(Alignment.BottomCenter)
                    .clip(shape)
                    .background(Brush.verticalGradient(listOf(Color(0xFF1A222B), Color(0xFF10161D))))
                    .border(
                        borderW,
                        if (focused) FocusBorder else Color(0xFF465666),
                        shape,
                    ),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "Show More",
                    color = Color.White,
                    fontSize = 16.sp,
                )
            }
        }
    }
}

/**
 * Sets the shared flag before invoking, so the callback runs at most once per press until the flag
 * is cleared. With a null callback the flag is still set, which makes the following KeyUp skip the
 * click.
 */
fun fireLongPressOnce(
    onLongPress: ((MovieDto) -> Unit)?,
    dto: MovieDto,
    fired: MutableState<Boolean>,
) {
    if (!fired.value) {
        fired.value = true
        onLongPress?.invoke(dto)
    }
}
