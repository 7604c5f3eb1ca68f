package com.renlevel.data.auth

import android.util.Log
import com.renlevel.data.auth.AuthRepositoryImpl.ApiResponse
import com.google.gson.JsonElement
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.Request

internal suspend fun AuthRepositoryImpl.callApi(
    task: String,
    username: String,
    password: String?,
    extraParams: Map<String, String>,
): ApiResponse {
    return withContext(Dispatchers.IO) {
        try {
            val urlBuilder = HttpUrl.Builder()
                .scheme("https")
                .host("api.provider.example")
                .addPathSegment("api")
                .addQueryParameter("task", task)
                .addQueryParameter("option", "com_jsonapi")
                .addQueryParameter("format", "json")
                .addQueryParameter("version", "v2")
                .addQueryParameter("username", username)
                .addQueryParameter("digest", "YOUR_API_DIGEST")

            if (password != null) {
                urlBuilder.addQueryParameter("password", password)
            }

            extraParams.forEach { (k, v) -> urlBuilder.addQueryParameter(k, v) }

            val url = urlBuilder.build()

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
            Log.e(logTag, "task=$task failed", t)
            ApiResponse.Error(t.message ?: "Network request failed")
        }
    }
}
