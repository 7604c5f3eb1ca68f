/*
 * POSTs a channel request to the caller-given URL with a search token header and decodes the
 * response.
 */
package com.renlevel.data.sports

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

internal interface SportsAiChannelApi {
    @POST
    suspend fun find(
        @Url endpoint: String,
        @Header("X-Astream-Search-Token") token: String,
        @Body request: SportsAiChannelRequest
    ): SportsAiChannelResponse
}
