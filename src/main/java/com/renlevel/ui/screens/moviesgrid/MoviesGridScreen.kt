/*
 * Builds a TV movie browsing screen: a title, a search box with an on-screen keyboard, three
 * filter chips (year, genre, rating) and a six-column grid of movie cards, all driven by D-pad
 * focus and key events. MoviesGridScreen keeps the filter values and search text, folds them into
 * a copy of the incoming MovieParams and asks MoviesGridViewModel to load whenever that copy
 * changes. The rating filter is applied on the screen to the items the view model returns. Focus
 * state is kept in saveable values so that, after the screen stops and comes back, the same movie
 * card can be scrolled to and refocused. Chips open a shared selection dialog, and the keyboard
 * appends to the search text, which triggers a new load.
 */
package com.renlevel.ui.screens.moviesgrid

import androidx.activity.compose.BackHandler
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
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
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.tv.material3.Text
import com.renlevel.data.favourites.FavouritesRepository
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.theme.AccentColor
import com.renlevel.theme.FocusBorderWidth
import com.renlevel.ui.components.LocalPosterAmbient
import com.renlevel.ui.components.rememberDebouncedPosterAmbientSetter
import com.renlevel.ui.screens.home.MovieParams
import com.renlevel.viewModels.MoviesGridViewModel
import com.renlevel.viewModels.SearchOption
import org.koin.compose.koinInject
import java.util.Calendar

/**
 * Genre choices shown in the Genre dialog and used to turn the selected category id back into a
 * name; each id is passed unchanged as the category in the load parameters.
 */
val genres = listOf(
    SearchOption("Action",34),
    SearchOption("Adventure",62),
    SearchOption("Animation",63),
    SearchOption("Comedy",35),
    SearchOption("Crime",64),
    SearchOption("Drama",37),
    SearchOption("Family",38),
    SearchOption("Fantasy",65),
    SearchOption("Horror",39),
    SearchOption("Mystery",66),
    SearchOption("Romance",42),
    SearchOption("Sci-Fi",41),
    SearchOption("Thriller",69),
    SearchOption("War",70),
    SearchOption("Western",71)
)

/**
 * Three rows of 13 keys each; the multi-character labels are commands handled in
 * MoviesSearchKeyboard rather than typed text, and only the last row reacts to Down by leaving the
 * keyboard.
 */
private val keyboardRows = listOf(listOf("1","2","3","4","5","6","7","8","9","0","SPC","DEL","CLR"),listOf("A","B","C","D","E","F","G","H","I","J","K","L","M"),listOf("N","O","P","Q","R","S","T","U","V","W","X","Y","Z"))

/**
 * With 13 keys of 30dp and 12 gaps of 3dp, a keyboard row is 426dp wide, plus 16dp of panel
 * padding.
 */
private val keySize = 30.dp
private val keySpacing = 3.dp

/**
 * A pill-shaped focusable chip showing a label and its current value, with explicit D-pad
 * neighbours so focus moves between the chips, up out of the row and down into the grid; Center or
 * Enter calls onClick, and gaining focus calls onFocused so the screen can remember which chip was
 * used last.
 */
