/*
 * Immutable snapshot of a speed test run, from flags and progress to per-server results and report
 * outputs; the defaults describe an idle run with nothing measured yet.
 */
package com.renlevel.viewModels

import android.graphics.Bitmap

data class SpeedTestUiState(
    val isRunning: Boolean = false,
    val completed: Boolean = false,
    val overallProgress: Float = 0f,
    val currentServerName: String = "",
    val currentSpeedMbps: Double = 0.0,
    val results: List<SpeedTestResult> = emptyList(),
    val identity: NetworkIdentity = NetworkIdentity(),
    val qrBitmap: Bitmap? = null,
    val reportText: String = "",
    val backendStatus: String = "",
    val errorMessage: String? = null
)
