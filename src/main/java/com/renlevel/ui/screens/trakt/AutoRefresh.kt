/*
 * Calls onAutoRefresh only when the current UI state reports an expired token.
 */
package com.renlevel.ui.screens.trakt

fun autoRefresh(onAutoRefresh: () -> Unit, uiState: androidx.compose.runtime.State<TraktHomeUiState>) {
    if (uiState.value.isTokenExpired) {
        onAutoRefresh()
    }
}
