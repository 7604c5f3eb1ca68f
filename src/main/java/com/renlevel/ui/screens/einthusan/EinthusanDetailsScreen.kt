/*
 * Builds a TV details page for one movie as a lazy column of a header banner, an info panel, an
 * optional cast row and a recommendations row, all drawn from the view model's uiState. Loading
 * starts whenever the movie's id or language slug changes. Playback requests come back from the
 * view model as events and go to onPlay. The screen creates the focus requesters and
 * bring-into-view requesters once and passes them down, so D-pad Up and Down jump between sections
 * while the column scrolls to match. A non-null trailer URL opens a dialog over the list, and
 * closing the dialog resets it.
 */
package com.renlevel.ui.screens.einthusan

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ExperimentalFoundationApi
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
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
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
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text

import coil.compose.AsyncImage

import com.renlevel.data.einthusan.EinthusanLanguage
import com.renlevel.data.einthusan.EinthusanMovie
import com.renlevel.data.einthusan.EinthusanMovieDetails
import com.renlevel.data.einthusan.EinthusanPerson
import com.renlevel.ui.components.LoadingLine
import com.renlevel.ui.components.TvPosterCard
import com.renlevel.ui.components.playTickOnFocus
import com.renlevel.ui.screens.moviedetails.TrailerWebViewDialog
import com.renlevel.ui.util.ProvideAppleTvScrollBehavior
import com.renlevel.ui.util.AppleTvSmoothScrollEffect
import com.renlevel.ui.util.rememberAppleTvSnapFlingBehavior
import com.renlevel.viewModels.EinthusanDetailsViewModel

import kotlinx.coroutines.launch

