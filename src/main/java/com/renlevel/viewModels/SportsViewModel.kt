package com.renlevel.viewModels

import androidx.lifecycle.ViewModel
import com.renlevel.data.sports.SportsEvent
import com.renlevel.data.sports.isFootballEventAllowed
import com.renlevel.data.sports.isSeniorSportsEventAllowed
import com.renlevel.data.sports.isSportsTeamAllowed
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

internal class SportsViewModel : ViewModel() {

    suspend fun focusEvent(event: SportsEvent, quiet: Boolean) {
        // Non-quiet calls wait 300 ms first, and a cancellation during that wait ends the call
        // before any request is made.
        if (!quiet) delay(300)
        try {
            val refreshed = repository.eventDetails(event)
            // An event that fails either check is dropped from both lists and its details are
            // cleared, not refreshed.
            if (!refreshed.isSeniorSportsEventAllowed() || !refreshed.isFootballEventAllowed()) {
                closeDetails()
                _uiState.update {
                    it.copy(
                        discovery = it.discovery.removeEventById(refreshed.id),
                        followed = it.followed.removeEventById(refreshed.id),
                        detailEvent = null
                    )
                }
                return
            }
            _uiState.update {
                val currentEvent = it.activeDetailEvent
                // The active detail is swapped only when it is the same event. A different open
                // event stays as it is.
                val detailEvent = if (currentEvent?.id == refreshed.id) refreshed else currentEvent
                it.copy(
                    discovery = it.discovery.replaceEvent(refreshed),
                    followed = it.followed.replaceEvent(refreshed),
                    detailEvent = refreshed,
                    activeDetailEvent = detailEvent
                )
            }
        } catch (error: CancellationException) {
            // Rethrown so cancellation is not swallowed by the general catch below.
            throw error
        } catch (error: Exception) {
            // Only quiet calls report the failure. Other failures leave the state unchanged.
            if (quiet) {
                _uiState.update {
                    it.copy(
                        error = "Additional match details are unavailable. Showing the latest loaded listing."
                    )
                }
            }
        }
    }

    suspend fun searchTeams(query: String, leagues: Set<String>) {
        delay(400)
        try {
            val filtered = repository.searchTeams(query, leagues).filter { it.isSportsTeamAllowed() }
            // isSearchingTeams is cleared on both success and failure.
            _uiState.update { it.copy(teamSearchResults = filtered, isSearchingTeams = false) }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            _uiState.update {
                it.copy(
                    isSearchingTeams = false,
                    teamSearchError = "Club search unavailable. Try searching again."
                )
            }
        }
    }
}
