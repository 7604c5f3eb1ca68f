/*
 * Builds a sports snapshot for the followed teams by querying the API for each team and each
 * league, and turns any lookup failures into one warning. Upcoming events come from the schedule
 * of each allowed non-player team, with blank fanart and badges filled in from that team. League
 * contexts come from each distinct non-featured league among the allowed teams. The team events
 * are merged, then bound to football countries and broadcast dates by the repository, whose
 * failure callbacks add to the same count. The snapshot then passes through seniorOnly and
 * footballCountriesOnly before it is returned.
 */
package com.renlevel.data.sports

import java.util.concurrent.CancellationException

class FollowedSnapshotLoader(
    private val repository: SportsRepositoryImpl,
    private val teams: List<SportsTeam>
) {

    /**
     * Requests run one after another in this coroutine. A cancellation is rethrown at each step,
     * so it is never counted as a failure. Any other exception skips only the team or league that
     * raised it.
     */
    suspend fun load(): SportsSnapshot {

        // Number of lookups that failed; any failure adds a hint to the snapshot.
        var failures = 0

        val discoveryEvents =
            teams
                .filter {
                    // Only allowed teams that are not players are looked up, and each of them
                    // costs one schedule request.
                    isSportsTeamAllowed(it) &&
                            !it.isPlayer
                }
                .flatMap { team ->

                    try {

                        // No fourth argument is passed here, unlike the league lookup, so this
                        // request uses the client's default ttl.
                        val json =
                            repository.api.get(
                                1,
                                "eventsnext.php",
                                mapOf(
                                    "id" to team.id
                                )
                            )

                        // Records that toSportsEvent cannot convert are dropped, and the rest are
                        // kept only if they pass the senior-event filter.
                        val events =
                            records(
                                json,
                                "events"
                            )
                                .mapNotNull {
                                    it.toSportsEvent(
                                        team.sport
                                    )
                                }
                                .filter {
                                    isSeniorSportsEventAllowed(
                                        it
                                    )
                                }
                                .map { event ->

                                    event.copy(

                                        fanart =
                                            event
                                                .fanart
                                                .ifBlank {
                                                    // Blank event fanart falls back to the followed
                                                    // team's fanart, whichever side the team plays on.
                                                    team.fanart
                                                },

                                        homeBadge =
                                            event
                                                .homeBadge
                                                .ifBlank {
                                                    // A blank badge is filled only on the side the
                                                    // followed team plays. For example, if team.id
                                                    // equals awayId, homeBadge stays blank and awayBadge
                                                    // gets team.badge.
                                                    if (
                                                        event.homeId ==
                                                        team.id
                                                    ) {
                                                        team.badge
                                                    } else {
                                                        ""
                                                    }
                                                },

                                        awayBadge =
                                            event
                                                .awayBadge
                                                .ifBlank {
                                                    if (
                                                        event.awayId ==
                                                        team.id
                                                    ) {
                                                        team.badge
                                                    } else {
                                                        ""
                                                    }
                                                }
                                    )
                                }

                        events

                    } catch (
                        error: CancellationException
                    ) {
                        // Cancellation is caught before the generic handler so the coroutine still
                        // stops and the cancellation is not counted as a failure.
                        throw error

                    } catch (
                        _: Exception
                    ) {

                        // Any other error counts once for this team and adds no events, so the
                        // remaining teams still load.
                        failures += 1
                        emptyList()
                    }
                }

        // Featured league ids are gathered once and used to exclude those leagues from the context
        // lookups below.
        val featuredIds =
            featuredLeaguesIds()

        val leagueContexts =
            teams
                .filter {
                    isSportsTeamAllowed(it)
                }
                .distinctBy {
                    it.leagueId
                }
                .filter {
                    it.leagueId.isNotBlank() &&
                            it.leagueId !in
                            featuredIds
                }
                .mapNotNull { team ->

                    try {

                        // This league-details request passes 86_400_000 as its ttl, while the
                        // events request below passes none.
                        val json =
                            repository.api.get(
                                1,
                                "lookupleague.php",
                                mapOf(
                                    "id" to team.leagueId
                                ),
                                86_400_000L
                            )

                        // An empty leagues array drops this league without adding to the failure
                        // count.
                        val league =
                            records(
                                json,
                                "leagues"
                            )
                                .firstOrNull()
                                ?: return@mapNotNull null

                        // The id and sport come from the followed team, not from the response. The
                        // other fields are read by key from the first league record.
                        val parsedLeague =
                            SportsLeague(

                                id = team.leagueId,

                                name =
                                    league.string(
                                        "strLeague"
                                    ),

                                sport = team.sport,

                                fanart =
                                    league.string(
                                        "strFanart1"
                                    ),

                                badge =
                                    league.string(
                                        "strBadge"
                                    ),

                                country =
                                    league.string(
                                        "strCountry"
                                    ),

                                gender =
                                    league.string(
                                        "strGender"
                                    )
                            )

                        // The league's next events are a second request, made only once the league
                        // record has been found.
                        val eventsJson =
                            repository.api.get(
                                1,
                                "eventsnextleague.php",
                                mapOf(
                                    "id" to team.leagueId
                                )
                            )

                        // Unlike the team schedules, these events skip the senior-event filter and
                        // the artwork fill at this step.
                        val events =
                            records(
                                eventsJson,
                                "events"
                            )
                                .mapNotNull {
                                    it.toSportsEvent(
                                        team.sport
                                    )
                                }

                        // A context pairs the parsed league with its converted events. These
                        // events stay out of the merged event list.
                        SportsContext(

                            league =
                                parsedLeague,

                            events =
                                events
                        )

                    } catch (
                        error: CancellationException
                    ) {
                        throw error

                    } catch (
                        _: Exception
                    ) {

                        // A failure in either request for a league drops the whole context and
                        // counts once.
                        failures += 1
                        null
                    }
                }

        // Only the team schedule events go to mergeEvents. A match between two followed teams can
        // come back once in each team's schedule.
        val mergedEvents =
            mergeEvents(
                discoveryEvents
            )

        // Each binding step gets a callback that adds one to failures, so its errors feed the same
        // warning.
        val awareEvents =
            repository.bindFootballCountries(
                mergedEvents
            ) {

                failures += 1
            }

        // Broadcast dates are bound after football countries, so this step receives the
        // country-aware list.
        val datedEvents =
            repository.bindBroadcastDates(
                awareEvents
            ) {

                failures += 1
            }

        // The warning is set when at least one team, league or binding failure was counted. With
        // zero failures it is null.
        return SportsSnapshot(

            events =
                datedEvents,

            contexts =
                leagueContexts,

            warning =
                if (failures > 0) {
                    "Some favorite club schedules could not be loaded. Try Refresh."
                } else {
                    null
                }

        ).seniorOnly().footballCountriesOnly()
    }

    /**
     * Collects the ids of the repository's featured leagues into a set, so each membership test
     * above is a set lookup.
     */
    private fun featuredLeaguesIds():
            Set<String> {

        return repository
            .featuredLeagues
            .map {
                it.id
            }
            .toSet()
    }
}
