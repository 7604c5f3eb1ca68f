package com.renlevel.viewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.subscription.SubscriptionRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class HomeSubscriptionViewModel(
    private val appPrefs: AppPrefs,
    private val subscriptionRepository: SubscriptionRepository,
) : ViewModel() {
    /**
     * Starts false, so nothing reads as expired until a check completes.
     */
    private val _subscriptionExpired = MutableStateFlow(false)
    val subscriptionExpired: StateFlow<Boolean> = _subscriptionExpired.asStateFlow()

    private var checkJob: Job? = null

    /**
     * Checks whether the account's subscription is still active and updates
     * [subscriptionExpired]. Does nothing while a previous check is running.
     */
    fun checkSubscriptionIfNeeded() {
        // A finished or cancelled job is not active, so a later call starts a fresh check.
        if (checkJob?.isActive == true) return
        checkJob = viewModelScope.launch {
            // Without saved credentials no check runs and the flag keeps its value.
            val creds = appPrefs.authCredentialsFlow.first() ?: return@launch
            val userId = runCatching { subscriptionRepository.getUserId(creds.username) }.getOrNull()
                ?: return@launch // on failure, leave the state unchanged
            val status = runCatching { subscriptionRepository.checkAccessStatus(userId) }.getOrNull()
                ?: return@launch // on failure, leave the state unchanged
            // An active status also clears an earlier expired result.
            _subscriptionExpired.value = !status.active
        }
    }
}
