/*
 * Wraps the content-request API so that every call returns a ContentRequestResult instead of
 * throwing. Each public method hands a request lambda and a body transform to safeAuthedCall.
 * safeAuthedCall gets a bearer token from ensureBearerToken and runs the request through safeCall.
 * If that first attempt returns 401, it drops the cached token, logs in again and retries once.
 * The cached JWT is state that every call on the same instance shares.
 */
package com.renlevel.data.contentrequest

import com.renlevel.data.prefs.AppPrefs
import com.google.gson.Gson
import com.google.gson.JsonElement
import kotlinx.coroutines.flow.first
import retrofit2.Response

class ContentRequestRepositoryImpl(
    private val api: ContentRequestApi,
    private val gson: Gson,
    private val appPrefs: AppPrefs
) : ContentRequestRepository {

    /**
     * Stores the raw JWT without the "Bearer " prefix; when it is null or blank, the next authed
     * call logs in with the stored credentials.
     */
    private var cachedJwtToken: String? = null

    /**
     * Checks the cache first, then the stored credentials, then the network; with no stored
     * credentials it returns ApiError 401 "Login required" without sending a request.
     */
    private suspend fun ensureBearerToken(): ContentRequestResult<String> {
        val cached = cachedJwtToken
        if (!cached.isNullOrBlank()) return ContentRequestResult.Success("Bearer $cached")

        val creds = appPrefs.authCredentialsFlow.first()
            ?: return ContentRequestResult.ApiError(code = 401, message = "Login required")

        // Any exception from login becomes a NetworkError; the return inside catch exits the whole
        // function, not just the try expression.
        val loginResponse = try {
            api.login(body = ContentRequestLoginBody(username = creds.username, password = creds.password))
        } catch (e: Throwable) {
            return ContentRequestResult.NetworkError(e.message ?: "Auth network error")
        }

        if (!loginResponse.isSuccessful) {
            return ContentRequestResult.ApiError(loginResponse.code(), parseErrorMessage(loginResponse))
        }

        // A null body or a missing token becomes an empty string, and a blank result gives
        // ApiError 500; nothing is cached in that case, so the next call tries to log in again.
        val token = (loginResponse.body()?.extractJwtToken() ?: "").trim()

        if (token.isBlank()) {
            return ContentRequestResult.ApiError(code = 500, message = "Auth token missing from login response")
        }

        cachedJwtToken = token
        return ContentRequestResult.Success("Bearer $token")
    }


    private fun unwrapTvDetailShow(response: TmdbTvDetailResponse): TmdbTvDetailItem = response.show
    /**
     * Accepts a bare array or an object that wraps one; for an object, the first of the keys
     * listed below that holds an array wins. For example, {"data":{},"items":[…]} parses "items"
     * because "data" is not an array. Anything else yields an empty list.
     */
    private fun extractItemList(element: JsonElement): List<ContentRequestItem> {
        val arrayElement = when {
            element.isJsonArray -> element.asJsonArray
            element.isJsonObject -> {
                val obj = element.asJsonObject
                listOf("data", "requests", "items", "results")
                    .firstNotNullOfOrNull { key ->
                        val el = obj.get(key)
                        if (el != null && el.isJsonArray) el.asJsonArray else null
                    }
            }
            else -> null
        } ?: return emptyList()

        return gson.fromJson(arrayElement, Array<ContentRequestItem>::class.java).toList()
    }

    /**
     * Uses the body's error field when it is present and non-blank; otherwise, including on
     * malformed JSON, it falls back to "Server error <code>", such as "Server error 503".
     */
    private fun parseErrorMessage(response: Response<*>): String {
        return try {
            val raw = response.errorBody()?.string().orEmpty()
            if (raw.isBlank()) "Server error ${response.code()}"
            else gson.fromJson(raw, ContentRequestApiErrorBody::class.java)?.error
                ?.takeIf { it.isNotBlank() }
                ?: "Server error ${response.code()}"
        } catch (_: Throwable) {
            "Server error ${response.code()}"
        }
    }

    // On a 401 the cached token is dropped and the call is retried once with a fresh login.
    private suspend fun <T, R> safeAuthedCall(
        call: suspend (token: String) -> Response<T>,
        transform: (T) -> R
    ): ContentRequestResult<R> {
        val token = ensureBearerToken()
        // A failure to get a token is returned as this call's result, so the request itself never
        // runs.
        if (token !is ContentRequestResult.Success) return token as ContentRequestResult<R>

        val first = safeCall(call = { call(token.data) }, transform = transform)
        // Only a 401 on the first attempt triggers the retry; a 401 on the retry is returned as
        // is, so each call logs in at most twice.
        if (first is ContentRequestResult.ApiError && first.code == 401) {
            cachedJwtToken = null
            val refreshed = ensureBearerToken()
            if (refreshed !is ContentRequestResult.Success) return refreshed as ContentRequestResult<R>
            return safeCall(call = { call(refreshed.data) }, transform = transform)
        }

        return first
    }

    private suspend fun <T, R> safeCall(
        call: suspend () -> Response<T>,
        transform: (T) -> R
    ): ContentRequestResult<R> {
        // transform runs inside the try, so an exception it throws also becomes a NetworkError.
        return try {
            val response = call()
            if (response.isSuccessful) {
                // A successful status with a null body, such as 204, becomes ApiError(204, "Empty
                // response body").
                val body = response.body() ?: return ContentRequestResult.ApiError(
                    response.code(),
                    "Empty response body"
                )
                ContentRequestResult.Success(transform(body))
            } else {
                ContentRequestResult.ApiError(response.code(), parseErrorMessage(response))
            }
        } catch (e: Throwable) {
            ContentRequestResult.NetworkError(e.message ?: "Network error")
        }
    }

    override suspend fun getCommunityRequests(status: String): ContentRequestResult<List<ContentRequestItem>> {
        return safeAuthedCall(
            call = { token -> api.listRequests(bearerToken = token, status = status) },
            transform = ::extractItemList
        )
    }

    /**
     * Works the same as getCommunityRequests, with the status fixed to "accepted".
     */
    override suspend fun getAcceptedRequests(): ContentRequestResult<List<ContentRequestItem>> {
        return safeAuthedCall(
            call = { token -> api.listRequests(bearerToken = token, status = "accepted") },
            transform = ::extractItemList
        )
    }

    override suspend fun getDeniedRequests(): ContentRequestResult<List<ContentRequestItem>> {
        return safeAuthedCall(
            call = { token -> api.listRequests(bearerToken = token, status = "denied") },
            transform = ::extractItemList
        )
    }

    override suspend fun getMyRequests(): ContentRequestResult<List<ContentRequestItem>> {
        return safeAuthedCall(
            call = { token -> api.getMyRequests(bearerToken = token) },
            transform = ::extractItemList
        )
    }

    override suspend fun getTrending(): ContentRequestResult<List<TmdbTvItem>> {
        return safeAuthedCall(
            call = { token -> api.getTrending(bearerToken = token) },
            transform = TmdbTvSearchResponse::results
        )
    }

    override suspend fun searchTv(query: String): ContentRequestResult<List<TmdbTvItem>> {
        return safeAuthedCall(
            call = { token -> api.searchTv(bearerToken = token, query = query) },
            transform = TmdbTvSearchResponse::results
        )
    }

    /**
     * The path is built here, so tmdbId 42 requests "/api/v1/tv/42"; only the show field of the
     * response is returned.
     */
    override suspend fun getTvDetails(tmdbId: Int): ContentRequestResult<TmdbTvDetailItem> {
        return safeAuthedCall(
            call = { token -> api.getTvDetails(token, "/api/v1/tv/$tmdbId") },
            transform = ::unwrapTvDetailShow
        )
    }

    /**
     * The identity transform returns the response body unchanged.
     */
    override suspend fun submitRequest(tmdbId: Int): ContentRequestResult<SubmitRequestResponse> {
        return safeAuthedCall(
            call = { token -> api.submitRequest(bearerToken = token, body = SubmitRequestBody(tmdbId = tmdbId)) },
            transform = { it }
        )
    }

    /**
     * requestId 7 posts to "/api/v1/requests/7/vote".
     */
    override suspend fun voteForRequest(requestId: Int): ContentRequestResult<VoteResponse> {
        return safeAuthedCall(
            call = { token -> api.voteForRequest(token, "/api/v1/requests/$requestId/vote") },
            transform = { it }
        )
    }
}
