/*
 * Models the uptime screen as loading, a successful result with an overall flag, or an error that
 * may carry stale services.
 */
package com.renlevel.ui.screens.uptime

sealed class UptimeUiState {
    object Loading : UptimeUiState()

    data class Success(
        val services: List<ServiceStatus>,
        val overallOk: Boolean,
        val lastChecked: String,
    ) : UptimeUiState()

    data class Error(
        val message: String,
        val staleData: List<ServiceStatus>?,
    ) : UptimeUiState()
}
