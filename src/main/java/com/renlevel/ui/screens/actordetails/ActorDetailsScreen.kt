/*
 * Shows one actor's details on a TV screen: a loading skeleton, an error message, or a hero panel
 * with the actor's photo and facts above a five-column grid of movie posters that a search field
 * filters. ActorDetailsScreen asks the view model for the actor by name, filters the actor's movie
 * list with the committed query, and passes counts and focus requesters down to ActorHeroPanel and
 * ActorSearchField. Focus restoration runs through shared state. The focused card's index is saved
 * on pause. After a resume or a recreation it is written to pendingFilterCycle, and the grid item
 * at that index then requests its own focus. Cards convert their movie through toMovieDto before
 * the click callback receives it.
 */
package com.renlevel.ui.screens.actordetails

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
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
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.tv.material3.Card
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.renlevel.data.model.ActorDto
import com.renlevel.data.model.ActorMovieDto
import com.renlevel.data.model.MovieDto
import com.renlevel.ui.components.ShimmerBox
import com.renlevel.ui.screens.home.NoScrollBringIntoView
import com.renlevel.ui.util.ProvideAppleTvScrollBehavior
import com.renlevel.viewModels.ActorDetailsViewModel

/**
 * Placeholder shown while the view model is loading. Some of its sizes line up with the real
 * panel, such as the 132 dp avatar and the 340 by 44 dp search field, so the layout stays close
 * when data arrives.
 */
@Composable
fun ActorDetailsLoadingSkeleton() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = 24.dp, top = 18.dp, end = 24.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(18.dp)
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(Color(0xFF313A44))
                .border(1.dp, Color(0xFF475463), RoundedCornerShape(16.dp))
                .padding(20.dp)
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                ShimmerBox(132.dp, 132.dp, 66.dp)
                Spacer(modifier = Modifier.width(18.dp))
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    ShimmerBox(300.dp, 28.dp, 8.dp)
                    ShimmerBox(340.dp, 44.dp, 10.dp)
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        ShimmerBox(110.dp, 26.dp, 999.dp)
                        ShimmerBox(120.dp, 26.dp, 999.dp)
                        ShimmerBox(90.dp, 26.dp, 999.dp)
                    }
                    ShimmerBox(620.dp, 14.dp, 5.dp)
                    ShimmerBox(560.dp, 14.dp, 5.dp)
                    ShimmerBox(500.dp, 14.dp, 5.dp)
                }
            }
        }
        // An empty grid with the same five columns and spacing as the movie grid fills the
        // remaining height.
        LazyVerticalGrid(
            columns = GridCells.Fixed(5),
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalArrangement = Arrangement.spacedBy(13.dp)
        ) {
        }
    }
}

/**
 * Screen entry point. Every saveable value below is keyed by name, so opening another actor starts
 * with a fresh query, fresh indices and fresh flags instead of the previous actor's.
 */
