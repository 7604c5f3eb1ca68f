/*
 * Serves star person lists from the remote API and keeps each result in memory, so repeated
 * requests for the same filters and page skip the network.
 */
package com.renlevel.data.remote.repository

import com.renlevel.data.model.StarPersonDto
import com.renlevel.data.remote.api.StarsApi

class StarsRepositoryImpl(
    private val starsApi: StarsApi
) : StarsRepository {

    private val starsCache = mutableMapOf<String, List<StarPersonDto>>()

    override suspend fun getStars(
        gender: String?,
        page: Int,
        perPage: Int,
        language: String?
    ): List<StarPersonDto> {
        val normalizedGender = gender?.trim().orEmpty()
        val normalizedLanguage = language?.trim().orEmpty()
        // Null and blank inputs share a key, e.g. a null gender and "  " with page 1 and perPage
        // 20 both give "|1|20|".
        val cacheKey = "${normalizedGender}|$page|$perPage|${normalizedLanguage}"
        // Any cached list is reused, including an empty one; no entry is ever removed.
        starsCache[cacheKey]?.let { return it }

        val cast = starsApi.getStars(
            gender = normalizedGender.ifBlank { null },
            page = page,
            perPage = perPage,
            language = normalizedLanguage.ifBlank { null }
        ).cast
        // Only reached when the call returns normally, so a failed request leaves nothing cached.
        starsCache[cacheKey] = cast
        return cast
    }
}
