/*
 * Shows the status of a fixed set of streaming services by polling a JSON status endpoint and
 * publishing the result as state flows for the uptime screen. The companion object holds the last
 * good fetch for the whole process, so a new view model can show it at once and polling skips the
 * network while it is under ten minutes old. fetchStatus is the single path to new data: it
 * downloads on the IO dispatcher, parseResponse turns the JSON into ServiceStatus entries, and the
 * result lands in uiState, healthLevel and the shared cache. Failures and empty results fall back
 * to the previous list or to placeholder services, so the screen keeps a list to show after
 * loading.
 */
package com.renlevel.ui.screens.uptime

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonParser
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import okhttp3.OkHttpClient
import okhttp3.Request

class UptimeViewModel : ViewModel() {

    /**
     * Shared by every instance, so the cache outlives a screen. Fields are written only after a
     * fetch that parsed at least one service.
     */
    companion object {
        @Volatile
        private var lastFetchTimeMs: Long = 0
        @Volatile
        private var cachedServices: List<ServiceStatus>? = null
        @Volatile
        private var cachedOverallOk = true
        @Volatile
        private var cachedTimestamp = "–"
    }

    private val _uiState = MutableStateFlow<UptimeUiState>(UptimeUiState.Loading)
    val uiState: StateFlow<UptimeUiState> = _uiState.asStateFlow()

    private val _healthLevel = MutableStateFlow(ServiceHealthLevel.ALL_OK)
    val healthLevel: StateFlow<ServiceHealthLevel> = _healthLevel.asStateFlow()

    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()

    private var pollJob: Job? = null

    /**
     * Restoring before polling starts means a screen reopened within ten minutes of a good fetch
     * shows the cached list instead of Loading, and the first poll then skips the network.
     */
    init {
        // Restore recent cached state immediately
        cachedServices?.let { services ->
            val age = System.currentTimeMillis() - lastFetchTimeMs
            if (age < 10 * 60 * 1000L) {
                _uiState.value = UptimeUiState.Success(
                    services = services,
                    overallOk = cachedOverallOk,
                    lastChecked = cachedTimestamp
                )
                _healthLevel.value = computeHealthLevel(services)
            }
        }
        startPolling()
    }

    /**
     * Only the status "downtime" counts as down. One down name found in coreServices gives
     * CRITICAL_DOWN, even if others are down too; down names outside it give SOME_DOWN.
     */
    private fun computeHealthLevel(services: List<ServiceStatus>): ServiceHealthLevel {
        val downServices = services.filter { service ->
            service.status == "downtime"
        }.map { it.name }.toSet()

        if (downServices.isEmpty()) return ServiceHealthLevel.ALL_OK

        // If any core service is down, it's critical
        for (name in downServices) {
            if (name in coreServices) return ServiceHealthLevel.CRITICAL_DOWN
        }

        // Otherwise only non-core services are down
        return ServiceHealthLevel.SOME_DOWN
    }

    /**
     * Placeholders follow the order of serviceNames, with empty history, so the list keeps its
     * shape when real data is absent.
     */
    private fun createFallbackServices(): List<ServiceStatus> {
        return serviceNames.map { name ->
            ServiceStatus(
                name = name,
                status = "operational", // Assume operational if we can't get real data
                availability = 0.99f,
                historyLast30 = emptyList()
            )
        }
    }

    /**
     * Each view model owns its own client; a stalled connect or read fails after ten seconds and
     * reaches the catch in fetchStatus.
     */
    private val httpClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(10, TimeUnit.SECONDS)
        .build()

