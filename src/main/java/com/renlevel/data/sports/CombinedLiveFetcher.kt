/*
 * Requests the version-2 live-score path through the repository's API client with a 120_000 ttl,
 * returning unparsed JSON.
 */
package com.renlevel.data.sports

import com.google.gson.JsonObject

class CombinedLiveFetcher(
    private val repository: SportsRepositoryImpl
) {

    suspend fun fetch():
            JsonObject {

        return repository.api.get(
            version = 2,
            path = "livescore/all",
            ttl = 120_000L
        )
    }
}
