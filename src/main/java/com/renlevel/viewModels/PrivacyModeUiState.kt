package com.renlevel.viewModels

/**
 * Combined UI state of privacy mode.
 */
data class PrivacyModeUiState(
    /** Whether privacy mode is currently enabled. */
    val isEnabled: Boolean,
    /** Current dialog state. */
    val dialogState: PrivacyModeDialogState
)
