/*
 * Builds the state for a series hub screen by fetching a "just in" list, latest episodes and nine
 * series rows in parallel, then publishing them all in one state update. Banner results come from
 * bannerRepository and every row comes from moviesRepository through fetchSeries. Each request
 * handles its own failure, so a failed request leaves only its own list empty. initialize loads at
 * most once per instance, while refresh reloads every time; both go through loadAllRows, which is
 * the only writer of the state after construction.
 */
package com.renlevel.viewModels

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renlevel.data.banners.BannerRepository
import com.renlevel.data.model.MoviesResponseDto
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.remote.repository.MoviesRepository
import com.renlevel.data.remote.repository.TmdbRatingEnricher
import com.renlevel.ui.screens.home.MovieFeedType
import com.renlevel.ui.screens.home.MovieParams
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SeriesHubViewModel(
    private val moviesRepository: MoviesRepository,
    private val appPrefs: AppPrefs,
    private val tmdbRatingEnricher: TmdbRatingEnricher,
    private val bannerRepository: BannerRepository
) : ViewModel() {

    /**
     * The arguments are positional, so their order must match the SeriesHubUiState constructor.
     * The screen starts in the loading state with empty lists, nine rows that have a title but no
     * items, and a null error.
     */
    private val _uiState = MutableStateFlow(
        SeriesHubUiState(
            true,
            emptyList(),
            emptyList(),
            emptyList(),
            SeriesRowState("Recently Added Indian TV Series"),
            SeriesRowState("Most Popular"),
            SeriesRowState("Action"),
            SeriesRowState("Kids Cove"),
            SeriesRowState("Documentary"),
            SeriesRowState("Comedy"),
            SeriesRowState("Crime"),
            SeriesRowState("Fantasy"),
            SeriesRowState("Horror"),
            null,
            emptySet()
        )
    )
    /**
     * Read-only view for the UI; only loadAllRows writes to _uiState.
     */
    val uiState: StateFlow<SeriesHubUiState> = _uiState.asStateFlow()

    /**
     * Set before loading starts, so a second initialize call returns at once even while the first
     * load is still running.
     */
    private var initialized = false

    fun initialize() {
        if (initialized) return
        initialized = true
        loadAllRows()
    }

    /**
     * Does not check initialized, so it always reloads. If it is called while a load is running, a
     * second coroutine runs in parallel, and whichever finishes last writes the final state.
     */
    fun refresh() {
        loadAllRows()
    }

    private fun loadAllRows() {
        viewModelScope.launch {
            // Only the loading flag and the error change here; the rows keep their old items until
            // the new results replace them in one step.
            _uiState.update { it.copy(isLoading = true, errorMessage = null) }

            // The banner calls are wrapped in runCatching so a thrown error becomes an empty list
            // at the await below; fetchSeries already returns null on failure.
            val justInDeferred = async { runCatching { bannerRepository.latestSeries() } }
            val episodesDeferred = async { runCatching { bannerRepository.latestEpisodes() } }
            // All eleven async blocks start at once in viewModelScope, and nothing is awaited
            // until the requests are under way. Most Popular is the only row with no category; it
            // is sorted by "viewed,DESC" instead of the default "added,DESC".
            val indianTvDeferred = async { fetchSeries(categoryId = CATEGORY_INDIAN_TV_SHOWS) }
            val popularDeferred = async { fetchSeries(sort = "viewed,DESC") }
            val actionDeferred = async { fetchSeries(categoryId = CATEGORY_ACTION) }
            val kidsDeferred = async { fetchSeries(categoryId = CATEGORY_KIDS_COVE) }
            val documentaryDeferred = async { fetchSeries(categoryId = CATEGORY_DOCUMENTARY) }
            val comedyDeferred = async { fetchSeries(categoryId = CATEGORY_COMEDY) }
            val crimeDeferred = async { fetchSeries(categoryId = CATEGORY_CRIME) }
            val fantasyDeferred = async { fetchSeries(categoryId = CATEGORY_FANTASY) }
            val horrorDeferred = async { fetchSeries(categoryId = CATEGORY_HORROR) }

            // Awaiting one by one does not make the requests run in sequence, because they have
            // all started already, so the wait is about as long as the slowest request.
            val justIn = justInDeferred.await().getOrDefault(emptyList())
            val episodes = episodesDeferred.await().getOrDefault(emptyList())
            val indianTv = indianTvDeferred.await()
            val popular = popularDeferred.await()
            val action = actionDeferred.await()
            val kids = kidsDeferred.await()
            val documentary = documentaryDeferred.await()
            val comedy = comedyDeferred.await()
            val crime = crimeDeferred.await()
            val fantasy = fantasyDeferred.await()
            val horror = horrorDeferred.await()

            // Each "just in" entry is converted with toMovieDto to feed the hero section, so
            // heroItems always has the same size as justIn.
            val heroItems = justIn.map { it.toMovieDto() }
            // The error is set only when both banner lists are empty and both the Indian TV and
            // Most Popular fetches returned null. For example, if all four fail but Action loads,
            // the error still shows beside the Action row, while a successful Most Popular alone
            // clears it.
            val errorMessage = if (
                heroItems.isEmpty() && justIn.isEmpty() && episodes.isEmpty() &&
                indianTv == null && popular == null
            ) "Unable to load series" else null

            // Each row is built with copy from the current state, so any row fields not named here
            // keep their values. canPaginate is true only for a full first page of 20 items: 20
            // items gives true and 19 gives false. The params record the category and sort for
            // later pages, and only mostPopular keeps its raw response.
            _uiState.update { current ->
                current.copy(
                    isLoading = false,
                    heroItems = heroItems,
                    justIn = justIn,
                    airingNext = episodes,
                    indianSeries = current.indianSeries.copy(
                        title = "Recently Added Indian TV Series",
                        items = indianTv?.data.orEmpty(),
                        params = MovieParams(
                            MovieFeedType.MOVIES,
                            category = CATEGORY_INDIAN_TV_SHOWS,
                            sort = "added,DESC"
                        ),
                        canPaginate = (indianTv?.data?.size ?: 0) >= 20,
                        response = null
                    ),
                    mostPopular = current.mostPopular.copy(
                        title = "Most Popular",
                        items = popular?.data.orEmpty(),
                        params = MovieParams(MovieFeedType.MOVIES, sort = "viewed,DESC"),
                        canPaginate = (popular?.data?.size ?: 0) >= 20,
                        response = popular
                    ),
                    action = current.action.copy(
                        title = "Action",
                        items = action?.data.orEmpty(),
                        params = MovieParams(
                            MovieFeedType.MOVIES,
                            category = CATEGORY_ACTION,
                            sort = "added,DESC"
                        ),
                        canPaginate = (action?.data?.size ?: 0) >= 20,
                        response = null
                    ),
                    kidsCove = current.kidsCove.copy(
                        title = "Kids Cove",
                        items = kids?.data.orEmpty(),
                        params = MovieParams(
                            MovieFeedType.MOVIES,
                            category = CATEGORY_KIDS_COVE,
                            sort = "added,DESC"
                        ),
                        canPaginate = (kids?.data?.size ?: 0) >= 20,
                        response = null
                    ),
                    documentary = current.documentary.copy(
                        title = "Documentary",
                        items = documentary?.data.orEmpty(),
                        params = MovieParams(
                            MovieFeedType.MOVIES,
                            category = CATEGORY_DOCUMENTARY,
                            sort = "added,DESC"
                        ),
                        canPaginate = (documentary?.data?.size ?: 0) >= 20,
                        response = null
                    ),
                    comedy = current.comedy.copy(
                        title = "Comedy",
                        items = comedy?.data.orEmpty(),
                        params = MovieParams(
                            MovieFeedType.MOVIES,
                            category = CATEGORY_COMEDY,
                            sort = "added,DESC"
                        ),
                        canPaginate = (comedy?.data?.size ?: 0) >= 20,
                        response = null
                    ),
                    crime = current.crime.copy(
                        title = "Crime",
                        items = crime?.data.orEmpty(),
                        params = MovieParams(
                            MovieFeedType.MOVIES,
                            category = CATEGORY_CRIME,
                            sort = "added,DESC"
                        ),
                        canPaginate = (crime?.data?.size ?: 0) >= 20,
                        response = null
                    ),
                    fantasy = current.fantasy.copy(
                        title = "Fantasy",
                        items = fantasy?.data.orEmpty(),
                        params = MovieParams(
                            MovieFeedType.MOVIES,
                            category = CATEGORY_FANTASY,
                            sort = "added,DESC"
                        ),
                        canPaginate = (fantasy?.data?.size ?: 0) >= 20,
                        response = null
                    ),
                    horror = current.horror.copy(
                        title = "Horror",
                        items = horror?.data.orEmpty(),
                        params = MovieParams(
                            MovieFeedType.MOVIES,
                            category = CATEGORY_HORROR,
                            sort = "added,DESC"
                        ),
                        canPaginate = (horror?.data?.size ?: 0) >= 20,
                        response = null
                    ),
                    errorMessage = errorMessage
                )
            }
        }
    }

    /**
     * Requests page 1 with 20 items by default. Any error is logged with its category and sort and
     * becomes null, so the callers above never see an exception from a row request.
     */
    private suspend fun fetchSeries(
        categoryId: Int? = null,
        sort: String = "added,DESC",
        perPage: Int = 20,
        page: Int = 1
    ): MoviesResponseDto? = runCatching {
        moviesRepository.getSeries(page, perPage, null, null, categoryId, null, sort)
    }.onFailure { error ->
        Log.e(TAG, "fetchSeries category=$categoryId sort=$sort failed", error)
    }.getOrNull()

    /**
     * Category ids are used both for the first fetch and in each row's params, so the first page
     * and later pages query the same category.
     */
    companion object {
        // Log tag for the fetchSeries error log.
        private const val TAG = "SeriesHubVM"
        private const val CATEGORY_ACTION = 34
        private const val CATEGORY_COMEDY = 35
        private const val CATEGORY_CRIME = 64
        private const val CATEGORY_DOCUMENTARY = 36
        private const val CATEGORY_FANTASY = 65
        private const val CATEGORY_HORROR = 39
        private const val CATEGORY_INDIAN_TV_SHOWS = 78
        private const val CATEGORY_KIDS_COVE = 152
    }
}
