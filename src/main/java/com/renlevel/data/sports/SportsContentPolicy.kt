/*
 * Filters sports content down to allowed leagues, events, teams and TV channels by matching
 * normalized country names, league ids and name patterns. Country strings are reduced to lowercase
 * letters and looked up in fixed sets. Competition and team names are tested against regexes for
 * youth, reserve, second-team and women's labels. Football passes only for featured top-division
 * or cross-border league ids, and a missing league country is filled from a map built from those
 * featured lists. The snapshot transforms apply the same checks to top-level events and to each
 * context's nested events, so the two lists stay consistent.
 */
package com.renlevel.data.sports

/**
 * Entries are already in countryKey form (lowercase letters only), because lookups normalize the
 * input but not these sets.
 */
private val ukCountries = setOf(
    "unitedkingdom", "uk", "gb", "gbr", "greatbritain", "britain",
    "england", "scotland", "wales", "northernireland"
)
private val usCountries = setOf("unitedstates", "unitedstatesofamerica", "us", "usa")
private val indiaCountries = setOf("india", "in", "ind")
/**
 * Football league countries. Spellings outside this set, including "International", fail
 * isFootballLeagueCountryAllowed, so cross-border leagues rely on their separate id check.
 */
private val footballCountries = ukCountries + usCountries + setOf(
    "spain", "esp", "es", "italy", "ita", "it", "germany", "deu", "de",
    "france", "fra", "fr", "portugal", "prt", "pt",
    "netherlands", "thenetherlands", "holland", "nld", "nl"
)
/**
 * Read by isSportsDiscoveryCountryAllowed. ukCountries are merged in so that "England" or "GB"
 * count as European.
 */
private val europeanCountries = ukCountries + setOf(
    "europe", "albania", "andorra", "austria", "belarus", "belgium", "bosniaandherzegovina",
    "bosniaherzegovina", "bulgaria", "croatia", "cyprus", "czechia", "czechrepublic", "denmark",
    "estonia", "faroeislands", "finland", "france", "germany", "gibraltar", "greece",
    "hungary", "iceland", "ireland", "republicofireland", "italy", "kosovo", "latvia",
    "liechtenstein", "lithuania", "luxembourg", "malta", "moldova", "monaco", "montenegro",
    "netherlands", "northmacedonia", "macedonia", "norway", "poland", "portugal", "romania",
    "russia", "sanmarino", "serbia", "slovakia", "slovenia", "spain", "sweden", "switzerland",
    "turkey", "turkiye", "ukraine", "vaticancity"
)
/**
 * Drops case and every non-letter, so "United States" becomes "unitedstates", "U.S." becomes "us"
 * and "The Netherlands" becomes "thenetherlands".
 */
private fun String.countryKey() = lowercase().filter(Char::isLetter)

/** Top-division domestic football leagues shown in the Sports section. */
val featuredDomesticFootballLeagues = listOf(
    SportsLeague("4328", "Premier League", Sport.Football, country = "England"),
    SportsLeague("4330", "Scottish Premiership", Sport.Football, country = "Scotland"),
    SportsLeague("4335", "La Liga", Sport.Football, country = "Spain"),
    SportsLeague("4332", "Serie A", Sport.Football, country = "Italy"),
    SportsLeague("4331", "Bundesliga", Sport.Football, country = "Germany"),
    SportsLeague("4346", "MLS", Sport.Football, country = "United States"),
    SportsLeague("4337", "Eredivisie", Sport.Football, country = "The Netherlands"),
    SportsLeague("4334", "Ligue 1", Sport.Football, country = "France"),
    SportsLeague("4344", "Primeira Liga", Sport.Football, country = "Portugal")
)

/**
 * True when a cricket event's league id is in internationalCricketLeagues or equals the one extra
 * id checked here. Such events skip the country test in isSportsDiscoveryEventAllowed.
 */
fun SportsEvent.isGlobalCricketCompetition() =
    sport == Sport.Cricket && (leagueId in internationalCricketLeagues || leagueId == "4460")

/**
 * Splits every broadcast into stations first, so one combined channel field can keep some stations
 * and lose others. Duplicates by label are removed only after filtering.
 */
