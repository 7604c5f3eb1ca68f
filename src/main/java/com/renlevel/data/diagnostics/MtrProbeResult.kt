/*
 * One probe's outcome, counted as received only when both address and latency are present.
 */
package com.renlevel.data.diagnostics

data class MtrProbeResult(val address: String? = null, val latencyMs: Double? = null, val reachedDestination: Boolean = false, val note: String = "")
