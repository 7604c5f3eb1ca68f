package com.renlevel.viewModels

/** Measured metrics for one test server. */
data class SpeedTestResult(
    val serverName: String,
    val serverUrl: String,
    val status: String,
    val latencyMs: Double?,
    val jitterMs: Double?,
    val downloadMbps: Double?,
    val error: String?
)
