/*
 * Aggregates repeated probe results for one hop: record is called once per probe, and snapshot can
 * be read at any time to produce the current MtrHop summary.
 */
package com.renlevel.data.diagnostics

import kotlin.math.sqrt

class HopAccumulator(private val hop: Int) {
    private val addresses = linkedSetOf<String>()
    private var sent = 0
    private var received = 0
    private var last: Double? = null
    private var average = 0.0
    private var varianceSum = 0.0
    private var best = Double.POSITIVE_INFINITY
    private var worst = 0.0
    private var reached = false
    private var note = ""
    // Running mean and variance sum are updated incrementally (Welford's method).
    fun record(probe: MtrProbeResult) { sent++; val value = probe.latencyMs; if (probe.address != null && value != null) { probe.address.let(addresses::add); received++; last = value; val delta = value-average; average += delta/received; varianceSum += delta*(value-average); best = minOf(best,value); worst = maxOf(worst,value); reached = reached || probe.reachedDestination; note = probe.note } }
    /**
     * Values stay null until a reply arrives; standard deviation divides by received, so latencies
     * 10 and 20 give varianceSum 50 and sqrt(50/2) = 5.
     */
    fun snapshot() = MtrHop(hop, addresses.toList(), sent, received, last, average.takeIf{received>0}, best.takeIf{received>0}, worst.takeIf{received>0}, sqrt((varianceSum/received.coerceAtLeast(1)).coerceAtLeast(0.0)).takeIf{received>0}, reached, note)
}
