/*
 * Builds sports snapshots and enriches events from a remote sports API, running each public entry
 * point on Dispatchers.IO. Discovery and the team-list followed lookup are handed to
 * DiscoveryLoader and FollowedSnapshotLoader, which receive this repository. The internal passes
 * either attach TV listings or fill and filter league and country data, using per-call caches so
 * each league or participant is requested once. A failing request calls the onFailure callback and
 * becomes an empty value, while CancellationException is always rethrown so coroutine cancellation
 * still propagates. The preference-based followed overload merges followed lookups with discovery
 * events, fills participant ids and countries where country preferences need them, and keeps only
 * events matching the follows.
 */
package com.renlevel.data.sports

import android.net.Uri
import com.google.gson.JsonObject
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The api and featuredLeagues properties are internal, so other code in the same module can read
 * them.
 */
class SportsRepositoryImpl(internal val api: SportsApi) : SportsRepository {
    internal val featuredLeagues = featuredSportsLeagues

    override suspend fun eventDetails(event: SportsEvent): SportsEvent = withContext(Dispatchers.IO) { loadEventDetails(event) }

    override suspend fun searchTeams(query: String, sports: Set<Sport>): List<SportsTeam> = withContext(Dispatchers.IO) { searchTeamsFor(query, sports) }

    /**
     * Both discovery overloads share loadDiscovery; the no-argument one passes null preferences to
     * the loader.
     */
    override suspend fun discovery(): SportsSnapshot = loadDiscovery(preferences = null)

    override suspend fun discovery(preferences: SportsPreferences): SportsSnapshot = loadDiscovery(preferences)

    // Adds TV listings per event date; live events without any listing get a direct lookup.
    internal suspend fun bindBroadcastDates(events: List<SportsEvent>, onFailure: () -> Unit): List<SportsEvent> {
        // Dates whose listing request threw, so an event on such a date with no listings ends as
        // Failed rather than Checked.
        val failedDates = LinkedHashSet<String>()
        // Blank dates are skipped and repeats removed, so three events on two dates cost two
        // requests; a date is cached for 120,000 ms if any event on it is live, otherwise 900,000
        // ms.
        val records = events.map { it.date }.filter { it.isNotBlank() }.distinct().flatMap { date ->
            val ttl = if (events.any { it.date == date && it.isLive }) 120_000L else 900_000L
            try {
                api.get(1, "eventstv.php", mapOf("d" to date), ttl).records("tvevents", "tvevent")
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                failedDates.add(date)
                onFailure()
                emptyList()
            }
        }
        // Events whose id has no records fall back to an empty list below.
        val recordsByEvent = records.groupBy { it.string("idEvent") }
        return events.map { event ->
            val broadcasts = allowedSportsBroadcasts(
                recordsByEvent[event.id].orEmpty().mapNotNull { it.toBroadcast() } + event.broadcasts
            )
            // Fetched listings are combined with the event's existing ones before
            // allowedSportsBroadcasts filters them.
            val bound = event.copy(
                broadcasts = broadcasts,
                broadcastState = if (broadcasts.isEmpty() && event.date in failedDates) SportsBroadcastState.Failed
                else SportsBroadcastState.Checked
            )
            // A live event with no listings gets a per-event lookup, whose result replaces the
            // state set just above.
            if (event.isLive && broadcasts.isEmpty()) resolveBroadcasts(bound, onFailure) else bound
        }
    }

