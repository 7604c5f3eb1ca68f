/*
 * Holds the profile screen's state in one StateFlow and changes it only through copy-based updates
 * from coroutines in viewModelScope. Every operation first reads the stored credentials, and
 * loadProfile fetches the profile, account overview, watchlist size and notifications in parallel
 * before replacing the whole state. Device removal and day-pass activation set isBusy and reload
 * the profile on success or conflict; their other outcomes clear busy and show the repository's
 * message. Watch-history and notification actions edit the current lists in place after a
 * successful call instead of reloading. Notification acknowledgement needs the userId from a
 * loaded profile, so it only works after loadProfile has produced one.
 */
package com.renlevel.viewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renlevel.data.auth.AccountOverview
import com.renlevel.data.auth.AuthRepository
import com.renlevel.data.auth.AuthResult
import com.renlevel.data.auth.DayPassType
import com.renlevel.data.notifications.NotificationsRepository
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.profile.UserProfileRepository
import com.renlevel.data.profile.profilePackageTier
import com.renlevel.data.watchlist.ContinueWatchingRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

class ProfileViewModel(
    private val userProfileRepository: UserProfileRepository,
    private val authRepository: AuthRepository,
    private val continueWatchingRepository: ContinueWatchingRepository,
    private val notificationsRepository: NotificationsRepository,
    private val appPrefs: AppPrefs,
) : ViewModel() {
    /**
     * Starts in the loading state so the screen shows loading until the refresh launched from init
     * finishes.
     */
    private val _uiState = MutableStateFlow(ProfileUiState(isLoading = true, isBusy = false))
    val uiState: StateFlow<ProfileUiState> = _uiState.asStateFlow()

    /**
     * Tracks only loads started by refresh; the loadProfile calls made from removeDevice and
     * activateDayPass run in their own coroutines and are not cancelled here.
     */
    private var refreshJob: Job? = null

    init {
        refresh()
    }

    fun refresh() {
        // Cancelling the previous refresh keeps an older, slower load from overwriting the state
        // written by a newer one.
        refreshJob?.cancel()
        refreshJob = viewModelScope.launch {
            loadProfile(false)
        }
    }

    fun loadWatchHistory() {
        viewModelScope.launch {
            // Without a stored username the call returns quietly, leaving watchHistoryLoading and
            // the lists untouched.
            val username = appPrefs.authCredentialsFlow.first()?.username.orEmpty()
            if (username.isBlank()) {
                return@launch
            }

            _uiState.update { it.copy(watchHistoryLoading = true) }

            // A failed request becomes an empty list, so an error looks the same as having no
            // history; entries are ordered by the longest watchDuration first.
            val inProgress = runCatching {
                continueWatchingRepository
                    .getWatchlist(username)
                    .sortedByDescending { it.watchDuration }
            }.getOrDefault(emptyList())

            // Runs after the in-progress request finishes rather than alongside it.
            val completed = runCatching {
                continueWatchingRepository
                    .getCompletedWatchlist(username)
                    .sortedByDescending { it.watchDuration }
            }.getOrDefault(emptyList())

            _uiState.update {
                it.copy(
                    watchHistoryLoading = false,
                    watchHistory = inProgress,
                    completedWatchHistory = completed,
                )
            }
        }
    }

    fun removeFromWatchHistory(movieId: Long) {
        viewModelScope.launch {
            val username = appPrefs.authCredentialsFlow.first()?.username.orEmpty()
            if (username.isBlank()) {
                return@launch
            }

            val response = runCatching { continueWatchingRepository.removeFromWatchlist(username, movieId) }
                .getOrNull()
            // On success the movie is dropped from both lists and the count goes down by one but
            // not below zero, so a count of 0 stays 0.
            if (response != null && response.isSuccess()) {
                _uiState.update { state ->
                    val updatedInProgress = state.watchHistory.filterNot { it.movieId == movieId }
                    val updatedCompleted = state.completedWatchHistory.filterNot { it.movieId == movieId }
                    state.copy(
                        watchHistory = updatedInProgress,
                        completedWatchHistory = updatedCompleted,
                        watchlistCount = (state.watchlistCount - 1).coerceAtLeast(0),
                        actionMessage = "Removed from watch history.",
                    )
                }
            } else {
                // Reached both when the call throws, since runCatching gives null, and when the
                // response is not a success.
                _uiState.update { it.copy(actionMessage = "Unable to remove item.") }
            }
        }
    }

    fun clearWatchHistory() {
        viewModelScope.launch {
            val username = appPrefs.authCredentialsFlow.first()?.username.orEmpty()
            if (username.isBlank()) {
                return@launch
            }

            // Both branches below reset isBusy, so the flag cannot stay stuck after this call.
            _uiState.update { it.copy(isBusy = true) }

            val response = runCatching { continueWatchingRepository.clearWatchlist(username) }
                .getOrNull()
            if (response != null && response.isSuccess()) {
                // A non-blank server message takes priority; otherwise the default text is shown.
                _uiState.update {
                    it.copy(
                        isBusy = false,
                        actionMessage = response.message?.takeUnless { message -> message.isBlank() }
                            ?: "Watch history cleared.",
                        watchlistCount = 0,
                        watchHistory = emptyList(),
                        completedWatchHistory = emptyList(),
                    )
                }
            } else {
                _uiState.update {
                    it.copy(isBusy = false, actionMessage = "Unable to clear watch history.")
                }
            }
        }
    }

    fun removeDevice(sessionId: String) {
        viewModelScope.launch {
            // Without credentials nothing is changed, not even isBusy.
            val credentials = appPrefs.authCredentialsFlow.first() ?: return@launch
            // Clearing the old message first means the message shown afterwards belongs to this
            // action.
            _uiState.update { it.copy(isBusy = true, actionMessage = null) }
            // Success and Conflict reload the profile, which clears isBusy when it replaces the
            // state; every other result only clears busy and shows the result's message.
            when (val result = authRepository.removeDevice(credentials, sessionId)) {
                is AuthResult.Success -> loadProfile(false, actionMessage = "Device removed.")
                is AuthResult.Invalid -> _uiState.update {
                    it.copy(isBusy = false, actionMessage = result.message)
                }

                is AuthResult.Expired -> _uiState.update {
                    it.copy(isBusy = false, actionMessage = result.message)
                }

                is AuthResult.Conflict -> loadProfile(false, actionMessage = "Account status changed. Please try again.")
                is AuthResult.NetworkError -> _uiState.update {
                    it.copy(isBusy = false, actionMessage = result.message)
                }

                is AuthResult.RateLimited -> _uiState.update {
                    it.copy(isBusy = false, actionMessage = result.message)
                }
            }
        }
    }

    fun clearActionMessage() {
        _uiState.update { it.copy(actionMessage = null) }
    }

    fun activateDayPass(type: DayPassType) {
        viewModelScope.launch {
            val credentials = appPrefs.authCredentialsFlow.first() ?: return@launch
            // A missing device name is sent as an empty string.
            val deviceName = appPrefs.deviceNameFlow.first().orEmpty()
            _uiState.update { it.copy(isBusy = true, actionMessage = null) }
            val result = authRepository.activateDayPass(credentials, type, deviceName)
            when (result) {
                is AuthResult.Success -> {
                    // The when covers both pass types with no else branch, so adding a DayPassType
                    // requires a message here.
                    val message = when (type) {
                        DayPassType.BASIC_1_DAY -> "1 day pass activated."
                        DayPassType.PREMIUM_5_DAY -> "5 day pass activated."
                    }
                    loadProfile(false, actionMessage = message)
                }
                is AuthResult.Invalid -> _uiState.update {
                    it.copy(isBusy = false, actionMessage = result.message)
                }
                is AuthResult.Conflict -> loadProfile(false, actionMessage = "Account status changed. Please try again.")
                is AuthResult.RateLimited -> _uiState.update {
                    it.copy(isBusy = false, actionMessage = result.message)
                }
                is AuthResult.NetworkError -> _uiState.update {
                    it.copy(isBusy = false, actionMessage = result.message)
                }
                is AuthResult.Expired -> _uiState.update {
                    it.copy(isBusy = false, actionMessage = result.message)
                }
            }
        }
    }

    /**
     * With clearActionMessage false, the given actionMessage wins, and without one the current
     * message is kept; for example refresh passes false and no message, so a message already on
     * screen survives the reload.
     */
    private suspend fun loadProfile(clearActionMessage: Boolean, actionMessage: String? = null) {
        val credentials = appPrefs.authCredentialsFlow.first()
        if (credentials == null) {
            // Replaces the whole state, so any previously loaded profile and lists are discarded
            // when the user is logged out.
            _uiState.value = ProfileUiState(
                isLoading = false,
                isBusy = false,
                errorMessage = "Login required to load profile.",
            )
            return
        }

        // Keeps the previous data visible while loading and leaves isBusy as the caller set it.
        _uiState.update {
            it.copy(
                isLoading = true,
                isBusy = it.isBusy,
                errorMessage = null,
                actionMessage = if (clearActionMessage) null else actionMessage ?: it.actionMessage,
                username = credentials.username,
            )
        }

        // Each part loads independently; a failed part falls back to its empty value.
        supervisorScope {
            // Each part turns its own failure into null, an empty overview, zero or an empty list,
            // so one failed request does not stop the others.
            val profileDeferred = async {
                runCatching { userProfileRepository.fetchProfile(credentials.username) }
                    .getOrNull()
            }
            val accountDeferred = async {
                runCatching { authRepository.fetchAccountOverview(credentials) }
                    .getOrDefault(AccountOverview())
            }
            val watchlistDeferred = async {
                runCatching { continueWatchingRepository.getWatchlist(credentials.username).size }
                    .getOrDefault(0)
            }
            val notificationsDeferred = async {
                // Notifications wait for the profile because the notification level comes from its
                // packageId, and a failed profile load passes a null packageId.
                val profileForPackage = profileDeferred.await()
                runCatching {
                    val requiredLevel = profilePackageTier(profileForPackage?.packageId).notificationLevel
                    notificationsRepository.fetchNotifications(credentials.username, requiredLevel)
                }.getOrDefault(emptyList())
            }

            val profile = profileDeferred.await()
            val accountOverview = accountDeferred.await()
            val watchlistCount = watchlistDeferred.await()
            val notifications = notificationsDeferred.await()

            // Only a missing profile counts as an error; the other parts fall back silently.
            val errorMessage = if (profile == null) {
                "Unable to load profile details."
            } else {
                null
            }

            // The state is built fresh, so fields not listed here, such as the watch-history
            // lists, are not carried over from before.
            _uiState.value = ProfileUiState(
                isLoading = false,
                isBusy = false,
                username = credentials.username,
                profile = profile,
                accountOverview = accountOverview,
                watchlistCount = watchlistCount,
                notifications = notifications,
                notificationCount = notifications.size,
                errorMessage = errorMessage,
                actionMessage = if (clearActionMessage) null else actionMessage ?: _uiState.value.actionMessage,
            )
        }
    }

    fun acknowledgeNotification(id: String) {
        // A blank id is ignored with no message.
        if (id.isBlank()) return
        // The user id comes from the loaded profile, so this fails until loadProfile has
        // succeeded.
        val userId = _uiState.value.profile?.userId?.toString().orEmpty()
        if (userId.isBlank()) {
            _uiState.update {
                it.copy(actionMessage = "Unable to dismiss notification: user id missing.")
            }
            return
        }

        viewModelScope.launch {
            // An exception counts as false, and on failure the list stays unchanged with no
            // message.
            val success = runCatching { notificationsRepository.acknowledgeNotification(id, userId) }.getOrDefault(false)
            if (success) {
                _uiState.update { state ->
                    val filtered = state.notifications.filterNot { it.id == id }
                    state.copy(notifications = filtered, notificationCount = filtered.size)
                }
            }
        }
    }

    fun acknowledgeAllNotifications() {
        val userId = _uiState.value.profile?.userId?.toString().orEmpty()
        if (userId.isBlank()) {
            _uiState.update { it.copy(actionMessage = "Unable to dismiss notifications: user id missing.") }
            return
        }

        // Blank ids are skipped, and nothing happens when there is nothing left to acknowledge.
        val allIds = _uiState.value.notifications.map { it.id }.filter { it.isNotBlank() }
        if (allIds.isEmpty()) return

        viewModelScope.launch {
            val acknowledged = mutableListOf<String>()
            // Sends one request per id in sequence and records only the ones that succeed, so a
            // partial failure still removes the acknowledged items.
            allIds.forEach { id ->
                val ok = runCatching { notificationsRepository.acknowledgeNotification(id, userId) }.getOrDefault(false)
                if (ok) {
                    acknowledged.add(id)
                }
            }

            val acknowledgedSet = acknowledged.toSet()
            _uiState.update { state ->
                if (acknowledgedSet.isEmpty()) {
                    state.copy(actionMessage = "Unable to dismiss notifications.")
                } else {
                    // Filters the current list, so items that arrived meanwhile stay; for example
                    // if 2 of 3 ids succeed, one item remains and the message reads "Dismissed 2
                    // notifications.", while a single success gives the singular form.
                    val filtered = state.notifications.filterNot { it.id in acknowledgedSet }
                    state.copy(
                        notifications = filtered,
                        notificationCount = filtered.size,
                        actionMessage = "Dismissed ${acknowledgedSet.size} notification${if (acknowledgedSet.size == 1) "" else "s"}.",
                    )
                }
            }
        }
    }
}