/**
 * Reads details, which stay null until the view model supplies them, so every child must draw a
 * loading or fallback state from a null details value.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun EinthusanDetailsScreen(
    movie: EinthusanMovie,
    viewModel: EinthusanDetailsViewModel,
    onPlay: (String, String, String?) -> Unit,
    onMovieClick: (EinthusanMovie) -> Unit,
    onBack: () -> Unit
) {
    // Reading .value during composition subscribes this screen to every emission, so any change to
    // the loading, resolving or error fields recomposes the whole column.
    val uiState = viewModel.uiState.collectAsState()
    val details = uiState.value.details
    // These requesters are remembered without keys, so they survive recomposition and a change of
    // movie. Each one is attached below to the first focus target of its own section: the Play
    // button, the Trailer button, the first cast bubble, and the first recommendation or
    // placeholder.
    val playFocus = remember { FocusRequester() }
    val trailerFocus = remember { FocusRequester() }
    val castFocus = remember { FocusRequester() }
    val recommendationsFocus = remember { FocusRequester() }
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    // Only the header, info and cast items are wrapped with these requesters. The recommendations
    // item has none, so moving down to it scrolls by list index instead.
    val headerViewRequester = remember { BringIntoViewRequester() }
    val infoViewRequester = remember { BringIntoViewRequester() }
    val castViewRequester = remember { BringIntoViewRequester() }
    // The state is keyed on movieId, so opening another title from the recommendations drops any
    // trailer URL left from the previous movie.
    var trailerUrl by remember(movie.movieId) { mutableStateOf<String?>(null) }
    // This is false while details is null or the cast list is empty, and it is recomputed on every
    // recomposition. The cast item and every Up and Down target below branch on it.
    val hasCast = details?.cast?.isNotEmpty() == true
    // The cast row is only listed when there is cast, which shifts the recommendations row.
    val recommendationsIndex = if (hasCast) 3 else 2

    // Registered on every composition and enabled by default, so the system back key always
    // reaches onBack while this screen is composed.
    BackHandler(onBack = onBack)

    // A change of movie cancels the previous run and starts a new one. Focus is requested only
    // after load returns. runCatching swallows any exception from requestFocus, such as when the
    // Play button's requester is not yet attached to a composed node.
    LaunchedEffect(movie.movieId, movie.languageSlug) {
        viewModel.load(movie)
        runCatching { playFocus.requestFocus() }
    }
    // Keyed on Unit, so a single collection runs for as long as the screen stays composed, across
    // movie changes. It passes title, playback URL and the optional poster URL in that order.
    LaunchedEffect(Unit) {
        viewModel.playbackEvents.collect { request ->
            onPlay(request.title, request.playbackUrl, request.posterUrl)
        }
    }

    ProvideAppleTvScrollBehavior(0.08f, 0f) {
        // Item order is header (0), info (1), cast (2, only when present) and recommendations (2
        // or 3). The animateScrollToItem calls rely on this order.
        LazyColumn(
            state = listState,
            modifier = Modifier.fillMaxSize()
        ) {
            item {
                Box(Modifier.bringIntoViewRequester(headerViewRequester)) {
                    // Focusing either header button scrolls back to item 0. Down moves focus to the
                    // cast row, or to the recommendations when there is no cast.
                    EinthusanDetailsHeader(
                        movie = movie,
                        details = details,
                        isLoading = uiState.value.isLoadingDetails,
                        isResolving = uiState.value.isResolvingPlayback,
                        playFocus = playFocus,
                        trailerFocus = trailerFocus,
                        downFocus = if (hasCast) castFocus else recommendationsFocus,
                        onPlay = { viewModel.play(movie) },
                        onTrailer = { trailerUrl = details?.trailerUrl },
                        onButtonFocused = { scope.launch { listState.animateScrollToItem(0) } },
                        onNavigateDown = {
                            scope.launch {
                                // With cast, focus moves to the cast row through its view
                                // requester. Without cast, the info panel's requester and
                                // recommendationsIndex go along instead, so a movie with no cast
                                // targets item 2.
                                if (hasCast) focusCast(castViewRequester, listState, castFocus)
                                else focusRecommendations(infoViewRequester, listState, recommendationsIndex, recommendationsFocus)
                            }
                        }
                    )
                }
            }

            // status gets the playback error and error gets the details error. The panel shows
            // each one only when it is non-blank and loading has finished.
            item {
                Box(Modifier.bringIntoViewRequester(infoViewRequester)) {
                    EinthusanInfoPanel(
                        movie = movie,
                        details = details,
                        isLoading = uiState.value.isLoadingDetails,
                        status = uiState.value.playbackErrorMessage,
                        error = uiState.value.detailsErrorMessage
                    )
                }
            }

            // The whole item is left out of the list when hasCast is false, and that is what
            // shifts recommendationsIndex from 3 to 2.
            if (hasCast) {
                item {
                    Box(Modifier.bringIntoViewRequester(castViewRequester)) {
                        // Up moves focus to Play first and then scrolls the header into view in a
                        // coroutine. Down scrolls by index because the recommendations item has no
                        // view requester.
                        EinthusanCastSection(
                            cast = details?.cast.orEmpty(),
                            focusRequester = castFocus,
                            recommendationsFocus = recommendationsFocus,
                            onNavigateUp = {
                                playFocus.requestFocus()
                                scope.launch { headerViewRequester.bringIntoView() }
                            },
                            onNavigateDown = {
                                recommendationsFocus.requestFocus()
                                scope.launch { listState.animateScrollToItem(recommendationsIndex) }
                            }
                        )
                    }
                }
            }

            // Up goes back to the cast row when it exists, otherwise to the Play button, and
            // brings that section's wrapper into view.
            item {
                EinthusanRecommendationsSection(
                    isLoading = uiState.value.isLoadingDetails,
                    movies = details?.recommendations.orEmpty(),
                    focusRequester = recommendationsFocus,
                    headerFocus = playFocus,
                    onNavigateUp = {
                        (if (hasCast) castFocus else playFocus).requestFocus()
                        scope.launch {
                            (if (hasCast) castViewRequester else headerViewRequester).bringIntoView()
                        }
                    },
                    onMovieClick = onMovieClick
                )
            }
        }
    }

    // The value is copied to a local because a delegated state property cannot be smart-cast to
    // non-null. The dismiss lambda sets the state back to null, which removes the dialog on the
    // next recomposition.
    val currentTrailerUrl = trailerUrl
    if (currentTrailerUrl != null) {
        TrailerWebViewDialog(currentTrailerUrl) { trailerUrl = null }
    }
}

/**
 * Draws a 430dp banner: the movie image cropped to fill, two gradient layers over it, then a row
 * with the poster card and a text column that ends in the Play and Trailer buttons. Down on either
 * button is routed through onNavigateDown, which the screen maps to cast or recommendations.
 */
