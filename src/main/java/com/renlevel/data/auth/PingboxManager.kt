/*
 * Sends a heartbeat GET request with the stored username, the credential's deviceId as session,
 * the trimmed device name and the last known public IP, then waits before repeating. start()
 * launches one collector over the credential and device-name preference flows. Whenever that pair
 * changes, the running loop is cancelled and replaced. Each ping sends the cached IP and launches
 * a background refresh, so the first ping sends an empty IP. stop() cancels the whole scope.
 */
package com.renlevel.data.auth

import android.content.Context
import android.os.Build
import android.util.Log
import com.renlevel.data.prefs.AppPrefs
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

class PingboxManager(
    private val context: Context,
    private val client: OkHttpClient,
    private val appPrefs: AppPrefs
) {

    /**
     * IO dispatcher because both requests block in execute(); SupervisorJob keeps a failing child
     * from cancelling its siblings.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Never reset, so any later start() call is a no-op, even after stop().
     */
    private var started = false
    /**
     * Written by refresh coroutines and read by runPing; null until the first successful refresh.
     */
    private var lastKnownPublicIp: String? = null

    private fun buildVersionDescriptor(): String {
        return "APK1.6-OSAndroid ${Build.VERSION.RELEASE}"
    }

    private fun refreshPublicIpAsync() {
        try {
            val req = Request.Builder()
                .url("https://api.ipify.org")
                .get()
                .build()
            // A non-2xx response or a blank body leaves the cached value unchanged.
            client.newCall(req).execute().use { resp ->
                if (resp.isSuccessful) {
                    val next = resp.body?.string()?.trim().orEmpty()
                    if (next.isNotBlank()) {
                        lastKnownPublicIp = next
                        Log.d(TAG, "publicIp refreshed ip=$next")
                    }
                }
            }
        } catch (t: Throwable) {
            // Failures are logged and swallowed, so the previous cached IP stays in use.
            Log.d(TAG, "publicIp refresh failed, using cached=${lastKnownPublicIp.orEmpty()}", t)
        }
    }

    private suspend fun runPing(username: String, sessionId: String, boxName: String) {
        // Read before the refresh is launched, so each ping sends the value fetched during an
        // earlier cycle.
        val currentIp = lastKnownPublicIp.orEmpty()
        // Refresh in the background; this ping uses the cached value.
        scope.launch { refreshPublicIpAsync() }

        // HttpUrl.Builder percent-encodes the values, e.g. the space in "APK1.6-OSAndroid 14".
        val url = HttpUrl.Builder()
            .scheme("https")
            .host("api.pingbackend.example")
            .addPathSegment("api")
            .addQueryParameter("task", "pingbox")
            .addQueryParameter("option", "com_jsonapi")
            .addQueryParameter("format", "json")
            .addQueryParameter("session", sessionId)
            .addQueryParameter("user", username)
            .addQueryParameter("version", "v2")
            .addQueryParameter("ipaddress", currentIp)
            .addQueryParameter("v", buildVersionDescriptor())
            .addQueryParameter("boxname", boxName)
            .addQueryParameter("digest", PINGBOX_DIGEST)
            .build()

        val req = Request.Builder()
            .url(url)
            .get()
            .build()

        try {
            client.newCall(req).execute().use { resp ->
                if (!resp.isSuccessful) {
                    Log.w(TAG, "pingbox failed code=${resp.code}")
                    // This returns from runPing because use is inline, and the response is still
                    // closed.
                    return
                }
                Log.d(TAG, "pingbox success code=${resp.code}")
            }
        } catch (t: Throwable) {
            // Errors are logged and not rethrown, so the loop keeps pinging.
            Log.e(TAG, "pingbox request failed", t)
        }
    }

    fun start() {
        if (started) return
        started = true

        scope.launch {
            // Emits only after both flows have emitted once; distinctUntilChanged drops repeats of
            // the same credential and trimmed-name pair.
            val combined = combine(
                appPrefs.authCredentialsFlow,
                appPrefs.deviceNameFlow
            ) { cred, deviceName ->
                cred to deviceName.trim()
            }.distinctUntilChanged()

            // collectLatest cancels the previous loop, including its pending delay, so a new pair
            // is pinged immediately.
            combined.collectLatest { (cred, boxName) ->
                if (cred == null || boxName.isBlank()) {
                    Log.d(TAG, "Ping loop idle: missing auth or device name")
                    return@collectLatest
                }

                Log.d(TAG, "Ping loop active for user=${cred.username} device=${cred.deviceId}")

                while (coroutineContext.isActive) {
                    runPing(cred.username, cred.deviceId, boxName)
                    delay(PING_INTERVAL_MS)
                }
            }
        }
    }

    fun stop() {
        // Also cancels pending IP refreshes.
        scope.cancel()
    }

    private companion object {
        const val TAG = "Pingbox"
        const val PINGBOX_DIGEST   = "YOUR_PINGBOX_DIGEST"
        /**
         * Counted from the end of each ping, so the period is 120 s plus request time.
         */
        const val PING_INTERVAL_MS = 120_000L
    }
}
