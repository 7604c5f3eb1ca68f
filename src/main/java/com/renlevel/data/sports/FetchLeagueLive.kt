/*
 * Requests the version-2 livescore path for one league's id.
 */
package com.renlevel.data.sports

import com.google.gson.JsonObject

suspend fun SportsRepositoryImpl.fetchLeagueLive(league: SportsLeague): JsonObject = api.get(2, "livescore/${league.id}", ttl = 120_000)