@Composable
fun EinthusanDetailsHeader(
    movie: EinthusanMovie,
    details: EinthusanMovieDetails?,
    isLoading: Boolean,
    isResolving: Boolean,
    playFocus: FocusRequester,
    trailerFocus: FocusRequester,
    downFocus: FocusRequester,
    onPlay: () -> Unit,
    onTrailer: () -> Unit,
    onButtonFocused: () -> Unit,
    onNavigateDown: () -> Unit
) {
    // A null details value counts as unavailable, so the Trailer button stays disabled until a
    // non-blank trailerUrl arrives.
    val isTrailerUnavailable = details?.trailerUrl.isNullOrBlank()
    val hasTrailer = !isTrailerUnavailable

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(430.dp)
    ) {
        AsyncImage(
            model = movie.imageUrl,
            contentDescription = movie.title,
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxSize()
        )
        // Both end stops of this horizontal gradient are fully opaque, so the image shows through
        // only toward the middle of the banner.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.horizontalGradient(
                        listOf(
                            Color(0xFF0B0D10),
                            Color(0xD90B0D10),
                            Color(0x990B0D10),
                            Color(0xFF0B0D10)
                        )
                    )
                )
        )
        // This vertical gradient ends in the same opaque colour at the bottom edge, so it sits
        // over the horizontal layer and darkens the lower part of the banner.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        listOf(
                            Color.Transparent,
                            Color(0xFF0B0D10)
                        )
                    )
                )
        )
        Row(
            horizontalArrangement = Arrangement.spacedBy(34.dp),
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 42.dp, vertical = 34.dp)
        ) {
            TvPosterCard(
                movie.title,
                movie.imageUrl,
                width = 230.dp,
                height = 340.dp,
                scale = ContentScale.Crop
            )

            Column(
                verticalArrangement = Arrangement.Center,
                modifier = Modifier.weight(1f)
            ) {
                Text(
                    text = movie.title,
                    color = Color.White,
                    fontSize = 38.sp,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
                Spacer(Modifier.height(12.dp))
                // listOfNotNull drops missing parts, while the quality label is always present.
                // Genres are cut to two and dropped when the joined text is blank. For example,
                // year 2019, no duration, HD and genres Drama, Action, Romance give the language
                // label, then 2019, HD and "Drama, Action", joined by spaced bars.
                Text(
                    text = listOfNotNull(languageLabel(movie), details?.year, details?.duration, if (movie.isUltraHd) "Ultra HD" else "HD", details?.genres?.take(2)?.joinToString(", ")?.takeIf { it.isNotBlank() })
                        .joinToString("  |  "),
                    color = Color(0xFFD2DAE6),
                    fontSize = 15.sp,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis
                )
                Spacer(Modifier.height(18.dp))
                // The description takes priority. Without one, the text reads as loading only
                // while isLoading is true, and otherwise falls back to the limited-details
                // message.
                Text(
                    text = details?.description ?: if (isLoading) "Loading details..." else "Movie details are limited for this title.",
                    color = Color(0xFFB8C2D0),
                    fontSize = 14.sp,
                    lineHeight = 18.sp,
                    maxLines = 5,
                    overflow = TextOverflow.Ellipsis
                )
                Spacer(Modifier.height(28.dp))
                Row(
                    horizontalArrangement = Arrangement.spacedBy(14.dp),
                    verticalAlignment = Alignment.Top
                ) {
        // While playback resolves, the label becomes "Loading" and the button is disabled. The
        // right neighbour is set only when a trailer exists, so otherwise default focus search
        // decides. The preview key handler consumes Down before the down property would act.
        EinthusanActionButton(
            label = if (isResolving) "Loading" else "Play",
            modifier = Modifier
                .focusRequester(playFocus)
                .focusProperties {
                    if (hasTrailer) right = trailerFocus
                    down = downFocus
                },
            enabled = !isResolving,
            onFocused = onButtonFocused,
            onNavigateDown = onNavigateDown,
            onClick = onPlay
        )
                    // With no trailer, the longer label widens this button to 210dp in
                    // EinthusanActionButton. It stays disabled, and its left and down targets are
                    // set unconditionally.
                    EinthusanActionButton(
                        label = if (isTrailerUnavailable) "Trailer unavailable" else "Trailer",
                        modifier = Modifier
                            .focusRequester(trailerFocus)
                            .focusProperties {
                                left = playFocus
                                down = downFocus
                            },
                        enabled = hasTrailer,
                        onFocused = onButtonFocused,
                        onNavigateDown = onNavigateDown,
                        onClick = onTrailer
                    )
                }
            }
        }
    }
}

