package com.renlevel.data.diagnostics

/** One hop of an MTR run: who answered, how often, and the reply times in ms (null until a reply). */
data class MtrHop(
    val hop: Int,
    val addresses: List<String>,
    val sent: Int,
    val received: Int,
    val lastMs: Double?,
    val averageMs: Double?,
    val bestMs: Double?,
    val worstMs: Double?,
    val standardDeviationMs: Double?,
    val reachedDestination: Boolean,
    val note: String,
) {
    val lossPercent: Double get() = if (sent == 0) 0.0 else (sent - received) * 100.0 / sent
}