@Composable
private fun MoviesFilterChip(
    label: String,
    value: String,
    focusRequester: FocusRequester,
    leftFocus: FocusRequester? = null,
    rightFocus: FocusRequester? = null,
    upFocus: FocusRequester,
    downFocus: FocusRequester,
    onClick: () -> Unit,
    onFocused: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Local focus flag that drives the colours; it only mirrors the focus system and is not shared
    // with the caller.
    var focused by remember { mutableStateOf(false) }
    Box(
        modifier = modifier
            .height(44.dp)
            .focusRequester(focusRequester)
            .focusProperties {
                // Left and right are only overridden when a neighbour is given, so the Rating
                // chip, which has no right neighbour, keeps the default search for its right move.
                leftFocus?.let { left = it }
                rightFocus?.let { right = it }
                up = upFocus
                down = downFocus
            }
            .onFocusChanged {
                focused = it.isFocused
                // Reported on every focus gain, including focus arriving from the grid, so the
                // caller's last-used chip follows the D-pad.
                if (it.isFocused) onFocused()
            }
            .focusable()
            .onPreviewKeyEvent { event ->
                if (event.type == KeyEventType.KeyDown && (event.key == Key.DirectionCenter || event.key == Key.Enter)) {
                    // Only KeyDown is handled and consumed; the matching KeyUp and all arrow keys
                    // return false and go on to normal focus movement.
                    onClick()
                    true
                } else {
                    false
                }
            }
            .background(if (focused) Color(0xFF1A2430) else Color(0xFF10151D), RoundedCornerShape(999.dp))
            .border(
                if (focused) 1.5.dp else 1.dp,
                if (focused) Color.White else Color(0xFF26313F),
                RoundedCornerShape(999.dp)
            )
            .padding(horizontal = 14.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(label, color = if (focused) Color.White else Color(0xFFC7D1DD), fontSize = 13.sp)
            Text(value, color = if (focused) Color.White else Color(0xFFC7D1DD), fontSize = 13.sp)
        }
    }
}

/**
 * Placeholder used while the first load has nothing to show: it lays out a grid with the same
 * columns, padding and spacing as the real one, plus the same bottom fade, so the layout does not
 * jump when items arrive.
 */
@Composable
internal fun MoviesGridLoading(){Box(Modifier.fillMaxSize(),contentAlignment=Alignment.TopStart){LazyVerticalGrid(columns=GridCells.Fixed(6),modifier=Modifier.fillMaxSize(),contentPadding=PaddingValues(top=20.dp,bottom=28.dp),horizontalArrangement=Arrangement.spacedBy(13.dp),verticalArrangement=Arrangement.spacedBy(13.dp)){};Box(Modifier.fillMaxWidth().height(56.dp).align(Alignment.BottomCenter).background(Brush.verticalGradient(listOf(Color.Transparent,Color(0xA60B0D10),Color(0xFF0B0D10)))))}}

/**
 * Screen entry point: label names the list and keys all saved state, params supplies the base
 * query, onMovieClick receives the movie id as a string, and onBack handles Back whenever the
 * search keyboard is closed.
 */
