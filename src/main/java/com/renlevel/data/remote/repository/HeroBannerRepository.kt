/*
 * Loads hero banners on the IO dispatcher and maps each one to a MovieDto for the home hero. Any
 * failure gives an empty list.
 */
package com.renlevel.data.remote.repository

import android.util.Log
import com.renlevel.data.model.MovieDto
import com.renlevel.data.remote.api.HeroBannerApi
import com.renlevel.data.remote.api.toHomeHeroMovieDto
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads hero banner payloads and maps them to [MovieDto] for the home hero.
 */
class HeroBannerRepository(
    private val heroBannerApi: HeroBannerApi
) {
    companion object {
        private const val TAG = "HeroBannerRepository"
    }

    suspend fun loadHomeHeroItems(): List<MovieDto> = withContext(Dispatchers.IO) {
        try {
            // Banners whose mapping returns null are skipped, so the result can be shorter than
            // the payload.
            heroBannerApi
                .getHeroBanners()
                .data
                .mapNotNull { it.toHomeHeroMovieDto() }
        } catch (throwable: Throwable) {
            // Only the message is logged, as a warning, and the throwable itself is not rethrown.
            Log.w(TAG, "loadHomeHeroItems failed: ${throwable.message}")
            emptyList()
        }
    }
}