fun allowedSportsBroadcasts(broadcasts: List<SportsBroadcast>): List<SportsBroadcast> =
    broadcasts.flatMap { sportsStations(it) }.filter { it.isAllowedSportsChannel() }.distinctBy(SportsBroadcast::label)

/**
 * True when at least one split station passes, and an excluded station never counts even in an
 * allowed country. Example: "TSN+" becomes "tsn+", then "tsnplus", which matches, while "TSN 1"
 * becomes "tsn1" and is rejected. A blank channel splits into no stations and yields false.
 */
fun SportsBroadcast.isAllowedSportsChannel(): Boolean = sportsStations(this)
    .any { station -> !isExcludedSportsChannel(station.channel, station.country) && when (station.country.countryKey()) {
    in ukCountries, in usCountries, in indiaCountries -> true
    // Canadian stations are only allowed for TSN+ and Sportsnet+.
    "ca", "can", "canada" -> station.channel.lowercase().replace("+", "plus")
        .filter(Char::isLetterOrDigit) in setOf("tsnplus", "sportsnetplus")
    else -> false
    }
}

/**
 * Matches by substring on the channel with case and punctuation removed, so "DAZN 1" becomes
 * "dazn1" and is excluded for any country. Because && binds tighter than ||, the last group
 * applies only to UK country keys. There, plain "Amazon Prime Video" must equal the key exactly,
 * while any Viaplay Sports 2 or HBO Max variant is excluded by substring.
 */
fun isExcludedSportsChannel(value: String, country: String = "") = value.lowercase().filter(Char::isLetterOrDigit).let { c ->
    listOf(
        "dazn", "hotstar", "hoststar", "sonyliv", "usanetwork", "fubotv",
        "telemundo", "universo", "nflsundayticket", "amazonprimevideouk",
        "amazonprimvideouk", "mlbtv", "wwbt", "espndeportes", "tudn"
    ).any(c::contains) || c.contains("viaplaysports2uk") || c.contains("hbomaxuk") || c.contains("hbomaxgb") ||
        country.countryKey() in ukCountries && (
            c in setOf("amazonprimevideo", "amazonprimvideo") ||
                c.contains("viaplaysports2") || c.contains("hbomax")
        )
}

/**
 * Every test must pass, and the last one limits football to the featured domestic ids plus the
 * cross-border ids. With a blank name, as passed by isSportsTeamAllowed, the name-based tests pass
 * and only id and gender decide.
 */
fun isFootballCompetitionAllowed(id: String, name: String, gender: String = "") =
    isMensFootballCompetitionAllowed(id, name, gender) &&
        isSeniorSportsLeagueAllowed(name) &&
        id !in excludedAfcClubLeagueIds &&
        !name.contains(afcChampionsLeagueLabel) && (id in topDivisionFootballIds || isMajorCrossBorderFootballLeague(id))

fun isMajorCrossBorderFootballLeague(id: String) = id in majorCrossBorderIds

/**
 * Non-football events always return true here.
 */
fun isFootballEventAllowed(event: SportsEvent) = when (event.sport) {
    // Team names are checked both from the home/away fields and from the headline split on "vs",
    // "v." or "versus", so "Arsenal vs Chelsea B" fails on its trailing "B". A blank league
    // country falls back to knownFootballLeagueCountry. Cross-border ids skip the country test.
    Sport.Football -> isSeniorSportsEventAllowed(event) &&
        isFootballCompetitionAllowed(event.leagueId, event.league, event.gender) &&
        listOf(event.headline, event.homeName, event.awayName).none(womensFootballLabel::containsMatchIn) &&
        listOf(event.homeName, event.awayName).all(::isFirstFootballTeam) &&
        event.headline.split(Regex("\\s+(?:vs\\.?|v\\.?|versus)\\s+", RegexOption.IGNORE_CASE))
            .all(::isFirstFootballTeam) &&
        event.leagueId.isNotBlank() &&
        (isMajorCrossBorderFootballLeague(event.leagueId) ||
            isFootballLeagueCountryAllowed(event.leagueCountry.ifBlank { knownFootballLeagueCountry(event.leagueId) }))
    else -> true
}

