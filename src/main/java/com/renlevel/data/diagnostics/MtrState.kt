/*
 * Immutable snapshot of an MTR run, holding progress flags, target details, elapsed time,
 * collected hops and an optional error message.
 */
package com.renlevel.data.diagnostics

/**
 * Every default describes an idle, empty run with no error.
 */
data class MtrState(
    val isRunning: Boolean = false,
    val completed: Boolean = false,
    val serverName: String = "",
    val hostname: String = "",
    val destinationIp: String = "",
    val startedAtUtc: String = "",
    val elapsedSeconds: Int = 0,
    val hops: List<MtrHop> = emptyList(),
    val destinationReached: Boolean = false,
    val cancelled: Boolean = false,
    val error: String? = null,
)