@Composable
fun ActorDetailsScreen(
    name: String,
    viewModel: ActorDetailsViewModel,
    onMovieClick: (MovieDto) -> Unit,
    onBack: (() -> Unit)?
) {
    val state by viewModel.uiState.collectAsState()
    val lifecycleOwner = LocalLifecycleOwner.current

    // searchQuery follows every keystroke. committedSearchQuery is what filtering, the count chip
    // and the auto-restore map read, and the effect below copies the first into the second.
    var searchQuery by rememberSaveable(name) { mutableStateOf("") }
    var committedSearchQuery by rememberSaveable(name) { mutableStateOf("") }
    var selectedMovieIndex by rememberSaveable(name) { mutableStateOf(0) }
    var selectedHeroIndex by rememberSaveable(name) { mutableStateOf(0) }
    var selectedFilterIndex by rememberSaveable(name) { mutableStateOf(0) }
    // Set when the user types and cleared when a card gains focus. It tells the resume and
    // field-ready paths to leave focus in the search field rather than move it to a card.
    var hasSearchResume by rememberSaveable(name) { mutableStateOf(false) }
    var searchableSelectedIndex by rememberSaveable(name) { mutableStateOf(0) }
    // Index of the grid item that should take focus next; -1 means no request, because valid
    // indices start at 0.
    var pendingFilterCycle by rememberSaveable(name) { mutableStateOf(-1) }
    // Set on pause so the initial-focus effect, when it runs again, puts focus back on the saved
    // movie instead of the search field.
    var pendingFocusRestore by rememberSaveable(name) { mutableStateOf(false) }
    var focusedMovieIndex by rememberSaveable(name) { mutableStateOf(0) }
    // Attached to the first card, so it is the target for Down from both the hero panel and the
    // search field.
    val heroPrimaryFocusRequester = remember { FocusRequester() }
    val heroSearchFocusRequester = remember { FocusRequester() }
    // Plain remember, not saveable. It resets to false whenever this composable is recreated,
    // which lets the initial-focus effect run once more while the saveable pendingFocusRestore
    // keeps its value.
    var isActorInfoExpanded by remember(name) { mutableStateOf(false) }
    // Marks item indices that have already tried an automatic focus request. A new empty map is
    // created whenever the actor name or the committed query changes.
    val movieItemAutoRestoreMap = remember(name, committedSearchQuery) { mutableStateMapOf<Int, Boolean>() }
    val moviesGridState = rememberLazyGridState()

    if (onBack != null) {
        BackHandler(onBack = onBack)
    }

    // Reloads the actor each time name changes.
    LaunchedEffect(name) { viewModel.setActorId(name) }

    LaunchedEffect(searchQuery) {
        committedSearchQuery = searchQuery
    }

    val backdropBrush = Brush.verticalGradient(listOf(Color(0xFF0B0D10), Color(0xFF242A31)))

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(backdropBrush),
        contentAlignment = Alignment.TopStart
    ) {
        when {
            state.isLoading -> ActorDetailsLoadingSkeleton()

            // state is a delegated local, so the null check in the condition does not smart-cast
            // it, and the elvis supplies a non-null String.
            state.errorMessage != null -> Text(
                text = state.errorMessage ?: "Error",
                modifier = Modifier.align(Alignment.Center),
                color = Color.White
            )

            state.actor != null -> {
                // For the same reason the delegated state is not smart-cast, so the actor is read
                // again and the block is left if it is null.
                val actor = state.actor ?: return@Box
                val baseMovies = actor.actorMoviesList
                // Case-insensitive substring match on title, genre and release date; for example,
                // the query "19" keeps a movie released "2019-05-31". A blank or whitespace-only
                // query returns the base list unchanged.
                val moviesList = remember(baseMovies, committedSearchQuery) {
                    if (committedSearchQuery.isBlank()) {
                        baseMovies
                    } else {
                        val q = committedSearchQuery.lowercase()
                        baseMovies.filter { m ->
                            m.title.lowercase().contains(q) ||
                                m.genre.lowercase().contains(q) ||
                                m.releaseDate.lowercase().contains(q)
                        }
                    }
                }

                // Keep the focused index inside the (possibly filtered) list.
                LaunchedEffect(actor.id, moviesList.size) {
                    // A size change can shift positions, so marks from earlier attempts no longer
                    // apply. Clamping keeps the index valid: with 20 movies focused at 15,
                    // narrowing to 6 moves it to 5, and an empty list gives lastIndex -1, which is
                    // coerced to 0.
                    movieItemAutoRestoreMap.clear()
                    if (focusedMovieIndex > moviesList.lastIndex) {
                        focusedMovieIndex = moviesList.lastIndex.coerceAtLeast(0)
                    }
                }

                // Scroll the grid so the focused movie stays visible.
                LaunchedEffect(moviesGridState, focusedMovieIndex, moviesList.size) {
                    // visibleItemsInfo is read when the effect starts, so the grid scrolls only if
                    // the item is off screen at that moment. An index outside the list is ignored.
                    if (
                        focusedMovieIndex in moviesList.indices &&
                        moviesGridState.layoutInfo.visibleItemsInfo.none { it.index == focusedMovieIndex }
                    ) {
                        moviesGridState.scrollToItem(focusedMovieIndex)
                    }
                }

                // Initial focus placement: either the saved movie or the search field.
                LaunchedEffect(
                    actor.id,
                    isActorInfoExpanded,
                    selectedFilterIndex,
                    selectedHeroIndex,
                    selectedMovieIndex
                ) {
                    // After the first pass this flag is true, so later changes to the saved
                    // indices, such as those written on pause, do not move focus again within the
                    // same composition.
                    if (isActorInfoExpanded) return@LaunchedEffect
                    // To restore a saved movie, the index is clamped to the current list, the grid
                    // is scrolled so the item gets composed, and pendingFilterCycle is set so that
                    // item requests its own focus. With selectedMovieIndex 9 and a list of 4, the
                    // target is 3.
                    if (pendingFocusRestore && moviesList.isNotEmpty()) {
                        val target = selectedMovieIndex.coerceIn(0, moviesList.lastIndex)
                        moviesGridState.scrollToItem(target)
                        pendingFilterCycle = target
                        pendingFocusRestore = false
                    } else if (baseMovies.isNotEmpty()) {
                        // Without a pending restore, focus starts in the search field. That field
                        // exists only when the actor has movies, hence the baseMovies check.
                        heroSearchFocusRequester.requestFocusSafely()
                    }
                    isActorInfoExpanded = true
                }

                // Remembers the focused movie when leaving and counts resumes.
                DisposableEffect(lifecycleOwner, actor.id) {
                    // Local to this effect, so it starts false again whenever the observer is
                    // registered for a new lifecycle owner or actor.
                    var hasPaused = false
                    val observer = LifecycleEventObserver { _, event ->
                        when (event) {
                            Lifecycle.Event.ON_PAUSE -> {
                                // selectedHeroIndex is the row of the focused card in the
                                // five-column grid; for example, index 12 gives row 2.
                                // selectedFilterIndex stores the list size at pause time.
                                selectedMovieIndex = focusedMovieIndex
                                selectedHeroIndex = focusedMovieIndex / 5
                                selectedFilterIndex = moviesList.size
                                pendingFocusRestore = true
                                hasPaused = true
                            }
                            // An observer added while the lifecycle is already resumed is sent
                            // ON_RESUME during addObserver. Only resumes that follow a pause are
                            // counted.
                            Lifecycle.Event.ON_RESUME -> if (hasPaused) searchableSelectedIndex += 1
                            else -> Unit
                        }
                    }
                    // Removing the observer on dispose stops it from writing into state after the
                    // screen leaves composition or the actor changes.
                    lifecycleOwner.lifecycle.addObserver(observer)
                    onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
                }

                // After a resume, bring focus back to the movie that was focused before.
                LaunchedEffect(searchableSelectedIndex, moviesList.size) {
                    // Zero means no resume after a pause yet. hasSearchResume keeps focus in the
                    // search field when the user was typing there, and an empty list has no card
                    // to focus.
                    if (searchableSelectedIndex == 0 || hasSearchResume || moviesList.isEmpty()) {
                        return@LaunchedEffect
                    }
                    // Uses the same clamp and hand-off as the initial restore. focusedMovieIndex
                    // is set first so the scroll effect and the bottom fade follow the target
                    // before the card actually gains focus.
                    val target = selectedMovieIndex.coerceIn(0, moviesList.lastIndex)
                    focusedMovieIndex = target
                    moviesGridState.scrollToItem(target)
                    pendingFilterCycle = target
                }

                // The fade appears only while the grid can scroll further down and the focused
                // card is not the last one. derivedStateOf limits recomposition to changes of that
                // Boolean.
                val showBottomFade by remember(moviesList.size, focusedMovieIndex, moviesGridState) {
                    derivedStateOf {
                        moviesGridState.canScrollForward && focusedMovieIndex < moviesList.lastIndex
                    }
                }

                // focusGroup groups the hero panel and the grid so that directional focus moves
                // treat them as one unit.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(start = 24.dp, top = 18.dp, end = 24.dp)
                        .focusGroup()
                ) {
                    ProvideAppleTvScrollBehavior(0.08f, 0f) {
                        Column(
                            modifier = Modifier.fillMaxSize(),
                            verticalArrangement = Arrangement.spacedBy(18.dp)
                        ) {
                            // No onActorInfoExpandedChange is passed, so the panel's focus reports
                            // go to its default no-op. Typing updates the live query and sets
                            // hasSearchResume.
                            ActorHeroPanel(
                                actor = actor,
                                moviesCount = moviesList.size,
                                totalMoviesCount = baseMovies.size,
                                searchQuery = searchQuery,
                                committedSearchQuery = committedSearchQuery,
                                onQueryChange = { next ->
                                    searchQuery = next
                                    hasSearchResume = true
                                },
                                primaryFocusRequester = heroPrimaryFocusRequester,
                                searchFocusRequester = heroSearchFocusRequester,
                                onSearchFieldReady = {
                                    if (hasSearchResume) {
                                        // Runs when the search field enters composition. If the
                                        // user was last typing, focus goes back to the field, for
                                        // example after the screen is recreated.
                                        heroSearchFocusRequester.requestFocusSafely()
                                    }
                                }
                            )
                            LazyVerticalGrid(
                                columns = GridCells.Fixed(5),
                                state = moviesGridState,
                                modifier = Modifier.fillMaxSize(),
                                verticalArrangement = Arrangement.spacedBy(12.dp),
                                horizontalArrangement = Arrangement.spacedBy(13.dp)
                            ) {
                                // Items are identified by position, so indices in
                                // pendingFilterCycle and the auto-restore map refer to positions
                                // in the current filtered list.
                                itemsIndexed(moviesList) { index, movie ->
                                    val itemFocusRequester = remember { FocusRequester() }
                                    LaunchedEffect(pendingFilterCycle) {
                                        // Each item checks whether it is the restore target. The
                                        // map mark stops a failed request from being retried for
                                        // the same target, and a success clears both the mark and
                                        // the pending index so no further restore fires.
                                        if (pendingFilterCycle == index && movieItemAutoRestoreMap[index] != true) {
                                            movieItemAutoRestoreMap[index] = true
                                            if (itemFocusRequester.requestFocusSafely()) {
                                                movieItemAutoRestoreMap.remove(index)
                                                pendingFilterCycle = -1
                                            }
                                        }
                                    }
                                    Card(
                                        onClick = { onMovieClick(movie.toMovieDto()) },
                                        modifier = Modifier
                                            .fillMaxWidth()
                                            .aspectRatio(2f / 3f)
                                            .then(
                                                if (index == 0) {
                                                    // The first card carries both the shared primary
                                                    // requester and its own, so Down from the panel or
                                                    // the search field lands here.
                                                    Modifier.focusRequester(heroPrimaryFocusRequester)
                                                } else {
                                                    Modifier
                                                }
                                            )
                                            .focusRequester(itemFocusRequester)
                                            .onFocusChanged {
                                                // Records the last focused card for saving on pause
                                                // and for scrolling. It also clears hasSearchResume,
                                                // because focus has left the search field.
                                                if (it.isFocused) {
                                                    focusedMovieIndex = index
                                                    hasSearchResume = false
                                                }
                                            }
                                    ) {
                                        AsyncImage(
                                            model = movie.moviePoster,
                                            contentDescription = movie.title,
                                            modifier = Modifier.fillMaxSize(),
                                            contentScale = ContentScale.Crop
                                        )
                                    }
                                }
                            }
                        }
                    }
                    // Drawn after the grid in the same Box, so it sits on top of the lowest
                    // visible posters.
                    if (showBottomFade) {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(56.dp)
                                .align(Alignment.BottomCenter)
                                .background(
                                    Brush.verticalGradient(
                                        listOf(Color.Transparent, Color(0xA6242A31), Color(0xFF242A31))
                                    )
                                )
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun ActorHeroPanel(
    actor: ActorDto,
    moviesCount: Int,
    totalMoviesCount: Int,
    searchQuery: String,
    committedSearchQuery: String,
    onQueryChange: (String) -> Unit,
    primaryFocusRequester: FocusRequester,
    searchFocusRequester: FocusRequester,
    onSearchFieldReady: () -> Unit,
    onActorInfoExpandedChange: (Boolean) -> Unit = {},
    modifier: Modifier = Modifier
) {
    var isHeroFocused by remember { mutableStateOf(false) }
    val context = LocalContext.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // While the filtered list is not empty, the panel sends Down to the first movie card in two
    // ways: through focusProperties, and through a preview key handler that sees the key before
    // the search field does. Key-up events and the empty-list case return false, so normal
    // handling continues.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(Color(0xFF313A44))
            .border(1.dp, Color(0xFF475463), RoundedCornerShape(16.dp))
            .padding(20.dp)
            .onFocusChanged { onActorInfoExpandedChange(it.hasFocus) }
            .focusProperties { if (moviesCount > 0) down = primaryFocusRequester }
            .onPreviewKeyEvent { event ->
                // Down moves into the movies grid when it has items.
                if (moviesCount > 0 && event.type == KeyEventType.KeyDown && event.key == Key.DirectionDown) {
                    // Returns the request result, so the event is consumed only when the request
                    // threw nothing.
                    primaryFocusRequester.requestFocusSafely()
                } else {
                    false
                }
            }
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier
                    .size(132.dp)
                    .clip(CircleShape)
                    .background(Color(0xFF1E252C))
                    .border(width = 2.dp, color = Color(0xFF5A6776), shape = CircleShape),
                contentAlignment = Alignment.Center
            ) {
                // Shows the photo with a 350 ms crossfade when the URL is not blank. Otherwise it
                // shows the first character of the name, which is empty for an empty name.
                val imageUrl = actor.getFullImageUrl()
                if (imageUrl.isNotBlank()) {
                    AsyncImage(
                        model = ImageRequest.Builder(context)
                            .data(imageUrl)
                            .crossfade(350)
                            .build(),
                        contentDescription = actor.name,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                } else {
                    Text(
                        text = actor.name.take(1),
                        color = Color.White,
                        fontSize = 40.sp
                    )
                }
            }
            Spacer(modifier = Modifier.width(18.dp))
            Column(modifier = Modifier.weight(1f)) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = actor.name,
                        modifier = Modifier.weight(1f),
                        color = Color.White,
                        fontSize = 30.sp,
                        fontWeight = FontWeight.Bold,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    // The field depends on the total count, not the filtered one, so it stays
                    // visible when a query matches nothing and the user can still clear it.
                    if (totalMoviesCount > 0) {
                        // When the filtered list is empty, the first card does not exist, so Down
                        // from the field falls back to FocusRequester.Default and the normal focus
                        // search.
                        ActorSearchField(
                            query = searchQuery,
                            onQueryChange = onQueryChange,
                            focusRequester = searchFocusRequester,
                            primaryFocusRequester = if (moviesCount > 0) primaryFocusRequester else FocusRequester.Default,
                            onSearchFieldReady = onSearchFieldReady,
                            onFocusChanged = onActorInfoExpandedChange,
                            modifier = Modifier.width(340.dp)
                        )
                    }
                }
                Spacer(modifier = Modifier.height(8.dp))
                val languages = actor.normalizedOrEmpty(actor.languages)
                val bio = actor.normalizedOrEmpty(actor.bio)
                val birthDate = actor.normalizedOrEmpty(actor.birthDate)
                // Each chip appears only when its text is not blank.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    if (languages.isNotBlank()) {
                        MetaChip(languages)
                    }
                    if (totalMoviesCount > 0) {
                        // Uses the committed query, the same value that filtered the grid, so the
                        // label matches it: "12 titles" without a query, "3 of 12 titles" with
                        // one.
                        MetaChip(
                            if (committedSearchQuery.isBlank()) {
                                "$moviesCount titles"
                            } else {
                                "$moviesCount of $totalMoviesCount titles"
                            }
                        )
                    }
                    if (birthDate.isNotBlank()) {
                        MetaChip(birthDate)
                    }
                }
                // The bio is limited to four lines with an ellipsis.
                if (bio.isNotBlank()) {
                    Spacer(modifier = Modifier.height(10.dp))
                    Text(
                        text = bio,
                        color = Color(0xFFE0E7F0),
                        fontSize = 14.sp,
                        lineHeight = 20.sp,
                        maxLines = 4,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
        }
    }
}

/**
 * Single-line search box whose text, focus state and Down target all come from the caller; it
 * holds only its own focused flag for the border.
 */
@Composable
private fun ActorSearchField(
    query: String,
    onQueryChange: (String) -> Unit,
    focusRequester: FocusRequester,
    primaryFocusRequester: FocusRequester,
    onSearchFieldReady: () -> Unit,
    onFocusChanged: (Boolean) -> Unit,
    modifier: Modifier = Modifier
) {
    var isFocused by remember { mutableStateOf(false) }
    val keyboardController = LocalSoftwareKeyboardController.current

    // The caller remembers focusRequester, so this runs once when the field enters composition and
    // lets the caller decide whether to refocus it.
    LaunchedEffect(focusRequester) { onSearchFieldReady() }

    Box(
        modifier = modifier
            .height(44.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Color(0xFF242D37))
            .onFocusChanged {
                // hasFocus is also true while the inner text field is focused, so the border
                // reacts when the user is in the text field.
                isFocused = it.hasFocus
                onFocusChanged(it.hasFocus)
            }
            .border(
                if (isFocused) 2.dp else 1.dp,
                if (isFocused) Color.White else Color(0xFF4F5D6D),
                RoundedCornerShape(10.dp)
            )
            .padding(horizontal = 12.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        NoScrollBringIntoView {
            // Each change goes straight to onQueryChange, so there is no separate submit step; the
            // IME Search action only hides the keyboard. Down from the field moves to
            // primaryFocusRequester.
            BasicTextField(
                value = query,
                onValueChange = onQueryChange,
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(focusRequester)
                    .focusProperties { down = primaryFocusRequester },
                singleLine = true,
                textStyle = TextStyle(color = Color.White, fontSize = 13.sp),
                cursorBrush = SolidColor(Color.White),
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = { keyboardController?.hide() })
            )
        }
        // The placeholder is drawn after the text field in the same Box, so it overlays the empty
        // field. A whitespace-only query also shows it.
        if (query.isBlank()) {
            Text(
                text = "Search actor movies",
                color = Color(0xFFA9B4C1),
                fontSize = 13.sp
            )
        }
    }
}

/**
 * Pill-shaped label: the 999 dp corner radius far exceeds half the chip's height, so both ends are
 * fully rounded. The text is kept to one line.
 */
@Composable
private fun MetaChip(text: String) {
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(999.dp))
            .background(Color(0xFF212A33))
            .border(1.dp, Color(0xFF4B5865), RoundedCornerShape(999.dp))
            .padding(horizontal = 10.dp, vertical = 5.dp)
    ) {
        Text(text = text, color = Color(0xFFCFD7E1), fontSize = 11.sp, maxLines = 1)
    }
}

