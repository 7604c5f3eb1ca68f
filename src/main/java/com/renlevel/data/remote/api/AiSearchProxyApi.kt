/*
 * Retrofit call that posts a search query to a caller-supplied endpoint with a token header and
 * gets back extracted titles.
 */
package com.renlevel.data.remote.api

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

interface AiSearchProxyApi {
    @POST
    suspend fun extractTitles(
        @Url endpoint: String,
        @Header("X-Astream-Search-Token") token: String,
        @Body request: AiSearchProxyRequest,
    ): ExtractedTitles
}
