/*
 * Implements CdnPlaybackApi with OkHttp and Gson, turning each call's outcome into a CdnApiResult.
 * start sends a GET whose query string carries the source's credentials plus the device and
 * session ids, while heartbeat and stop POST a small JSON object to a caller-given URL. All three
 * move to Dispatchers.IO and share execute for sending and decoding. stop uses a derived client
 * with tighter timeouts.
 */
package com.renlevel.data.cdn

import com.google.gson.Gson

import java.io.IOException
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

class OkHttpCdnPlaybackApi(
    private val client: OkHttpClient,
    private val gson: Gson,
) : CdnPlaybackApi {

    /**
     * Derived from the base client, so it keeps that client's interceptors and connection pool,
     * and the whole stop call is capped at 4 seconds.
     */
    private val stopClient = client.newBuilder()
        .callTimeout(4, TimeUnit.SECONDS)
        .connectTimeout(3, TimeUnit.SECONDS)
        .readTimeout(3, TimeUnit.SECONDS)
        .writeTimeout(3, TimeUnit.SECONDS)
        .build()

    override suspend fun start(request: CdnStartRequest): CdnApiResult<CdnStartPayload> = withContext(Dispatchers.IO) {
        val url = requireNotNull("https://api.player-service.example/playmoviecdn".toHttpUrlOrNull()).newBuilder()
            .addQueryParameter("id", request.source.filmId)
            .addQueryParameter("username", request.source.username)
            .addQueryParameter("password", request.source.password)
            .addQueryParameter("name", request.source.movieName)
            .addQueryParameter("response", "json")
            .addQueryParameter("device_id", request.deviceId)
            .addQueryParameter("session_id", request.sessionId)
            .apply {
                // Added only when an earlier session is being replaced; a null value leaves the
                // parameter out rather than sending it empty.
                request.replaceSessionId?.let { addQueryParameter("replace_session_id", it) }
            }
            .build()

        val httpRequest = Request.Builder()
            .url(url)
            .get()
            .build()

        execute(client, httpRequest, CdnStartPayload::class.java)
    }

    override suspend fun heartbeat(
        heartbeatUrl: String,
        sessionId: String,
        sessionToken: String,
    ): CdnApiResult<CdnActionPayload> = withContext(Dispatchers.IO) {
        execute(
            client,
            jsonRequest(
                heartbeatUrl,
                mapOf(
                    "action" to "playback_heartbeat",
                    "session_id" to sessionId,
                    "session_token" to sessionToken,
                ),
            ),
            CdnActionPayload::class.java,
        )
    }

    override suspend fun stop(
        heartbeatUrl: String,
        sessionId: String,
        sessionToken: String,
        reason: CdnStopReason,
    ): CdnApiResult<CdnActionPayload> = withContext(Dispatchers.IO) {
        execute(
            stopClient,
            jsonRequest(
                heartbeatUrl,
                mapOf(
                    "action" to "playback_stop",
                    "session_id" to sessionId,
                    "session_token" to sessionToken,
                    "reason" to reason.wireValue,
                ),
            ),
            CdnActionPayload::class.java,
        )
    }

    /**
     * The IllegalArgumentException for an unparseable URL is thrown while building execute's
     * argument, outside its try, so it reaches the caller of heartbeat or stop instead of becoming
     * a Failure.
     */
    private fun jsonRequest(url: String, fields: Map<String, String>): Request = Request.Builder()
        .url(url.toHttpUrlOrNull() ?: throw IllegalArgumentException("Invalid CDN action URL"))
        .post(gson.toJson(fields).toRequestBody(JSON_MEDIA_TYPE))
        .build()

    // I/O failures are reported as retryable; other runtime errors are not.
    private fun <T> execute(
        httpClient: OkHttpClient,
        request: Request,
        bodyType: Class<T>,
    ): CdnApiResult<T> = try {
        httpClient.newCall(request).execute().use { response ->
            val body = response.body?.string().orEmpty()
            // A blank body and one Gson cannot map to bodyType both give null, so a 2xx reply with
            // no usable payload counts as a failure.
            val parsed = body.takeIf { it.isNotBlank() }
                ?.let { runCatching { gson.fromJson(it, bodyType) }.getOrNull() }

            if (response.isSuccessful && parsed != null) {
                CdnApiResult.Success(parsed, response.code)
            } else {
                // On failure the body is read again as a CdnActionPayload to get the server's
                // error code and description, which stay null if it does not parse.
                val error = body.takeIf { it.isNotBlank() }
                    ?.let { runCatching { gson.fromJson(it, CdnActionPayload::class.java) }.getOrNull() }
                // The last argument matches the true passed for I/O errors below: it is true for a
                // 5xx status such as 503 and false for a 4xx such as 401 or for a 200 with an
                // unreadable body.
                CdnApiResult.Failure(
                    response.code,
                    error?.code,
                    error?.description,
                    response.code >= 500,
                )
            }
        }
    } catch (e: IOException) {
        CdnApiResult.Failure(null, null, null, true)
    } catch (e: RuntimeException) {
        CdnApiResult.Failure(null, null, null, false)
    }

    private companion object {
        val JSON_MEDIA_TYPE = "application/json; charset=utf-8".toMediaType()
    }
}