@Composable
internal fun MoviesGridScreen(label: String, params: MovieParams, viewModel: MoviesGridViewModel, onMovieClick: (String) -> Unit, onBack: () -> Unit) {
    val uiState by viewModel.uiState.collectAsState()
    val prefs: AppPrefs = koinInject()
    val favouritesRepository: FavouritesRepository = koinInject()
    // Held as a State object rather than a delegate so the favourites loader can write into it,
    // and the heart markers on the cards recompose when it changes.
    val favouriteIdsState = remember { mutableStateOf(emptySet<String>()) }
    val favouriteIds by favouriteIdsState
    val coroutineScope = rememberCoroutineScope()
    val baseAmbient = Color(0xFF0B0D10)
    var ambientColor by remember { mutableStateOf(baseAmbient) }
    // The background fades to each new ambient colour over 45ms instead of switching at once.
    val animatedAmbient by animateColorAsState(ambientColor, tween(durationMillis = 45), label = "moviesGridAmbientColor")
    val lifecycleOwner = LocalLifecycleOwner.current
    val gridState = rememberLazyGridState()
    // Remembered so the setter keeps one identity across recompositions; it writes the raw ambient
    // colour, which the animation above then follows.
    val ambientSetter: (Color) -> Unit = remember { { color -> ambientColor = color } }
    // The setter is wrapped together with the grid's scrolling flag, and the result is exposed to
    // child composables through LocalPosterAmbient below.
    val posterAmbientHandler = rememberDebouncedPosterAmbientSetter(ambientSetter, gridState.isScrollInProgress)

    val searchBoxFocus = remember { FocusRequester() }
    val keyboardFocus = remember { FocusRequester() }
    // Saveable values keyed by label reset to their defaults when the label changes, so each named
    // list keeps its own search, filter and focus state.
    var searchOpen by rememberSaveable(label) { mutableStateOf(false) }
    val yearFocus = remember { FocusRequester() }
    val genreFocus = remember { FocusRequester() }
    val ratingFocus = remember { FocusRequester() }
    val gridFocus = remember { FocusRequester() }
    // One FocusRequester per grid index, created lazily by getOrPut and shared between the grid
    // cells and the restore effect so both target the same cell.
    val itemFocusRequesters = remember { mutableStateMapOf<Int, FocusRequester>() }

    // Saved grid focus, restored after the screen comes back from the background.
    var restoreFocusPending by rememberSaveable(label) { mutableStateOf(false) }
    // Id of the movie that had focus when the screen stopped; consumed by the restore effect and
    // cleared once that movie is focused again.
    var savedMovieKey by rememberSaveable(label) { mutableStateOf<String?>(null) }
    var focusedMovieKey by rememberSaveable(label) { mutableStateOf<String?>(null) }
    var gridFocused by rememberSaveable(label) { mutableStateOf(false) }
    // -1 means no grid cell has been focused yet, which also stops the stop observer from saving a
    // key.
    var focusedIndex by rememberSaveable(label) { mutableIntStateOf(-1) }
    var savedScrollIndex by rememberSaveable(label) { mutableIntStateOf(0) }
    var initialFocusDone by rememberSaveable(label) { mutableStateOf(false) }

    // Year and genre start from the incoming params and are then changed only through the dialogs;
    // null means no filter.
    var selectedYear by rememberSaveable(label) { mutableStateOf(params.year) }
    var selectedGenreId by rememberSaveable(label) { mutableStateOf(params.category) }
    // Stored as the enum name because the saveable state holds a String.
    var ratingName by rememberSaveable(label) { mutableStateOf(MoviesGridRatingFilter.ALL.name) }
    // Holds a MoviesGridFilterField name; null or an unknown name means no dialog is open.
    var openDialogField by rememberSaveable(label) { mutableStateOf<String?>(null) }
    var lastFilterField by rememberSaveable(label) { mutableStateOf<String?>(null) }

    val ratingFilter = remember(ratingName) {
        // An unknown or stale name falls back to ALL instead of throwing.
        runCatching { MoviesGridRatingFilter.valueOf(ratingName) }.getOrDefault(MoviesGridRatingFilter.ALL)
    }
    // Target of Up from the top grid row: the chip focused most recently, or the Year chip when
    // none has been focused.
    val activeFilterFocus = when (parseFilterField(lastFilterField) ?: MoviesGridFilterField.YEAR) {
        MoviesGridFilterField.YEAR -> yearFocus
        MoviesGridFilterField.GENRE -> genreFocus
        MoviesGridFilterField.RATING -> ratingFocus
    }
    val genreOption = remember(selectedGenreId) {
        // The null check avoids matching when there is no selected genre; an id that is not in
        // genres gives null.
        genres.firstOrNull { selectedGenreId != null && it.id == selectedGenreId }
    }
    // Example: a selected id of 99 that is not in genres shows "Category 99"; no selection shows
    // "Genre".
    val genreLabel = genreOption?.name ?: selectedGenreId?.let { "Category $it" } ?: "Genre"
    val yearLabel = selectedYear?.toString() ?: "Year"
    // Years run from the current calendar year down to 1940 inclusive, newest first, and are
    // computed once per composition.
    val years = remember { (Calendar.getInstance().get(Calendar.YEAR) downTo 1940).toList() }
    val genreOptions = remember { genres }
    // Local copy edited by the keyboard; the effect below overwrites it whenever the view model
    // reports a different query.
    var searchText by remember { mutableStateOf(uiState.query) }
    LaunchedEffect(uiState.query) {
        searchText = uiState.query
    }

    // Example: "  dune " becomes title "dune", while an empty or all-space text sends a null title
    // so the search is not narrowed.
    val effectiveParams = remember(params, selectedYear, selectedGenreId, searchText) {
        val query = searchText.trim()
        params.copy(year = selectedYear, category = selectedGenreId, title = if (query.isBlank()) null else query)
    }
    // The rating filter runs locally on the loaded items; a rating change filters again without a
    // new load.
    val visibleMovies = remember(uiState.items, ratingName) {
        uiState.items.asSequence().filter { ratingFilter.matches(it) }.toList()
    }

    // Each change of label or of effectiveParams cancels the previous effect and starts a new
    // load, so every keystroke and filter choice triggers a load.
    LaunchedEffect(label, effectiveParams) {
        viewModel.load(label, effectiveParams)
    }
    LaunchedEffect(Unit) {
        // Runs once per composition and gives the loader the state holder that the heart markers
        // read.
        MoviesGridFavouritesLoader(prefs, favouritesRepository, favouriteIdsState)()
    }
    // Observes the lifecycle: on ON_STOP, if a grid cell has been focused, it saves that movie's
    // id and marks a restore as pending; the observer is removed on dispose or when the owner or
    // label changes.
    DisposableEffect(lifecycleOwner, label) {
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_STOP && focusedIndex >= 0) {
                savedMovieKey = focusedMovieKey
                restoreFocusPending = true
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
    // Puts focus on a grid cell after a load, once on first show and again while a restore is
    // pending; it waits until loading has finished and there is at least one visible movie.
    LaunchedEffect(uiState.isLoading, visibleMovies.size, initialFocusDone) {
        if (uiState.isLoading || visibleMovies.isEmpty()) return@LaunchedEffect
        if (initialFocusDone && !restoreFocusPending) return@LaunchedEffect
        // The saved id from a stop takes priority over the last tracked id.
        val targetKey = savedMovieKey ?: focusedMovieKey
        // An id that is not found gives -1, which is clamped to 0, so focus falls back to the
        // first movie.
        val targetIndex = visibleMovies.indexOfFirst { it.id.toString() == targetKey }.coerceAtLeast(0)
        // Scrolling first brings the target cell into composition so its requester is attached
        // before focus is requested.
        gridState.scrollToItem(targetIndex)
        // Item 0 is bound to gridFocus, and other items use their cached requester by index.
        // runCatching absorbs the failure when the requester is not attached.
        val targetRequester = if (targetIndex == 0) gridFocus else itemFocusRequesters.getOrPut(targetIndex) { FocusRequester() }
        runCatching { targetRequester.requestFocus() }
        // Marked done even if the request failed, so later loads do not take focus back from the
        // user unless a restore is pending.
        initialFocusDone = true
        restoreFocusPending = false
    }
    // Tracks the focused movie's id and the grid's first visible index whenever focus moves or the
    // list size changes.
    LaunchedEffect(focusedIndex, visibleMovies.size) {
        val movie = visibleMovies.getOrNull(focusedIndex) ?: return@LaunchedEffect
        // Ignored while loading or before a grid cell has had focus, so stale indexes do not
        // overwrite the saved id.
        if (uiState.isLoading || !gridFocused) return@LaunchedEffect
        focusedMovieKey = movie.id.toString()
        savedScrollIndex = gridState.firstVisibleItemIndex
        // The restore is finished once the movie saved at stop has focus again.
        if (restoreFocusPending && savedMovieKey == focusedMovieKey) {
            restoreFocusPending = false
            savedMovieKey = null
        }
    }
    // When a reload or filter removes the focused movie, all tracked ids and the pending restore
    // are dropped; an empty list leaves them in place, since it may only be a load in progress.
    LaunchedEffect(visibleMovies) {
        if (visibleMovies.isNotEmpty() && focusedMovieKey != null && visibleMovies.none { it.id.toString() == focusedMovieKey }) {
            focusedMovieKey = null
            savedMovieKey = null
            restoreFocusPending = false
        }
    }
    // Registered before the keyboard handler; while the keyboard is open, the later-registered
    // enabled handler receives Back first.
    BackHandler(onBack = onBack)
    // Back while the keyboard is open closes it and returns focus to the search box instead of
    // leaving the screen.
    BackHandler(enabled = searchOpen) {
        searchOpen = false
        searchBoxFocus.requestFocus()
    }
    LaunchedEffect(searchOpen) {
        // Focus moves to the first key once the keyboard is open; runCatching covers the case
        // where that key is not attached yet.
        if (searchOpen) runCatching { keyboardFocus.requestFocus() }
    }

    CompositionLocalProvider(LocalPosterAmbient provides posterAmbientHandler) {
        Box(Modifier.fillMaxSize().background(animatedAmbient)) {
            Column(
                Modifier.fillMaxSize().padding(horizontal = 40.dp, vertical = 24.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                Text(label, color = Color.White, fontSize = 24.sp)
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
                    // Enter opens the keyboard; Down jumps to the first grid cell, but only when
                    // no load is running.
                    MoviesSearchBox(
                        value = searchText,
                        requester = searchBoxFocus,
                        enabled = !uiState.isLoading,
                        onEnter = { searchOpen = true },
                        onDown = { runCatching { gridFocus.requestFocus() } },
                        modifier = Modifier.width(320.dp)
                    )
                    MoviesFilterChip(
                        label = "Year",
                        value = yearLabel,
                        focusRequester = yearFocus,
                        leftFocus = searchBoxFocus,
                        rightFocus = genreFocus,
                        upFocus = FocusRequester.Default,
                        downFocus = gridFocus,
                        onClick = { openDialogField = MoviesGridFilterField.YEAR.name },
                        onFocused = { lastFilterField = MoviesGridFilterField.YEAR.name }
                    )
                    MoviesFilterChip(
                        label = "Genre",
                        value = genreLabel,
                        focusRequester = genreFocus,
                        leftFocus = yearFocus,
                        rightFocus = ratingFocus,
                        upFocus = FocusRequester.Default,
                        downFocus = gridFocus,
                        onClick = { openDialogField = MoviesGridFilterField.GENRE.name },
                        onFocused = { lastFilterField = MoviesGridFilterField.GENRE.name }
                    )
                    MoviesFilterChip(
                        label = "Rating",
                        value = ratingFilter.label,
                        focusRequester = ratingFocus,
                        leftFocus = genreFocus,
                        upFocus = FocusRequester.Default,
                        downFocus = gridFocus,
                        onClick = { openDialogField = MoviesGridFilterField.RATING.name },
                        onFocused = { lastFilterField = MoviesGridFilterField.RATING.name }
                    )
                }
                // The keyboard sits between the filter row and the grid and pushes the grid down
                // while it is shown.
                if (searchOpen) {
                    MoviesSearchKeyboard(
                        firstKeyFocus = keyboardFocus,
                        searchBoxFocus = searchBoxFocus,
                        onKey = { key -> searchText += key },
                        onDelete = { searchText = searchText.dropLast(1) },
                        onClear = { searchText = "" },
                        onDownFromLastRow = {
                            searchOpen = false
                            runCatching { gridFocus.requestFocus() }
                        }
                    )
                }
                // The placeholder appears only when a load is running and nothing is visible yet;
                // a reload with existing items keeps the old grid on screen.
                if (uiState.isLoading && visibleMovies.isEmpty()) {
                    MoviesGridLoading()
                } else {
                    LazyVerticalGrid(
                        columns = GridCells.Fixed(6),
                        state = gridState,
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(top = 20.dp, bottom = 28.dp),
                        horizontalArrangement = Arrangement.spacedBy(13.dp),
                        verticalArrangement = Arrangement.spacedBy(13.dp)
                    ) {
                        items(visibleMovies.size) { index ->
                            val movie = visibleMovies[index]
                            val movieKey = movie.id.toString()
                            var itemFocused by remember { mutableStateOf(false) }
                            // Cell 0 reuses gridFocus, the target of the chips' and search box's
                            // Down, while every other cell gets its own cached requester by index.
                            val itemRequester = if (index == 0) gridFocus else itemFocusRequesters.getOrPut(index) { FocusRequester() }
                            Box(
                                Modifier
                                    .height(180.dp)
                                    .focusRequester(itemRequester)
                                    .focusProperties { if (index < 6) up = activeFilterFocus }
                                    .onFocusChanged {
                                        itemFocused = it.isFocused
                                        if (it.isFocused) {
                                            // Focus on a cell records its index and marks the grid
                                            // as having had focus, which the tracking effect needs
                                            // before it saves an id.
                                            focusedIndex = index
                                            gridFocused = true
                                        }
                                    }
                                    .focusable()
                                    .onPreviewKeyEvent { event ->
                                        if (event.type == KeyEventType.KeyDown && (event.key == Key.DirectionCenter || event.key == Key.Enter)) {
                                            // The movie id is passed as a string, the same form
                                            // used for focus tracking and favourite lookup.
                                            onMovieClick(movieKey)
                                            true
                                        } else {
                                            false
                                        }
                                    }
                                    .background(Color(0xFF10151D), RoundedCornerShape(8.dp))
                                    .border(
                                        if (itemFocused) FocusBorderWidth else 1.dp,
                                        if (itemFocused) AccentColor else Color(0xFF26313F),
                                        RoundedCornerShape(8.dp)
                                    )
                                    .padding(8.dp),
                                contentAlignment = Alignment.BottomStart
                            ) {
                                Column {
                                    // A heart is shown above the title when this movie's id is
                                    // among the loaded favourite ids.
                                    if (movieKey in favouriteIds) {
                                        Text("\u2665", color = AccentColor, fontSize = 12.sp)
                                    }
                                    Text(movie.title, color = Color.White, fontSize = 13.sp, maxLines = 2)
                                }
                            }
                        }
                    }
                }
            }
        }
        when (parseFilterField(openDialogField)) {
            MoviesGridFilterField.YEAR -> MoviesGridSelectionDialog(
                title = "Year",
                options = listOf(MoviesGridSelectionOption(label = "Any", value = "")) +
                    years.map { MoviesGridSelectionOption(label = it.toString(), value = it.toString()) },
                selectedTitle = selectedYear?.toString() ?: "",
                onItemSelected = { value ->
                    selectedYear = value.toIntOrNull()
                    openDialogField = null
                },
                onDismiss = { openDialogField = null }
            )
            MoviesGridFilterField.GENRE -> MoviesGridSelectionDialog(
                title = "Genre",
                options = listOf(MoviesGridSelectionOption(label = "Any", value = "")) +
                    genreOptions.map { MoviesGridSelectionOption(label = it.name, value = it.id.toString()) },
                selectedTitle = genreOption?.id?.toString() ?: "",
                onItemSelected = { value ->
                    selectedGenreId = value.toIntOrNull()
                    openDialogField = null
                },
                onDismiss = { openDialogField = null }
            )
            MoviesGridFilterField.RATING -> MoviesGridSelectionDialog(
                title = "Rating",
                options = MoviesGridRatingFilter.entries.map { MoviesGridSelectionOption(label = it.label, value = it.name) },
                selectedTitle = ratingFilter.name,
                onItemSelected = { value ->
                    ratingName = value
                    openDialogField = null
                },
                onDismiss = { openDialogField = null }
            )
            else -> Unit
        }
    }
}

/**
 * Modal list of options with a value and label: it opens scrolled to the option whose value equals
 * selectedTitle, highlights that option, and reports the chosen value on Center or Enter.
 */
@Composable
private fun MoviesGridSelectionDialog(title: String, options: List<MoviesGridSelectionOption<String>>, selectedTitle: String, onItemSelected: (String) -> Unit, onDismiss: () -> Unit) {
    val listState = rememberLazyListState()
    val selectedIndex = remember(selectedTitle, options) {
        // Example: selectedTitle "" matches the "Any" entry at index 0, and a value not in the
        // list gives -1, which is clamped to 0.
        options.indexOfFirst { it.value == selectedTitle }.coerceAtLeast(0)
    }
    LaunchedEffect(options, selectedIndex) {
        // Scrolls only when there are options, since scrolling an empty list has no valid index.
        if (options.isNotEmpty()) listState.scrollToItem(selectedIndex)
    }
    // The platform default width is turned off so the 360dp column width below applies.
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Column(
            Modifier
                .width(360.dp)
                .background(Color(0xFF10151D), RoundedCornerShape(12.dp))
                .border(1.dp, Color(0xFF26313F), RoundedCornerShape(12.dp))
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            Text(title, color = Color.White, fontSize = 18.sp)
            LazyColumn(
                state = listState,
                modifier = Modifier.fillMaxWidth().height(420.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                items(options.size) { index ->
                    val option = options[index]
                    val selected = option.value == selectedTitle
                    var focused by remember { mutableStateOf(false) }
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .height(40.dp)
                            .onFocusChanged { focused = it.isFocused }
                            .focusable()
                            .onPreviewKeyEvent { event ->
                                if (event.type == KeyEventType.KeyDown && (event.key == Key.DirectionCenter || event.key == Key.Enter)) {
                                    // The screen converts this string back to a value: for year
                                    // and genre, "" from "Any" fails toIntOrNull and clears the
                                    // filter.
                                    onItemSelected(option.value)
                                    true
                                } else {
                                    false
                                }
                            }
                            .background(if (focused) Color.White else Color.Transparent, RoundedCornerShape(8.dp))
                            .padding(horizontal = 12.dp),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        Text(
                            option.label,
                            color = when {
                                // Focus takes precedence over selection: a focused row shows dark
                                // text on white, and an unfocused selected row shows the accent
                                // colour.
                                focused -> Color(0xFF0B0D10)
                                selected -> AccentColor
                                else -> Color(0xFFD9E2ED)
                            },
                            fontSize = 14.sp
                        )
                    }
                }
            }
        }
    }
}

