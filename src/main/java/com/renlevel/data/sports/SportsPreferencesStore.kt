/*
 * Persists sports preferences as one JSON string in a Preferences DataStore and exposes them as a
 * flow. Each save encodes the whole object under a single key. Each read maps the stored value
 * back through the decoder, which falls back to defaults on any failure. Both directions keep only
 * follows whose sport is selected.
 */
package com.renlevel.data.sports

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import androidx.datastore.preferences.preferencesDataStore
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser

class SportsPreferencesStore(context: Context) : SportsPreferencesSource {
    /**
     * Gets the single DataStore instance from the top-level delegate below, through the
     * application context.
     */
    private val dataStore = context.applicationContext.sportsDataStore
    private val favoritesKey = stringPreferencesKey("favorites_v1")
    /**
     * A read IOException emits empty data, which decodes to default preferences; any other error
     * reaches the collector.
     */
    override val preferences: Flow<SportsPreferences> = dataStore.data
        .catch { if (it is IOException) emit(emptyPreferences()) else throw it }
        .map { data -> decodeSportsPreferences(data[favoritesKey]) }
    override suspend fun save(preferences: SportsPreferences) {
        // Overwrites the whole JSON value in one edit, so each save replaces every earlier field.
        dataStore.edit { it[favoritesKey] = encodeSportsPreferences(preferences) }
    }
}

/**
 * The delegate is top-level, so every Context shares one DataStore for this file name.
 */
private val Context.sportsDataStore by preferencesDataStore(name = "sports_favorites")

/**
 * Any parse or type error, even in a single malformed item, yields default preferences rather than
 * a partial result.
 */
fun decodeSportsPreferences(raw: String?): SportsPreferences = runCatching {
    // A missing value means nothing has been saved yet.
    val root = if (raw == null) return@runCatching SportsPreferences() else JsonParser.parseString(raw).asJsonObject
    // Names with no matching Sport entry are silently dropped.
    val sports = root.getAsJsonArray("sports")?.mapNotNull { item -> Sport.entries.firstOrNull { it.name == item.asString } }?.toSet().orEmpty()
    // Teams of unselected sports are discarded, and for duplicate ids the first entry is kept.
    val teams = root.getAsJsonArray("teams")?.mapNotNull { item -> item.asJsonObject.toSportsTeam() }?.filter { it.sport in sports }?.distinctBy { it.id }.orEmpty()
    // Leagues are rebuilt only from featuredSportsLeagues, so a stored id missing from that list,
    // or belonging to an unselected sport, disappears on reload.
    val leagues = root.getAsJsonArray("leagues")?.mapNotNull { item ->
        featuredSportsLeagues.firstOrNull { it.id == item.asString && it.sport in sports }
    }.orEmpty().distinctBy { it.id }
    val countries = root.getAsJsonArray("countries")?.mapNotNull { item ->
        val row = item.asJsonObject
        // A country follow needs a selected sport and a non-blank country; for duplicate keys the
        // first entry is kept.
        val sport = Sport.entries.firstOrNull { it.name == row.string("sport") && it in sports }
        val country = row.string("country")
        if (sport == null || country.isBlank()) null else SportsCountryFollow(sport, country)
    }.orEmpty().distinctBy { it.key }.toSet()
    SportsPreferences(
        sports = sports,
        teams = teams,
        onboardingComplete = root.get("complete")?.asBoolean == true,
        leagues = leagues,
        countries = countries,
    )
}.getOrDefault(SportsPreferences())

/**
 * The writes apply the decoder's filters: a team, league or country whose sport is not in sports
 * is never stored.
 */
fun encodeSportsPreferences(preferences: SportsPreferences): String = JsonObject().apply {
    addProperty("complete", preferences.onboardingComplete)
    add("sports", JsonArray().apply { preferences.sports.forEach { add(it.name) } })
    add("teams", JsonArray().apply {
        preferences.teams.filter { it.sport in preferences.sports }.distinctBy { it.id }.forEach { team ->
            add(JsonObject().apply {
                addProperty("idTeam", team.id)
                addProperty("strTeam", team.name)
                // The team's sport is written as apiName, whereas the sports array uses enum
                // names.
                addProperty("strSport", team.sport.apiName)
                addProperty("idLeague", team.leagueId)
                addProperty("strBadge", team.badge)
                addProperty("strFanart", team.fanart)
                addProperty("strLeagueCountry", team.leagueCountry)
                addProperty("strGender", team.gender)
                addProperty("strCountry", team.country)
                // Records isPlayer as followType "player" or "team".
                addProperty("followType", if (team.isPlayer) "player" else "team")
            })
        }
    })
    add("leagues", JsonArray().apply {
        // Only league ids are stored; the decoder rebuilds the league objects from
        // featuredSportsLeagues.
        preferences.leagues.filter { it.sport in preferences.sports }.distinctBy { it.id }.forEach { add(it.id) }
    })
    add("countries", JsonArray().apply {
        preferences.countries.filter { it.sport in preferences.sports }.distinctBy { it.key }.forEach { follow ->
            add(
                JsonObject().apply {
                    addProperty("sport", follow.sport.name)
                    addProperty("country", follow.country)
                },
            )
        }
    })
}.toString()
