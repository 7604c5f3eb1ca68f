/*
 * Downloads update metadata on the IO dispatcher, picking the endpoint from the beta preference,
 * then parses the JSON with Gson and splits its version into name and code for UpdateInfo.
 */
package com.renlevel.update

import com.renlevel.data.prefs.AppPrefs
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException

class UpdateRepository(
    private val client: OkHttpClient,
    private val gson: Gson,
    private val appPrefs: AppPrefs
) {
    suspend fun fetchUpdateInfo(): UpdateInfo = withContext(Dispatchers.IO) {
        // first() takes only the current preference value, so toggling beta later doesn't affect a
        // call already running.
        val betaEnabled = appPrefs.betaProgramEnabledFlow.first()
        val url = if (betaEnabled) {
            "https://updates.example/updates/beta_update.json"
        } else {
            "https://updates.example/updates/update.php"
        }

        val request = Request.Builder()
            .url(url)
            .build()
        // use closes the response even when a non-2xx status or a missing body throws IOException.
        val body = client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                throw IOException("HTTP ${response.code}")
            }
            response.body?.string() ?: throw IOException("Empty response body")
        }
        val remote = gson.fromJson(body, RemoteUpdateResponse::class.java) ?: throw IOException("Invalid response")
        // Destructures the pair returned for the remote version string into a display name and a
        // numeric code.
        val (name, code) = parseRemoteVersion(remote.version)
        UpdateInfo(
            versionName = name,
            versionCode = code,
            forceUpdate = remote.forceUpdate,
            downloadUrl = remote.downloadUrl
        )
    }
}
