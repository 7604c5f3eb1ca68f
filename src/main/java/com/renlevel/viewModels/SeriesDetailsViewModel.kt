/*
 * Loads and holds the state of a series details screen: the series, its seasons and episodes,
 * which episodes are watched, the progress of started episodes, the last watched position and the
 * favourite status, all published through one state flow. load runs a coroutine that uses a
 * prefetched copy or the remote details, then fetches seasons and derives the per-user data from
 * the watched and continue-watching repositories, keyed by the stored username. The refresh,
 * select and toggle methods read the current state and replace only some of its fields. They
 * return early while series or seasons are missing. currentSeriesId lets load and selectSeason
 * drop results for a series that is no longer current.
 */
package com.renlevel.viewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renlevel.data.favourites.FavouriteType
import com.renlevel.data.favourites.FavouritesRepository
import com.renlevel.data.model.MovieDto
import com.renlevel.data.model.SeriesEpisodeDto
import com.renlevel.data.model.SeriesSeasonDto
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.remote.repository.MoviesRepository
import com.renlevel.data.watchlist.ContinueWatchItem
import com.renlevel.data.watchlist.ContinueWatchingRepository
import com.renlevel.data.watchstatus.WatchedRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Each per-user step reads the first value of appPrefs.authCredentialsFlow for the username. A
 * signed-out user therefore gets empty watched, progress, position and favourite data, or a "Login
 * required" message, instead of an error.
 */
