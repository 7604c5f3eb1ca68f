/*
 * Loads stars for a gender and language filter from the repository and publishes the outcome as a
 * read-only state flow. load turns both filters into a key and returns early when that key already
 * yielded stars. Otherwise it clears the state and fetches in viewModelScope. loadedKey is shared
 * across calls, so a response that arrives after a newer load has started is dropped.
 */
package com.renlevel.viewModels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renlevel.data.remote.repository.StarsRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * ViewModel for the stars grid, backed by [StarsRepository].
 */
class StarsGridViewModel(
    private val starsRepository: StarsRepository,
) : ViewModel() {

    private val _uiState = MutableStateFlow(
        StarsGridUiState(
            isLoading = true,
            errorMessage = null,
            gender = null,
            language = null,
            stars = emptyList(),
        ),
    )
    val uiState: StateFlow<StarsGridUiState> = _uiState.asStateFlow()

    private var loadedKey: String? = null

    fun load(gender: String?, language: String?) {
        // Blank or whitespace-only filters become null, so " " and null count as the same filter.
        val normalizedGender = gender?.trim()?.takeIf { it.isNotBlank() }
        val normalizedLanguage = language?.trim()?.takeIf { it.isNotBlank() }
        // Example: gender " f " and language null give the key "f|". A key whose last load failed
        // or returned no stars is loaded again.
        val key = "${normalizedGender.orEmpty()}|${normalizedLanguage.orEmpty()}"
        // Skip reloading when the same filter already produced stars
        if (loadedKey == key && _uiState.value.stars.isNotEmpty()) return
        // Set before launching, so an earlier request that finishes later sees a different key and
        // discards its result.
        loadedKey = key

        viewModelScope.launch {
            _uiState.update {
                it.copy(
                    isLoading = true,
                    errorMessage = null,
                    gender = normalizedGender,
                    language = normalizedLanguage,
                    stars = emptyList(),
                )
            }
            runCatching {
                starsRepository.getStars(normalizedGender, language = normalizedLanguage)
            }.onSuccess { stars ->
                if (loadedKey != key) return@onSuccess
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        stars = stars,
                    )
                }
            }.onFailure { e ->
                if (loadedKey != key) return@onFailure
                // An exception with no message still shows the fallback text, and any stars are
                // cleared.
                _uiState.update {
                    it.copy(
                        isLoading = false,
                        errorMessage = e.message ?: "Failed to load stars",
                        stars = emptyList(),
                    )
                }
            }
        }
    }
}