/**
 * Builds the MovieDto that the click callback expects from an actor movie entry.
 */
private fun ActorMovieDto.toMovieDto(): MovieDto {
    // The year is the first four characters only when all four are digits: "2019-05-31" gives
    // "2019", while "May 2019" gives "May " and then "".
    val year = releaseDate
        .take(4)
        .takeIf { it.length == 4 && it.all(Char::isDigit) }
        .orEmpty()
    // A blank poster becomes null, and that same value fills three of the constructor slots.
    val posterUrl = moviePoster.takeIf { it.isNotBlank() }
    // The arguments are positional, so their order must match MovieDto's constructor exactly.
    return MovieDto(
        movieId.toString(),
        title,
        plot,
        year,
        null,
        null,
        null,
        posterUrl,
        posterUrl,
        null,
        null,
        null,
        "",
        "",
        "0",
        "0",
        rating ?: "",
        null,
        imdbRating,
        tmdbRating,
        null,
        "",
        emptyList(),
        emptyList(),
        null,
        null,
        emptyList(),
        emptyList(),
        posterUrl
    )
}

/**
 * Requests focus and turns any exception from requestFocus, such as one for a requester not
 * attached to a node, into false. A true result means only that nothing was thrown, not that focus
 * moved. Callers use it to decide whether to consume a key or clear a pending restore.
 */
internal fun FocusRequester.requestFocusSafely(): Boolean {
    return runCatching { requestFocus() }.isSuccess
}