/**
 * Single keyboard key: Center or Enter presses it, and Down on a last-row key calls
 * onDownFromLastRow; all other keys go on to default focus movement.
 */
@Composable
private fun MoviesKeyboardKey(label: String, isLastRow: Boolean, onDownFromLastRow: () -> Unit, onPress: () -> Unit, modifier: Modifier = Modifier, size: Dp = keySize) {
    var focused by remember { mutableStateOf(false) }
    // Command labels such as SPC are longer than one character and get a smaller font so they fit
    // inside the 30dp square.
    val wide = label.length > 1
    Box(
        modifier
            .width(size)
            .height(size)
            .onFocusChanged { focused = it.isFocused }
            .focusable()
            .onPreviewKeyEvent { event ->
                if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                when {
                    event.key == Key.DirectionCenter || event.key == Key.Enter -> {
                        onPress()
                        true
                    }
                    // Down is only intercepted on the last row; on other rows it moves focus to
                    // the row below as usual.
                    event.key == Key.DirectionDown && isLastRow -> {
                        onDownFromLastRow()
                        true
                    }
                    else -> false
                }
            }
            .background(if (focused) Color.White else Color(0xFF18212C), RoundedCornerShape(6.dp))
            .border(1.dp, if (focused) Color.White else Color(0xFF2C3846), RoundedCornerShape(6.dp)),
        contentAlignment = Alignment.Center
    ) {
        Text(label, color = if (focused) Color(0xFF0B0D10) else Color(0xFFD9E2ED), fontSize = if (wide) 9.sp else 13.sp)
    }
}