    // Completes football league details, looking up each unknown league once.
    internal suspend fun bindFootballCountries(events: List<SportsEvent>, onFailure: () -> Unit): List<SportsEvent> {
        // Keyed by leagueId; a failed lookup is stored as three empty strings, so it is not
        // retried within this call.
        val leagueCache = LinkedHashMap<String, Triple<String, String, String>>()
        return events.mapNotNull { event ->
            if (event.sport != Sport.Football) return@mapNotNull event
            // Football events with a blank leagueId are dropped, as they cannot be looked up.
            if (!isFootballCompetitionAllowed(event.leagueId, event.league, event.gender) || event.leagueId.isBlank()) {
                return@mapNotNull null
            }
            val leagueCountry = event.leagueCountry.ifBlank { knownFootballLeagueCountry(event.leagueId) }
            // Known leagues skip the request and use the event's own league and gender as details.
            val details = if (knownFootballLeagueCountry(event.leagueId).isNotBlank()) {
                Triple(event.league, leagueCountry, event.gender)
            } else {
                leagueCache.getOrPut(event.leagueId) {
                    try {
                        // League data is requested with a one-day TTL of 86,400,000 ms.
                        val league = api.get(1, "lookupleague.php", mapOf("id" to event.leagueId), 86_400_000L)
                            .records("leagues").firstOrNull()
                        Triple(
                            league?.string("strLeague") ?: "",
                            league?.string("strCountry") ?: "",
                            league?.string("strGender") ?: ""
                        )
                    } catch (error: CancellationException) {
                        throw error
                    } catch (error: Exception) {
                        onFailure()
                        Triple("", "", "")
                    }
                }
            }
            // Looked-up values only fill fields that are blank on the event.
            val bound = event.copy(
                league = event.league.ifBlank { details.first },
                leagueCountry = leagueCountry.ifBlank { details.second },
                gender = event.gender.ifBlank { details.third }
            )
            // The league and gender checks use the details triple, so an unknown league with a
            // failed lookup is checked against empty strings.
            bound.takeIf {
                isFootballEventAllowed(it) &&
                    isSeniorSportsEventAllowed(it) &&
                    isSeniorSportsLeagueAllowed(details.first) &&
                    isMensFootballCompetitionAllowed(it.leagueId, details.first, details.third)
            }
        }
    }

    // Keeps only events whose sport, league and region may appear in discovery.
    internal suspend fun filterDiscoveryRegion(events: List<SportsEvent>, onFailure: () -> Unit): List<SportsEvent> {
        // League name and country per leagueId, shared by all events in this call.
        val leagueCache = LinkedHashMap<String, Pair<String, String>>()
        return events.mapNotNull { event ->
            if (!isSeniorSportsEventAllowed(event)) return@mapNotNull null
            // These sports are decided by their own rules and return before any lookup.
            when (event.sport) {
                Sport.Football -> return@mapNotNull event.takeIf { isFootballEventAllowed(it) }
                Sport.NFL -> return@mapNotNull event.takeIf { isSportsDiscoveryEventAllowed(it) }
                Sport.Tennis -> return@mapNotNull event.takeIf { isSportsDiscoveryEventAllowed(it) }
                else -> Unit
            }
            if (event.sport in setOf(Sport.MLB, Sport.NBA, Sport.Boxing, Sport.Racing)) {
                return@mapNotNull event.takeIf { isSportsDiscoveryEventAllowed(it) }
            }
            // Global cricket competitions are kept without a region check.
            if (isGlobalCricketCompetition(event)) return@mapNotNull event
            var country = event.country
            var league = event.league
            // A league lookup happens only when country or league is missing and there is an id to
            // look up.
            if ((country.isBlank() || league.isBlank()) && event.leagueId.isNotBlank()) {
                val details = leagueCache.getOrPut(event.leagueId) {
                    try {
                        val found = api.get(1, "lookupleague.php", mapOf("id" to event.leagueId), 86_400_000L)
                            .records("leagues").firstOrNull()
                        (found?.string("strLeague") ?: "") to (found?.string("strCountry") ?: "")
                    } catch (error: CancellationException) {
                        throw error
                    } catch (error: Exception) {
                        onFailure()
                        "" to ""
                    }
                }
                // Both the looked-up name and the merged league must pass; the second check
                // matters when the event already had its own league name.
                if (!isSeniorSportsLeagueAllowed(details.first)) return@mapNotNull null
                league = league.ifBlank { details.first }
                if (!isSeniorSportsLeagueAllowed(league)) return@mapNotNull null
                country = country.ifBlank { details.second }
            }
            // Worldwide leagues carry no useful region; take the event's own country instead.
            if (country.lowercase() in setOf("world", "worldwide", "international")) {
                // A failed event lookup leaves the country blank for the final check.
                country = try {
                    api.get(1, "lookupevent.php", mapOf("id" to event.id))
                        .records("events").firstOrNull()?.string("strCountry", "strEventCountry") ?: ""
                } catch (error: CancellationException) {
                    throw error
                } catch (error: Exception) {
                    onFailure()
                    ""
                }
            }
            // The final allowance check sees the filled league and country.
            event.copy(league = league, country = country).takeIf { isSportsDiscoveryEventAllowed(it) }
        }
    }

