/*
 * Runs a device-code sign-in flow. On creation it either reports that the user is already
 * authenticated or requests a device code, shows the user code and verification URL, and then
 * polls for a token until it succeeds, fails, expires or runs out of time. The UI reads all
 * progress from one state flow. A second coroutine watches the token store and restarts the flow
 * when a signed-in user is signed out. startPolling and retry cancel any earlier polling loop
 * before a new one starts.
 */
package com.renlevel.viewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renlevel.data.trakt.TraktPollResult
import com.renlevel.data.trakt.TraktRepository
import com.renlevel.data.trakt.TraktResult
import com.renlevel.ui.screens.trakt.TraktAuthUiState
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class TraktAuthViewModel(
    private val repository: TraktRepository
) : ViewModel() {

    private val _uiState = MutableStateFlow<TraktAuthUiState>(TraktAuthUiState.Idle)
    val uiState: StateFlow<TraktAuthUiState> = _uiState.asStateFlow()

    private var pollJob: Job? = null
    /**
     * Seconds between polls. Each new code resets it from the server's interval, with a floor of
     * 5, and each SlowDown reply adds 5.
     */
    private var pollIntervalSec: Int = 5
    private var currentDeviceCode: String? = null

    init {
        if (repository.isAuthenticated) {
            _uiState.update { TraktAuthUiState.Authenticated }
        } else {
            startDeviceAuth()
        }

        // Skip the current auth state and restart device auth when the user gets signed out.
        viewModelScope.launch {
            repository.tokenStore.authStateFlow
                .drop(1)
                .collect { isAuthenticated ->
                    if (!isAuthenticated && _uiState.value == TraktAuthUiState.Authenticated) {
                        pollJob?.cancel()
                        pollJob = null
                        currentDeviceCode = null
                        startDeviceAuth()
                    }
                }
        }
    }

    private fun startDeviceAuth() {
        _uiState.update { TraktAuthUiState.Loading }

        viewModelScope.launch {
            when (val result = repository.getDeviceCode()) {
                is TraktResult.Success -> {
                    val data = result.data
                    currentDeviceCode = data.deviceCode
                    // A server interval of 3 becomes 5, while 8 stays 8.
                    pollIntervalSec = data.interval.coerceAtLeast(5)

                    _uiState.update {
                        TraktAuthUiState.AwaitingCode(
                            data.userCode,
                            data.verificationUrl
                        )
                    }
                    startPolling(data.deviceCode, data.expiresIn)
                }
                is TraktResult.Error -> {
                    _uiState.update { TraktAuthUiState.Error(result.message) }
                }
                else -> {
                    _uiState.update { TraktAuthUiState.Error("Unexpected error") }
                }
            }
        }
    }

    private fun startPolling(deviceCode: String, expiresInSec: Int) {
        pollJob?.cancel()
        pollJob = viewModelScope.launch {
            // An expiresIn of 600 puts the deadline 600000 ms from now; the Long literal keeps the
            // multiplication out of Int range.
            val deadline = System.currentTimeMillis() + expiresInSec * 1000L

            while (System.currentTimeMillis() < deadline) {
                // The delay runs before each request, so the first poll happens one interval after
                // the code is shown. Because the interval is read on every pass, a SlowDown takes
                // effect on the next wait.
                delay(pollIntervalSec * 1000L)

                when (val result = repository.pollDeviceToken(deviceCode)) {
                    is TraktPollResult.Success -> {
                        // The token is saved before the state becomes Authenticated.
                        repository.tokenStore.saveToken(result.accessToken)
                        _uiState.update { TraktAuthUiState.Authenticated }
                        return@launch
                    }
                    TraktPollResult.Pending -> Unit
                    TraktPollResult.SlowDown -> pollIntervalSec += 5
                    TraktPollResult.Expired -> {
                        _uiState.update { TraktAuthUiState.Error("Code expired. Please try again.") }
                        return@launch
                    }
                    is TraktPollResult.Error -> {
                        _uiState.update { TraktAuthUiState.Error(result.message) }
                        return@launch
                    }
                }
            }

            // This is reached only when the deadline passes without any reply ending the loop.
            _uiState.update { TraktAuthUiState.Error("Activation timed out. Please try again.") }
        }
    }

    /**
     * Drops the current polling and device code and requests a fresh code, whatever the current
     * state.
     */
    fun retry() {
        pollJob?.cancel()
        pollJob = null
        currentDeviceCode = null
        startDeviceAuth()
    }
}
