/*
 * Requests eventsnextleague.php for one league id, with no explicit ttl.
 */
package com.renlevel.data.sports

import com.google.gson.JsonObject

suspend fun SportsRepositoryImpl.fetchNextLeagueEvents(league: SportsLeague): JsonObject =
    api.get(1, "eventsnextleague.php", mapOf("id" to league.id))
