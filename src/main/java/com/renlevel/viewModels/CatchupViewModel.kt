/*
 * Keeps the whole catch-up screen state in one StateFlow: sixteen recent dates, the selected
 * section, language, channel and date, the loaded channels and episodes, preview text and
 * per-section focus memory. Channels are fetched from the repository for the selected language at
 * construction, on every content-update event, on a language change, and when ensureSectionLoaded
 * finds the list empty. Each change goes through update on the flow, so coroutines that finish in
 * any order replace only the fields they copy. A channel result that arrives after the language
 * has changed is dropped.
 */
package com.renlevel.viewModels

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renlevel.data.catchup.CatchupChannel
import com.renlevel.data.catchup.CatchupDate
import com.renlevel.data.catchup.CatchupLanguage
import com.renlevel.data.catchup.CatchupRepository
import com.renlevel.data.catchup.CatchupSection
import com.renlevel.data.catchup.FocusMemory
import com.renlevel.data.notifications.ContentUpdateSync
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CatchupViewModel(
    private val repository: CatchupRepository
) : ViewModel() {
    private val _uiState = MutableStateFlow(
        run {
            // Calendar starts at the current moment in the default time zone, so index 0 of dates
            // is today and index 15 is fifteen days earlier.
            val calendar = Calendar.getInstance()
            val apiSdf = SimpleDateFormat("M/d/yyyy", Locale.US)
            // The padded pattern differs from the unpadded one only when the month or day has a
            // single digit; otherwise both API strings are identical.
            val apiSdfPadded = SimpleDateFormat("MM/dd/yyyy", Locale.US)
            val displaySdf = SimpleDateFormat("MMM d", Locale.US) // e.g. "May 10"
            val dates = List(16) {
                val displayDate = displaySdf.format(calendar.time)
                val primaryApi = apiSdf.format(calendar.time)
                val alternateApi = apiSdfPadded.format(calendar.time)
                // The calendar is moved back only after all three strings are formatted, so each
                // entry describes a single day.
                calendar.add(Calendar.DAY_OF_YEAR, -1)
                CatchupDate(displayDate, primaryApi, alternateApi)
            }
            CatchupUiState(
                selectedSection = CatchupSection.Channels,
                selectedLanguage = CatchupLanguage.Tamil,
                dates = dates,
                selectedDateIndex = 0,
                channels = emptyList(),
                selectedChannel = null,
                episodes = emptyList(),
                isLoadingChannels = false,
                isLoadingEpisodesByDate = false,
                errorMessage = null,
                previewTitle = "",
                previewDescription = "",
                previewImageUrl = null,
                previewTitleLogoUrl = null,
                channelsFocusMemory = FocusMemory(),
                hotstarFocusMemory = FocusMemory(),
                seriesFocusMemory = FocusMemory(),
            )
        }
    )
    /**
     * Read-only view for the UI; every write goes through _uiState.
     */
    val uiState: StateFlow<CatchupUiState> = _uiState.asStateFlow()

    // Date format tried first when loading episodes; flipped when only the other format returns results.
    private var preferredDateFormat: DateFormatPreference = DateFormatPreference.PRIMARY

    /**
     * The channel load starts immediately, and the collector keeps running until viewModelScope is
     * cancelled.
     */
    init {
        refreshChannels()
        viewModelScope.launch {
            // Each event is acknowledged by its id before the reload, so the acknowledgement does
            // not wait for the network call.
            ContentUpdateSync.events.collect { payload ->
                ContentUpdateSync.acknowledgeContentUpdate(payload.eventId)
                refresh()
            }
        }
    }

    private fun refreshChannels() {
        // The language is captured before launching so that a result can be recognised as stale if
        // the user switches language during the request.
        val language = _uiState.value.selectedLanguage
        viewModelScope.launch {
            // Clearing errorMessage here removes an old failure from the screen while the new
            // request runs.
            _uiState.update { it.copy(isLoadingChannels = true, errorMessage = null) }
            runCatching { repository.getChannels(language) }
                .onSuccess { channels ->
                    if (_uiState.value.selectedLanguage != language) return@onSuccess
                    val currentSelection = _uiState.value.selectedChannel
                    // The previous selection is matched by id, then by name, then falls back to
                    // the first channel; with an empty list selectedChannel becomes null.
                    val selectedChannel = currentSelection?.let { previous ->
                        channels.firstOrNull { it.id == previous.id }
                            ?: channels.firstOrNull { it.name == previous.name }
                            ?: channels.firstOrNull()
                    } ?: channels.firstOrNull()

                    channels.firstOrNull()?.logo?.let { Log.d("channels", it) }

                    _uiState.update { it.copy(channels = channels, selectedChannel = selectedChannel, isLoadingChannels = false) }
                }
                .onFailure { throwable ->
                    if (_uiState.value.selectedLanguage != language) return@onFailure
                    // On failure the existing channel list is left in place and only the message
                    // and loading flag change.
                    _uiState.update { it.copy(errorMessage = throwable.message, isLoadingChannels = false) }
                }
        }
    }

    fun refresh() {
        refreshChannels()

    }

    /**
     * Every section lists the channels of the selected language, so a section is loaded when that
     * list is empty and no load is running; a call for a language no longer selected does nothing.
     */
    fun ensureSectionLoaded(section: CatchupSection, language: CatchupLanguage) {
        val state = _uiState.value
        // A call for a section or language that is no longer selected does nothing.
        if (state.selectedSection != section || state.selectedLanguage != language) return
        // Checking isLoadingChannels prevents a second parallel request while the first is still
        // empty.
        if (state.channels.isEmpty() && !state.isLoadingChannels) refreshChannels()
    }

    fun selectChannel(channel: CatchupChannel) {
        _uiState.update { it.copy(selectedChannel = channel) }
    }

    fun selectDate(index: Int) {
        _uiState.update { it.copy(selectedDateIndex = index) }
    }

    private fun loadEpisodes(channel: CatchupChannel) {
        // Nothing is launched when the selected date index is out of range or the channel has no
        // id.
        val catchupDates = _uiState.value.dates.getOrNull(_uiState.value.selectedDateIndex) ?: return
        val channelId = channel.id ?: return
        viewModelScope.launch {
            _uiState.update { it.copy(isLoadingEpisodesByDate = true, errorMessage = null) }

            val primaryApiDate = catchupDates.primaryApiValue
            val alternateApiDate = catchupDates.alternateApiValue

            // Determine which value to try first based on the current preference
            val firstTryDate = if (preferredDateFormat == DateFormatPreference.PRIMARY) primaryApiDate else alternateApiDate
            val secondTryDate = if (preferredDateFormat == DateFormatPreference.PRIMARY) alternateApiDate else primaryApiDate

            // Step 1 — preferred format
            var episodes = runCatching {
                // The language is read when the request runs rather than captured, so a language
                // switch just before this line changes which language is queried.
                repository.getEpisodesByDate(_uiState.value.selectedLanguage, channelId, firstTryDate)
            }.getOrDefault(emptyList())

            // Step 2 — if empty, fall back to the other format
            if (episodes.isEmpty()) {
                // An exception and an empty list are treated alike: both lead to the second
                // format, and if that also fails the episodes list ends up empty with no
                // errorMessage set.
                episodes = runCatching {
                    repository.getEpisodesByDate(_uiState.value.selectedLanguage, channelId, secondTryDate)
                }.getOrDefault(emptyList())

                // Step 3 — if the fallback succeeded, learn that it's the better format going forward
                if (episodes.isNotEmpty()) {
                    // Flipping the preference makes later loads try the format that worked first,
                    // which saves one request per load.
                    preferredDateFormat = if (preferredDateFormat == DateFormatPreference.PRIMARY)
                        DateFormatPreference.ALTERNATE
                    else
                        DateFormatPreference.PRIMARY
                }
            }

            _uiState.update { it.copy(episodes = episodes, isLoadingEpisodesByDate = false) }
        }
    }

    fun selectLanguage(language: CatchupLanguage) {
        // The selected channel is cleared so that refreshChannels has no previous selection to
        // match and picks the first channel of the new list.
        _uiState.update {
            it.copy(
                selectedLanguage = language,
                selectedChannel = null,
                episodes = emptyList()
            )
        }
        refresh()
    }

    fun selectSection(section: CatchupSection) {
        _uiState.update { it.copy(selectedSection = section) }
    }

    fun updateFocusMemory(section: CatchupSection, memory: FocusMemory) {
        _uiState.update { state ->
            when (section) {
                CatchupSection.Channels -> state.copy(channelsFocusMemory = memory)
                CatchupSection.Hotstar -> state.copy(hotstarFocusMemory = memory)
                CatchupSection.Series -> state.copy(seriesFocusMemory = memory)
            }
        }
    }

    /**
     * Because titleLogoUrl defaults to null, a caller that omits it also clears any logo from the
     * previous preview.
     */
    fun updatePreview(title: String, description: String, imageUrl: String?, titleLogoUrl: String? = null) {
        _uiState.update {
            it.copy(
                previewTitle = title,
                previewDescription = description,
                previewImageUrl = imageUrl,
                previewTitleLogoUrl = titleLogoUrl
            )
        }
    }
}
