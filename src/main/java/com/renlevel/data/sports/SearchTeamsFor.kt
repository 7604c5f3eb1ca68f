/*
 * Builds a team list for the chosen sports by running team searches, then checking each league.
 * The search terms are either the trimmed query or one default name per sport. Every result is
 * checked against senior-league rules and, for football, competition rules. Football teams then
 * get their league country and gender, either from the known-league table or from one
 * lookupleague.php request per league id, cached for this call. When Tennis is selected, matching
 * tennis players are added as solo entries, and the combined list is de-duplicated by id.
 */
package com.renlevel.data.sports

suspend fun SportsRepositoryImpl.searchTeamsFor(query: String, sports: Set<Sport>): List<SportsTeam> {
  // For a league found in the known table, name stays empty and only country and gender are set.
  data class LeagueMeta(
    val name: String,
    val cc: String,
    val gender: String,
  )

  // Default searches used when the query is blank.
  val popularSearches = sports
    .mapNotNull { sport ->
      when (sport) {
        Sport.Football -> "Arsenal"
        Sport.NFL -> "Kansas City Chiefs"
        Sport.MLB -> "New York Yankees"
        Sport.NBA -> "Los Angeles Lakers"
        Sport.Racing -> "Ferrari"
        Sport.Cricket -> "India Cricket"
        // These sports have no default, so a blank query with only Tennis or Boxing runs no team
        // search.
        Sport.Tennis, Sport.Boxing -> null
      }
    }
  val searchTerms = if (query.isNotBlank()) listOf(query.trim()) else popularSearches

  val teams = mutableListOf<SportsTeam>()
  // Each term makes one request, and results are appended in term order.
  searchTerms.forEach { term ->
    val root = api.get(1, "searchteams.php", mapOf("t" to term), ttl = 86_400_000)
    teams += root.records("teams")
      .mapNotNull { item ->
        item.toSportsTeam()?.takeIf {
          item.string("strLeague").isSeniorSportsLeagueAllowed() &&
            (it.sport != Sport.Football || it.leagueId.isFootballCompetitionAllowed(item.string("strLeague"), it.gender))
        }
      }
  }

  // League details fetched during this search, keyed by league id.
  val leagueMetaCache = LinkedHashMap<String, LeagueMeta>()

  // Football teams are checked against their league's country and competition.
  val footballTeams = teams
    .filter { it.sport in sports && it.isSportsTeamAllowed() }
    .distinctBy { it.id }
    .map { team ->
      if (team.sport != Sport.Football) return@map team
      // A football team with a blank league id is dropped.
      if (team.leagueId.isBlank()) return@map null
      val knownLeague = team.leagueCountry.ifBlank { team.leagueId.knownFootballLeagueCountry() }
      // A known league skips the network lookup, and its country comes from the team first, then
      // from the table.
      val meta = if (team.leagueId.knownFootballLeagueCountry().isNotBlank()) {
        LeagueMeta("", knownLeague, team.gender)
      } else {
        // getOrPut makes teams that share a league cost one request per call; if no league record
        // is returned, all three fields are empty.
        leagueMetaCache.getOrPut(team.leagueId) {
          val root = api.get(1, "lookupleague.php", mapOf("id" to team.leagueId), ttl = 86_400_000)
          val league = root.records("leagues").firstOrNull()
          LeagueMeta(
            league?.string("strLeague").orEmpty(),
            league?.string("strCountry").orEmpty(),
            league?.string("strGender").orEmpty(),
          )
        }
      }
      // The check reads the merged gender from the copy; cross-border leagues skip the country
      // test.
      team.copy(
        leagueCountry = meta.cc,
        gender = team.gender.ifBlank { meta.gender },
      ).takeIf {
        (team.leagueId.isMajorCrossBorderFootballLeague() ||
          meta.cc.isFootballLeagueCountryAllowed()) &&
          team.leagueId.isFootballCompetitionAllowed(meta.name, it.gender)
      }
    }
    .filterNotNull()

  // Tennis players are searched separately and listed as solo teams.
  val athletes = if (Sport.Tennis in sports) {
    // This local shadows the parameter, so a blank query searches a default player.
    val query = query.trim().ifBlank { "Jannik Sinner" }
    api.get(1, "searchplayers.php", mapOf("p" to query), ttl = 86_400_000)
      .records("player")
      .filter { it.string("strSport") == "Tennis" && it.string("idPlayer").isNotBlank() }
      .map {
        // The gender match ignores case, and any value other than Female takes the second league
        // id.
        val female = it.string("strGender").equals("Female", true)
        SportsTeam(
          id = "player:${it.string("idPlayer")}",
          name = it.string("strPlayer"),
          sport = Sport.Tennis,
          leagueId = if (female) "4517" else "4464",
          badge = it.string("strThumb", "strCutout"),
          gender = it.string("strGender"),
          country = it.string("strNationality"),
          isPlayer = true,
        )
      }
      .filter { it.isSportsTeamAllowed() }
  } else {
    emptyList()
  }

  // The first list holds every allowed team, not only football; distinctBy keeps the first
  // occurrence, so a team beats an athlete with the same id.
  return (footballTeams + athletes).distinctBy { it.id }
}
