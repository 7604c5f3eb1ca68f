/*
 * Holds the screen state for one catch-up channel's program list and for whether that channel is a
 * favourite, and publishes it as one StateFlow. loadPrograms builds a key from channel id,
 * language cfg and selected date. It serves a non-empty cached list when it can, and otherwise
 * fetches in a coroutine, trying two date spellings in turn and remembering which one returned
 * items. A generation counter lets only the newest load write its result. Favourite ids are read
 * once at construction for the saved username, then changed locally after each add or remove
 * through the favourites repository.
 */
package com.renlevel.viewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renlevel.data.catchup.CatchupDate
import com.renlevel.data.catchup.CatchupLanguage
import com.renlevel.data.catchup.CatchupRepository
import com.renlevel.data.catchup.ChannelProgramItem
import com.renlevel.data.catchup.catchupChannelFavouriteId
import com.renlevel.data.catchup.catchupChannelFavouriteIdFromPath
import com.renlevel.data.catchup.catchupChannelFavouritePath
import com.renlevel.data.favourites.FavouriteType
import com.renlevel.data.favourites.FavouritesRepository
import com.renlevel.data.prefs.AppPrefs
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ChannelProgramsViewModel(
    private val repository: CatchupRepository,
    private val favouritesRepository: FavouritesRepository,
    private val appPrefs: AppPrefs
) : ViewModel() {
    /**
     * The state starts with no channel, Tamil as the language and index 0, which is today. The
     * date list is built once here, so it stays fixed for the life of this instance.
     */
    private val _uiState = MutableStateFlow(
        ChannelProgramsUiState(
            isLoading = false,
            channelName = "",
            channelId = "",
            selectedLanguage = CatchupLanguage.Tamil,
            dates = buildDates(),
            selectedDateIndex = 0,
            items = emptyList(),
            errorMessage = null,
            favouriteIds = emptySet(),
            favouriteLoadingIds = emptySet(),
            favouriteMessage = null
        )
    )
    val uiState: StateFlow<ChannelProgramsUiState> = _uiState.asStateFlow()

    /**
     * Key of the last load that completed or was served from cache. Together with a non-empty item
     * list it lets a repeated call for the same key return early.
     */
    private var lastLoadKey: String? = null
    /**
     * Which date spelling to try first. It starts at PRIMARY and switches to whichever spelling
     * last returned items. It belongs to this instance, unlike the shared cache.
     */
    private var preferredDateFormat: DateFormatPreference = DateFormatPreference.PRIMARY
    /**
     * Bumped by every fetch start and every cache hit. A launched fetch writes its result only if
     * the value it captured is still current.
     */
    private var loadGeneration = 0

    init {
        // Favourites are loaded only here. Afterwards toggleFavourite edits the set locally and
        // never reloads it.
        refreshFavourites()
    }

    // Catch-up dates for today and the 15 days before it, newest first.
    private fun buildDates(): List<CatchupDate> {
        val dates = ArrayList<CatchupDate>()
        val calendar = Calendar.getInstance()
        // Single-digit months and days are unpadded in the primary form and zero-padded in the
        // alternate. For month 3, day 5 the two strings differ, while for month 11, day 15 they
        // are identical.
        val primaryFormat = SimpleDateFormat("M/d/yyyy", Locale.US)
        val alternateFormat = SimpleDateFormat("MM/dd/yyyy", Locale.US)
        // The label is always English. The two API formats always use Latin digits.
        val labelFormat = SimpleDateFormat("MMMM d, yyyy", Locale.ENGLISH)
        // Sixteen entries: index 0 is the current day and each pass moves back one day, so index
        // 15 is fifteen days earlier. Calendar carries the step across month and year boundaries.
        repeat(16) {
            val primary = primaryFormat.format(calendar.time)
            val alternate = alternateFormat.format(calendar.time)
            val label = labelFormat.format(calendar.time)
            dates.add(CatchupDate(label, primary, alternate))
            calendar.add(Calendar.DAY_OF_YEAR, -1)
        }
        return dates
    }

    private fun refreshFavourites() {
        viewModelScope.launch {
            // first() takes only the current credentials. Null credentials or a blank username
            // clear the favourite set and skip the request.
            val credentials = appPrefs.authCredentialsFlow.first()
            val username = credentials?.username
                .orEmpty()
                .trim()
            if (username.isBlank()) {
                _uiState.update { it.copy(favouriteIds = emptySet()) }
                return@launch
            }
            // Only paths starting with "catchup_channel:" count. A stored itemId is used unless it
            // is blank or "0"; otherwise the id is derived from path and title, and a null result
            // drops the item. A thrown error is swallowed and leaves favouriteIds as it was, with
            // no message.
            runCatching {
                favouritesRepository.getFavourites(
                    username = username,
                    onlyType = FavouriteType.ON_DEMAND
                )
            }.onSuccess { favourites ->
                val ids = favourites
                    .filter { it.path.startsWith("catchup_channel:") }
                    .mapNotNull { item ->
                        item.itemId
                            .takeIf { it.isNotBlank() && it != "0" }
                            ?: catchupChannelFavouriteIdFromPath(
                                path = item.path,
                                channelName = item.title
                            )
                    }
                    .toSet()
                _uiState.update { it.copy(favouriteIds = ids) }
            }
        }
    }

    fun clearFavouriteMessage() {
        _uiState.update { it.copy(favouriteMessage = null) }
    }

    /**
     * Recomputes the id with the same function and inputs toggleFavourite uses, so both agree.
     * Returns false until a channel id and name are set.
     */
    fun isFavourite(): Boolean {
        val state = _uiState.value
        val channelId = state.channelId.trim()
        val channelName = state.channelName.trim()
        if (channelId.isBlank() || channelName.isBlank()) return false
        val favouriteId = catchupChannelFavouriteId(
            language = state.selectedLanguage,
            channelId = channelId,
            channelName = channelName
        )
        return state.favouriteIds.contains(favouriteId)
    }

    fun loadPrograms(
        channelName: String,
        channelId: String,
        language: CatchupLanguage,
        forceRefresh: Boolean = false
    ) {
        // A blank name or id leaves the state untouched and starts no load.
        if (channelName.isBlank() || channelId.isBlank()) return

        // Uses the index at call time. selectDate stores the new index before calling, so the key
        // names the new date.
        val selectedDate = _uiState.value.let { it.dates.getOrNull(it.selectedDateIndex)?.primaryApiValue }
        val key = "${channelId}|${language.cfg}|$selectedDate"

        val cached = cachedPrograms[key]
        // A cache hit updates the state synchronously with no network call. forceRefresh skips
        // this path entirely.
        if (!forceRefresh && !cached.isNullOrEmpty()) {
            _uiState.update {
                it.copy(
                    isLoading = false,
                    channelName = channelName,
                    channelId = channelId,
                    selectedLanguage = language,
                    items = cached,
                    errorMessage = null
                )
            }
            // Any load still in flight is now out of date.
            loadGeneration++
            lastLoadKey = key
            return
        }

        // lastLoadKey is set only when a fetch finishes, so a second call for the same key while
        // one is in flight starts a new fetch that supersedes the first.
        if (!forceRefresh && lastLoadKey == key && _uiState.value.items.isNotEmpty()) return

        val generation = ++loadGeneration
        // Old items are not cleared, so the previous list stays in the state alongside isLoading
        // until the new result arrives.
        _uiState.update {
            it.copy(
                isLoading = true,
                channelName = channelName,
                channelId = channelId,
                selectedLanguage = language,
                errorMessage = null
            )
        }

        viewModelScope.launch {
            val state = _uiState.value
            val date = state.dates.getOrNull(state.selectedDateIndex) ?: return@launch
            val primaryDate = date.primaryApiValue
            val alternateDate = date.alternateApiValue
            // With preference PRIMARY, the M/d/yyyy string is tried first and MM/dd/yyyy only if
            // that yields nothing; ALTERNATE reverses the order.
            val firstDate = if (preferredDateFormat == DateFormatPreference.PRIMARY) {
                primaryDate
            } else {
                alternateDate
            }
            val secondDate = if (preferredDateFormat == DateFormatPreference.PRIMARY) {
                alternateDate
            } else {
                primaryDate
            }

            // A thrown error counts as an empty list for the retry. It is kept and shown when no
            // items come back.
            var loadError: Throwable? = null
            val firstAttempt = runCatching {
                repository.getChannelPrograms(language, channelId, firstDate)
            }.onFailure { loadError = it }.getOrNull().orEmpty()

            // A non-empty first attempt pins the preference to the spelling that worked, so the
            // next load tries it first and usually makes a single request.
            val finalList = if (firstAttempt.isNotEmpty()) {
                preferredDateFormat = if (firstDate == primaryDate) {
                    DateFormatPreference.PRIMARY
                } else {
                    DateFormatPreference.ALTERNATE
                }
                firstAttempt
            } else {
                // An error here overwrites any error from the first attempt. If this attempt
                // returns empty without throwing, the first attempt's error is kept.
                val secondAttempt = runCatching {
                    repository.getChannelPrograms(language, channelId, secondDate)
                }.onFailure { loadError = it }.getOrNull().orEmpty()
                // When both attempts come back empty, the preference is left unchanged.
                if (secondAttempt.isNotEmpty()) {
                    preferredDateFormat = if (secondDate == primaryDate) {
                        DateFormatPreference.PRIMARY
                    } else {
                        DateFormatPreference.ALTERNATE
                    }
                }
                secondAttempt
            }

            // A newer load has started since this one, so this result is not shown.
            if (generation != loadGeneration) return@launch
            // An empty list with no thrown error gives a null errorMessage, so nothing is
            // reported. An error with a null message falls back to fixed text.
            _uiState.update {
                it.copy(
                    isLoading = false,
                    items = finalList,
                    errorMessage = if (finalList.isEmpty()) {
                        loadError?.let { error -> error.message ?: "Failed to load programs" }
                    } else {
                        null
                    }
                )
            }
            if (finalList.isNotEmpty()) {
                cachedPrograms[key] = finalList
            }
            // Set for empty results too. The early return in loadPrograms also needs non-empty
            // items, so an empty result never blocks a retry.
            lastLoadKey = key
        }
    }

    /**
     * The index is not range-checked. The reload is forced, so it bypasses the cache and the
     * same-key early return. With no channel set, only the index changes.
     */
    fun selectDate(index: Int) {
        val channelId = _uiState.value.channelId
        val channelName = _uiState.value.channelName
        val language = _uiState.value.selectedLanguage
        _uiState.update { it.copy(selectedDateIndex = index) }
        if (channelId.isNotBlank() && channelName.isNotBlank()) {
            loadPrograms(
                channelName = channelName,
                channelId = channelId,
                language = language,
                forceRefresh = true
            )
        }
    }

    /**
     * The program supplies only the cover image; the favourite itself is the current channel in
     * the current language.
     */
    fun toggleFavourite(program: ChannelProgramItem) {
        viewModelScope.launch {
            val credentials = appPrefs.authCredentialsFlow.first()
            val username = credentials?.username.orEmpty().trim()
            val channelId = _uiState.value.channelId.trim()
            val channelName = _uiState.value.channelName.trim()
            val language = _uiState.value.selectedLanguage
            val favouriteId = catchupChannelFavouriteId(
                language = language,
                channelId = channelId,
                channelName = channelName
            )
            // Both a missing username and a blank derived id are reported as "Login required".
            if (username.isBlank() || favouriteId.isBlank()) {
                _uiState.update { it.copy(favouriteMessage = "Login required") }
                return@launch
            }
            // The id stays in favouriteLoadingIds until the request succeeds or throws; both
            // branches below remove it.
            _uiState.update { it.copy(favouriteLoadingIds = it.favouriteLoadingIds + favouriteId) }
            // Read after the loading mark is added. This value decides between remove and add and
            // how the set changes afterwards.
            val isCurrentlyFavourite = _uiState.value.favouriteIds.contains(favouriteId)

            runCatching {
                if (isCurrentlyFavourite) {
                    favouritesRepository.removeCatchupChannelFavourite(
                        username = username,
                        favouriteId = favouriteId,
                        itemTitle = channelName,
                        channelName = channelName
                    )
                } else {
                    favouritesRepository.addFavourite(
                        username = username,
                        type = FavouriteType.ON_DEMAND,
                        itemId = favouriteId,
                        title = channelName,
                        path = catchupChannelFavouritePath(
                            language = language,
                            channelId = channelId
                        ),
                        coverImage = program.imageUrl
                    )
                }
            }
                .onSuccess { result ->
                    _uiState.update { state ->
                        state.copy(
                            favouriteIds = if (result.success) {
                                // The local set changes only when the repository reports success.
                                // The repository's message is shown either way.
                                if (isCurrentlyFavourite) {
                                    state.favouriteIds - favouriteId
                                } else {
                                    state.favouriteIds + favouriteId
                                }
                            } else {
                                state.favouriteIds
                            },
                            favouriteLoadingIds = state.favouriteLoadingIds - favouriteId,
                            favouriteMessage = result.message
                        )
                    }
                }
                .onFailure { error ->
                    _uiState.update { state ->
                        state.copy(
                            favouriteLoadingIds = state.favouriteLoadingIds - favouriteId,
                            favouriteMessage = error.message ?: "Favourite update failed"
                        )
                    }
                }
        }
    }

    companion object {
        /**
         * Shared by every instance of this view model for the life of the process, keyed by
         * "channelId|language.cfg|date". Only non-empty lists are stored, so an empty result
         * is fetched again next time.
         */
        private val cachedPrograms = mutableMapOf<String, List<ChannelProgramItem>>()
    }
}
