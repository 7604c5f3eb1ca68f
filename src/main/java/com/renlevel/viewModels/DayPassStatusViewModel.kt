/*
 * Checks the day-pass status for the current credentials once right away and then every hour, and
 * publishes the result. When the credentials become null, the state goes back to the inactive
 * default. refreshOnce() uses the isActive flag from the status first and only falls back to
 * comparing the end time with the device clock.
 */
package com.renlevel.viewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renlevel.data.auth.AuthRepository
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.prefs.AuthCredentials
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class DayPassStatusViewModel(
    private val authRepository: AuthRepository,
    private val appPrefs: AppPrefs,
) : ViewModel() {

    companion object {
        /**
         * One hour, which is 3,600,000 ms.
         */
        private const val DAY_PASS_REFRESH_INTERVAL_MS = 60L * 60L * 1000L
    }

    private val _uiState = MutableStateFlow(DayPassStatusUiState())
    val uiState: StateFlow<DayPassStatusUiState> = _uiState.asStateFlow()

    init {
        viewModelScope.launch {
            // New credentials cancel the polling loop of the previous ones.
            appPrefs.authCredentialsFlow.collectLatest { creds ->
                if (creds == null) {
                    _uiState.value = DayPassStatusUiState()
                } else {
                    refreshOnce(creds)
                    // This loop stops only when collectLatest cancels it for new credentials or
                    // the viewModelScope is cancelled.
                    while (true) {
                        delay(DAY_PASS_REFRESH_INTERVAL_MS)
                        refreshOnce(creds)
                    }
                }
            }
        }
    }

    private suspend fun refreshOnce(creds: AuthCredentials) {
        // A failed fetch gives a null status, which publishes inactive with no end time until the
        // next check.
        val status = runCatching { authRepository.fetchDayPassStatus(creds) }.getOrNull()
        val nowSeconds = System.currentTimeMillis() / 1000L
        // If isActive is null and the end time is 100 seconds ahead, this gives true; if both are
        // null, it gives false.
        val isActive = status?.isActive ?: ((status?.activeUntilEpochSeconds ?: 0L) > nowSeconds)
        _uiState.value = DayPassStatusUiState(
            isActive = isActive,
            activeUntilEpochSeconds = status?.activeUntilEpochSeconds,
        )
    }
}
