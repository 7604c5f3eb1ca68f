/*
 * Models the Trakt auth flow as a closed set of states, where only AwaitingCode and Error carry
 * data.
 */
package com.renlevel.ui.screens.trakt

sealed class TraktAuthUiState {
    object Idle : TraktAuthUiState()
    object Loading : TraktAuthUiState()
    data class AwaitingCode(val userCode: String, val activationUrl: String) :
        TraktAuthUiState()
    object Authenticated : TraktAuthUiState()
    data class Error(val message: String) : TraktAuthUiState()
}