fun isFootballLeagueCountryAllowed(country: String) = country.countryKey() in footballCountries

/** Keeps only allowed football competitions and events, filling missing league metadata from the snapshot's contexts. */
fun SportsSnapshot.footballCountriesOnly(): SportsSnapshot {
    // When several contexts share a league id, associate keeps the last one.
    val leagueCountryById = (contexts.associate { it.league.id to it.league.country })
    val leagueById = contexts.associate { it.league.id to it.league }
    // Only blank fields are filled. League country takes the event's own value first, then the
    // context's, then the featured-league map.
    fun SportsEvent.boundMetadata() = copy(
        league = league.ifBlank { leagueById[leagueId]?.name.orEmpty() },
        gender = gender.ifBlank { leagueById[leagueId]?.gender.orEmpty() },
        leagueCountry = leagueCountry.ifBlank { leagueCountryById[leagueId].orEmpty().ifBlank { knownFootballLeagueCountry(leagueId) } }
    )
    // Leagues whose context fails the competition check. Their events are dropped even when the
    // event's own league name and gender would pass.
    val removedFootballLeagueIds = contexts.filter {
        it.league.sport == Sport.Football && !isFootballCompetitionAllowed(it.league.id, it.league.name, it.league.gender)
    }.map { it.league.id }.toSet()
    fun SportsEvent.countriesAllowed() = isFootballEventAllowed(this) &&
        (sport != Sport.Football || leagueId !in removedFootballLeagueIds)
    // Metadata is filled before filtering, so events with a blank league, gender or country are
    // judged with the context's values. Non-football contexts and events pass through, changed
    // only by that fill.
    return copy(events = events
        .map { it.boundMetadata() }
        .filter { it.countriesAllowed() },
        contexts = contexts.filter {
            // Football contexts must meet the same senior, competition and country rules as
            // events, with the featured-league map as the country fallback.
            it.league.sport != Sport.Football ||
                (isSeniorSportsLeagueAllowed(it.league.name) &&
                    isFootballCompetitionAllowed(it.league.id, it.league.name, it.league.gender) &&
                    (isMajorCrossBorderFootballLeague(it.league.id) ||
                    isFootballLeagueCountryAllowed(it.league.country.ifBlank { knownFootballLeagueCountry(it.league.id) })))
        }.map { context -> context.copy(events = context.events.map { it.boundMetadata() }.filter { it.countriesAllowed() }) })
}
/**
 * Trims first so trailing spaces can't hide a suffix. "Jong Ajax", "Barcelona B", "Team (II)" and
 * "Real Madrid 2" all match and are rejected; "Chelsea" passes.
 */
private fun isFirstFootballTeam(name: String) = !secondFootballTeamLabel.containsMatchIn(name.trim())
/**
 * Rejects a listed id, or a name or gender containing a women's label such as "Frauen", "Female"
 * or a trailing " W".
 */
fun isMensFootballCompetitionAllowed(id: String, name: String, gender: String = "") =
    id !in womensFootballLeagueIds && !name.contains(womensFootballLabel) && !gender.contains(womensFootballLabel)
/**
 * A football team needs an allowed league id (the blank name skips the name checks there), and
 * then its own name must carry no women's or second-team label.
 */
fun isSportsTeamAllowed(team: SportsTeam) = isSeniorSportsTeamAllowed(team) &&
    (team.sport != Sport.Football || (isFootballCompetitionAllowed(team.leagueId, "", team.gender) &&
        isMensFootballCompetitionAllowed(team.leagueId, team.name, team.gender) && isFirstFootballTeam(team.name)))
/**
 * Empty for ids outside the featured lists; cross-border ids map to "International".
 */
fun knownFootballLeagueCountry(id: String) = knownFootballCountries[id].orEmpty()
/**
 * Rejects names with a youth age such as "U21" or "Under-19", or labels such as reserves, amateur,
 * college or "Premier League 2".
 */
