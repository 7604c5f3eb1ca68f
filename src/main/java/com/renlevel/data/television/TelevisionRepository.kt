/*
 * Declares suspending loaders for language, currently watching and premium channel lists and for
 * the program guide, plus cache-age checks for the premium and guide data.
 */
package com.renlevel.data.television

import com.renlevel.data.prefs.AuthCredentials

interface TelevisionRepository {
    suspend fun getLanguageChannels(
        language: TelevisionLanguage,
        credentials: AuthCredentials,
    ): List<TelevisionChannel>

    suspend fun getCurrentlyWatchingChannels(
        credentials: AuthCredentials,
    ): List<TelevisionChannel>

    /**
     * Callers may omit forceRefresh and onProgress, which default to false and a no-op callback.
     */
    suspend fun getPremiumChannels(
        code: String,
        forceRefresh: Boolean = false,
        onProgress: (TelevisionRepositoryProgress) -> Unit = {},
    ): List<TelevisionChannel>

    suspend fun isPremiumCacheExpired(
        code: String,
        maxAgeMillis: Long,
    ): Boolean

    suspend fun getEpg(
        force: Boolean = false,
        onProgress: (TelevisionRepositoryProgress) -> Unit = {},
    ): Map<String, TelevisionChannelEpg>

    suspend fun isEpgCacheExpired(maxAgeMillis: Long): Boolean

    /**
     * Not suspending, so it only matches a channel against a guide map the caller already holds,
     * such as one returned by getEpg.
     */
    fun findEpgForChannel(
        channel: TelevisionChannel,
        epg: Map<String, TelevisionChannelEpg>,
    ): TelevisionEpgLookupResult
}