    private suspend fun loadDiscovery(preferences: SportsPreferences?): SportsSnapshot = withContext(Dispatchers.IO) { DiscoveryLoader(preferences, this@SportsRepositoryImpl).run() }

    // Looks up TV listings for one event, first by id and then through the event TV endpoint.
    internal suspend fun resolveBroadcasts(event: SportsEvent, onFailure: () -> Unit): SportsEvent {
        // Set if either request throws, so an empty result is reported as Failed only when a
        // request actually failed.
        var lookupFailed = false
        val ttl = if (event.isLive) 120_000L else 900_000L

        // Local helper sharing ttl and lookupFailed; a live event uses the 120,000 ms TTL.
        suspend fun lookup(version: Int, path: String, params: Map<String, String>, vararg keys: String): List<SportsBroadcast> =
            try {
                api.get(version, path, params, ttl).records(*keys).mapNotNull { it.toBroadcast() }
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                lookupFailed = true
                onFailure()
                emptyList()
            }

        // The first attempt also keeps the event's existing listings.
        var broadcasts = allowedSportsBroadcasts(
            lookup(1, "lookuptv.php", mapOf("id" to event.id), "tvevent", "tvevents") + event.broadcasts
        )
        // The second endpoint is tried only when the first attempt left nothing, and its result
        // replaces the list.
        if (broadcasts.isEmpty()) {
            broadcasts = allowedSportsBroadcasts(
                lookup(2, "lookup/event_tv/${event.id}", emptyMap(), "lookup", "tvevent", "tvevents")
            )
        }
        // If the first request threw but the second found listings, the state is Checked.
        return event.copy(
            broadcasts = broadcasts,
            broadcastState = if (broadcasts.isEmpty() && lookupFailed) SportsBroadcastState.Failed
            else SportsBroadcastState.Checked
        )
    }

    override suspend fun followed(teams: List<SportsTeam>): SportsSnapshot = withContext(Dispatchers.IO) { FollowedSnapshotLoader(this@SportsRepositoryImpl, teams).load() }