fun isSeniorSportsLeagueAllowed(name: String) = !name.contains(youthAge) && !name.contains(nonSeniorLeague)
/**
 * Checks the league name plus the headline and both team names. In those three, youth, academy and
 * reserve words also reject.
 */
fun isSeniorSportsEventAllowed(event: SportsEvent) = isSeniorSportsLeagueAllowed(event.league) &&
    listOf(event.headline, event.homeName, event.awayName).none { it.contains(youthAge) || it.contains(youthTeam) }
fun isSeniorSportsTeamAllowed(team: SportsTeam) = !team.name.contains(youthAge) && !team.name.contains(youthTeam)
/**
 * Accepts European (including UK), US and Indian country spellings.
 */
fun isSportsDiscoveryCountryAllowed(country: String) = country.countryKey() in europeanCountries ||
    country.countryKey() in usCountries || country.countryKey() in indiaCountries

/**
 * The senior check runs first for every sport. NFL, tennis, MLB, NBA, boxing and racing pass only
 * for featured league ids. Cricket and any other sport fall through to the global-cricket or
 * country test.
 */
fun isSportsDiscoveryEventAllowed(event: SportsEvent) = isSeniorSportsEventAllowed(event) && when (event.sport) {
    Sport.Football -> isFootballEventAllowed(event)
    Sport.NFL -> event.leagueId == "4391"
    Sport.Tennis -> event.leagueId in featuredTennisLeagues.map(SportsLeague::id).toSet()
    Sport.MLB, Sport.NBA, Sport.Boxing, Sport.Racing ->
        event.leagueId in featuredSportsLeagues.filter { it.sport == event.sport }.map(SportsLeague::id).toSet()
    else -> event.isGlobalCricketCompetition() || isSportsDiscoveryCountryAllowed(event.country)
}

/**
 * Drops contexts whose league name is non-senior, together with every event carrying that league
 * id, at top level and nested.
 */
fun SportsSnapshot.seniorOnly(): SportsSnapshot {
    val blocked = contexts.filterNot { isSeniorSportsLeagueAllowed(it.league.name) }.map { it.league.id }.toSet()
    // The id check catches events whose own league name is blank or differs from the blocked
    // context's name.
    fun SportsEvent.allowed() = leagueId !in blocked && isSeniorSportsEventAllowed(this)
    return copy(events = events.filter { it.allowed() },
        contexts = contexts.filterNot { it.league.id in blocked }
            .map { context -> context.copy(events = context.events.filter { it.allowed() }) })
}

/** Splits channel fields such as "TNT Sports 1, HBO Max" into individual stations. */
fun sportsStations(broadcast: SportsBroadcast): List<SportsBroadcast> = broadcast.channel.split(Regex("\\s*[,;\\n/|]\\s*"))
    .filter(String::isNotBlank).map { broadcast.copy(channel = it.trim()) }.distinctBy(SportsBroadcast::label)

/** International club and national-team football competitions. */
val majorCrossBorderFootballLeagues = listOf(
    "4480" to "UEFA Champions League",
    "4481" to "UEFA Europa League",
    "5071" to "UEFA Conference League",
    "4512" to "UEFA Super Cup",
    "4503" to "FIFA Club World Cup",
    "5696" to "FIFA Intercontinental Cup",
    "4501" to "Copa Libertadores",
    "4724" to "Copa Sudamericana",
    "5665" to "Recopa Sudamericana",
    "4721" to "CONCACAF Champions Cup",
    "5281" to "Leagues Cup",
    "4720" to "CAF Champions League",
    "5945" to "CAF Super Cup",
    "5628" to "OFC Champions League",
    "4429" to "FIFA World Cup",
    "4502" to "UEFA European Championships",
    "4490" to "UEFA Nations League",
    "4499" to "Copa America",
    "4873" to "CONCACAF Gold Cup",
    "5280" to "CONCACAF Nations League",
    "4866" to "AFC Asian Cup",
    "4496" to "Africa Cup of Nations",
    "4562" to "International Friendlies",
    "5819" to "Finalissima",
    "5513" to "World Cup Qualifying AFC",
    "5514" to "World Cup Qualifying CAF",
    "5515" to "World Cup Qualifying CONMEBOL",
    "5516" to "World Cup Qualifying CONCACAF",
    "5517" to "World Cup Qualifying OFC",
    "5518" to "World Cup Qualifying UEFA",
    "5850" to "World Cup Qualifying Inter-Confederation Play-offs",
    "5519" to "UEFA European Championships Qualifying",
    "5521" to "AFC Asian Cup Qualifying",
    "5520" to "Africa Cup of Nations Qualifying",
    "5522" to "CONCACAF Gold Cup Qualifying",
    "4867" to "OFC Nations Cup",
    "5105" to "FIFA Arab Cup"
).map { (id, name) -> SportsLeague(id, name, Sport.Football, country = "International") }
/**
 * knownFootballCountries is built from this combined list, so both parts feed the country
 * fallback.
 */
