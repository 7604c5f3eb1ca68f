/*
 * Renders one lazy-list item of the movies screen: a section row titled with the true-4K movies'
 * title, whose body is MoviesSectionContent. The item forwards every state, callback and helper it
 * captured straight into that content. Focus, scroll, paging, loading, error and favourites state
 * are therefore shared with the content rather than held here. When Compose signals that nothing
 * changed and the composer may skip, the item is left as it was last composed.
 */
package com.renlevel.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.rememberComposableLambda
import com.renlevel.data.favourites.FavouritesRepository
import com.renlevel.data.model.ActorDto
import com.renlevel.data.model.MovieDto
import com.renlevel.data.prefs.AppLanguage
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.ui.screens.home.FocusKey
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import com.renlevel.ui.screens.movies.MoviesUiState
import kotlinx.coroutines.CoroutineScope

/**
 * Holds the values the item body needs, so that it can serve as lazy item content taking the item
 * scope, the composer and the change flags.
 */
class MoviesContentItem(
    private val uiState: MoviesUiState,
    private val focusKeyState: MutableState<FocusKey?>,
    private val heroState: MutableState<FocusKey?>,
    private val sectionState: MutableState<FocusKey?>,
    private val actorsFocusState: MutableState<FocusKey?>,
    private val contentTypeState: MutableState<String?>,
    private val scrollIndexState: MutableState<Int>,
    private val scrollOffsetState: MutableState<Int>,
    private val seeAllState: MutableState<Boolean>,
    private val expandedState: MutableState<Boolean>,
    private val languageState: MutableState<AppLanguage?>,
    private val listState: LazyListState,
    private val selectedItemState: MutableState<FocusKey?>,
    private val onItemClick: (MovieDto) -> Unit,
    private val coroutineScope: CoroutineScope,
    private val appPrefs: AppPrefs,
    private val context: Context,
    private val favouritesRepository: FavouritesRepository,
    private val onLanguageChange: (String?, AppLanguage) -> Unit,
    private val fallbackListState: LazyListState,
    private val focusCoordinator: HomeFocusCoordinator,
    private val onBack: () -> Unit,
    private val actorsList: List<ActorDto>,
    private val bannerFocusRef: MoviesBannerFocusRef,
    private val genreMap: Map<Int, String>,
    private val gridListState: LazyListState,
    private val itemKeyMap: Map<String, MovieDto>,
    private val pageState: MutableState<Int>,
    private val loadingState: MutableState<Boolean>,
    private val errorState: MutableState<String?>,
    private val stateMap: SnapshotStateMap<String, MoviesFeedState>,
    private val detailsState: MutableState<MovieDto?>,
    private val focusedItemState: MutableState<FocusKey?>,
) : Function3<LazyItemScope, Composer, Int, Unit> {

    // The item scope is accepted to match the lazy item signature but is never read.
    override fun invoke(
        scope: LazyItemScope,
        composer: Composer,
        changed: Int
    ) {
        // Skipping is possible only when changed masked with 0x11 equals 0x10 and the composer is
        // skipping. For example, changed = 0x10 can skip, while 0x11 or 0 makes the body run.
        if (changed and 0x11 != 0x10 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -519916266,
                    changed,
                    -0x1,
                    "com.renlevel.ui.screens.MoviesContent.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MoviesScreen.kt:1676)",
                )
            }
            // rememberComposableLambda keeps one lambda holder in the composition under its key
            // and updates it with the new MoviesSectionContent on each run. The row therefore sees
            // a stable lambda even though a fresh content object is built every time.
            // MoviesSectionContent takes its arguments by position, so any change to its parameter
            // order must be matched here.
            MoviesSectionRow(
                uiState.true4kMovies.title,
                rememberComposableLambda(
                    2146153904,
                    true,
                    MoviesSectionContent(
                        uiState,
                        focusKeyState,
                        heroState,
                        sectionState,
                        actorsFocusState,
                        contentTypeState,
                        scrollIndexState,
                        scrollOffsetState,
                        seeAllState,
                        expandedState,
                        languageState,
                        listState,
                        selectedItemState,
                        onItemClick,
                        coroutineScope,
                        appPrefs,
                        context,
                        favouritesRepository,
                        onLanguageChange,
                        fallbackListState,
                        focusCoordinator,
                        onBack,
                        actorsList,
                        bannerFocusRef,
                        genreMap,
                        gridListState,
                        itemKeyMap,
                        pageState,
                        loadingState,
                        errorState,
                        stateMap,
                        detailsState,
                        focusedItemState
                    ),
                    composer,
                    0x36
                ),
                composer,
                0x30
            )
            // Closes the trace section that was opened when tracing was active.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Skipping reuses the row from the previous composition without building new content.
            composer.skipToGroupEnd()
        }
    }
}