    override suspend fun followed(preferences: SportsPreferences, discovery: SportsSnapshot): SportsSnapshot = withContext(Dispatchers.IO) {
            // The team-list overload runs first; its events and warning feed this snapshot.
            val lookups = followed(preferences.teams)
            val base = mergeEvents(lookups.events + discovery.events)
            var countryWarning = false
            // Shared by all events of this call, so a participant seen in several events is looked
            // up once.
            val participantCache = mutableMapOf<String, Pair<String, String>>()

            // Resolves a participant's id and country, cached per sport and id (or name when the id is blank).
            suspend fun resolveParticipant(
                cache: MutableMap<String, Pair<String, String>>,
                id: String,
                name: String,
                sport: Sport
            ): Pair<String, String> {
                // A tennis entry with blank id is keyed by name, giving "Tennis:" followed by the
                // name.
                val key = sport.name + ":" + id.ifBlank { name }
                // Cached empty pairs are returned too, so an unresolved participant is not
                // searched again.
                cache[key]?.let { return it }
                val participant = when {
                    // Tennis names without a player id are searched; an exact case-insensitive
                    // name match wins, else a single tennis result, and several candidates leave
                    // the id empty.
                    sport == Sport.Tennis && !id.startsWith("player:") && name.isNotBlank() -> {
                        val players = api.get(1, "searchplayers.php", mapOf("p" to name), 86_400_000L).records("player")
                            .filter { it.string("strSport") == "Tennis" }
                        val player = players.filter { it.string("strPlayer").equals(name, ignoreCase = true) }.singleOrNull()
                            ?: players.singleOrNull()
                        // Player ids are prefixed with "player:" to tell them from team ids.
                        val playerId = player?.string("idPlayer")?.ifBlank { null }?.let { "player:$it" } ?: ""
                        playerId to (player?.string("strNationality") ?: "")
                    }
                    id.startsWith("player:") -> {
                        val player = api.get(1, "lookupplayer.php", mapOf("id" to id.removePrefix("player:")), 86_400_000L)
                            .records("players").firstOrNull()
                        id to (player?.string("strNationality") ?: "")
                    }
                    // A blank id that reached here has no name to search, so no request is made.
                    id.isBlank() -> "" to ""
                    else -> {
                        val team = api.get(1, "lookupteam.php", mapOf("id" to id), 86_400_000L)
                            .records("teams").firstOrNull()
                        id to (team?.string("strCountry") ?: "")
                    }
                }
                // Exceptions skip the cache write and propagate to the per-event handler.
                cache[key] = participant
                return participant
            }

                // Only events in a selected sport that have not ended are considered.
                val candidates = base.filter { event -> event.sport in preferences.sports && !event.hasEnded }
                val events = candidates.map { event ->
                    val mustIdentifyTeams = preferences.countries.any { it.sport == event.sport } &&
                        (hasNationalParticipants(event) || event.sport == Sport.Tennis)
                    // When true, tennis participants are always resolved, even if the event
                    // already matches the follows or has countries.
                    val followsFounders = event.sport == Sport.Tennis &&
                        preferences.teams.any { it.isPlayer && it.sport == Sport.Tennis }
                    if (matchesFollows(event, preferences) && !followsFounders) return@map event
                    // Without a country preference for this sport, resolving participants cannot
                    // change the outcome.
                    if (!mustIdentifyTeams && !followsFounders) return@map event
                    // Any lookup failure keeps the event unchanged and raises the country warning.
                    try {
                        val (homeId, homeCountry) = if (event.homeCountry.isNotBlank() && !followsFounders) {
                            event.homeId to event.homeCountry
                        } else {
                            resolveParticipant(participantCache, event.homeId, event.homeName, event.sport)
                        }
                        val (awayId, awayCountry) = if (event.awayCountry.isNotBlank() && !followsFounders) {
                            event.awayId to event.awayCountry
                        } else {
                            resolveParticipant(participantCache, event.awayId, event.awayName, event.sport)
                        }
                        // Resolved ids replace existing ones when not blank, but existing
                        // countries win over resolved ones.
                        event.copy(
                            homeId = homeId.ifBlank { event.homeId },
                            awayId = awayId.ifBlank { event.awayId },
                            homeCountry = event.homeCountry.ifBlank { homeCountry },
                            awayCountry = event.awayCountry.ifBlank { awayCountry }
                        )
                    } catch (error: CancellationException) {
                        throw error
                    } catch (error: Exception) {
                        countryWarning = true
                        event
                    }
                }.filter { matchesFollows(it, preferences) }
                // Joins the follow-lookup warning with the country warning; with neither, the
                // result is null.
                val warning = listOfNotNull(
                    lookups.warning,
                    "Some participant countries could not be checked. Try Refresh." .takeIf { countryWarning }
                ).joinToString(" ").ifBlank { null }
            SportsSnapshot(events, lookups.contexts, warning)
        }

}