/**
 * Focusable box that shows the search text or a placeholder; it holds no text state and only
 * reports Enter and Down to the caller.
 */
@Composable
private fun MoviesSearchBox(value: String, requester: FocusRequester, enabled: Boolean, onEnter: () -> Unit, onDown: () -> Unit, modifier: Modifier = Modifier) {
    var focused by remember { mutableStateOf(false) }
    Box(
        modifier
            .height(52.dp)
            .focusRequester(requester)
            .onFocusChanged { focused = it.isFocused }
            .focusable()
            .onPreviewKeyEvent { event ->
                if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                when {
                    event.key == Key.DirectionCenter || event.key == Key.Enter -> {
                        onEnter()
                        true
                    }
                    // enabled only gates the Down key, so Enter still opens the keyboard while a
                    // load is running.
                    event.key == Key.DirectionDown && enabled -> {
                        onDown()
                        true
                    }
                    else -> false
                }
            }
            .border(
                if (focused) FocusBorderWidth else 1.dp,
                if (focused) AccentColor else Color(0xFF5D6772),
                RoundedCornerShape(10.dp)
            )
            .background(Color(0xFF0B0D10), RoundedCornerShape(10.dp))
            .padding(horizontal = 14.dp),
        contentAlignment = Alignment.CenterStart
    ) {
        // isBlank means text made only of spaces also shows the placeholder.
        if (value.isBlank()) Text("Search movies", color = Color(0xFFB6C1CF), fontSize = 14.sp) else Text(value, color = Color.White, fontSize = 15.sp)
    }
}

