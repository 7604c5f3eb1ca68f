/*
 * Suspending Retrofit GET of api.php, resolved against the base URL, returning parsed trending
 * items.
 */
package com.renlevel.data.remote.api

import com.renlevel.data.model.YoutubeTrendingItem

import retrofit2.http.GET

interface YoutubeTrendingApi {
    @GET("api.php")
    suspend fun getTrendingVideos(): List<YoutubeTrendingItem>
}
