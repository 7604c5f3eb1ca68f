/*
 * Holds a fixed catalogue of followable leagues and country choices per sport, plus the matching
 * rules that decide which featured leagues and which events a user's SportsPreferences surface.
 * Discovery filters featuredSportsLeagues against followed leagues, teams and countries. Event
 * matching accepts a followed team, a followed league, or a followed country, and the country path
 * goes through hasNationalParticipants, sportsCountriesMatch and sportsCountryKey. Country names
 * are compared only after sportsCountryKey normalises them, so spelling variants of one country
 * still match.
 */
package com.renlevel.data.sports

private val nationalFootballLeagueIds = setOf(
    "4429", "4502", "4490", "4499", "4873", "5280", "4866", "4496", "4562", "5819",
    "5513", "5514", "5515", "5516", "5517", "5518", "5850", "5519", "5521", "5520",
    "5522", "4867", "5105"
)

val featuredTennisLeagues: List<SportsLeague> = listOf(
    "4464" to "ATP World Tour",
    "4517" to "WTA Tour",
    "4581" to "Laver Cup",
    "5040" to "Olympics Tennis",
    "5347" to "Davis Cup",
    "5348" to "Billie Jean King Cup",
    "5349" to "Hopman Cup",
    "5872" to "United Cup"
).map { (id, name) ->
    SportsLeague(id = id, name = name, sport = Sport.Tennis, country = "International")
}

val featuredRacingLeagues: List<SportsLeague> = listOf(
    "4370" to "Formula 1",
    "4371" to "Formula E",
    "4373" to "IndyCar Series",
    "4393" to "NASCAR Cup Series",
    "4407" to "MotoGP",
    "4409" to "WRC",
    "4413" to "WEC"
).map { (id, name) ->
    SportsLeague(id = id, name = name, sport = Sport.Racing, country = "International")
}

val featuredSportsLeagues: List<SportsLeague> = featuredFootballLeagues + listOf(
    SportsLeague("4391", "NFL", Sport.NFL, country = "United States"),
    SportsLeague("4424", "MLB", Sport.MLB, country = "United States"),
    SportsLeague("4387", "NBA", Sport.NBA, country = "United States"),
    SportsLeague("4445", "Boxing", Sport.Boxing, country = "International"),
    SportsLeague("4460", "Indian Premier League", Sport.Cricket, country = "India"),
    SportsLeague("4575", "ICC Cricket World Cup", Sport.Cricket, country = "International"),
    SportsLeague("4844", "International Test Matches", Sport.Cricket, country = "International"),
    SportsLeague("4801", "One Day Internationals", Sport.Cricket, country = "International"),
    SportsLeague("4979", "T20 Internationals", Sport.Cricket, country = "International"),
    SportsLeague("5103", "ICC T20 World Cup", Sport.Cricket, country = "International")
) + featuredTennisLeagues + featuredRacingLeagues

/**
 * Football, Cricket and Tennis have country lists, NFL maps to an empty list, and MLB, NBA, Boxing
 * and Racing have no key at all, so a lookup for them returns null.
 */
