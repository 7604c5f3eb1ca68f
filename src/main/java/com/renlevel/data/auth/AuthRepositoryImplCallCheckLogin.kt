package com.renlevel.data.auth

import android.util.Log
import com.renlevel.data.auth.AuthRepositoryImpl.ApiResponse
import com.renlevel.data.prefs.AuthCredentials
import com.google.gson.JsonElement
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.Request

/**
 * Calls the checklogin task with the stored credentials.
 * - the device id is sent as the session
 * - boxname falls back to "device_name" when the device name is blank
 */
internal suspend fun AuthRepositoryImpl.callCheckLogin(
    credentials: AuthCredentials,
    deviceName: String,
): ApiResponse {
    return withContext(Dispatchers.IO) {
        try {
            val url = HttpUrl.Builder()
                .scheme("https")
                .host("api.provider.example")
                .addPathSegment("api")
                .addQueryParameter("task", "checklogin")
                .addQueryParameter("user", credentials.username)
                .addQueryParameter("boxname", deviceName.ifBlank { "device_name" })
                .addQueryParameter("password", credentials.password)
                .addQueryParameter("session", credentials.deviceId)
                .addQueryParameter("device", "box")
                .addQueryParameter("option", "com_jsonapi")
                .addQueryParameter("format", "json")
                .addQueryParameter("digest", "YOUR_API_DIGEST")
                .addQueryParameter("version", "v2")
                .build()

            val request = Request.Builder()
                .url(url)
                .get()
                .build()

            client.newCall(request).execute().use { response ->
                if (response.code == 429) return@withContext ApiResponse.RateLimited
                if (!response.isSuccessful) return@withContext ApiResponse.Error("Request failed (${response.code})")
                val body = response.body?.string().orEmpty()
                if (body.isBlank()) return@withContext ApiResponse.Error("Empty server response")
                val json = gson.fromJson(body, JsonElement::class.java)
                if (!json.isJsonObject) return@withContext ApiResponse.Error("Invalid server response")
                ApiResponse.Success(json.asJsonObject)
            }
        } catch (t: Throwable) {
            Log.e(logTag, "checklogin failed", t)
            ApiResponse.Error(t.message ?: "Network request failed")
        }
    }
}
