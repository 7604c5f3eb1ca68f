/*
 * Suspend contract that supplies the latest series, episodes and movies as banner items.
 */
package com.renlevel.data.banners

interface BannerRepository {
    suspend fun latestSeries(): List<BannerContentItem>
    suspend fun latestEpisodes(): List<BannerContentItem>
    suspend fun latestMovies(): List<BannerContentItem>
}