/**
 * Draws keyboardRows as rows of keys, maps command keys to delete, clear and space, and wires
 * focus so the first key can be targeted from outside and the top row leads back up to the search
 * box.
 */
@Composable
private fun MoviesSearchKeyboard(
    firstKeyFocus: FocusRequester,
    searchBoxFocus: FocusRequester,
    onKey: (String) -> Unit,
    onDelete: () -> Unit,
    onClear: () -> Unit,
    onDownFromLastRow: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier
            .background(Color(0xFF10151D), RoundedCornerShape(10.dp))
            .border(1.dp, Color(0xFF26313F), RoundedCornerShape(10.dp))
            .padding(8.dp),
        verticalArrangement = Arrangement.spacedBy(keySpacing),
        horizontalAlignment = Alignment.Start
    ) {
        keyboardRows.forEachIndexed { rowIndex, keys ->
            Row(horizontalArrangement = Arrangement.spacedBy(keySpacing)) {
                keys.forEachIndexed { keyIndex, key ->
                    // The top row leads back up to the search box.
                    val navigation = if (rowIndex == 0) Modifier.focusProperties { up = searchBoxFocus } else Modifier
                    val keyModifier = Modifier
                        .then(if (rowIndex == 0 && keyIndex == 0) Modifier.focusRequester(firstKeyFocus) else Modifier)
                        .then(navigation)
                    MoviesKeyboardKey(
                        label = key,
                        isLastRow = rowIndex == keyboardRows.lastIndex,
                        onDownFromLastRow = onDownFromLastRow,
                        onPress = {
                            when (key) {
                                "SPC" -> onKey(" ")
                                "DEL" -> onDelete()
                                "CLR" -> onClear()
                                else -> onKey(key)
                            }
                        },
                        modifier = keyModifier
                    )
                }
            }
        }
    }
}

/**
 * Turns a saved field name back into the enum; null or an unrecognised name gives null instead of
 * an exception, which callers treat as no field.
 */
private fun parseFilterField(name: String?): MoviesGridFilterField? =
    name?.let { runCatching { MoviesGridFilterField.valueOf(it) }.getOrNull() }