/**
 * A focusable box that turns white with dark text when focused. It has no ripple, because
 * indication is null. Width depends on label length: "Play", "Trailer" and "Loading" are 12
 * characters or fewer and get 154dp, while "Trailer unavailable" has 19 and gets 210dp.
 */
@Composable
fun EinthusanActionButton(
    label: String,
    modifier: Modifier,
    enabled: Boolean,
    onFocused: () -> Unit,
    onNavigateDown: () -> Unit,
    onClick: () -> Unit
) {
    // Local focus flag that drives the border, fill and text colours below. It is set in
    // onFocusChanged, which sits before focusable in the chain so that it observes that target.
    var focused by remember { mutableStateOf(false) }
    Box(
        modifier = modifier
            .width(if (label.length > 12) 210.dp else 154.dp)
            .height(52.dp)
            .playTickOnFocus(enabled)
            .onFocusChanged {
                focused = it.isFocused
                // onFocused fires only for an enabled button, so a disabled button that gains
                // focus does not scroll the list.
                if (it.isFocused && enabled) onFocused()
            }
            .onPreviewKeyEvent { event ->
                if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                // Only key-down is handled, so the matching key-up is not treated as a second
                // press.
                when (event.key) {
                    Key.DirectionDown -> {
                        // Down is always consumed, even when the button is disabled, so focus
                        // never leaves by default search. Where it goes is decided entirely by the
                        // caller.
                        onNavigateDown()
                        true
                    }
                    Key.DirectionCenter, Key.Enter, Key.NumPadEnter -> {
                        // Select and Enter are consumed even when the button is disabled, so
                        // pressing a disabled button does nothing and the key goes no further.
                        if (enabled) onClick()
                        true
                    }
                    else -> false
                }
            }
            .focusable(enabled = enabled)
            .border(1.dp, if (focused) Color.White else Color(0xFF596574), RoundedCornerShape(8.dp))
            .background(if (focused) Color.White else Color(0xFF171E27), RoundedCornerShape(8.dp))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = enabled,
                role = Role.Button,
                onClick = onClick
            ),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = label,
            color = if (focused) Color(0xFF11151B) else Color.White,
            fontSize = 17.sp,
            fontWeight = FontWeight.SemiBold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/**
 * Lays out a "Details" block. While loading it shows two placeholder bars. Afterwards it always
 * shows language, quality and movie id, shows director and genres only when present, and then
 * shows the playback status and the details error in red tints when they are non-blank.
 */
@Composable
fun EinthusanInfoPanel(
    movie: EinthusanMovie,
    details: EinthusanMovieDetails?,
    isLoading: Boolean,
    status: String?,
    error: String?
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(10.dp),
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 42.dp, vertical = 8.dp)
    ) {
        Text(
            text = "Details",
            color = Color.White,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold
        )
        // While loading, the status and error texts are hidden too, because they sit inside the
        // else branch.
        if (isLoading) {
            LoadingLine(520.dp, 18.dp, 4.dp)
            LoadingLine(420.dp, 18.dp, 4.dp)
        } else {
            InfoLine("Language", languageLabel(movie))
            InfoLine("Quality", if (movie.isUltraHd) "Ultra HD" else "HD")
            InfoLine("Movie ID", movie.movieId)
            details?.director?.let { InfoLine("Director", it) }
            if (details?.genres.orEmpty().isNotEmpty()) {
                // All genres are listed here, while the header meta line keeps only the first two.
                InfoLine("Genre", details?.genres?.joinToString(", ").orEmpty())
            }
            status?.takeIf { it.isNotBlank() }?.let {
                Text(text = it, color = Color(0xFFFFB0B0), fontSize = 13.sp)
            }
            error?.takeIf { it.isNotBlank() }?.let {
                Text(text = it, color = Color(0xFFFF9B9B), fontSize = 13.sp)
            }
        }
    }
}

