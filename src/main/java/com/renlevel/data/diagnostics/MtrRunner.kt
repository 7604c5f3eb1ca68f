/*
 * Probes a destination hop by hop in repeated rounds until a fixed duration ends, reporting
 * accumulated per-hop statistics after each round. Each round probes every still-relevant hop
 * concurrently through the injected probe function and feeds the results into one HopAccumulator
 * per hop. Once any hop reports reaching the destination, later hops are dropped from later rounds
 * and reports. The injected clock drives the deadline, the per-probe timeout and the pacing
 * between rounds. onUpdate receives hop snapshots, elapsed whole seconds and the reached flag,
 * with a last call after the deadline passes.
 */
package com.renlevel.data.diagnostics

import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

class MtrRunner(
    private val probe: suspend (String, Int, Int) -> MtrProbeResult,
    private val nowMillis: () -> Long
) {
    constructor() : this(
        probe = { destination, hop, timeout ->
            withContext(Dispatchers.IO) {
                NativeMtrProbe.probe(destination, hop, timeout)
            }
        },
        nowMillis = ::monotonicMillis
    )

    suspend fun run(
        destination: String,
        durationMillis: Long = 60_000L,
        maxHops: Int = 30,
        onUpdate: (List<MtrHop>, Int, Boolean) -> Unit
    ) {
        require(durationMillis > 0L)
        require(maxHops in 1..30)

        val startedAt = nowMillis()
        val finishAt = startedAt + durationMillis
        val hops = (1..maxHops).map { HopAccumulator(it) }
        var boundedHopCount = maxHops
        var reachedDestination = false

        while (true) {
            // The last report always states the full duration in seconds, e.g. 60_000 ms gives 60,
            // even if the loop ran past the deadline.
            if (nowMillis() >= finishAt) {
                onUpdate(
                    hops.take(boundedHopCount).map { it.snapshot() },
                    (durationMillis / 1_000L).toInt(),
                    reachedDestination
                )
                break
            }

            currentCoroutineContext().ensureActive()
            val roundStartedAt = nowMillis()
            // The timeout is capped at 950 ms so a round fits in the one-second cadence and
            // shrinks near the end, e.g. 300 ms left gives 300; a value of 0 or less becomes 1.
            val timeout = min(950L, finishAt - roundStartedAt).toInt().coerceAtLeast(1)
            val results = coroutineScope {
                (1..boundedHopCount)
                    .map { hop -> async { hop to probe(destination, hop, timeout) } }
                    .awaitAll()
            }

            for ((hop, result) in results) {
                // Hop numbers start at 1, so hop 1 maps to index 0.
                hops[hop - 1].record(result)
            }

            // Hops past the nearest one that reached the destination are no longer probed.
            results.filter { it.second.reachedDestination }
                .minOfOrNull { it.first }
                ?.let { destinationHop ->
                    boundedHopCount = min(boundedHopCount, destinationHop)
                    reachedDestination = true
                }

            onUpdate(
                hops.take(boundedHopCount).map { it.snapshot() },
                (min(nowMillis() - startedAt, durationMillis) / 1_000L).toInt(),
                reachedDestination
            )

            // Rounds start about once per second, but never wait past the end of the run.
            val remaining = finishAt - nowMillis()
            if (remaining > 0L) {
                val cadence = (roundStartedAt + 1_000L - nowMillis()).coerceAtLeast(0L)
                delay(min(remaining, cadence))
            }
        }
    }

    private companion object {
        /**
         * nanoTime is monotonic, so wall-clock changes cannot shift the deadline.
         */
        fun monotonicMillis(): Long = System.nanoTime() / 1_000_000L
    }
}
