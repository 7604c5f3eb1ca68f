/*
 * Runs a sequential network diagnostic over a fixed list of download servers and publishes its
 * progress and results through a single state flow. For each server it takes four latency probes,
 * derives average latency and jitter, then samples download throughput for up to ten seconds while
 * pushing live speed into the state. After all servers finish, it looks up the public network
 * identity, builds a JSON-style summary that may be posted to a report endpoint, and formats a
 * plain-text report. generateDiagnosticQr only works after a completed run and turns that report
 * into a mailto QR bitmap.
 */
package com.renlevel.viewModels

import android.graphics.Bitmap
import android.graphics.Color
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import java.net.URLEncoder
import java.time.Instant
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.sqrt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * The three HTTP clients are derived from the injected client via newBuilder, so they keep its
 * shared configuration and differ only in their timeouts.
 */
class SpeedTestViewModel(
    private val plainWebClient: OkHttpClient,
    private val gson: Gson
) : ViewModel() {

    // Placeholder endpoint; uploads are skipped while it is not configured.
    private val backendReportUrl = "https://your-backend.com/api/speedtest-report"

    /**
     * Every change goes through this flow, and the UI reads it only through the read-only uiState
     * view.
     */
    private val _uiState = MutableStateFlow(SpeedTestUiState())
    val uiState: StateFlow<SpeedTestUiState> = _uiState.asStateFlow()

    /**
     * Used for the short latency probes and both identity lookups; the 10-second call timeout caps
     * the whole exchange, including reading the body.
     */
    private val latencyClient: OkHttpClient = plainWebClient.newBuilder()
        .connectTimeout(8, TimeUnit.SECONDS)
        .readTimeout(8, TimeUnit.SECONDS)
        .writeTimeout(8, TimeUnit.SECONDS)
        .callTimeout(10, TimeUnit.SECONDS)
        .build()

    /**
     * A call timeout of 0 turns off the whole-call limit, so the 10-second sampling window plus
     * connection setup is never cut off; the 15-second read timeout still ends a stalled stream.
     */
    private val downloadClient: OkHttpClient = plainWebClient.newBuilder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .writeTimeout(15, TimeUnit.SECONDS)
        .callTimeout(0, TimeUnit.SECONDS)
        .build()

    /**
     * Only the diagnostic upload uses this client.
     */
    private val reportClient: OkHttpClient = plainWebClient.newBuilder()
        .connectTimeout(8, TimeUnit.SECONDS)
        .readTimeout(8, TimeUnit.SECONDS)
        .writeTimeout(8, TimeUnit.SECONDS)
        .callTimeout(10, TimeUnit.SECONDS)
        .build()

    fun startSequentialTest() {
        // A second tap while a run is in progress is ignored.
        if (_uiState.value.isRunning) return

        viewModelScope.launch {
            // Every server starts as "Pending" so the list shows all rows before any test runs.
            val initialResults = SERVERS.map {
                SpeedTestResult(
                    serverName = it.name,
                    serverUrl = it.url,
                    status = "Pending",
                    latencyMs = null,
                    jitterMs = null,
                    downloadMbps = null,
                    error = null
                )
            }

            // Replaces the whole state instead of copying it, so anything from a previous run that
            // is not set here goes back to the constructor defaults.
            _uiState.value = SpeedTestUiState(
                isRunning = true,
                completed = false,
                results = initialResults,
                reportText = ""
            )

            // Identity is looked up before any server test and stored right away, so the UI can
            // show it while the tests run.
            val identity = fetchNetworkIdentity()
            _uiState.update { it.copy(identity = identity) }

            val completedResults = mutableListOf<SpeedTestResult>()
            // Servers are tested one after another in list order, never in parallel, so throughput
            // figures do not compete for bandwidth.
            SERVERS.forEachIndexed { index, server ->
                _uiState.update {
                    // Progress before a server starts is index/size; with 7 servers, the third one
                    // (index 2) starts at 2/7 ≈ 0.29.
                    it.copy(
                        currentServerName = server.name,
                        currentSpeedMbps = 0.0,
                        overallProgress = index.toFloat() / SERVERS.size.toFloat()
                    )
                }

                val result = runServerTest(server)
                completedResults.add(result)

                // Finished results replace the same number of leading placeholders; after 3
                // servers the list holds 3 real results followed by 4 "Pending" rows.
                _uiState.update {
                    it.copy(
                        overallProgress = (index + 1).toFloat() / SERVERS.size.toFloat(),
                        currentSpeedMbps = 0.0,
                        results = completedResults + initialResults.drop(completedResults.size)
                    )
                }
            }

            // Upload happens before the text is built so the report can include the upload
            // outcome.
            val payload = buildDiagnosticPayload(identity, completedResults)
            val backendStatus = postDiagnosticReport(payload)
            val reportText = buildDiagnosticReportText(identity, completedResults, backendStatus)

            // Clears any QR from an earlier run, so a new QR must be generated from this report.
            _uiState.update {
                it.copy(
                    isRunning = false,
                    completed = true,
                    qrBitmap = null,
                    backendStatus = backendStatus,
                    reportText = reportText,
                    errorMessage = null
                )
            }
        }
    }

    /**
     * Any failed probe aborts the whole server test at once: the return inside repeat exits
     * runServerTest, because repeat is inline, and no download is tried.
     */
    private suspend fun runServerTest(server: SpeedTestServer): SpeedTestResult {
        val latencySamples = mutableListOf<Double>()
        repeat(4) {
            val latency = probeLatency(server.url)
                ?: return SpeedTestResult(
                    serverName = server.name,
                    serverUrl = server.url,
                    status = "Timeout",
                    latencyMs = null,
                    jitterMs = null,
                    downloadMbps = null,
                    error = "Latency timeout"
                )
            latencySamples.add(latency)
        }

        // Jitter here is the population standard deviation of the four probe times, not the mean
        // difference between consecutive probes.
        val avgLatency = latencySamples.average()
        val jitter = calculateStdDev(latencySamples)

        // Each live reading replaces currentSpeedMbps. A download failure still keeps the latency
        // and jitter already measured.
        val dlSpeed = testDownloadSpeed(server.url) { liveMbps ->
            _uiState.update { current -> current.copy(currentSpeedMbps = liveMbps) }
        } ?: return SpeedTestResult(
            serverName = server.name,
            serverUrl = server.url,
            status = "Timeout",
            latencyMs = avgLatency,
            jitterMs = jitter,
            downloadMbps = null,
            error = "Download timeout"
        )

        return SpeedTestResult(
            serverName = server.name,
            serverUrl = server.url,
            status = "OK",
            latencyMs = avgLatency,
            jitterMs = jitter,
            downloadMbps = dlSpeed,
            error = null
        )
    }

    /**
     * Asks for only the first two bytes so the timing mostly reflects connection and response
     * time, not transfer size.
     */
    private suspend fun probeLatency(url: String): Double? = withContext(Dispatchers.IO) {
        val request = Request.Builder()
            .url(cacheBustedUrl(url))
            .addHeader("Range", "bytes=0-1")
            .get()
            .build()

        // The clock starts before execute, so connection setup time is part of the measured
        // latency.
        val start = System.nanoTime()
        try {
            latencyClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful) return@withContext null
                // One read of up to two bytes makes sure the first body data has arrived before
                // the clock stops.
                response.body?.byteStream()?.read(ByteArray(2))
            }
            ((System.nanoTime() - start) / 1_000_000.0)
        } catch (_: Exception) {
            // Any exception counts as a timeout, and so does a non-2xx status (the null return
            // above).
            null
        }
    }

    /**
     * Measures average throughput from the first read, reporting it after every buffer and
     * stopping early once the sampling window has passed.
     */
    private suspend fun testDownloadSpeed(
        baseUrl: String,
        onSpeedUpdate: (Double) -> Unit
    ): Double? = withContext(Dispatchers.IO) {
        val request = Request.Builder()
            .url(cacheBustedUrl(baseUrl))
            .get()
            .build()

        try {
            downloadClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful) return@withContext null

                val input = response.body?.byteStream() ?: return@withContext null
                val buffer = ByteArray(DEFAULT_BUFFER_BYTES)
                var totalBytes = 0L
                // The clock starts after the response headers arrive, so connection time does not
                // lower the throughput figure.
                val startTime = System.nanoTime()

                while (true) {
                    // A read result of -1 means the stream has ended; the loop then finishes with
                    // the average over the whole file.
                    val bytesRead = input.read(buffer)
                    if (bytesRead <= 0) break

                    totalBytes += bytesRead

                    val elapsedSec = (maxOf(System.nanoTime() - startTime, 1L).toDouble()) / 1_000_000_000.0
                    // Bits per second divided by one million; 12,500,000 bytes in 10 s gives
                    // 100,000,000 bits / 10 / 1,000,000 = 10 Mbps.
                    val currentMbps = (totalBytes * 8.0) / elapsedSec / 1_000_000.0
                    onSpeedUpdate(currentMbps)

                    // Returns the cumulative average at the first read after 10 s, without reading
                    // the rest of the file.
                    if (elapsedSec >= DOWNLOAD_SAMPLE_SECONDS) {
                        return@withContext currentMbps
                    }
                }

                val elapsedSec = (maxOf(System.nanoTime() - startTime, 1L).toDouble()) / 1_000_000_000.0
                if (elapsedSec <= 0.0) null else (totalBytes * 8.0) / elapsedSec / 1_000_000.0
            }
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Population standard deviation: samples 40, 44, 48, 52 have mean 46, squared deviations
     * summing to 80, so sqrt(80/4) ≈ 4.47.
     */
    private fun calculateStdDev(samples: List<Double>): Double {
        if (samples.isEmpty()) return 0.0
        val avg = samples.average()
        var sq = 0.0
        for (sample in samples) {
            val diff = sample - avg
            sq += diff * diff
        }
        return sqrt(sq / samples.size)
    }

    /**
     * Tries the first lookup service, then the second, and finally falls back to a default
     * identity, so this never returns null.
     */
    private suspend fun fetchNetworkIdentity(): NetworkIdentity {
        return withContext(Dispatchers.IO) {
            fetchIdentityFromIpapiCo()
                ?: fetchIdentityFromIpwhoIs()
                ?: NetworkIdentity()
        }
    }

    private fun fetchIdentityFromIpapiCo(): NetworkIdentity? {
        val request = Request.Builder()
            .url("https://ipapi.co/json/")
            .get()
            .build()

        return try {
            latencyClient.newCall(request).execute().use { response ->
                val body = response.body?.string().orEmpty()
                // A failed or empty response returns null so the caller moves on to the next
                // service.
                if (!response.isSuccessful || body.isBlank()) return null
                val json = JSONObject(body)
                // An "error" key in the JSON also counts as failure, even when the HTTP status is
                // 2xx.
                if (json.has("error")) return null
                NetworkIdentity(
                    ip = json.optString("ip", "N/A"),
                    isp = json.optString("org", "N/A"),
                    city = json.optString("city", "N/A"),
                    region = json.optString("region", "N/A"),
                    country = json.optString("country_name", "N/A")
                )
            }
        } catch (_: Exception) {
            null
        }
    }

    private fun fetchIdentityFromIpwhoIs(): NetworkIdentity? {
        val request = Request.Builder()
            .url("https://ipwho.is/")
            .get()
            .build()

        return try {
            latencyClient.newCall(request).execute().use { response ->
                val body = response.body?.string().orEmpty()
                if (!response.isSuccessful || body.isBlank()) return null
                val json = JSONObject(body)
                // A missing "success" field is treated as success; only an explicit false rejects
                // the response.
                if (!json.optBoolean("success", true)) return null
                // The ISP sits in a nested "connection" object here; if that object is missing,
                // isp becomes "N/A".
                val connection = json.optJSONObject("connection")
                NetworkIdentity(
                    ip = json.optString("ip", "N/A"),
                    isp = connection?.optString("isp", "N/A") ?: "N/A",
                    city = json.optString("city", "N/A"),
                    region = json.optString("region", "N/A"),
                    country = json.optString("country", "N/A")
                )
            }
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Appends the current millisecond time as a t parameter, using "&" if the URL already has a
     * query, so caches along the way do not serve a stored copy.
     */
    private fun cacheBustedUrl(url: String): String {
        val separator = if (url.contains("?")) "&" else "?"
        return "$url${separator}t=${System.currentTimeMillis()}"
    }

    /**
     * Builds nested maps that postDiagnosticReport serializes with Gson.
     */
    private fun buildDiagnosticPayload(
        identity: NetworkIdentity,
        results: List<SpeedTestResult>
    ): Map<String, Any?> {
        // Averages skip null values, so failed servers do not pull the mean toward zero; latencies
        // 30, 50 and null give 40. With no values at all the average is 0.0.
        val avgLatency = results.mapNotNull { it.latencyMs }.averageOrZero()
        val avgJitter = results.mapNotNull { it.jitterMs }.averageOrZero()
        val avgDownload = results.mapNotNull { it.downloadMbps }.averageOrZero()
        // successfulServers counts only results whose status is exactly "OK".
        val successful = results.count { it.status == "OK" }

        return mapOf(
            "timestampUtc" to Instant.now().toString(),
            "app" to mapOf(
                "platform" to "android-tv",
                "feature" to "settings-speedtest"
            ),
            "networkIdentity" to mapOf(
                "ip" to identity.ip,
                "isp" to identity.isp,
                "city" to identity.city,
                "region" to identity.region,
                "country" to identity.country
            ),
            "summary" to mapOf(
                "avgLatencyMs" to avgLatency,
                "avgJitterMs" to avgJitter,
                "avgDownloadMbps" to avgDownload,
                "successfulServers" to successful,
                "totalServers" to results.size
            ),
            "servers" to results.map {
                mapOf(
                    "name" to it.serverName,
                    "url" to it.serverUrl,
                    "status" to it.status,
                    "latencyMs" to it.latencyMs,
                    "jitterMs" to it.jitterMs,
                    "downloadMbps" to it.downloadMbps,
                    "error" to it.error
                )
            }
        )
    }

    private fun buildDiagnosticReportText(
        identity: NetworkIdentity,
        results: List<SpeedTestResult>,
        backendStatus: String
    ): String {
        val avgLatency = results.mapNotNull { it.latencyMs }.averageOrZero()
        val avgJitter = results.mapNotNull { it.jitterMs }.averageOrZero()
        val avgDownload = results.mapNotNull { it.downloadMbps }.averageOrZero()

        val builder = StringBuilder()
        builder.appendLine("DemoApp Speedtest Diagnostic")
        builder.appendLine("Timestamp: ${Instant.now()}")
        builder.appendLine("IP: ${identity.ip}")
        builder.appendLine("ISP: ${identity.isp}")
        builder.appendLine("Location: ${identity.city}, ${identity.region}, ${identity.country}")
        builder.appendLine()
        builder.appendLine("Summary")
        // Locale.US keeps a dot as the decimal separator on every device locale.
        builder.appendLine("Avg Latency: ${"%.2f".format(Locale.US, avgLatency)} ms")
        builder.appendLine("Avg Jitter: ${"%.2f".format(Locale.US, avgJitter)} ms")
        builder.appendLine("Avg Download: ${"%.2f".format(Locale.US, avgDownload)} Mbps")
        builder.appendLine()
        builder.appendLine("Per Server")
        results.forEachIndexed { index, result ->
            builder.appendLine("${index + 1}. ${result.serverName}")
            builder.appendLine("   Status: ${result.status}")
            builder.appendLine("   Latency: ${formatMs(result.latencyMs)} ms")
            builder.appendLine("   Jitter: ${formatMs(result.jitterMs)} ms")
            builder.appendLine("   Download: ${formatMs(result.downloadMbps)} Mbps")
            if (!result.error.isNullOrBlank()) {
                builder.appendLine("   Error: ${result.error}")
            }
        }
        builder.appendLine()
        // A blank status is shown as "Pending".
        builder.appendLine("Backend: ${backendStatus.ifBlank { "Pending" }}")
        // Removes the newline added by the last appendLine.
        return builder.toString().removeSuffix("\n")
    }

    /**
     * Reports the outcome as a status string and never throws; the start-up check skips the
     * network call entirely while the placeholder host is set.
     */
    private suspend fun postDiagnosticReport(payload: Map<String, Any?>): String {
        return withContext(Dispatchers.IO) {
            if (backendReportUrl.contains("your-backend.com")) {
                return@withContext "Not configured (set BACKEND_REPORT_URL)"
            }

            val body = gson.toJson(payload).toRequestBody("application/json".toMediaType())
            val request = Request.Builder()
                .url(backendReportUrl)
                .post(body)
                .build()

            try {
                // A non-2xx reply includes its code, for example "Upload failed (500)".
                reportClient.newCall(request).execute().use { response ->
                    if (response.isSuccessful) {
                        "Diagnostic uploaded"
                    } else {
                        "Upload failed (${response.code})"
                    }
                }
            } catch (_: Exception) {
                "Upload failed (network error)"
            }
        }
    }

    private fun formatMs(value: Double?): String {
        return if (value == null) "N/A" else "%.2f".format(Locale.US, value)
    }

    private fun List<Double>.averageOrZero(): Double = if (isEmpty()) 0.0 else average()

    companion object {
        // The download loop reads into a buffer of 16 KiB per read.
        private const val DEFAULT_BUFFER_BYTES = 16 * 1024
        private const val DOWNLOAD_SAMPLE_SECONDS = 10.0

        // List order sets test order and the size sets the progress denominator; every entry
        // points at a large file so the 10-second window usually ends before the file does.
        private val SERVERS = listOf(
            SpeedTestServer("Main Site / Portal", "https://main.example/speedtest/100MB.bin"),
            SpeedTestServer("IPTV Channels", "https://xui2.media-host.example/8443/speedtest/100MB.bin"),
            SpeedTestServer("Tamil / Telugu / Malayalam / 4K Movies", "https://epg.media-host.example/speedtest/100MB.bin"),
            SpeedTestServer("English Series", "https://zip20.media-host.example/speedtest/100MB.bin"),
            SpeedTestServer("Catchup (Popular Catchup) / On Demand", "https://clean50.media-host.example/speedtest/100mb.bin"),
            SpeedTestServer("True 4K / Kids release / Dubbed Movies", "https://clean10.media-host.example/speedtest/100MB.bin"),
            SpeedTestServer("14 Days Catchup", "https://vod.media-host.example/100MB.bin")
        )
    }

    /**
     * Needs a completed run; without one it only sets an error message.
     */
    fun generateDiagnosticQr() {
        val state = _uiState.value
        if (!state.completed) {
            _uiState.update {
                it.copy(errorMessage = "Run the speedtest first.")
            }
            return
        }

        viewModelScope.launch {
            // Uses the state snapshot taken before launch, and rebuilds the text from the stored
            // results if the report text is blank.
            val diagnosticText = state.reportText.ifBlank {
                buildDiagnosticReportText(state.identity, state.results, state.backendStatus)
            }

            val qrContent = buildMailtoLink(diagnosticText)
            // Encoding and the pixel loop run on the Default dispatcher; any exception from either
            // ends up as a null bitmap.
            val qrBitmap = withContext(Dispatchers.Default) {
                runCatching { createQrBitmap(qrContent, 420) }.getOrNull()
            }

            if (qrBitmap == null) {
                _uiState.update {
                    it.copy(errorMessage = "Unable to generate QR. Try running the test again.")
                }
            } else {
                _uiState.update {
                    it.copy(qrBitmap = qrBitmap, errorMessage = null)
                }
            }
        }
    }

    private fun buildMailtoLink(diagnosticText: String): String {
        // Keep the QR payload short enough to stay scannable.
        val trimmed = if (diagnosticText.length > 1500) {
            diagnosticText.take(1500) + "\n... (truncated for QR)"
        } else {
            diagnosticText
        }

        // URLEncoder uses form encoding, where a space becomes "+"; that is swapped for "%20" to
        // suit mailto. A literal "+" is already encoded as "%2B", so the swap does not touch it.
        val subjectEncoded = URLEncoder.encode("DemoApp Speedtest Diagnostic", "UTF-8").replace("+", "%20")
        val bodyEncoded = URLEncoder.encode(trimmed, "UTF-8").replace("+", "%20")
        return "mailto:support@yourdomain.com?subject=$subjectEncoded&body=$bodyEncoded"
    }

    /**
     * Encodes with default hints, asking for a square matrix of the given size, then copies it
     * pixel by pixel into an ARGB bitmap: true bits become black and false bits white. A size of
     * 420 means 176,400 setPixel calls.
     */
    private fun createQrBitmap(content: String, sizePx: Int): Bitmap {
        val matrix = MultiFormatWriter().encode(
            content,
            BarcodeFormat.QR_CODE,
            sizePx,
            sizePx,
            null
        )
        val bitmap = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888)
        for (x in 0 until sizePx) {
            for (y in 0 until sizePx) {
                bitmap.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
            }
        }
        return bitmap
    }
}