val sportsCountryOptions: Map<Sport, List<String>> = mapOf(
    Sport.Football to listOf(
        "England", "Scotland", "Wales", "Northern Ireland", "Spain", "Italy", "Germany", "United States",
        "Netherlands", "France", "Portugal", "Argentina", "Brazil", "Belgium", "Croatia", "Denmark",
        "Ireland", "Switzerland", "Sweden", "Norway", "Poland", "Turkey", "Ukraine", "Mexico", "Canada",
        "Japan", "South Korea", "Australia", "India", "Morocco", "Senegal", "Egypt", "Nigeria",
        "South Africa", "New Zealand", "Saudi Arabia", "Iran", "Qatar", "Uruguay", "Colombia",
        "Ecuador", "Paraguay", "Chile", "Austria", "Serbia", "Hungary", "Romania", "Czech Republic",
        "Algeria", "Tunisia", "Ghana", "Cameroon"
    ),
    Sport.Cricket to listOf(
        "India", "England", "Australia", "New Zealand", "South Africa",
        "Pakistan", "Sri Lanka", "Bangladesh", "Afghanistan", "West Indies", "Ireland",
        "Zimbabwe", "Scotland", "Netherlands", "Nepal", "United States", "Canada", "Namibia",
        "Oman", "United Arab Emirates"
    ),
    Sport.NFL to emptyList(),
    Sport.Tennis to listOf(
        "United States", "United Kingdom", "India", "Spain", "Italy", "France", "Germany",
        "Australia", "Serbia", "Poland", "Czech Republic", "Switzerland", "Canada", "Japan",
        "China", "Russia", "Belarus", "Greece", "Norway", "Denmark", "Netherlands",
        "Portugal", "Argentina", "Brazil", "Chile", "Croatia", "Romania", "Ukraine",
        "Kazakhstan", "Belgium", "Austria", "Sweden", "South Africa", "New Zealand",
        "Tunisia", "Mexico"
    )
)
/**
 * Returns the two players of a tennis match, or an empty list when no "vs" separator is found.
 * Description lines are checked first and the headline is the fallback. Splitting with limit 2 on
 * a line that is known to contain the separator gives exactly two names. For example, "Alcaraz (2)
 * vs. Sinner (1)" becomes ["Alcaraz", "Sinner"] because the numbers in parentheses are stripped.
 */
fun tennisParticipantNames(description: String, headline: String): List<String> {
    val separator = Regex("""\s+vs\.?\s+""", RegexOption.IGNORE_CASE)
    val source = description.lines().firstOrNull { separator.containsMatchIn(it) }
        ?: headline.takeIf { separator.containsMatchIn(it) }
        ?: return emptyList()
    return separator.split(source, limit = 2).map {
        it.replace(Regex("""\s*\(\d+\)"""), "").trim()
    }
}

fun SportsEvent.hasNationalParticipants(): Boolean = when (sport) {
    Sport.Football -> leagueId in nationalFootballLeagueIds
    // League 4460, which this catalogue lists as the Indian Premier League, is excluded even
    // though its name would not pass the "international" substring test anyway. That substring
    // check is case-sensitive.
    Sport.Cricket -> leagueId != "4460" && (isGlobalCricketCompetition(this) || "international" in league)
    // These four ids are the team-cup entries of featuredTennisLeagues, such as Davis Cup and
    // United Cup.
    Sport.Tennis -> leagueId in setOf("5347", "5348", "5349", "5872")
    Sport.NFL, Sport.MLB, Sport.NBA, Sport.Boxing, Sport.Racing -> false
}

/**
 * Keeps the catalogue order and applies three tests: the league is followed directly, it contains
 * an allowed followed team, or any country is followed in that sport and the league qualifies
 * under the per-sport rule below.
 */
fun SportsPreferences.discoveryLeagues(): List<SportsLeague> = featuredSportsLeagues.filter { league ->
    league.sport in sports && (
        leagues.any { it.sport == league.sport && it.id == league.id } ||
            teams.any { it.sport == league.sport && it.leagueId == league.id && isSportsTeamAllowed(it) } ||
            countries.any { selected ->
                selected.sport == league.sport && when (league.sport) {
                    Sport.Football -> league.id in nationalFootballLeagueIds
                    Sport.Cricket -> league.id != "4460"
                    Sport.Tennis -> true
                    Sport.NFL, Sport.MLB, Sport.NBA, Sport.Boxing, Sport.Racing -> false
                }
            }
        )
}

/**
 * Broader than matchesFollows because it needs any country follow in the sport, not a match to a
 * specific country. Once a tennis country is followed, every tennis event qualifies.
 */
fun SportsEvent.isFollowCandidate(preferences: SportsPreferences): Boolean = sport in preferences.sports && (
    matchesFollows(preferences) ||
        (
            preferences.countries.any { it.sport == sport } &&
                (hasNationalParticipants() || sport == Sport.Tennis)
            )
    )

