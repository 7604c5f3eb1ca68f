/*
 * Fulfils the repository by passing each call straight to the injected API, with no caching or
 * mapping.
 */
package com.renlevel.data.remote.repository

import com.renlevel.data.model.YoutubeTrendingItem
import com.renlevel.data.remote.api.YoutubeTrendingApi

class YoutubeTrendingRepositoryImpl(
    private val apiService: YoutubeTrendingApi
) : YoutubeTrendingRepository {

    override suspend fun getTrendingVideos(): List<YoutubeTrendingItem> {
        // Network or parsing failures raised by the Retrofit call propagate to the caller as
        // exceptions.
        return apiService.getTrendingVideos()
    }
}
