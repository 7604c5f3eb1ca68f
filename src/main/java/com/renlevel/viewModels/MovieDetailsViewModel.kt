/*
 * Loads one movie for a details screen and publishes all of it through a single StateFlow of
 * MovieDetailsUiState. load runs one cancellable job: it shows a seeded copy from the shared
 * companion cache when there is one, fetches full details, builds sources and cast, and checks
 * favourite status. It then starts the TMDB video lookup, publishes the details, and publishes
 * again once similar movies arrive. toggleFavourite works from the movie and favourite flag that
 * load left in the state, so it does nothing until a movie is shown. Only a failed details fetch
 * sets errorMessage; failed secondary lookups fall back to empty lists or false.
 */
package com.renlevel.viewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renlevel.data.favourites.FavouriteType
import com.renlevel.data.favourites.FavouritesRepository
import com.renlevel.data.model.MovieDto
import com.renlevel.data.model.MovieSourceUi
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.remote.api.TmdbApi
import com.renlevel.data.remote.repository.MoviesRepository
import com.renlevel.ui.screens.moviedetails.CastUi
import com.renlevel.ui.screens.uiStates.MovieDetailsUiState
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class MovieDetailsViewModel(
    private val moviesRepository: MoviesRepository,
    private val favouritesRepository: FavouritesRepository,
    private val appPrefs: AppPrefs,
    private val tmdbApi: TmdbApi
) : ViewModel() {

    /**
     * The map is shared by every instance and lives as long as the class is loaded; nothing here
     * removes entries.
     */
    companion object {
        /**
         * Passed as the authorization value on each TMDB videos request.
         */
        private const val TMDB_AUTH_HEADER = "Bearer YOUR_TMDB_API_READ_ACCESS_TOKEN"

        private val prefetchedMoviesById = mutableMapOf<String, MovieDto>()

        /**
         * Blank ids are ignored, and seeding an id again replaces the earlier movie.
         */
        fun seedMovie(movie: MovieDto) {
            if (movie.id.isBlank()) return
            prefetchedMoviesById[movie.id] = movie
        }
    }

    private val _uiState = MutableStateFlow(MovieDetailsUiState())
    val uiState: StateFlow<MovieDetailsUiState> = _uiState.asStateFlow()

    private var currentMovieId: String? = null

    /**
     * Kept so that a new load cancels the previous one before that one can write a stale movie
     * into the state.
     */
    private var loadJob: Job? = null

    fun load(movieId: String) {
        // A repeat call is skipped only when the same id already shows a movie with at least one
        // source, so a movie with no files, or a failed load, is fetched again on every call.
        if (currentMovieId == movieId && _uiState.value.movie != null && _uiState.value.sources.isNotEmpty()) return
        currentMovieId = movieId

        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            val prefetched = prefetchedMoviesById[movieId]
            // A seeded copy is shown at once with isLoading false, while sources stay loading
            // because they come only from the full details.
            if (prefetched != null) {
                val prefetchedCast = buildCast(prefetched)
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        isLoadingSources = true,
                        errorMessage = null,
                        movie = prefetched,
                        sources = emptyList(),
                        cast = prefetchedCast,
                        tmdbVideos = emptyList(),
                        recommendations = emptyList(),
                        isLoadingRecommendations = true
                    )
                }
            } else {
                // Without a seed, every field from the previous movie is cleared so none of it
                // shows under the new id.
                _uiState.update {
                    it.copy(
                        isLoading = true,
                        isLoadingSources = true,
                        errorMessage = null,
                        movie = null,
                        sources = emptyList(),
                        cast = emptyList(),
                        tmdbVideos = emptyList(),
                        recommendations = emptyList(),
                        isLoadingRecommendations = true
                    )
                }
            }

            // runCatching also catches the cancellation of this job, so ensureActive rethrows it
            // and a superseded load exits without writing an error.
            val details = runCatching { moviesRepository.getMovieDetails(movieId) }
                .getOrElse { err ->
                    ensureActive()
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            isLoadingSources = false,
                            errorMessage = err.message ?: "Failed to load movie",
                            isLoadingRecommendations = false
                        )
                    }
                    // On failure any seeded movie stays visible alongside the error message.
                    return@launch
                }

            val sources = buildSourcesFromFiles(details)
            val cast = buildCast(details)

            // Favourite status is written before the details appear, and ensureActive stops a
            // cancelled job before it starts videos or overwrites the state.
            refreshFavourite(details.id)
            ensureActive()
            // The lookup is a child of this job, so it is cancelled with it and runs alongside the
            // similar-movies fetch; a null or non-positive tmdb_id leaves tmdbVideos empty.
            details.tmdb_id?.takeIf { it > 0 }?.let { tmdbId -> launch { loadTmdbVideos(tmdbId) } }

            // Show the details right away; similar movies follow
            _uiState.update {
                it.copy(
                    isLoading = false,
                    isLoadingSources = false,
                    movie = details,
                    sources = sources,
                    cast = cast,
                    recommendations = emptyList(),
                    isLoadingRecommendations = true
                )
            }

            // Similar movies from the same categories
            val similar = runCatching {
                // Non-numeric ids are dropped and duplicates removed, for example
                // ["12","x","12","7"] gives [12, 7].
                val cats = details.categories.mapNotNull { it.toIntOrNull() }.distinct()
                if (cats.isEmpty()) {
                    emptyList()
                } else {
                    // At most three categories with the first 20 newest-added movies each, so up
                    // to 60 candidates; any failed request discards them all and leaves the list
                    // empty.
                    cats.take(3).flatMap { cat ->
                        moviesRepository.getMovies(1, 20, null, null, cat, null, "added,DESC").data
                    }
                        .filter { it.id != details.id }
                        .distinctBy { it.id }
                        .take(14)
                }
            }.getOrDefault(emptyList())
            // Stops a superseded job before it replaces a newer movie's state.
            ensureActive()

            _uiState.update {
                it.copy(
                    isLoading = false,
                    isLoadingSources = false,
                    movie = details,
                    sources = sources,
                    cast = cast,
                    recommendations = similar,
                    isLoadingRecommendations = false
                )
            }
        }
    }


    /**
     * The loading flag is set before the coroutine starts, so a second call made meanwhile returns
     * here.
     */
    fun toggleFavourite() {
        val movie = _uiState.value.movie ?: return
        if (_uiState.value.isFavouriteLoading) return
        _uiState.update { it.copy(isFavouriteLoading = true) }
        viewModelScope.launch {
            // A missing or blank username ends the toggle with a message and never calls the
            // repository.
            val username = appPrefs.authCredentialsFlow.first()?.username.orEmpty().trim()
            if (username.isBlank()) {
                _uiState.update { it.copy(favouriteMessage = "Login required", isFavouriteLoading = false) }
                return@launch
            }
            // The flag is read when the toggle starts; it flips only when the repository reports
            // success.
            val wasFavourite = _uiState.value.isFavourite
            val result = runCatching {
                if (wasFavourite) {
                    favouritesRepository.removeFavourite(username, FavouriteType.MOVIE, movie.id)
                } else {
                    favouritesRepository.addFavourite(
                        username, FavouriteType.MOVIE, movie.id, movie.title, movie.id,
                        coverImage = movie.thumbnail ?: movie.cover ?: movie.stills
                    )
                }
            }
            _uiState.update {
                val success = result.getOrNull()?.success == true
                it.copy(
                    isFavouriteLoading = false,
                    isFavourite = if (success) !wasFavourite else wasFavourite,
                    favouriteMessage = result.getOrNull()?.message ?: result.exceptionOrNull()?.message ?: if (success) null else "Favourite update failed"
                )
            }
        }
    }

    fun clearFavouriteMessage() {
        _uiState.update { it.copy(favouriteMessage = null) }
    }

    /** TMDB's videos of the movie for the More Videos tab; a failed lookup leaves the list empty. */
    private suspend fun loadTmdbVideos(tmdbId: Int) {
        // Resets the list first, so videos from an earlier movie never show while this lookup
        // runs.
        _uiState.update { it.copy(tmdbVideos = emptyList(), isLoadingTmdbVideos = true) }
        val videos = runCatching { tmdbApi.getMovieVideos(tmdbId, TMDB_AUTH_HEADER).results }.getOrDefault(emptyList())
        _uiState.update { it.copy(tmdbVideos = videos, isLoadingTmdbVideos = false) }
    }

    /** A failed lookup leaves the movie shown as not a favourite. */
    private suspend fun refreshFavourite(movieId: String) {
        // Without a username the movie counts as not a favourite, and the repository is not asked.
        val username = appPrefs.authCredentialsFlow.first()?.username.orEmpty().trim()
        val favourite = username.isNotBlank() &&
            runCatching { favouritesRepository.isFavourite(username, FavouriteType.MOVIE, movieId) }.getOrDefault(false)
        _uiState.update { it.copy(isFavourite = favourite) }
    }

    /**
     * Sources are numbered from 1 in file order, and each file's path serves as both play and
     * download token.
     */
    private fun buildSourcesFromFiles(movie: MovieDto): List<MovieSourceUi> {
        // Each file is rendered as one source entry.
        return movie.files.mapIndexed { idx, f ->
            val q = guessQuality(f.size)
            MovieSourceUi(
                name = "${movie.title} • $q",
                quality = q,
                language = movie.audio.orEmpty(),
                sizeText = formatBytes(f.size),
                sizeBytes = f.size,
                number = (idx + 1).toString(),
                playbackName = f.name,
                playToken = f.path,
                downloadToken = f.path
            )
        }
    }

    /**
     * Quality is judged from size alone using decimal thresholds, for example 2,500,000,000 bytes
     * gives "HD".
     */
    private fun guessQuality(size: Long): String {
        return when {
            size >= 8_000_000_000L -> "4K"
            size >= 3_000_000_000L -> "FHD"
            size >= 1_200_000_000L -> "HD"
            else -> "SD"
        }
    }

    /**
     * Binary units in the default locale: 2,500,000,000 bytes is 2.33 GiB, shown as "2.3 GB",
     * while 500,000,000 bytes is 476.8 MiB, shown as "477 MB".
     */
    private fun formatBytes(bytes: Long): String {
        val gb = bytes.toDouble() / (1024.0 * 1024.0 * 1024.0)
        return if (gb >= 1.0) "%.1f GB".format(gb) else {
            val mb = bytes.toDouble() / (1024.0 * 1024.0)
            "%.0f MB".format(mb)
        }
    }

    /**
     * Names and image URLs are parallel lists matched by index, so dropping a blank name also
     * drops its image. Relative paths get a fixed host prefix and spaces become %20, while paths
     * starting with http stay as they are.
     */
    private fun buildCast(movie: MovieDto): List<CastUi> {
        val names = movie.cast.map { it.name.trim() }
        val imgs = movie.cast.map { it.img.orEmpty().trim() }.map { path ->
            if (path.isBlank()) null
            else if (path.startsWith("http")) path else "https://media.example/$path".replace(" ", "%20")
        }
        return names.mapIndexedNotNull { idx, name ->
            if (name.isBlank()) null else CastUi(name = name, imageUrl = imgs.getOrNull(idx), role = "Cast")
        }
    }
}
