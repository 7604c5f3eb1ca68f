package com.renlevel.viewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renlevel.data.model.MovieDto
import com.renlevel.data.model.MovieSourceUi
import com.renlevel.data.remote.repository.MoviesRepository
import com.renlevel.ui.screens.moviedetails.CastUi
import com.renlevel.ui.screens.uiStates.MovieDetailsUiState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Loads one movie's details, builds its playable sources and cast, then fetches similar movies in
 * a second step.
 */
class MovieDetailsViewModel(
    private val moviesRepository: MoviesRepository
) : ViewModel() {

    companion object {
        /**
         * Shared by every instance of this view model, so a movie seeded from one screen can be
         * shown at once by a later details screen. A second seed with the same id replaces the
         * first.
         */
        private val prefetchedMoviesById = mutableMapOf<String, MovieDto>()

        fun seedMovie(movie: MovieDto) {
            // Blank ids are skipped, so a lookup never matches an entry without a real id.
            if (movie.id.isBlank()) return
            prefetchedMoviesById[movie.id] = movie
        }
    }

    private val _uiState = MutableStateFlow(MovieDetailsUiState())
    val uiState: StateFlow<MovieDetailsUiState> = _uiState.asStateFlow()

    private var currentMovieId: String? = null

    fun load(movieId: String) {
        // A reload of the same id is skipped only once both the movie and its sources are present,
        // so a partial or failed load for that id runs again.
        if (currentMovieId == movieId && _uiState.value.movie != null && _uiState.value.sources.isNotEmpty()) return
        currentMovieId = movieId

        viewModelScope.launch {
            val prefetched = prefetchedMoviesById[movieId]
            if (prefetched != null) {
                val prefetchedCast = buildCast(prefetched)
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        isError = true,
                        errorMessage = null,
                        movie = prefetched,
                        sources = emptyList(),
                        cast = prefetchedCast,
                        similar = emptyList(),
                        isLoaded = true
                    )
                }
            } else {
                _uiState.update {
                    it.copy(
                        isLoading = true,
                        isError = true,
                        errorMessage = null,
                        movie = null,
                        sources = emptyList(),
                        cast = emptyList(),
                        similar = emptyList(),
                        isLoaded = true
                    )
                }
            }

            val details = runCatching { moviesRepository.getMovieDetails(movieId) }
                .getOrElse { err ->
                    _uiState.update {
                        it.copy(
                            isLoading = false,
                            isError = false,
                            errorMessage = err.message ?: "Failed to load movie",
                            isLoaded = false
                        )
                    }
                    // Returning here skips the similar-movies lookup; fields not listed in the
                    // copy keep the values set before the request.
                    return@launch
                }

            val sources = buildSourcesFromFiles(details)
            val cast = buildCast(details)

            // Show the details right away; similar movies follow
            _uiState.update {
                it.copy(
                    isLoading = false,
                    isError = false,
                    movie = details,
                    sources = sources,
                    cast = cast,
                    similar = emptyList(),
                    isLoaded = true
                )
            }

            // Similar movies from the same categories
            val similar = runCatching {
                // Non-numeric category strings are dropped, and duplicates are removed so no
                // category is fetched twice.
                val cats = details.categories.mapNotNull { it.toIntOrNull() }.distinct()
                if (cats.isEmpty()) {
                    emptyList()
                } else {
                    // At most 3 categories × 20 results = 60 movies, minus the current one,
                    // deduplicated by id and capped at 14. One failing request empties the whole
                    // list.
                    cats.take(3).flatMap { cat ->
                        moviesRepository.getMovies(1, 20, null, null, cat, null, "added,DESC").data
                    }
                        .filter { it.id != details.id }
                        .distinctBy { it.id }
                        .take(14)
                }
            }.getOrDefault(emptyList())

            _uiState.update {
                it.copy(
                    isLoading = false,
                    isError = false,
                    movie = details,
                    sources = sources,
                    cast = cast,
                    similar = similar,
                    isLoaded = false
                )
            }
        }
    }

    private fun buildSourcesFromFiles(movie: MovieDto): List<MovieSourceUi> {
        // Each file is rendered as one source entry.
        return movie.files.mapIndexed { idx, f ->
            val q = guessQuality(f.size)
            MovieSourceUi(
                title = "${movie.title} • $q",
                quality = q,
                size = formatBytes(f.size),
                providerKey = (idx + 1).toString(),
                fileName = f.name,
                filePath = f.path
            )
        }
    }

    /**
     * Decimal thresholds: 2_500_000_000 bytes gives "HD".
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
     * Binary units in the default locale: 1_610_612_736 bytes gives "1.5 GB", and 500_000_000
     * gives "477 MB".
     */
    private fun formatBytes(bytes: Long): String {
        val gb = bytes.toDouble() / (1024.0 * 1024.0 * 1024.0)
        return if (gb >= 1.0) "%.1f GB".format(gb) else {
            val mb = bytes.toDouble() / (1024.0 * 1024.0)
            "%.0f MB".format(mb)
        }
    }

    private fun buildCast(movie: MovieDto): List<CastUi> {
        val names = movie.cast?.split(",")?.map { it.trim() }.orEmpty()
        val imgs = movie.cast_img?.split(",")?.map { it.trim() }.orEmpty().map { path ->
            if (path.isBlank()) null
            else if (path.startsWith("http")) path else "https://media.example/$path".replace(" ", "%20")
        }
        // Names and images are matched by position. A blank name still uses up its image slot, and
        // a missing or blank image gives a null img.
        return names.mapIndexedNotNull { idx, name ->
            if (name.isBlank()) null else CastUi(name = name, img = imgs.getOrNull(idx))
        }
    }
}
