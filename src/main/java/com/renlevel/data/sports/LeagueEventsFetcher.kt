/*
 * Requests one league's past events from version 1 of the API by league id, returning the JSON
 * unparsed.
 */
package com.renlevel.data.sports

import com.google.gson.JsonObject

class LeagueEventsFetcher(
    private val repository: SportsRepositoryImpl,
    private val league: SportsLeague
) {

    suspend fun fetch():
            JsonObject {

        return repository.api.get(
            version = 1,
            path = "eventspastleague.php",
            query = mapOf(
                "id" to league.id
            )
        )
    }
}
