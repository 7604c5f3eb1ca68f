/*
 * Runs the privacy-mode toggle screen by mirroring the stored enabled flag into UI state,
 * rechecking the subscription in the background at startup, and checking the subscription when the
 * user turns the mode on. Turning it on plays a five-step connecting sequence before the flag is
 * saved. Persisted changes go through appPrefs and come back into uiState through the collector
 * set up in init. While any dialog is showing, toggle taps are ignored.
 */
package com.renlevel.viewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.privacy.PrivacyCheckResult
import com.renlevel.data.privacy.PrivacyModeRepository
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class PrivacyModeViewModel(
    private val repository: PrivacyModeRepository, private val appPrefs: AppPrefs
) : ViewModel() {


    private val _uiState: MutableStateFlow<PrivacyModeUiState>
    val uiState: StateFlow<PrivacyModeUiState>


    init {
        val initialState = PrivacyModeUiState(
            isEnabled = false, dialogState = PrivacyModeDialogState.Hidden
        )
        _uiState = MutableStateFlow(initialState)
        uiState = _uiState.asStateFlow()


        // Sadece ui state
        viewModelScope.launch {
            // This collector is the only writer of isEnabled, so setPrivacyModeEnabled calls
            // elsewhere reach the UI through this flow and never by changing the state directly.
            appPrefs.privacyModeEnabledFlow.collect { enabled ->
                _uiState.update { it.copy(isEnabled = enabled) }
            }
        }

        // Uygulama açılınca sadece arka planda sessizce kontrol (Ekran kaplamaz)
        viewModelScope.launch {
            // first() reads the stored flag once, so the background recheck runs at most once per
            // ViewModel.
            val isEnabled = appPrefs.privacyModeEnabledFlow.first()
            if (isEnabled) {
                silentRevalidate()
            }
        }
    }

    /**
     * Waits 450 ms before each of steps 1 to 5 and then 500 ms more, so about 2.75 s pass before
     * the flag is saved and success is shown.
     */
    private suspend fun showConnectionAnimation() {
        for (i in 1..5) {
            delay(450)
            _uiState.update { it.copy(dialogState = PrivacyModeDialogState.Connecting(i)) }
        }
        delay(500)
        appPrefs.setPrivacyModeEnabled(true)
        _uiState.update { it.copy(dialogState = PrivacyModeDialogState.ConnectedSuccess) }
    }


    private suspend fun silentRevalidate() {
        // Missing credentials or a blank username turn the mode off without calling the
        // repository.
        val usernameOrDefault = appPrefs.authCredentialsFlow.first()?.username ?: ""
        if (usernameOrDefault.isBlank()) {
            appPrefs.setPrivacyModeEnabled(false)
            return
        }

        // Failures become NetworkError, and only InvalidSubscription turns the mode off, so a
        // network failure leaves the mode enabled.
        val result = runCatching { repository.checkSubscription(usernameOrDefault) }
            .getOrElse { PrivacyCheckResult.NetworkError(it.message ?: "Unknown") }

        if (result is PrivacyCheckResult.InvalidSubscription) {
            // Abone bilgisi yoksa gizlilik modunu KAPAT ama ekran açma
            appPrefs.setPrivacyModeEnabled(false)
        }
    }

    fun dismissDialog() {
        _uiState.update { it.copy(dialogState = PrivacyModeDialogState.Hidden) }
    }

    fun onShowInfo() {
        _uiState.update { it.copy(dialogState = PrivacyModeDialogState.InfoDialog) }
    }

    fun onToggleClicked() {
        // Ignoring taps while a dialog is open keeps a second check from starting during one
        // already running.
        if (_uiState.value.dialogState != PrivacyModeDialogState.Hidden) return

        if (_uiState.value.isEnabled) {
            // Turning the mode off needs no subscription check.
            viewModelScope.launch { appPrefs.setPrivacyModeEnabled(false) }
            return
        }

        // Connecting(0) shows right away while the check runs, and the animation then counts from
        // 1.
        _uiState.update { it.copy(dialogState = PrivacyModeDialogState.Connecting(0)) }
        viewModelScope.launch {
            val usernameOrDefault = appPrefs.authCredentialsFlow.first()?.username ?: ""
            if (usernameOrDefault.isBlank()) {
                _uiState.update { it.copy(dialogState = PrivacyModeDialogState.NoSubscription) }
                return@launch
            }

            val result = repository.checkSubscription(usernameOrDefault)

            if (result is PrivacyCheckResult.Valid) {
                showConnectionAnimation()
            } else {
                _uiState.update {
                    it.copy(
                        dialogState = PrivacyModeDialogState.NoSubscription
                    )
                }
            }
        }
    }
}