/**
 * The first catalogue entry with this id wins. Ids not in featuredSportsLeagues yield an empty
 * result.
 */
fun knownSportsLeagueCountry(id: String): String = featuredSportsLeagues.firstOrNull { it.id == id }?.country.orEmpty()

fun SportsEvent.matchesCountry(follow: SportsCountryFollow): Boolean {
    // Non-tennis events must have national sides before any country comparison is made. Tennis
    // passes this gate so that individual players can match on their home or away country.
    if (sport != follow.sport || (sport != Sport.Tennis && !hasNationalParticipants())) return false
    if (sportsCountriesMatch(follow.country, homeCountry) ||
        sportsCountriesMatch(follow.country, awayCountry)
    ) {
        return true
    }
    // For tennis this last step applies only to team-cup leagues. Labels such as "India Women's
    // Cricket Team" reduce to "india" after nationalTeamCountry and sportsCountryKey.
    return hasNationalParticipants() && participantLabels().any {
        sportsCountriesMatch(follow.country, nationalTeamCountry(it))
    }
}

fun SportsEvent.matchesFollows(preferences: SportsPreferences): Boolean = sport in preferences.sports && (
    preferences.teams.any { matchesTeam(it) } ||
        preferences.leagues.any { it.sport == sport && it.id == leagueId } ||
        preferences.countries.any { matchesCountry(it) }
    )

fun SportsEvent.matchesTeam(team: SportsTeam): Boolean {
    if (team.sport != sport) return false
    // Name matching is a case-sensitive substring test against the participant labels, so a team
    // can match through the headline even when the ids differ.
    return team.id == homeId || team.id == awayId || participantLabels().any {
        team.name in it
    }
}

/**
 * Replaces descriptor words with spaces rather than deleting them. Leftover spaces or an
 * apostrophe do no harm because sportsCountryKey keeps only letters.
 */
private fun nationalTeamCountry(name: String): String = name
    .replace(
        Regex(
            """\b(?:national|cricket|team|test|odi|t20|men|women|s)\b""",
            RegexOption.IGNORE_CASE
        ),
        " "
    )
    .trim()

/**
 * Headline names are added only when the split yields exactly two parts. For example, "India v
 * Australia" adds ["India", "Australia"], while a headline with no separator adds nothing.
 */
private fun SportsEvent.participantLabels(): List<String> =
    listOf(homeName, awayName) + headline
        .split(Regex("""\s+(?:vs\.?|v\.?|versus)\s+""", RegexOption.IGNORE_CASE))
        .takeIf { it.size == 2 }
        .orEmpty()

fun sportsCountriesMatch(selected: String, actual: String): Boolean {
    val left = sportsCountryKey(selected)
    val right = sportsCountryKey(actual)
    // Blank keys never match. United Kingdom is one-directional: a selected United Kingdom matches
    // England, Scotland, Wales or Northern Ireland, but a selected England does not match an
    // actual United Kingdom.
    return left.isNotBlank() && right.isNotBlank() && (
        left == right ||
            (
                left == "unitedkingdom" &&
                    right in setOf("england", "scotland", "wales", "northernireland")
                )
        )
}

/**
 * Lowercases, keeps only letters and then maps aliases. For example, "U.S.A." becomes "usa" and
 * then "unitedstates", and "Czechia" becomes "czechrepublic".
 */
fun sportsCountryKey(value: String): String = value
    .lowercase()
    .filter(Char::isLetter)
    .let {
        when (it) {
            "usa", "us", "unitedstatesofamerica" -> "unitedstates"
            "uk", "gb", "gbr", "britain", "greatbritain" -> "unitedkingdom"
            "uae" -> "unitedarabemirates"
            "korearepublic", "republicofkorea" -> "southkorea"
            "holland", "thenetherlands" -> "netherlands"
            "czechia" -> "czechrepublic"
            "turkiye" -> "turkey"
            "republicofireland" -> "ireland"
            else -> it
        }
    }
