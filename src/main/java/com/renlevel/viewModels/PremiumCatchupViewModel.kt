/*
 * Drives the premium catch-up screen through one MutableStateFlow that is changed only by copy
 * inside update. Construction calls refresh, which loads categories and then channels for the
 * selected category. A successful channel load then loads programmes for the selected channel and
 * day. Selection changes reset the fields that depend on them and start new loads. Search runs
 * separately after a 400 ms delay. Each kind of request keeps its latest Job, so a newer request
 * cancels an older one before it can overwrite state.
 */
package com.renlevel.viewModels

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renlevel.data.catchup.CatchupLanguage
import com.renlevel.data.catchup.CatchupRepository
import com.renlevel.data.catchup.PremiumCatchupDay
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PremiumCatchupViewModel(
    private val catchupRepository: CatchupRepository
) : ViewModel() {

    /**
     * Eight days are built up front, so the day picker has entries before any channel response
     * arrives.
     */
    private val _uiState = MutableStateFlow(
        PremiumCatchupUiState(
            searchQuery = "",
            searchResults = emptyList(),
            searching = false,
            searchError = null,
            categories = emptyList(),
            selectedCategoryIndex = 0,
            channels = emptyList(),
            selectedChannelIndex = 0,
            days = buildCatchupDays(8),
            selectedDayIndex = 0,
            items = emptyList(),
            loadingChannels = false,
            loadingGuide = false,
            errorMessage = null
        )
    )
    val uiState: StateFlow<PremiumCatchupUiState> = _uiState.asStateFlow()

    /**
     * Each Job field holds the latest coroutine of its kind and is cancelled before a replacement
     * is launched.
     */
    private var loadChannelsJob: Job? = null
    private var loadProgramsJob: Job? = null
    private var searchJob: Job? = null

    init {
        refresh()
    }

    fun refresh() {
        viewModelScope.launch {
            // If categories fail, the error is logged and the list cleared, but errorMessage is
            // left as is. Channels still load afterwards, with a null slug.
            runCatching { catchupRepository.getPremiumCatchupCategories() }
                .onSuccess { categories ->
                    _uiState.update {
                        it.copy(categories = categories, selectedCategoryIndex = 0, errorMessage = null)
                    }
                }
                .onFailure { e ->
                    Log.w("PremiumCatchup", "categories failed ${e.message}", e)
                    _uiState.update { it.copy(categories = emptyList()) }
                }
            // Runs in the same coroutine, so it starts only after the category update. force =
            // true skips the loadingChannels guard.
            loadChannels(force = true)
        }
    }

    fun selectCategory(index: Int) {
        val state = _uiState.value
        if (state.categories.isEmpty()) return
        // Clamps the index, so with 3 categories, 7 becomes 2 and -1 becomes 0. Reselecting the
        // current category returns without reloading.
        val safe = index.coerceIn(0, (state.categories.size - 1).coerceAtLeast(0))
        if (safe == state.selectedCategoryIndex) return
        _uiState.update {
            it.copy(
                selectedCategoryIndex = safe,
                selectedChannelIndex = 0,
                selectedDayIndex = 0,
                items = emptyList(),
                errorMessage = null
            )
        }
        // Channels and search both depend on the category slug, so both rerun. With an empty
        // query, search only clears its results.
        loadChannels(force = true)
        search()
    }

    fun selectChannel(index: Int) {
        _uiState.update {
            it.copy(
                selectedChannelIndex = index.coerceIn(0, (it.channels.size - 1).coerceAtLeast(0)),
                items = emptyList(),
                errorMessage = null
            )
        }
        loadPrograms()
    }

    fun selectDay(index: Int) {
        _uiState.update {
            // Clamped to the days list, so the index stays valid for loadPrograms' getOrNull
            // lookup.
            it.copy(
                selectedDayIndex = index.coerceIn(0, (it.days.size - 1).coerceAtLeast(0)),
                items = emptyList(),
                errorMessage = null
            )
        }
        loadPrograms()
    }

    fun setSearchQuery(query: String) {
        // Each keystroke restarts search, which cancels the pending delayed query, so only input
        // left unchanged for 400 ms reaches the repository.
        _uiState.update { it.copy(searchQuery = query) }
        search()
    }

    private fun loadChannels(force: Boolean = false) {
        // Every call in this class passes force = true, so this guard never stops a load here.
        if (_uiState.value.loadingChannels && !force) return
        // Programme loading is cancelled first, so results for a channel from the old list can't
        // land after the list is replaced.
        loadProgramsJob?.cancel()
        loadChannelsJob?.cancel()
        loadChannelsJob = viewModelScope.launch {
            val current = _uiState.value
            val slug = current.categories.getOrNull(current.selectedCategoryIndex)?.slug
            _uiState.update {
                // Clears channels and items at once, so the old category's data is not shown while
                // loading. loadingGuide is reset because the programmes job was just cancelled.
                it.copy(channels = emptyList(), selectedChannelIndex = 0, items = emptyList(), loadingChannels = true, loadingGuide = false, errorMessage = null)
            }
            runCatching { catchupRepository.getPremiumCatchupChannels(CatchupLanguage.Tamil, slug) }
                .onSuccess { result ->
                    val mergedCategories = (_uiState.value.categories + result.categories)
                        .distinctBy { it.slug }
                    _uiState.update {
                        it.copy(
                            categories = mergedCategories,
                            channels = result.channels,
                            selectedChannelIndex = 0,
                            days = buildCatchupDays(result.daysAvailable),
                            selectedDayIndex = it.selectedDayIndex.coerceIn(
                                0,
                                (result.daysAvailable.coerceIn(1, 8) - 1)
                            ),
                            loadingChannels = false,
                            errorMessage = if (result.channels.isEmpty()) "No premium channels available." else null
                        )
                    }
                    // Called even when no channels came back. It then returns early, leaving the
                    // "No premium channels" message in place.
                    loadPrograms()
                }
                .onFailure { e ->
                    _uiState.update {
                        it.copy(channels = emptyList(), items = emptyList(), loadingChannels = false, errorMessage = e.message ?: "Unable to load premium channels.")
                    }
                }
        }
    }

    private fun loadPrograms() {
        loadProgramsJob?.cancel()
        loadProgramsJob = viewModelScope.launch {
            val state = _uiState.value
            // State is read when the coroutine starts, so it sees the selection made just before
            // launch.
            val channel = state.selectedChannel ?: return@launch
            val day = state.days.getOrNull(state.selectedDayIndex) ?: return@launch
            if (!channel.archiveEnabled) {
                // A channel without an archive clears items and sets no error message.
                _uiState.update { it.copy(items = emptyList(), loadingGuide = false) }
                return@launch
            }
            _uiState.update { it.copy(items = emptyList(), loadingGuide = true, errorMessage = null) }
            runCatching {
                // apiDate is the day formatted as two-digit day, month and year.
                catchupRepository.getPremiumCatchupPrograms(channel.archiveChannelId, day.apiDate)
            }
                .onSuccess { result ->
                    _uiState.update {
                        it.copy(
                            categories = (it.categories + result.categories).distinctBy { c -> c.slug },
                            days = buildCatchupDays(result.daysAvailable),
                            items = result.programs,
                            loadingGuide = false,
                            errorMessage = if (result.programs.isEmpty()) "No programs available for this date." else null
                        )
                    }
                    Log.d(
                        "PremiumCatchup",
                        "programs channel='${channel.name}' archiveId=${channel.archiveChannelId} date=${day.apiDate} count=${result.programs.size}"
                    )
                }
                .onFailure { e ->
                    _uiState.update {
                        it.copy(items = emptyList(), loadingGuide = false, errorMessage = e.message ?: "Unable to load premium programs.")
                    }
                }
        }
    }

    private fun search() {
        searchJob?.cancel()
        val query = _uiState.value.searchQuery.trim()
        val current = _uiState.value
        val slug = current.categories.getOrNull(current.selectedCategoryIndex)?.slug
        // Old results are cleared before the checks, so an empty query or a missing slug also
        // wipes earlier results. searching is true only for a non-empty query.
        _uiState.update { it.copy(searchResults = emptyList(), searching = query.isNotEmpty(), searchError = null) }
        if (query.isEmpty()) return
        // A blank slug sets an error and launches nothing, so no request goes out without a
        // category.
        if (slug.isNullOrBlank()) {
            _uiState.update { it.copy(searching = false, searchError = "Select a category to search.") }
            return
        }
        searchJob = viewModelScope.launch {
            // Debounce typing before querying.
            delay(400)
            try {
                val results = catchupRepository.searchPremiumCatchup(query, slug)
                _uiState.update {
                    it.copy(
                        searchResults = results,
                        searching = false,
                        searchError = if (results.isEmpty()) "No matching programmes in this category." else null
                    )
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                _uiState.update {
                    it.copy(searching = false, searchError = e.message ?: "Unable to search. Try again.")
                }
            }
        }
    }
}

/** Builds catch-up day entries starting today and going back one day at a time. */
internal fun buildCatchupDays(
    count: Int
): ArrayList<PremiumCatchupDay> {
    // One Calendar walks backwards from now. Locale.US fixes English weekday and month names
    // whatever the device locale.
    val calendar = Calendar.getInstance()
    val weekdayFormat = SimpleDateFormat("EEE", Locale.US)
    val monthFormat = SimpleDateFormat("d MMM", Locale.US)
    val laravelFormat = SimpleDateFormat("ddMMyy", Locale.US)
    // Clamps count, so 0 or a negative value still gives one day (today), and 20 gives 8.
    val dayCount = count.coerceIn(1, 8)
    return ArrayList<PremiumCatchupDay>(dayCount).apply {
        // Each entry clones the calendar and truncates it to local midnight. end is the next
        // midnight via DAY_OF_YEAR, so the span covers one local calendar day.
        repeat(dayCount) { offset ->
            val start = (calendar.clone() as Calendar).apply {
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
            val end = (start.clone() as Calendar).apply {
                add(Calendar.DAY_OF_YEAR, 1)
            }
            // The first entry is labelled "Today". The rest use the abbreviated weekday, followed
            // by day and month.
            val weekday = if (offset == 0) "Today" else weekdayFormat.format(calendar.time)
            add(
                PremiumCatchupDay(
                    label = "$weekday ${monthFormat.format(calendar.time)}",
                    dayLabel = weekday,
                    dateLabel = monthFormat.format(calendar.time),
                    startMillis = start.timeInMillis,
                    endMillis = end.timeInMillis,
                    apiDate = laravelFormat.format(calendar.time)
                )
            )
            // Steps back one day after each entry, so entries run newest first and index 0, the
            // default selection, is today.
            calendar.add(Calendar.DAY_OF_YEAR, -1)
        }
    }
}
