/*
 * Builds a sports snapshot by gathering events from several sources: a combined live feed,
 * per-league live and upcoming feeds, and per-day feeds. It merges them, filters them and passes
 * them through the repository's country, region and broadcast-date binding steps. Every request is
 * wrapped so that a failure counts toward a shared tally and yields an empty JSON object, so one
 * failing source only shrinks the result. Any non-zero tally adds a user-facing error message.
 * Null preferences mean featured leagues, default sports and no follow filtering.
 */
package com.renlevel.data.sports

import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.concurrent.CancellationException

internal class DiscoveryLoader(
    private val preferences: SportsPreferences?,
    private val repository: SportsRepositoryImpl
) {
    suspend fun run(): SportsSnapshot {
        // Preferences with no follows short-circuit to an empty snapshot before any request is
        // made.
        if (preferences != null && !preferences.hasFollows) return SportsSnapshot()
        val discoveredLeagues = preferences?.discoveryLeagues() ?: repository.featuredLeagues
        // Shared by optional and the three binding callbacks below; it is only read at the end to
        // decide on the error text.
        var failures = 0

        // A failed request counts as a failure and yields an empty response; cancellation is rethrown.
        suspend fun optional(block: suspend () -> JsonObject): JsonObject = try {
            block()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            failures++
            JsonObject()
        }

        val combined = optional { CombinedLiveFetcher(repository).fetch() }
        val combinedEvents = combined.records("livescore", "events").mapNotNull { it.toSportsEvent() }
        // Collects ids of followed leagues plus the league ids of allowed followed teams, both
        // limited to selected sports; with null preferences the set is empty, so no per-league
        // live requests run.
        val selectedIds = preferences?.let { selected ->
            (selected.leagues.filter { selected.sports.contains(it.sport) }.map { it.id } +
                    selected.teams.filter { selected.sports.contains(it.sport) && it.isSportsTeamAllowed() }.map { it.leagueId }).toSet()
        }.orEmpty()
        val leagueLive = discoveredLeagues.filter { it.id in selectedIds }.flatMap { league ->
            optional { repository.fetchLeagueLive(league) }
                .records("livescore", "events").mapNotNull { it.toSportsEvent(league.sport) }
                .map { it.copy(leagueId = it.leagueId.ifBlank { league.id }, league = it.league.ifBlank { league.name }) }
        }
        val eventsNeedingDiscovery = (combinedEvents + leagueLive).mergeEvents().filter { it.isSeniorSportsEventAllowed() }
        // Each discovered league gets its upcoming events plus any live events already found for
        // that league id, merged together.
        val contexts = discoveredLeagues.map { league ->
            val scheduledOrLive = (optional { repository.fetchNextLeagueEvents(league) }
                .records("events").mapNotNull { it.toSportsEvent(league.sport) }
                .map { event ->
                    event.copy(
                        leagueId = event.leagueId.ifBlank { league.id },
                        league = event.league.ifBlank { league.name },
                        leagueCountry = event.leagueCountry.ifBlank { league.country }
                    )
                }
                .filter { it.isSeniorSportsEventAllowed() } +
                    eventsNeedingDiscovery.filter { it.leagueId == league.id && it.isLive }).mergeEvents()
            // For league "4460" with nothing scheduled or live, falls back to its three most
            // recent ended events, newest first.
            val events = if (league.id == "4460" && scheduledOrLive.isEmpty()) {
                optional { LeagueEventsFetcher(repository, league).fetch() }
                    .records("events").mapNotNull { it.toSportsEvent(league.sport) }
                    .filter { it.hasEnded && it.isSeniorSportsEventAllowed() }
                    .sortedByDescending { it.timestamp }
                    .take(3)
            } else scheduledOrLive
            SportsContext(league, events)
        }

        val today = LocalDate.now(ZoneOffset.UTC)
        // Without preferences, only Cricket and Tennis are queried day by day.
        val selectedSports = preferences?.sports ?: setOf(Sport.Cricket, Sport.Tennis)
        val daily = selectedSports.flatMap { sport ->
            val window = if (setOf(Sport.Cricket, Sport.Tennis).contains(sport)) -1L..1L else -1L..0L
            window.flatMap { offset ->
                optional { repository.fetchDayEvents(today, offset, sport) }
                    .records("events").mapNotNull { it.toSportsEvent(sport) }
                    .filter { it.isSeniorSportsEventAllowed() }
            }
        }
        // Sources may overlap, so all are merged once before filtering to follow candidates when
        // preferences exist.
        var followCandidates = (contexts.flatMap { it.events } + daily + eventsNeedingDiscovery).mergeEvents()
        preferences?.let { followCandidates = followCandidates.filter { event -> event.isFollowCandidate(it) } }
        // The three binding steps run in sequence, each taking the previous step's output; each
        // callback adds a failure without aborting.
        val withCountries = repository.bindFootballCountries(followCandidates) { failures++ }
        val regional = repository.filterDiscoveryRegion(withCountries) { failures++ }
        val bound = repository.bindBroadcastDates(regional) { failures++ }
        val boundById = bound.associateBy { it.id }
        // Replace context events with their bound versions and add each league's live events.
        val cleanContexts = contexts.map { context ->
            val cleaned = context.events.map { boundById[it.id] ?: it }
            val liveForLeague = bound.filter { it.leagueId == context.league.id && it.isLive }
            context.copy(events = (cleaned + liveForLeague).mergeEvents())
        }
        val error = if (failures > 0) "Some sports data is unavailable. Try Refresh to update schedules and live scores." else null
        // The bound list becomes the snapshot's flat events, and the result is then narrowed by
        // seniorOnly and footballCountriesOnly.
        return SportsSnapshot(bound, cleanContexts, error).seniorOnly().footballCountriesOnly()
    }
}
