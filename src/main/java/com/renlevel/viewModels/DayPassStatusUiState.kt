/*
 * Holds whether the day pass is active and when it ends, in epoch seconds.
 */
package com.renlevel.viewModels

data class DayPassStatusUiState(
    val isActive: Boolean = false,
    val activeUntilEpochSeconds: Long? = null,
)
