/*
 * Fetches JSON from a sports web service through OkHttp and keeps a disk cache named by the
 * SHA-256 of each request URL. get builds the call with request, returns a cached response younger
 * than ttl, and otherwise spaces network calls by requestSpacingMs before fetching, checking and
 * storing the result. One mutex serializes get within an instance, guarding the spacing timestamp
 * and cache files. records extracts object entries from a response.
 */
package com.renlevel.data.sports

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

class SportsApi(
    private val client: OkHttpClient,
    private val cacheDir: File,
    private val apiKey: String,
    private val requestSpacingMs: Long = 650L,
    private val now: () -> Long = System::currentTimeMillis,
) {
    private val mutex = Mutex()
    /**
     * Starting at zero means the first network call waits for nothing.
     */
    private var lastRequestAt = 0L

    suspend fun get(
        version: Int,
        path: String,
        query: Map<String, String> = emptyMap(),
        ttl: Long = 15 * 60_000L,
    ): JsonObject = withContext(Dispatchers.IO) {
        mutex.withLock {
            val request = request(version, path, query)
            val key = MessageDigest.getInstance("SHA-256")
                .digest(request.url.toString().toByteArray())
                .joinToString("") { "%02x".format(it) }
            val file = File(cacheDir, "$key.json")
            val cached = runCatching { JsonParser.parseString(file.readText()).asJsonObject }.getOrNull()
            // A missing, unreadable or unstamped entry gets Long.MAX_VALUE, so it always
            // refetches.
            val age = cached?.get("savedAt")?.asLong?.let { now() - it } ?: Long.MAX_VALUE
            // A negative age, from a savedAt in the future, also falls outside the range and
            // refetches.
            if (age in 0 until ttl) {
                return@withContext cached!!.getAsJsonObject("response")
            }

            // With 650 ms spacing and the last call 200 ms ago, this waits 450 ms. Past the
            // spacing it clamps to zero.
            val waitMs = (requestSpacingMs - (now() - lastRequestAt)).coerceAtLeast(0L)
            delay(waitMs)
            // Cancellation during the wait stops here, before any network call is made.
            coroutineContext.ensureActive()
            // Stamped before the call, so spacing counts from request start, failed requests
            // included.
            lastRequestAt = now()
            val response = client.newCall(request).execute().use { result ->
                if (!result.isSuccessful) throw IOException("Sports service returned HTTP ${result.code}")
                val body = result.body?.string() ?: throw IOException("Empty sports response")
                runCatching { JsonParser.parseString(body).asJsonObject }
                    .getOrElse { throw IOException("Invalid sports response", it) }
            }
            // Bodies carrying an error or message key count as failures and are never cached.
            if (response.has("error") || response.has("message")) {
                throw IOException("Sports service could not supply this data")
            }
            // Cache write and pruning of week-old entries are best effort.
            runCatching {
                cacheDir.mkdirs()
                // Writing a temp file first keeps readers from seeing a half-written entry. A
                // failed rename falls back to copying.
                val temp = File(cacheDir, "$key.tmp")
                temp.writeText(JsonObject().apply {
                    addProperty("savedAt", now())
                    add("response", response)
                }.toString())
                if (!temp.renameTo(file)) {
                    file.writeText(temp.readText())
                    temp.delete()
                }
                // Pruning goes by file modification time and removes any file in the directory
                // older than seven days.
                cacheDir.listFiles()
                    ?.filter { now() - it.lastModified() > 7L * 24 * 60 * 60_000 }
                    ?.forEach(File::delete)
            }
            response
        }
    }

    fun request(
        version: Int,
        path: String,
        query: Map<String, String> = emptyMap(),
    ): Request {
        require(version == 1 || version == 2)
        // Version 1 carries the key in the path, version 2 in a header.
        val base = if (version == 1) {
            "https://www.thesportsdb.com/api/v1/json/$apiKey/"
        } else {
            "https://www.thesportsdb.com/api/v2/json/"
        }
        val url = (base + path).toHttpUrl().newBuilder().apply {
            query.forEach { (name, value) -> addQueryParameter(name, value) }
        }.build()
        return Request.Builder()
            .url(url)
            .apply { if (version == 2) header("X-API-KEY", apiKey) }
            .build()
    }
}

/**
 * Returns the object entries of the first listed key that holds an array, skipping non-objects.
 * Later keys are ignored even if that array is empty.
 */
fun JsonObject.records(vararg keys: String): List<JsonObject> {
    keys.forEach { name ->
        val array = get(name)?.takeIf(JsonElement::isJsonArray)?.asJsonArray ?: return@forEach
        return array.mapNotNull { element -> element.takeIf(JsonElement::isJsonObject)?.asJsonObject }
    }
    return emptyList()
}
