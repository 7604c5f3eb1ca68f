/*
 * Builds the movie grid screen for a TV layout: a header with the title and a search field, an
 * animated filter panel, a row of Year, Rating and Genre buttons, and a results area that shows a
 * loader, an error, an empty message or the grid. After that layout it adds a selection dropdown
 * for whichever filter is active. The class keeps no state of its own. It reads and writes state
 * holders supplied by the caller, such as searchExpanded, activeFilter, dropdownOpen, yearState,
 * ratingState and genreState. A filter button stores a MoviesGridFilterField name in activeFilter,
 * and the trailing when maps it back through filterFieldFor to pick a dropdown. Choosing an option
 * or dismissing the dropdown writes an empty string to activeFilter, so no dropdown is shown.
 */
package com.renlevel.ui.screens.moviesgrid

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.renlevel.ui.components.PosterAmbientGlowLayer
import com.renlevel.ui.screens.home.MovieParams
import com.renlevel.ui.util.ProvideAppleTvScrollBehavior
import com.renlevel.viewModels.MoviesGridUiState
import com.renlevel.viewModels.MoviesGridViewModel
import com.renlevel.viewModels.SearchOption

/**
 * Takes every input of the screen as a constructor field, so Content needs no parameters. Because
 * the mutable holders belong to the caller, each write made here is visible to the caller and to
 * the child composables that share the same holders.
 */