/**
 * Shows a horizontal row of person bubbles with Up and Down handled by callbacks. Left and Right
 * are left to default focus search inside the row. Only the first bubble, or the fallback text,
 * carries focusRequester, so entering the section from elsewhere always lands on index 0.
 */
@Composable
fun EinthusanCastSection(
    cast: List<EinthusanPerson>,
    focusRequester: FocusRequester,
    recommendationsFocus: FocusRequester,
    onNavigateUp: () -> Unit,
    onNavigateDown: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 42.dp, vertical = 14.dp)
    ) {
        Text(
            text = "Cast & Crew",
            color = Color.White,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold
        )
        Spacer(Modifier.height(12.dp))
        // Fallback for an empty list: the message itself becomes the focus target, so Up and Down
        // still work from it.
        if (cast.isEmpty()) {
            Text(
                text = "Cast information unavailable",
                color = Color(0xFFB8C2D0),
                fontSize = 13.sp,
                modifier = Modifier
                    .focusRequester(focusRequester)
                    .onPreviewKeyEvent { event ->
                        if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                        when (event.key) {
                            Key.DirectionUp -> {
                                onNavigateUp()
                                true
                            }
                            Key.DirectionDown -> {
                                onNavigateDown()
                                true
                            }
                            else -> false
                        }
                    }
                    .focusable()
            )
        } else {
            val rowState = rememberLazyListState()
            // The index stays -1 until a bubble gains focus, then follows the focused index and is
            // passed with the row state and 0L to AppleTvSmoothScrollEffect.
            var keyboardTargetIndex by remember { mutableStateOf(-1) }
            AppleTvSmoothScrollEffect(rowState, keyboardTargetIndex, 0L)
            val castFling = rememberAppleTvSnapFlingBehavior(rowState)
            LazyRow(
                state = rowState,
                horizontalArrangement = Arrangement.spacedBy(14.dp),
                flingBehavior = castFling
            ) {
                // The modifier built here is applied to the bubble's circle ahead of its
                // focusable, so the requester, focus listener and key handler all act on that
                // single focus target.
                itemsIndexed(cast) { index, person ->
                    EinthusanPersonBubble(
                        person = person,
                        modifier = (if (index == 0) Modifier.focusRequester(focusRequester) else Modifier)
                            .onFocusChanged { if (it.isFocused) keyboardTargetIndex = index }
                            .onPreviewKeyEvent { event ->
                                if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                                when (event.key) {
                                    Key.DirectionUp -> {
                                        onNavigateUp()
                                        true
                                    }
                                    Key.DirectionDown -> {
                                        onNavigateDown()
                                        true
                                    }
                                    else -> false
                                }
                            }
                    )
                }
            }
        }
    }
}

/**
 * Has three states: while loading, four placeholder tiles; with no movies, a focusable message;
 * otherwise a scrolling row of poster cards. In every state the first element holds
 * focusRequester, so the screen can always move focus here.
 */
