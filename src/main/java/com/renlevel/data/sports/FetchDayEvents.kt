package com.renlevel.data.sports

import com.google.gson.JsonObject

import java.time.LocalDate

// Past and current days use a shorter cache lifetime than upcoming days.
suspend fun SportsRepositoryImpl.fetchDayEvents(today: LocalDate, offset: Long, sport: Sport): JsonObject = api.get(
    version = 1,
    path = "eventsday.php",
    query = mapOf("d" to today.plusDays(offset).toString(), "s" to sport.apiName),
    ttl = if (offset <= 0) 120_000L else 900_000L,
)
