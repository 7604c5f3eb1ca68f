/*
 * Holds the state of a screen that lists a user's saved payment cards and lets them delete a card
 * or pick a default one. On creation it reads the stored login once, resolves it to a numeric user
 * id through the repository, keeps that id in the state and then fetches the cards. Each operation
 * runs in viewModelScope and writes its outcome into one MutableStateFlow through copy, so the
 * screen only observes uiState. Failures become an error string and successes become an
 * actionResult message, and both stay in the state until the matching clear method resets them.
 */
package com.renlevel.viewModels

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.subscription.CardActionResult
import com.renlevel.data.subscription.CardListResult
import com.renlevel.data.subscription.SubscriptionRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ManageCardsViewModel(
    private val subscriptionRepository: SubscriptionRepository,
    private val appPrefs: AppPrefs,
) : ViewModel() {

    /**
     * Starts with isLoading true so the screen shows a loading state before the init coroutine has
     * resolved the user.
     */
    private val _uiState = MutableStateFlow(
        ManageCardsUiState(
            cards = emptyList(),
            isLoading = true,
            error = null,
            actionResult = null,
            userId = null,
            isDeletingCardId = null,
            isSettingDefaultCardId = null,
        )
    )
    val uiState: StateFlow<ManageCardsUiState> = _uiState.asStateFlow()

    companion object {
        private const val TAG = "ManageCardsVM"
    }

    init {
        loadUserIdAndCards()
    }

    private fun loadUserIdAndCards() {
        viewModelScope.launch {
            try {
                // first() takes the credentials value once, so a later login or logout does not
                // rerun this lookup.
                val credentials = appPrefs.authCredentialsFlow.first()
                if (credentials != null) {
                    val userId = subscriptionRepository.getUserId(credentials.username)
                    if (userId != null) {
                        _uiState.update { it.copy(userId = userId) }
                        // The id is stored before loadCards runs, so refreshCards can reuse it
                        // without another lookup.
                        loadCards(userId)
                    } else {
                        _uiState.update { it.copy(isLoading = false, error = "User not found") }
                    }
                } else {
                    _uiState.update { it.copy(isLoading = false, error = "Not logged in") }
                }
            } catch (e: Exception) {
                Log.e(TAG, "loadUserIdAndCards failed", e)
                // e.message can be null, in which case loading still ends but error stays null.
                _uiState.update { it.copy(isLoading = false, error = e.message) }
            }
        }
    }

    private fun loadCards(userId: Int) {
        viewModelScope.launch {
            try {
                // Clears any earlier error and sets loading again, because refreshCards reuses
                // this path after the first load.
                _uiState.update { it.copy(isLoading = true, error = null) }
                when (val result = subscriptionRepository.listSavedCards(userId)) {
                    is CardListResult.Success -> {
                        _uiState.update {
                            it.copy(
                                cards = result.cards,
                                isLoading = false,
                                error = null,
                            )
                        }
                    }
                    is CardListResult.Error -> {
                        _uiState.update { it.copy(isLoading = false, error = result.message) }
                    }
                    is CardListResult.Loading -> {
                        // A Loading result keeps the spinner on and adds no cards.
                        _uiState.update { it.copy(isLoading = true, error = null) }
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "loadCards failed", e)
                _uiState.update { it.copy(isLoading = false, error = e.message) }
            }
        }
    }

    fun refreshCards() {
        // Returns without doing anything while no user id is known, for example after "Not logged
        // in" or "User not found".
        val userId = _uiState.value.userId ?: return
        loadCards(userId)
    }

    /**
     * The user id comes from the caller rather than from the state, so this runs even before
     * loading has filled userId.
     */
    fun deleteCard(cardId: String, userId: Int) {
        viewModelScope.launch {
            try {
                // Only one card id is marked as busy at a time, which lets the screen disable that
                // card's controls.
                _uiState.update { it.copy(isDeletingCardId = cardId) }
                when (val result = subscriptionRepository.deleteCard(userId, cardId)) {
                    is CardActionResult.Success -> {
                        _uiState.update { state ->
                            state.copy(
                                cards = state.cards.filter { it.id != cardId },
                                isDeletingCardId = null,
                                actionResult = "Card deleted successfully",
                            )
                        }
                    }
                    is CardActionResult.Error -> {
                        _uiState.update {
                            it.copy(isDeletingCardId = null, error = result.message)
                        }
                    }
                    is CardActionResult.Loading -> {
                        _uiState.update { it.copy(isDeletingCardId = cardId) }
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "deleteCard failed", e)
                _uiState.update { it.copy(isDeletingCardId = null, error = e.message) }
            }
        }
    }

    fun setDefaultCard(cardId: String, userId: Int) {
        viewModelScope.launch {
            try {
                _uiState.update { it.copy(isSettingDefaultCardId = cardId) }
                when (val result = subscriptionRepository.setDefaultCard(userId, cardId)) {
                    is CardActionResult.Success -> {
                        // Update the cards list to reflect new default
                        val updatedCards = _uiState.value.cards.map { card ->
                            card.copy(isDefault = card.id == cardId)
                        }
                        _uiState.update {
                            it.copy(
                                cards = updatedCards,
                                isSettingDefaultCardId = null,
                                actionResult = "Card set as default",
                            )
                        }
                    }
                    is CardActionResult.Error -> {
                        _uiState.update {
                            it.copy(isSettingDefaultCardId = null, error = result.message)
                        }
                    }
                    is CardActionResult.Loading -> {
                        _uiState.update { it.copy(isSettingDefaultCardId = cardId) }
                    }
                }
            } catch (e: Exception) {
                Log.e(TAG, "setDefaultCard failed", e)
                _uiState.update { it.copy(isSettingDefaultCardId = null, error = e.message) }
            }
        }
    }

    fun clearActionResult() {
        // The message stays in the state until this is called, so the screen calls it after
        // showing the message.
        _uiState.update { it.copy(actionResult = null) }
    }

    fun clearError() {
        // Clears only the error string. The card list and the busy ids stay as they are.
        _uiState.update { it.copy(error = null) }
    }
}
