/*
 * Suspending contract for fetching the trending video list, taking no arguments or paging.
 */
package com.renlevel.data.remote.repository

import com.renlevel.data.model.YoutubeTrendingItem

interface YoutubeTrendingRepository {
    suspend fun getTrendingVideos(): List<YoutubeTrendingItem>
}