@Composable
fun EinthusanRecommendationsSection(
    isLoading: Boolean,
    movies: List<EinthusanMovie>,
    focusRequester: FocusRequester,
    headerFocus: FocusRequester,
    onNavigateUp: () -> Unit,
    onMovieClick: (EinthusanMovie) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 42.dp, vertical = 14.dp)
    ) {
        Text(
            text = "You may also like",
            color = Color.White,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold
        )
        Spacer(Modifier.height(12.dp))
        if (isLoading) {
            LazyRow(
                horizontalArrangement = Arrangement.spacedBy(14.dp)
            ) {
                // The placeholders return false from the key handler. After onNavigateUp runs, the
                // Up key still reaches focus search, which uses up = headerFocus from
                // focusProperties.
                items(4) { index ->
                    LoadingLine(
                        160.dp,
                        240.dp,
                        8.dp,
                        (if (index == 0) Modifier.focusRequester(focusRequester) else Modifier)
                            .focusProperties { up = headerFocus }
                            .onPreviewKeyEvent { event ->
                                if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionUp) {
                                    onNavigateUp()
                                }
                                false
                            }
                            .focusable()
                    )
                }
            }
        } else if (movies.isEmpty()) {
            // Only Up is consumed on this message. Down and the side keys fall through to default
            // focus search.
            Text(
                text = "No recommendations yet",
                color = Color(0xFFB8C2D0),
                fontSize = 13.sp,
                modifier = Modifier
                    .focusRequester(focusRequester)
                    .onPreviewKeyEvent { event ->
                        if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                        when (event.key) {
                            Key.DirectionUp -> {
                                onNavigateUp()
                                true
                            }
                            else -> false
                        }
                    }
                    .focusable()
            )
        } else {
            val state = rememberLazyListState()
            var keyboardTargetIndex by remember { mutableStateOf(-1) }
            AppleTvSmoothScrollEffect(state, keyboardTargetIndex, 0L)
            val recommendationFling = rememberAppleTvSnapFlingBehavior(state)
            LazyRow(
                state = state,
                horizontalArrangement = Arrangement.spacedBy(14.dp),
                flingBehavior = recommendationFling
            ) {
                // Each card passes its focused index to AppleTvSmoothScrollEffect, consumes Up to
                // return to the section above, and leaves click handling to TvPosterCard's
                // onClick.
                itemsIndexed(movies) { index, item ->
                    TvPosterCard(
                        item.title,
                        item.imageUrl,
                        width = 160.dp,
                        height = 240.dp,
                        modifier = (if (index == 0) Modifier.focusRequester(focusRequester) else Modifier)
                            .onFocusChanged { if (it.isFocused) keyboardTargetIndex = index }
                            .onPreviewKeyEvent { event ->
                                if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                                when (event.key) {
                                    Key.DirectionUp -> {
                                        onNavigateUp()
                                        true
                                    }
                                    else -> false
                                }
                            },
                        onClick = { onMovieClick(item) }
                    )
                }
            }
        }
    }
}

/**
 * The label column is fixed at 90dp so values line up across rows. Values wrap to at most two
 * lines, then end with an ellipsis.
 */
@Composable
fun InfoLine(label: String, value: String) {
    Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(10.dp)) {
        Text(
            text = "$label:",
            color = Color(0xFF8E9AAB),
            fontSize = 13.sp,
            modifier = Modifier.width(90.dp)
        )
        Text(
            text = value,
            color = Color(0xFFD4DCE8),
            fontSize = 13.sp,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/**
 * Shows no photo, only the first letter of the name, uppercased, in an 86dp circle, with the name
 * and role below in a 112dp column. The caller's modifier goes only on the circle, so focus and
 * keys attach there. An empty name leaves the circle blank, and the role is clipped to one line
 * without an ellipsis.
 */
@Composable
fun EinthusanPersonBubble(person: EinthusanPerson, modifier: Modifier) {
    var focused by remember { mutableStateOf(false) }
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top,
        modifier = Modifier.width(112.dp)
    ) {
        Box(
            modifier = modifier
                .size(86.dp)
                .playTickOnFocus()
                .onFocusChanged { focused = it.isFocused }
                .clip(CircleShape)
                .background(if (focused) Color.White else Color(0xFF1B2430))
                .border(1.dp, if (focused) Color.White else Color(0xFF596574), CircleShape)
                .focusable(),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = person.name.take(1).uppercase(),
                color = if (focused) Color(0xFF11151B) else Color.White,
                fontSize = 30.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
        Spacer(Modifier.height(8.dp))
        Text(
            text = person.name,
            color = Color.White,
            fontSize = 12.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        Text(
            text = person.role,
            color = Color(0xFF95A2B3),
            fontSize = 11.sp,
            maxLines = 1
        )
    }
}

/**
 * Matches the slug against EinthusanLanguage entries ignoring case and returns the first match's
 * label. With no match, the slug's first character is title-cased, so "tamil" becomes "Tamil" and
 * an already capitalised slug is unchanged.
 */
fun languageLabel(movie: EinthusanMovie): String {
    return EinthusanLanguage.entries.firstOrNull { it.slug.equals(movie.languageSlug, ignoreCase = true) }?.label
        ?: movie.languageSlug.replaceFirstChar { if (it.isLowerCase()) it.titlecase() else it.toString() }
}