class SeriesDetailsViewModel(
    internal val moviesRepository: MoviesRepository,
    private val favouritesRepository: FavouritesRepository,
    internal val appPrefs: AppPrefs,
    internal val watchedRepository: WatchedRepository,
    private val continueWatchingRepository: ContinueWatchingRepository
) : ViewModel() {
    companion object {
        /**
         * This map sits in the companion object, so an entry put by prefetchSeries is seen by the
         * load of any instance and replaces the remote details lookup for that id.
         */
        internal val prefetchedSeriesById = mutableMapOf<String, MovieDto>()

        fun prefetchSeries(series: MovieDto) {
            // Blank ids are skipped. A second prefetch with the same id replaces the first entry.
            if (series.id.isNotBlank()) {
                prefetchedSeriesById[series.id] = series
            }
        }
    }

    /**
     * seasonIndex is a position in the seasons list, not a season number.
     */
    data class LastWatchedPosition(
        val seasonIndex: Int,
        val episodeId: Int
    )

    /**
     * Every change goes through update with copy, so fields not named in a call keep their values.
     */
    internal val _uiState = MutableStateFlow(SeriesDetailsUiState())
    val uiState: StateFlow<SeriesDetailsUiState> = _uiState.asStateFlow()
    /**
     * Set by load before its coroutine starts. Coroutines compare it with their own id to tell
     * whether their result is stale.
     */
    private var currentSeriesId: String? = null

    fun load(seriesId: String) {
        // A repeat call for the same id is ignored while a load runs or once a series is shown. If
        // the earlier load ended with series null, the same id loads again.
        if (currentSeriesId == seriesId && (_uiState.value.series != null || _uiState.value.isLoading)) {
            return
        }

        currentSeriesId = seriesId
        viewModelScope.launch {
            val prefetched = prefetchedSeriesById[seriesId]
            // The prefetched copy, or null, replaces any earlier series while the rest loads.
            _uiState.update { it.copy(isLoading = true, series = prefetched) }
            // A prefetched series is used as is, and no remote lookup is made for it. A failed
            // lookup leaves the series null and keeps its error for the screen.
            var failure: Throwable? = null
            val series = prefetched ?: runCatching { moviesRepository.getSeriesDetails(seriesId) }.onFailure { failure = it }.getOrNull()
            // A failed seasons request is treated as a series with no seasons, and its error kept.
            val seasons = runCatching { moviesRepository.getSeriesSeasons(seriesId).series_seasons }.onFailure { failure = failure ?: it }.getOrDefault(emptyList())
            // These run one after another. Both the progress step and the position step fetch the
            // watchlist, so each load requests it twice.
            val watchedIds = loadWatchedEpisodeIds(seriesId)
            val episodeProgress = loadEpisodeProgressById(seasons)
            val lastPosition = loadLastWatchedPosition(seasons)
            // With no last watched position, the first season is selected.
            val seasonIndex = lastPosition?.seasonIndex ?: 0
            // A result for a series that is no longer current is dropped.
            if (currentSeriesId != seriesId) return@launch
            // errorMessage keeps the first failure recorded. If the details request and the
            // seasons request both fail, the details error is shown.
            _uiState.update {
                it.copy(
                    isLoading = false,
                    errorMessage = failure?.let { error -> error.message ?: "Failed to load series." },
                    series = series,
                    seasons = seasons,
                    selectedSeasonIndex = seasonIndex,
                    episodes = seasons.getOrNull(seasonIndex)?.episode_data.orEmpty(),
                    watchedEpisodeIds = watchedIds,
                    lastWatchedEpisodeId = lastPosition?.episodeId,
                    episodeProgressById = episodeProgress
                )
            }
            // The favourite status is only checked when a series is known. Otherwise isFavourite
            // keeps its earlier value.
            if (series != null) {
                refreshFavouriteState(series)
            }
        }
    }

    // Progress of started, unfinished episodes of the given seasons, keyed by episode id.
    internal suspend fun loadEpisodeProgressById(seasons: List<SeriesSeasonDto>): Map<Int, Double> {
        val username = appPrefs.authCredentialsFlow.first()?.username.orEmpty().trim()
        if (username.isBlank() || seasons.isEmpty()) {
            return emptyMap()
        }

        // The ids are turned into Long so they can be compared with the watchlist's movieId
        // values.
        val episodeIds = seasons.asSequence()
            .flatMap { season -> season.episode_data.asSequence() }
            .map { it.episode_id.toLong() }
            .toSet()
        if (episodeIds.isEmpty()) {
            return emptyMap()
        }

        // A failed watchlist request yields no progress rather than an error.
        val watchlist = runCatching {
            continueWatchingRepository.getWatchlist(username)
        }.getOrDefault(emptyList())
        // Only unfinished items with progress strictly between 0 and 100 are kept. For example,
        // 0.0 and 100.0 are dropped and 45.5 is kept. If two items share an id, associate keeps
        // the later one.
        return watchlist.asSequence()
            .filter { item ->
                item.movieId in episodeIds && !item.isCompleted && item.progress > 0.0 && item.progress < 100.0
            }
            .associate { it.movieId.toInt() to it.progress }
    }

    internal suspend fun loadLastWatchedPosition(seasons: List<SeriesSeasonDto>): LastWatchedPosition? {
        val username = appPrefs.authCredentialsFlow.first()?.username.orEmpty().trim()
        if (username.isBlank() || seasons.isEmpty()) {
            return null
        }

        // If an episode id appears in two seasons, put keeps the later season's index.
        val seasonIndexByEpisodeId = buildMap {
            seasons.forEachIndexed { seasonIndex, season ->
                season.episode_data.forEach { episode ->
                    put(episode.episode_id.toLong(), seasonIndex)
                }
            }
        }
        if (seasonIndexByEpisodeId.isEmpty()) {
            return null
        }

        val watchlist = runCatching {
            continueWatchingRepository.getWatchlist(username)
        }.getOrDefault(emptyList())
        // The newest item by updatedAt wins. Ties go to higher progress and then to the higher
        // movieId.
        val latest = watchlist.asSequence()
            .filter { item -> seasonIndexByEpisodeId.containsKey(item.movieId) }
            .sortedWith(
                compareByDescending<ContinueWatchItem> { it.updatedAt }
                    .thenByDescending { it.progress }
                    .thenByDescending { it.movieId }
            )
            .firstOrNull() ?: return null

        // The program title carries the season number; fall back to the season that holds the episode.
        val seasonIndex = latest.programTitle?.toIntOrNull()
            ?.let { seasonNumber -> seasons.indexOfFirst { it.season_number == seasonNumber } }
            ?.takeIf { it >= 0 }
            ?: seasonIndexByEpisodeId[latest.movieId]
            ?: return null
        // Example: a programTitle of "2" picks the season whose season_number is 2, perhaps at
        // index 1. A title of "Pilot" does not parse, so the index comes from the season that
        // holds the episode.
        return LastWatchedPosition(seasonIndex, latest.movieId.toInt())
    }

    // Remote watched ids, adjusted by the locally stored watched / unwatched overrides.
    internal suspend fun loadWatchedEpisodeIds(seriesId: String): Set<Int> {
        val username = appPrefs.authCredentialsFlow.first()?.username.orEmpty().trim()
        if (username.isBlank() || seriesId.isBlank()) {
            return emptySet()
        }

        val remoteIds = runCatching {
            watchedRepository.getWatchedSeriesEpisodeIds(username, seriesId)
        }.getOrDefault(emptySet())
        val (watchedOverrides, unwatchedOverrides) = appPrefs.getSeriesEpisodeWatchOverrides(username, seriesId)
        // The watched overrides are added first and the unwatched ones removed last, so an id in
        // both sets ends unwatched. Example: remote {1,2}, watched {3}, unwatched {2} gives {1,3}.
        return remoteIds + watchedOverrides - unwatchedOverrides
    }

    /**
     * Every path clears isFavouriteLoading. A failed check shows the series as not a favourite.
     */
    internal suspend fun refreshFavouriteState(series: MovieDto) {
        val itemId = series.id.trim().ifBlank { null }
        val username = appPrefs.authCredentialsFlow.first()?.username.orEmpty()
        if (itemId == null || username.isBlank()) {
            _uiState.update { it.copy(isFavouriteLoading = false, isFavourite = false) }
            return
        }

        val isFavourite = runCatching {
            favouritesRepository.isFavourite(username, FavouriteType.SERIES, itemId)
        }.getOrDefault(false)
        _uiState.update { it.copy(isFavouriteLoading = false, isFavourite = isFavourite) }
    }

    /**
     * Uses the seasons list captured before the coroutine starts. When no position is found, the
     * current selection is left as it is.
     */
    fun refreshLastWatchedSelection() {
        val currentState = _uiState.value
        val seasons = currentState.seasons
        if (seasons.isEmpty()) {
            return
        }

        viewModelScope.launch {
            val lastPosition = loadLastWatchedPosition(seasons) ?: return@launch
            val season = seasons.getOrNull(lastPosition.seasonIndex)
            // If the index is out of range, the episodes shown when the call was made are kept.
            val episodes = season?.episode_data ?: currentState.episodes
            _uiState.update {
                it.copy(
                    selectedSeasonIndex = lastPosition.seasonIndex,
                    episodes = episodes,
                    lastWatchedEpisodeId = lastPosition.episodeId
                )
            }
        }
    }

    /**
     * The seasons are read inside the coroutine, so the progress matches the seasons shown when it
     * runs.
     */
    fun refreshWatchedState() {
        val series = _uiState.value.series ?: return
        viewModelScope.launch {
            val watchedIds = loadWatchedEpisodeIds(series.id)
            val seasons = _uiState.value.seasons
            val episodeProgress = loadEpisodeProgressById(seasons)
            _uiState.update {
                it.copy(
                    watchedEpisodeIds = watchedIds,
                    episodeProgressById = episodeProgress
                )
            }
        }
    }

    fun clearFavouriteMessage() {
        _uiState.update { it.copy(favouriteMessage = null) }
    }

    /**
     * An index out of range is ignored. The check in the coroutine drops the change if load
     * switched to another series in between.
     */
    fun selectSeason(index: Int) {
        val seriesId = currentSeriesId ?: return
        val season = _uiState.value.seasons.getOrNull(index) ?: return
        viewModelScope.launch {
            if (currentSeriesId != seriesId) return@launch
            _uiState.update { it.copy(selectedSeasonIndex = index, episodes = season.episode_data) }
        }
    }

    /**
     * Whether to add or remove is decided from isFavourite when the request runs. On success the
     * status is read again from the repository rather than flipped in place.
     */
    fun toggleFavourite() {
        val current = _uiState.value.series ?: return
        viewModelScope.launch {
            val username = appPrefs.authCredentialsFlow.first()?.username.orEmpty()
            val itemId = current.id.trim().ifBlank { null }
            if (username.isBlank() || itemId == null) {
                _uiState.update { it.copy(favouriteMessage = "Login required") }
                return@launch
            }

            _uiState.update { it.copy(isFavouriteLoading = true) }
            val result = runCatching {
                if (_uiState.value.isFavourite) {
                    favouritesRepository.removeFavourite(username, FavouriteType.SERIES, itemId)
                } else {
                    // The cover falls back from thumbnail to cover to stills. The rating tries
                    // tmdb, then imdb, then the plain rating, and a text that is not a number
                    // gives null.
                    favouritesRepository.addFavourite(
                        username = username,
                        type = FavouriteType.SERIES,
                        itemId = itemId,
                        title = current.title,
                        path = "series:${current.id}",
                        coverImage = current.thumbnail ?: current.cover ?: current.stills,
                        rating = current.tmdb_rating?.toDoubleOrNull()
                            ?: current.imdb_rating?.toDoubleOrNull()
                            ?: current.rating.toDoubleOrNull()
                    )
                }
            }

            result.onSuccess { outcome ->
                _uiState.update {
                    it.copy(
                        isFavouriteLoading = false,
                        favouriteMessage = outcome.message
                    )
                }
                refreshFavouriteState(current)
            }.onFailure { throwable ->
                _uiState.update {
                    it.copy(
                        isFavouriteLoading = false,
                        favouriteMessage = throwable.message ?: "Favourite update failed"
                    )
                }
            }
        }
    }

    /**
     * The new value is the opposite of what the screen shows. After the local override is stored,
     * the watched set is rebuilt from the remote ids plus all overrides.
     */
    fun toggleWatchedEpisode(episode: SeriesEpisodeDto) {
        val series = _uiState.value.series ?: return
        val episodeId = episode.episode_id
        viewModelScope.launch {
            val username = appPrefs.authCredentialsFlow.first()?.username.orEmpty().trim()
            if (username.isBlank()) return@launch
            val watched = episodeId !in _uiState.value.watchedEpisodeIds
            appPrefs.setSeriesEpisodeWatchedOverride(username, series.id, episode.episode_id, watched)
            val watchedIds = loadWatchedEpisodeIds(series.id)
            _uiState.update { it.copy(watchedEpisodeIds = watchedIds) }
        }
    }
}