val featuredFootballLeagues = featuredDomesticFootballLeagues + majorCrossBorderFootballLeagues

/**
 * Matches "U21", "u-19" or "under 23". The lookahead allows at most two digits, so a longer number
 * after the u does not match.
 */
private val youthAge = Regex("(?:u|under)[\\s\\p{Pd}_]*\\d{1,2}(?!\\d)", RegexOption.IGNORE_CASE)
private val youthTeam = Regex("\\b(?:youth|academ(?:y|ies)|reserves?)\\b", RegexOption.IGNORE_CASE)
/**
 * Lists "Premier League 2" explicitly because that name contains no youth word.
 */
private val nonSeniorLeague = Regex(
    "\\b(?:youth|juniors?|academ(?:y|ies)|reserves?|amateurs?|" +
        "(?:non|semi)[\\s\\p{Pd}_]*(?:professional|pro)|school(?:s|boys|girls)?|university|" +
        "college|collegiate|ncaa|development)\\b|\\bpremier\\s+league\\s+2\\b",
    RegexOption.IGNORE_CASE
)
/**
 * The domestic half of the final id test in isFootballCompetitionAllowed.
 */
private val topDivisionFootballIds = featuredDomesticFootballLeagues.map(SportsLeague::id).toSet()
private val majorCrossBorderIds = majorCrossBorderFootballLeagues.map(SportsLeague::id).toSet()
/**
 * Maps the id of every featured league to its country, used when an event or context has no league
 * country.
 */
private val knownFootballCountries = featuredFootballLeagues.associate { it.id to it.country }
/**
 * Rejected by isFootballCompetitionAllowed whatever the league name says.
 */
private val excludedAfcClubLeagueIds = setOf("4719", "4804", "5699")
private val afcChampionsLeagueLabel = Regex("\\bafc\\s+champions?\\s+league\\b", RegexOption.IGNORE_CASE)
/**
 * Matches second-team words anywhere, a leading "Jong " or a closing suffix such as " II", " B" or
 * "(2)". The suffix must end the string.
 */
private val secondFootballTeamLabel = Regex(
    "\\b(?:second\\s+team|[bc][\\s\\p{Pd}_]*team|reserves?)\\b|\\bjong\\s|" +
        "(?:[\\s\\p{Pd}_]|\\()(?:ii|iii|iv|b|c|2|3)\\)?$",
    RegexOption.IGNORE_CASE
)
private val womensFootballLeagueIds = setOf(
    "4889", "5698", "5699", "5704", "4565", "4865", "5410", "5433", "5655",
    "5179", "5384", "5400", "5840", "5841", "5432", "5439", "5818"
)
/**
 * Covers women's labels in several languages, plus a trailing " W" or "(W)".
 */
private val womensFootballLabel = Regex(
    "\\b(?:women(?:['’]s|s)?|woman|female|ladies|wsl|nwsl|frauen|femenin[oa]s?|" +
        "f[eé]minin(?:e|es)?|femminile|vrouwen|dames)\\b|(?:\\s|\\()w\\)?$",
    RegexOption.IGNORE_CASE
)
/**
 * isGlobalCricketCompetition checks these together with one more id.
 */
private val internationalCricketLeagues = setOf(
    "4575", "4844", "4801", "4979", "5100", "5102", "5103", "5104", "5587"
)