internal class MoviesGridScreenContent(
    private val yearState: MutableState<Int?>,
    private val activeFilter: MutableState<String>,
    private val ratingFilter: MoviesGridRatingFilter,
    private val ratingState: MutableState<MoviesGridRatingFilter>,
    private val selectedGenre: SearchOption?,
    private val genreState: MutableState<Int?>,
    private val glowColor: State<Color>,
    private val movies: List<MovieParams>,
    private val gridState: LazyGridState,
    private val title: String,
    private val searchFocus: FocusRequester,
    private val searchExpanded: MutableState<Boolean>,
    private val expandedFocus: FocusRequester,
    private val uiState: State<MoviesGridUiState>,
    private val dropdownFocus: FocusRequester,
    private val viewModel: MoviesGridViewModel,
    private val yearText: String,
    private val yearFocus: FocusRequester,
    private val ratingFocus: FocusRequester,
    private val filterFocus: FocusRequester,
    private val dropdownOpen: MutableState<Boolean>,
    private val genreFocus: FocusRequester,
    private val genreText: String,
    private val pendingSelection: MutableState<Any?>,
    private val focusedIndex: MutableIntState,
    private val lastPlayed: MutableState<Any?>,
    private val scrollTarget: MutableState<Any?>,
    private val pageIndex: MutableIntState,
    private val movieParams: MovieParams,
    private val onMovieSelected: (MovieParams) -> Unit,
    private val pendingMovie: MutableState<Any?>,
    private val posterCache: SnapshotStateMap<Any?, Any?>,
    private val lastSelected: MutableState<Any?>,
    private val years: List<Int>,
    private val genres: List<SearchOption>
) {
    // Stacks its layers in a Box, drawn in order: the background, the ambient glow, then the
    // content column. The filter dropdown is emitted after the outer Box rather than inside the
    // results area.
    @Composable
    fun Content() {
        // The background colour value is reused as the last stop of the bottom-fade gradient, so
        // the fade ends in the screen's own background.
        Box(modifier = Modifier.fillMaxSize().background(Color(4278914320L))) {
            // Drawn first in the Box, so the glow sits behind all content. Reading glowColor.value
            // here makes this scope recompose when the colour changes.
            PosterAmbientGlowLayer(glowColor.value, null)
            Box(modifier = Modifier.fillMaxSize()) {
                Column(modifier = Modifier.fillMaxSize().padding(start = 28.dp, top = 20.dp, end = 28.dp), verticalArrangement = Arrangement.Top) {
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                        Text(text = title, color = Color.White, fontSize = 24.sp)
                        // Reading uiState.value here subscribes the header to uiState, so a new
                        // query recomposes the search field.
                        val query = uiState.value.query
                        val expanded = searchExpanded.value
                        // The remember is keyed on the holder object, not its value, so one lambda
                        // survives recompositions and reads the current value each time it runs.
                        // For example, a first call turns false into true and a second call turns
                        // it back to false.
                        val onToggleSearch = remember(searchExpanded) {
                            { searchExpanded.value = !searchExpanded.value }
                        }
                        // Moves focus below the search field: into the expanded panel when open, else to the panel's focus target.
                        val onMoveFocusDown = remember(searchExpanded, expandedFocus) {
                            {
                                // searchExpanded is read when the lambda is invoked, not when it
                                // is composed. So the branch targets dropdownFocus, which is
                                // handed to the panel, only while that panel is shown.
                                if (searchExpanded.value) {
                                    dropdownFocus.requestFocus()
                                } else {
                                    expandedFocus.requestFocus()
                                }
                            }
                        }
                        // Arrangement.SpaceBetween on the row pushes this fixed 420dp field to the
                        // right edge, opposite the title.
                        MoviesGridSearchField(query, searchFocus, expanded, onToggleSearch, onMoveFocusDown, Modifier.width(420.dp))
                    }
                    // The panel is composed only while searchExpanded is true, so its focus
                    // targets exist only during that time.
                    AnimatedVisibility(visible = searchExpanded.value, enter = expandVertically() + fadeIn(), exit = shrinkVertically() + fadeOut()) {
                        MoviesGridFilterPanel(dropdownFocus, searchFocus, viewModel, uiState, searchExpanded, expandedFocus)
                    }
                    Spacer(modifier = Modifier.height(12.dp))
                    // The three buttons form a left-right focus chain, Year to Rating to Genre.
                    // Year has no left target and Genre has no right target. Every button sends up
                    // to searchFocus and down to filterFocus.
                    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(space = 12.dp), verticalAlignment = Alignment.CenterVertically) {
                        // onClick stores the enum constant's name as a plain string, which
                        // filterFieldFor must map back below. onFocused closes dropdownOpen
                        // whenever any filter button gains focus.
                        MoviesGridFilterButton(
                            label = "Year",
                            value = yearText,
                            focusRequester = yearFocus,
                            rightFocusRequester = ratingFocus,
                            upFocusRequester = searchFocus,
                            downFocusRequester = filterFocus,
                            onClick = remember(activeFilter) { { activeFilter.value = MoviesGridFilterField.YEAR.name } },
                            onFocused = remember(dropdownOpen) { { dropdownOpen.value = false } }
                        )
                        // Shows the label of the ratingFilter that was passed in, not the live
                        // ratingState, so the caller must supply a matching ratingFilter after
                        // ratingState changes.
                        MoviesGridFilterButton(
                            label = "Rating",
                            value = ratingFilter.label,
                            focusRequester = ratingFocus,
                            leftFocusRequester = yearFocus,
                            rightFocusRequester = genreFocus,
                            upFocusRequester = searchFocus,
                            downFocusRequester = filterFocus,
                            onClick = remember(activeFilter) { { activeFilter.value = MoviesGridFilterField.RATING.name } },
                            onFocused = remember(dropdownOpen) { { dropdownOpen.value = false } }
                        )
                        MoviesGridFilterButton(
                            label = "Genre",
                            value = genreText,
                            focusRequester = genreFocus,
                            leftFocusRequester = ratingFocus,
                            upFocusRequester = searchFocus,
                            downFocusRequester = filterFocus,
                            onClick = remember(activeFilter) { { activeFilter.value = MoviesGridFilterField.GENRE.name } },
                            onFocused = remember(dropdownOpen) { { dropdownOpen.value = false } }
                        )
                    }
                    Spacer(modifier = Modifier.height(14.dp))
                    // Shows the bottom fade while items remain below the visible ones.
                    val showBottomFade by remember(movies.size, gridState) {
                        // derivedStateOf reads layoutInfo, so it is re-evaluated on each layout
                        // pass, but readers recompose only when the boolean flips. With 20 movies
                        // and last visible index 11, 11 < 19 gives true; once index 19 is visible
                        // it gives false. With no visible items the index falls back to -1, so any
                        // non-empty list shows the fade.
                        derivedStateOf {
                            val lastVisible = gridState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1
                            lastVisible < movies.size - 1
                        }
                    }
                    Box(modifier = Modifier.fillMaxSize()) {
                        // The branches are checked in order. The loader appears only when loading
                        // and uiState.items is empty, so a reload over existing items keeps the
                        // grid on screen. An error message outranks both the empty text and the
                        // grid. This branch tests uiState.items, while the empty branch below
                        // tests movies.
                        if (uiState.value.isLoading && uiState.value.items.isEmpty()) {
                            MoviesGridLoadingIndicator()
                        } else if (uiState.value.errorMessage != null) {
                            Text(text = uiState.value.errorMessage ?: "Failed to load", modifier = Modifier.align(alignment = Alignment.Center), color = Color.White)
                        } else if (movies.isEmpty()) {
                            // Reached only when the loader branch did not apply, there is no
                            // error, and the movies list passed in is empty.
                            Text(text = "No results", modifier = Modifier.align(alignment = Alignment.Center), color = Color(4290167247L), fontSize = 15.sp)
                        } else {
                            ProvideAppleTvScrollBehavior(0.08f, 0f) {
                                // The grid gets the same caller-owned holders, including
                                // pendingSelection, focusedIndex, scrollTarget and pageIndex, so
                                // its focus and scroll bookkeeping is shared with the caller. It
                                // also receives the filter and button focus requesters.
                                MoviesGridResults(state = gridState, movies = movies, pendingSelection = pendingSelection, focusedIndex = focusedIndex, lastPlayed = lastPlayed, scrollTarget = scrollTarget, pageIndex = pageIndex, dropdownOpen = dropdownOpen, movieParams = movieParams, onMovieSelected = onMovieSelected, pendingMovie = pendingMovie, filterFocus = filterFocus, posterCache = posterCache, lastSelected = lastSelected, yearFocus = yearFocus, ratingFocus = ratingFocus, genreFocus = genreFocus)
                            }
                            // Placed after the grid in the same Box, so this 56dp gradient
                            // overlays the grid's bottom edge. It exists only in the grid branch.
                            if (showBottomFade) {
                                Box(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .height(56.dp)
                                        .align(alignment = Alignment.BottomCenter)
                                        .background(Brush.verticalGradient(listOf(Color.Transparent, Color(2785742096L), Color(4278914320L))))
                                )
                            }
                        }
                    }
                }
            }
        }
        // A string that filterFieldFor maps to null reaches the empty branch, so no dropdown is
        // composed.
        when (filterFieldFor(activeFilter.value)) {
            MoviesGridFilterField.YEAR -> {
                // "All Years" comes first with a null value, followed by one option per year in
                // the given order. For example, years [2024, 2023] gives "All Years", "2024",
                // "2023".
                val options = buildList {
                    add(MoviesGridSelectionOption("All Years", null))
                    addAll(years.map { MoviesGridSelectionOption(it.toString(), it) })
                }
                // The label is built with toString to match the year option labels. When no year
                // is set it is null, not "All Years".
                val selectedLabel = yearState.value?.toString()
                // The cast to Int? accepts the null value of "All Years". The value is written
                // before activeFilter is cleared, so the new year is stored in the same handler
                // that closes the dropdown.
                MoviesGridSelectionDropdown(
                    title = "Select Year",
                    options = options,
                    selectedLabel = selectedLabel,
                    onSelect = remember(yearState, activeFilter) {
                        { option ->
                            yearState.value = option.value as Int?
                            activeFilter.value = ""
                        }
                    },
                    onDismiss = remember(activeFilter) { { activeFilter.value = "" } }
                )
            }
            MoviesGridFilterField.RATING -> {
                // Unlike year and genre, no "All" option is prepended here. Each option's value is
                // the MoviesGridRatingFilter itself, which is what the non-null cast below relies
                // on.
                val options = MoviesGridRatingFilter.options.map { MoviesGridSelectionOption(it.label, it) }
                MoviesGridSelectionDropdown(
                    title = "Select Rating",
                    options = options,
                    selectedLabel = ratingFilter.label,
                    onSelect = remember(ratingState, activeFilter) {
                        { option ->
                            ratingState.value = option.value as MoviesGridRatingFilter
                            activeFilter.value = ""
                        }
                    },
                    onDismiss = remember(activeFilter) { { activeFilter.value = "" } }
                )
            }
            MoviesGridFilterField.GENRE -> {
                val options = buildList {
                    add(MoviesGridSelectionOption("All Genres", null))
                    // Each genre is shown by name but carries its id as the value, so genreState
                    // stores an id, or null for "All Genres".
                    addAll(genres.map { MoviesGridSelectionOption(it.name, it.id) })
                }
                // The highlighted label comes from the constructor's selectedGenre, not from
                // genreState. It changes only once the caller passes in a newly resolved genre.
                val selectedLabel = selectedGenre?.name
                MoviesGridSelectionDropdown(
                    title = "Select Genre",
                    options = options,
                    selectedLabel = selectedLabel,
                    onSelect = remember(genreState, activeFilter) {
                        { option ->
                            genreState.value = option.value as Int?
                            activeFilter.value = ""
                        }
                    },
                    onDismiss = remember(activeFilter) { { activeFilter.value = "" } }
                )
            }
            // Nothing is composed, so the dropdown is closed.
            null -> {
            }
        }
    }

}
