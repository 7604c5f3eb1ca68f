/*
 * Runs single-hop ICMP probes through a native library that is loaded once, then parses its
 * pipe-delimited text reply into an MtrProbeResult.
 */
package com.renlevel.data.diagnostics

internal object NativeMtrProbe {
    /**
     * The load failure is captured rather than thrown, so the object still initializes and probe
     * reports the failure instead.
     */
    private val loaded: Result<Unit> = runCatching {
        System.loadLibrary("astream_mtr")
    }

    fun probe(address: String, hop: Int, timeoutMs: Int): MtrProbeResult {
        loaded.exceptionOrNull()?.let {
            throw IllegalStateException("MTR probes are unavailable on this device.", it)
        }
        val parts = probeNative(address, hop, timeoutMs).split('|')
        return when (parts.firstOrNull()) {
            "reply" -> MtrProbeResult(
                address = parts[1],
                latencyMs = parts[2].toDouble(),
                reachedDestination = parts[3] == "1",
                note = parts.getOrNull(4).orEmpty(),
            )
            "timeout" -> MtrProbeResult()
            else -> throw IllegalStateException(parts.getOrNull(1) ?: "Unable to run ICMP probes.")
        }
    }

    private external fun probeNative(address: String, hop: Int, timeoutMs: Int): String
}
