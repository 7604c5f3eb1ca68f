/*
 * Holds the personal and group on-demand movie lists for a screen as a StateFlow, and reloads both
 * whenever a content-update event arrives. refresh calls the repository for the stored username
 * and merges any failures into one error string, with one line per failed list, prefixed
 * "Personal:" or "Group:". refreshPersonalInBackground reloads only the personal list and rewrites
 * just the "Personal:" lines of that string, so it depends on that prefix format.
 * personalRefreshJob stops a second background personal reload from starting while one is running;
 * refresh has no such guard.
 */
package com.renlevel.viewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renlevel.data.notifications.ContentUpdateSync
import com.renlevel.data.ondemand.OnDemandRepository
import com.renlevel.data.prefs.AppPrefs
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class OnDemandViewModel(
    private val repository: OnDemandRepository,
    private val appPrefs: AppPrefs,
) : ViewModel() {
    /**
     * Starts with isLoading true because init calls refresh right away.
     */
    private val _uiState = MutableStateFlow(
        OnDemandUiState(
            errorMessage = null,
            personalMovies = emptyList(),
            groupMovies = emptyList(),
            isLoading = true,
        )
    )
    val uiState: StateFlow<OnDemandUiState> = _uiState.asStateFlow()
    /**
     * Only read and set by refreshPersonalInBackground.
     */
    private var personalRefreshJob: Job? = null

    init {
        refresh()
        viewModelScope.launch {
            ContentUpdateSync.onDemandEvents.collect { payload ->
                ContentUpdateSync.acknowledgeOnDemandUpdate(payload.eventId)
                refresh()
            }
        }
    }

    fun refresh() {
        viewModelScope.launch {
            _uiState.update {
                it.copy(
                    isLoading = true,
                    errorMessage = null,
                )
            }

            // A missing credential becomes an empty username through orEmpty, so the personal
            // request is still made.
            val credentials = appPrefs.authCredentialsFlow.first()
            val personalPage = runCatching { repository.getPersonalMovies(credentials?.username.orEmpty()) }
            val groupPage = runCatching { repository.getGroupMovies() }

            // A failure whose exception has a null message adds no line, so both calls can fail
            // and errorMessage can still end up null.
            val errors = buildList {
                personalPage.exceptionOrNull()?.message?.let { add("Personal: $it") }
                groupPage.exceptionOrNull()?.message?.let { add("Group: $it") }
            }

            _uiState.update {
                it.copy(
                    isLoading = false,
                    personalMovies = personalPage.getOrElse { emptyList() },
                    groupMovies = groupPage.getOrElse { emptyList() },
                    errorMessage = errors.joinToString("\n").trim().ifBlank { null },
                )
            }
        }
    }

    fun refreshPersonalInBackground() {
        // A call made while the earlier reload is still active returns at once instead of starting
        // a second request.
        if (personalRefreshJob?.isActive == true) return

        personalRefreshJob = viewModelScope.launch {
            val credentials = appPrefs.authCredentialsFlow.first()
            val personalPage = runCatching {
                repository.getPersonalMovies(credentials?.username.orEmpty())
            }

            // On failure, personalMovies keeps its old value and only the error text changes. For
            // example, "Personal: old\nGroup: 404" with a new message "x" becomes "Personal:
            // x\nGroup: 404". On success, any "Personal:" lines are removed, and an empty result
            // becomes null.
            _uiState.update { state ->
                personalPage.fold(
                    onSuccess = { movies ->
                        // Drop earlier personal errors, keep the other lines
                        state.copy(
                            personalMovies = movies,
                            errorMessage = state.errorMessage
                                ?.lines()
                                ?.filterNot { line -> line.startsWith("Personal:") }
                                ?.joinToString(separator = "\n")
                                ?.takeIf { it.isNotBlank() },
                        )
                    },
                    onFailure = { throwable ->
                        val inheritedError = state.errorMessage
                            ?.lines()
                            ?.filterNot { line -> line.startsWith("Personal:") }
                            ?.joinToString(separator = "\n")
                            ?.takeIf { it.isNotBlank() }
                        val mergedError = listOfNotNull(
                            throwable.message?.let { "Personal: $it" },
                            inheritedError,
                        ).joinToString(separator = "\n")

                        state.copy(
                            errorMessage = mergedError.takeIf { it.isNotBlank() },
                        )
                    },
                )
            }
        }
    }
}