    /**
     * Unforced calls return early while the cache is fresh. For example, with the last fetch four
     * minutes ago, the log reports 360s remaining.
     */
    private suspend fun fetchStatus(forced: Boolean = false) {
        if (!forced && System.currentTimeMillis() - lastFetchTimeMs < 10 * 60 * 1000L) {
            Log.d("UptimeViewModel", "Skipping uptime fetch — cache valid for ${(10 * 60 * 1000L - (System.currentTimeMillis() - lastFetchTimeMs)) / 1000}s more")
            return
        }
        _isRefreshing.value = true
        // Captured before the request so the catch block can keep showing data from a Success or
        // an earlier Error.
        val currentState = _uiState.value
        val previousData = when (currentState) {
            is UptimeUiState.Success -> currentState.services
            is UptimeUiState.Error -> currentState.staleData
            else -> null
        }
        try {
            val url = "https://status.streaming-service.example/index.json"
            Log.d("UptimeViewModel", "Fetching uptime status from: $url")

            val json = withContext(Dispatchers.IO) {
                val httpRequest = Request.Builder()
                    .url(url)
                    .header("Accept", "application/json")
                    .build()
                
                val httpResponse = httpClient.newCall(httpRequest).execute()
                Log.d("UptimeViewModel", "HTTP Response: ${httpResponse.code} from $url")
                
                // Non-2xx responses are thrown so they take the same stale-or-fallback path as
                // network failures.
                if (!httpResponse.isSuccessful) {
                    val errorBody = httpResponse.body?.string()?.take(200) ?: "(empty)"
                    Log.e("UptimeViewModel", "API error (${httpResponse.code}): $errorBody")
                    throw Exception("Service status API unavailable (HTTP ${httpResponse.code})")
                }
                
                httpResponse.body?.string() ?: throw Exception("Empty response from status API")
            }

            Log.d("UptimeViewModel", "Response body size: ${json.length} chars")
            val services = parseResponse(json)

            Log.d("UptimeViewModel", "Parsed ${services.size} services")
            
            if (services.isNotEmpty()) {
                // Paused services still count as healthy; any other status, including "unknown",
                // makes overallOk false.
                val overallOk = services.all { it.status == "operational" || it.status == "paused" }
                val timestamp = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date())
                _uiState.value = UptimeUiState.Success(
                    services = services,
                    overallOk = overallOk,
                    lastChecked = timestamp
                )
                _healthLevel.value = computeHealthLevel(services)
                // The timestamp is stored after the parse, so the ten-minute window counts from
                // when the fetch finished.
                lastFetchTimeMs = System.currentTimeMillis()
                cachedServices = services
                cachedOverallOk = overallOk
                cachedTimestamp = timestamp
                Log.d("UptimeViewModel", "Successfully fetched and parsed uptime status: ${services.size} services")
            } else {
                // This branch updates neither the cache nor healthLevel. lastFetchTimeMs stays
                // old, so the next poll tries the network again instead of waiting ten minutes.
                val fallbackServices = createFallbackServices()
                val overallOk = fallbackServices.all { it.status == "operational" || it.status == "paused" }
                val timestamp = SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date())
                
                _uiState.value = UptimeUiState.Success(
                    services = fallbackServices,
                    overallOk = overallOk,
                    lastChecked = timestamp
                )
                Log.w("UptimeViewModel", "No services in response, using fallback data")
            }
        } catch (e: Exception) {
            Log.e("UptimeViewModel", "Failed to fetch uptime status: ${e.message}", e)

            // healthLevel is left as it was in both error cases.
            if (previousData?.isNotEmpty() == true) {
                _uiState.value = UptimeUiState.Error(
                    message = "Unable to refresh — showing last known data",
                    staleData = previousData
                )
            } else {
                val fallbackServices = createFallbackServices()
                _uiState.value = UptimeUiState.Error(
                    message = "Service status API unavailable — showing default status",
                    staleData = fallbackServices
                )
            }
        } finally {
            // Runs on success, skip-free failure and cancellation alike, so the refresh indicator
            // is cleared once the fetch ends.
            _isRefreshing.value = false
        }
    }

    /**
     * Any parse exception, including a root that is not an object, yields an empty list, which
     * fetchStatus treats as "no services" and answers with placeholders.
     */
    private fun parseResponse(json: String): List<ServiceStatus> {
        Log.d("UptimeViewModel", "parseResponse: Starting parse of ${json.length} chars")
        return try {
            val root = JsonParser.parseString(json).asJsonObject
            Log.d("UptimeViewModel", "Root keys: ${root.keySet().joinToString(", ")}")
            
            val included = root.getAsJsonArray("included")

            if (included == null) {
                Log.w("UptimeViewModel", "No 'included' array found in response. Available keys: ${root.keySet().joinToString(", ")}")
                return emptyList()
            }

            Log.d("UptimeViewModel", "Found 'included' array with ${included.size()} elements")

            val parsedServices = mutableMapOf<String, ServiceStatus>()

            included.forEachIndexed { index, element ->
                if (!element.isJsonObject) return@forEachIndexed
                val obj = element.asJsonObject
                // Elements without a type or with another type are ignored; only
                // status_page_resource entries become services.
                val type = obj["type"]?.asString ?: return@forEachIndexed

                if (type != "status_page_resource") {
                    Log.d("UptimeViewModel", "Skipping element $index with type=$type")
                    return@forEachIndexed
                }

                val attrs = obj.getAsJsonObject("attributes") ?: run {
                    Log.w("UptimeViewModel", "Element $index has no 'attributes' object")
                    return@forEachIndexed
                }
                
                val name = attrs["public_name"]?.asString ?: run {
                    Log.w("UptimeViewModel", "Element $index has no 'public_name' - available attrs: ${attrs.keySet().joinToString(", ")}")
                    return@forEachIndexed
                }
                
                val status = attrs["status"]?.asString ?: "unknown"
                // Missing, null, non-primitive or non-numeric availability becomes 0 instead of
                // failing the whole parse.
                val availability = try {
                    attrs["availability"]?.takeIf { !it.isJsonNull && it.isJsonPrimitive }?.asFloat ?: 0f
                } catch (e: Throwable) {
                    0f
                }

                val history = mutableListOf<DayStatus>()
                // History entries that are not objects are skipped, and missing fields default to
                // an empty date or "unknown".
                attrs.getAsJsonArray("status_history")?.forEach { histElement ->
                    if (!histElement.isJsonObject) return@forEach
                    val histObj = histElement.asJsonObject
                    history.add(
                        DayStatus(
                            date = histObj["day"]?.asString ?: "",
                            status = histObj["status"]?.asString ?: "unknown"
                        )
                    )
                }

                Log.d("UptimeViewModel", "Parsed service: name=$name status=$status availability=$availability historySize=${history.size}")

                // Keyed by public name, so a later element with the same name replaces an earlier
                // one. Only the newest 30 days are kept: with 45 entries, entries 16 through 45
                // remain.
                parsedServices[name] = ServiceStatus(
                    name = name,
                    status = status,
                    availability = availability,
                    historyLast30 = history.takeLast(30)
                )
            }

            Log.d("UptimeViewModel", "Total parsed services: ${parsedServices.size}")

            // Known names come first in serviceNames order and absent ones are dropped. Unknown
            // names follow in the order they first appeared, since mutableMapOf keeps insertion
            // order.
            val orderedServices = serviceNames.mapNotNull { name -> parsedServices[name] }
            val remaining = parsedServices.values.filter { it.name !in serviceNames }
            orderedServices + remaining
        } catch (e: Exception) {
            Log.e("UptimeViewModel", "parseResponse exception: ${e.message} - JSON first 500 chars: ${json.take(500)}", e)
            emptyList()
        }
    }

    /**
     * Forced, so it fetches even when the cache is fresh, and it runs in its own coroutine apart
     * from the poll loop.
     */
    fun refresh() {
        viewModelScope.launch {
            fetchStatus(forced = true)
        }
    }

    /**
     * Cancelling first keeps a single loop per view model. With a ten-minute cache and five-minute
     * polls, after a good fetch every other poll is skipped, so the network is hit about every ten
     * minutes.
     */
    fun startPolling() {
        pollJob?.cancel()
        pollJob = viewModelScope.launch {
            delay(5_000) // Initial fetch after 5s
            while (true) {
                fetchStatus()
                delay(5 * 60 * 1000L)
            }
        }
    }

    /**
     * viewModelScope is cancelled on clear as well; this cancel ends the loop explicitly.
     */
    override fun onCleared() {
        super.onCleared()
        pollJob?.cancel()
    }
}
