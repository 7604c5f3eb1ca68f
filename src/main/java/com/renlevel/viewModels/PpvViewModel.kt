/*
 * Fetches pay-per-view events from the repository, converts each event's Eastern time to the
 * device's time zone, and publishes the result through a StateFlow. On creation it loads once and
 * starts a loop that reloads every six hours, and refresh() starts another load on demand. Each
 * load sets the loading flag first. On success it replaces the events and timestamp; on failure it
 * records only an error message.
 */
package com.renlevel.viewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renlevel.data.ppv.PpvRepository
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PpvViewModel(
    private val repository: PpvRepository
) : ViewModel() {

    /**
     * Starts in the loading state so the UI shows progress before the first result arrives.
     */
    private val _uiState = MutableStateFlow(
        PpvUiState(
            isLoading = true,
            error = null,
            events = emptyList(),
            lastRefreshedMs = 0L
        )
    )
    val uiState: StateFlow<PpvUiState> = _uiState.asStateFlow()

    // 6 hours in milliseconds
    private val autoRefreshIntervalMs = 6 * 60 * 60 * 1000L

    /**
     * The loop in startAutoRefresh waits before its first reload, so these two calls cause only
     * one load at startup.
     */
    init {
        loadEvents()
        startAutoRefresh()
    }

    /**
     * Convert a raw EST time string (e.g. "7:00PM", "9AM") to the device's local time.
     * If conversion fails, return the original string.
     */
    private fun convertEstToLocal(rawTime: String): String {
        // Example: "7:00PM" becomes 19:00 in New York today; with New York at UTC-5 and a device
        // set to UTC, that is "12:00 AM".
        return try {
            val estZone = ZoneId.of("America/New_York")
            val localZone = ZoneId.systemDefault()
            // Uses today's date in New York so that day's daylight-saving offset applies; only the
            // clock time reaches the output.
            val today = LocalDate.now(estZone)

            // Parse formats: "7:00PM", "9AM", "11:30AM", "12:00PM"
            val cleaned = rawTime.trim().uppercase(Locale.US)

            val localTime: LocalTime

            when {
                // "9AM" / "12PM" / "11PM"
                cleaned.matches(Regex("\\d{1,2}(AM|PM)")) -> {
                    val isPm = cleaned.endsWith("PM")
                    // The regex does not limit the hour, so "13PM" maps to 25 and LocalTime.of
                    // throws, which returns rawTime through the catch below.
                    val hour12 = cleaned.dropLast(2).toInt()
                    val hour24 = hour12.to24Hour(isPm)
                    localTime = LocalTime.of(hour24, 0)
                }
                // "7:00PM" / "11:30AM"
                cleaned.matches(Regex("\\d{1,2}:\\d{2}(AM|PM)")) -> {
                    val isPm = cleaned.endsWith("PM")
                    val parts = cleaned.dropLast(2).split(":")
                    val hour12 = parts[0].toInt()
                    val min = parts[1].toInt()
                    val hour24 = hour12.to24Hour(isPm)
                    localTime = LocalTime.of(hour24, min)
                }
                else -> return rawTime // Can't parse, return original
            }

            val estDateTime = ZonedDateTime.of(today, localTime, estZone)
            val localDateTime = estDateTime.withZoneSameInstant(localZone)

            localDateTime.format(DateTimeFormatter.ofPattern("h:mm a", Locale.US))
        } catch (e: Exception) {
            rawTime // Fallback to original on any parse error
        }
    }

    /**
     * Examples: 12PM gives 12, 12AM gives 0, 7PM gives 19 and 9AM gives 9.
     */
    private fun Int.to24Hour(isPm: Boolean): Int {
        return when {
            isPm && this != 12 -> this + 12
            !isPm && this == 12 -> 0
            else -> this
        }
    }

    private fun loadEvents() {
        viewModelScope.launch {
            // Clears any old error but keeps the current events visible while the fetch runs.
            _uiState.update { it.copy(isLoading = true, error = null) }

            repository.getEvents().onSuccess { response ->
                val displayEvents = response.events.map { dto ->
                    PpvDisplayEvent(
                        number = dto.number,
                        estTime = dto.time,
                        localTime = convertEstToLocal(dto.time),
                        title = dto.title,
                        isActive = dto.active
                    )
                }

                // The timestamp changes only here, so it records the last successful load.
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        error = null,
                        events = displayEvents,
                        lastRefreshedMs = System.currentTimeMillis()
                    )
                }
            }.onFailure { error ->
                _uiState.update {
                    // On failure the previous events and lastRefreshedMs are kept.
                    it.copy(
                        isLoading = false,
                        error = error.message ?: "Failed to load PPV events"
                    )
                }
            }
        }
    }

    private fun startAutoRefresh() {
        viewModelScope.launch {
            while (true) {
                // The delay comes before each reload, and the loop ends only when viewModelScope
                // is cancelled.
                delay(autoRefreshIntervalMs)
                loadEvents()
            }
        }
    }

    /**
     * Launches an extra load without resetting the six-hour timer.
     */
    fun refresh() {
        loadEvents()
    }
}
