/*
 * Brings the premium and custom codes in the UI state in line with the stored profile and the
 * typed input, then clears or loads the matching channel lists. The custom code uses non-blank
 * input before the profile's value. After the codes are written, a blank code empties its channel
 * list and loaded code. A non-blank code that differs from its loaded code triggers loadCustom or
 * loadPremium.
 */
package com.renlevel.viewModels

import com.renlevel.data.prefs.StoredUserProfile

import kotlin.text.isBlank
import kotlin.text.trim

import kotlinx.coroutines.flow.update

fun syncProfileInput(profileAndTelevisionState: Pair<StoredUserProfile?, String>, model: TelevisionViewModel) {
    val profile = profileAndTelevisionState.first
    val televisionState = profileAndTelevisionState.second
        val premiumCode = profile?.urlKeyword?.trim().orEmpty()
        val fromInput = televisionState
        val customCode = if (fromInput.isNotBlank()) fromInput else profile?.customCode?.trim().orEmpty()
        // These are read before the update below, because afterwards uiState would already hold
        // the new codes.
        val previousCustomCode = model.uiState.value.customCode
        val previousPremiumCode = model.uiState.value.premiumCode
        // Loaded codes are kept only while the matching code is unchanged.
        model._uiState.update { current ->
            current.copy(
                premiumCode = premiumCode,
                customCode = customCode,
                loadedPremiumCode = if (premiumCode == previousPremiumCode) current.loadedPremiumCode else "",
                loadedCustomCode = if (customCode == previousCustomCode) current.loadedCustomCode else "",
            )
        }
        if (customCode.isBlank() && (model.uiState.value.customChannels.isNotEmpty() || model.uiState.value.loadedCustomCode.isNotBlank())) {
            model._uiState.update { it.copy(customChannels = emptyList(), loadedCustomCode = "") }
        }
        if (premiumCode.isBlank() && (model.uiState.value.premiumChannels.isNotEmpty() || model.uiState.value.loadedPremiumCode.isNotBlank())) {
            model._uiState.update { it.copy(premiumChannels = emptyList(), loadedPremiumCode = "") }
        }
        // A changed code had its loaded value reset above, so it reloads here.
        if (customCode.isNotBlank() && model.uiState.value.loadedCustomCode != customCode) {
            model.loadCustom(false)
        }
        if (premiumCode.isNotBlank() && model.uiState.value.loadedPremiumCode != premiumCode) {
            model.loadPremium(false)
        }
}
