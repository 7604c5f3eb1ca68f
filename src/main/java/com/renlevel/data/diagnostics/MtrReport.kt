/*
 * Renders an MtrState as a plain-text report. The header shows the target and run status, then one
 * fixed-width row per hop follows, with extra addresses and notes beneath it. A closing legend
 * explains how to read ICMP loss.
 */
package com.renlevel.data.diagnostics

import java.util.Locale

fun MtrState.buildReport(): String = buildString {
    appendLine("RenleVel MTR Diagnostic Report")
    appendLine("Timestamp (UTC): ${startedAtUtc}")
    appendLine("Server: ${serverName}")
    appendLine("Destination: $hostname ($destinationIp)")
    appendLine("Protocol: ICMP / IPv4")
    appendLine("Duration: $elapsedSeconds / 60 seconds")
    // Branch order sets precedence: cancellation wins even if an error was also set, and an error
    // outranks running.
    appendLine("Status: ${when { cancelled -> "Stopped by user (partial report)"; error != null -> "Failed: $error (partial report)"; isRunning -> "Running"; else -> "Completed" }}")
    appendLine("Destination replied: ${if (destinationReached) "Yes" else "No"}")
    appendLine()
    appendLine("Hop  Host / IP                       Loss%   Sent  Recv   Last    Avg   Best  Worst  StDev (ms)")
    hops.forEach { hop ->
        appendLine(String.format(Locale.US, "%3d  %-30s %6.1f %6d %5d %6s %6s %6s %6s %6s", hop.hop, hop.addresses.firstOrNull() ?: "*", hop.lossPercent, hop.sent, hop.received, hop.lastMs.metric(), hop.averageMs.metric(), hop.bestMs.metric(), hop.worstMs.metric(), hop.standardDeviationMs.metric()))
        if (hop.addresses.size > 1) appendLine("     Additional responding IPs: ${hop.addresses.drop(1).joinToString()}")
        if (hop.note.isNotBlank()) appendLine("     ${hop.note}")
    }
    appendLine()
    appendLine("* No ICMP reply within the probe timeout (up to 950 ms).")
    appendLine("Intermediate routers may filter or limit ICMP replies while still forwarding traffic.")
    appendLine("Compare intermediate loss with destination loss before concluding there is a connection problem.")
    appendLine("This test measures the ICMP route to the selected host; streaming traffic may use a different route.")
}

/**
 * Formats to one decimal place, so 12.34 becomes "12.3", and null becomes "-".
 */
fun Double?.metric(): String = this?.let { String.format(Locale.US, "%.1f", it) } ?: "-"
