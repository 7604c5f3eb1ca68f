/*
 * Finds which playlist channel sources can play a given sports broadcast, ranked best first. A
 * broadcast's station name is reduced to a compact identity and widened to a group through the
 * country-tagged alias table, and each source is checked against the tvg-id, titles and groups of
 * its channel. Candidates from another region are dropped first. Event-titled sources need a
 * schedule and service match, while station-titled sources are scored by where the identity
 * matched. The collect method does this for both the strict match() and the looser aiCandidates(),
 * and sportsStreamKey gives sources a stable id.
 */
package com.renlevel.data.sports

import java.util.UUID
import com.renlevel.data.television.TelevisionChannel
import kotlin.text.Regex
import kotlin.text.RegexOption

/**
 * Name-based UUID of the UTF-8 bytes, so one source key always maps to the same string.
 */
fun sportsStreamKey(sourceKey: String): String =
    UUID.nameUUIDFromBytes(sourceKey.toByteArray(Charsets.UTF_8)).toString()

// Matches sports broadcasts to playlist channels by station aliases and event schedules.
class SportsChannelMatcher(
    aliases: List<SportsChannelAlias> = defaultAliases,
) {
    // Each alias becomes its region (null when the country maps to none) and the identities of its
    // names, so the spellings "SkySportsCricket" and "Sky Cricket" become "skysportscricket" and
    // "skycricket".
    private val aliasKeys = aliases.map { alias -> alias.country.region() to alias.names.map(::identity).toSet() }

    // Loose station check: same services, same numbers and at least one shared distinctive word.
    private fun aiStationCandidate(target: String, vararg metadata: String): Boolean {
        val targetServices = SportsEventStreamMatcher.services(target)
        // Service sets must be equal, not just overlap; when the target names services and they
        // agree, no word check is done.
        if (targetServices != metadata.flatMapTo(mutableSetOf(), SportsEventStreamMatcher::services)) return false
        if (targetServices.isNotEmpty()) return true
        val normalizedTarget = target.cleanMetadata()
        // Only the first metadata entry, the source title at the call site, is used for the number
        // check.
        val normalizedMetadata = metadata.first().cleanMetadata()
        val targetNumbers = Regex("""\d+""").findAll(normalizedTarget).mapTo(mutableSetOf()) { it.value }
        val metadataNumbers = Regex("""\d+""").findAll(normalizedMetadata).mapTo(mutableSetOf()) { it.value }
        // With no services found, a target naming 3 rejects a source title naming only 4, while a
        // target without digits skips this check.
        if (targetNumbers.isNotEmpty() && targetNumbers != metadataNumbers) return false
        return normalizedTarget.split(Regex("[^a-z0-9]+"))
            .filter { it.length >= 3 && it !in setOf("sports", "sport", "network", "channel") }
            .any { token -> metadata.any { entry -> entry.cleanMetadata().contains(token) } }
    }

    // Camel-case words are split before lowercasing because camelWords needs the original case,
    // and the lowercase regexes below only work after it. For example, "UK: Sky Sports Cricket HD
    // [2]" loses its "uk: " prefix, then " [2]", then "hd", and ends as "sky sports cricket".
    private fun String.cleanMetadata(): String = replace(camelWords, " ")
        .lowercase()
        .replace("&amp;", "&")
        .replace("+", " plus ")
        .trim('|')
        .trim()
        .replace(leadingBracket, "")
        .replace(countryPrefix, "")
        .replace(providerPrefix, "")
        .replace(cityNumberWithSuffix, " ")
        .replace(technicalTag, " ")
        .replace(copyNumber, "")
        .replace(qualityWord, "")
        .replace(emptyTag, "")
        .trim()
        .replace(digitBoundary, " ")
        .trim()

    // Without an event, event-titled sources are always dropped, because the event branch in
    // collect needs one.
    fun match(
        broadcast: SportsBroadcast,
        channels: List<TelevisionChannel>,
        event: SportsEvent? = null,
    ): List<SportsStreamOption> = collect(broadcast, channels, event, aiSlot = false)

    // Same matching as match(), plus loose station candidates; capped at 120.
    fun aiCandidates(
        broadcast: SportsBroadcast,
        channels: List<TelevisionChannel>,
        event: SportsEvent,
    ): List<SportsStreamOption> = collect(broadcast, channels, event, aiSlot = true).take(120)

    // Scores each source and sorts by score, highest first. distinctBy then keeps the first, so
    // highest-scored, option per trimmed playback URL.
    private fun collect(
        broadcast: SportsBroadcast,
        channels: List<TelevisionChannel>,
        event: SportsEvent?,
        aiSlot: Boolean,
    ): List<SportsStreamOption> {
        if (!broadcast.isAllowedSportsChannel()) return emptyList()
        // Only broadcasts whose country maps to uk, us, ca or in can be matched.
        val country = broadcast.country.region() ?: return emptyList()
        val station = identity(broadcast.channel)
        if (station.isBlank() || station in setOf("broadcastertbd", "tbd")) return emptyList()
        // If the station is one of the names of an alias for this country, all that alias's names
        // count as the same station, otherwise only the station itself does.
        val aliases = aliasKeys.firstOrNull { (aliasCountry, names) -> aliasCountry == country && station in names }
        val aliasGroup = aliases?.second ?: setOf(station)

        return channels.asSequence().flatMap { channel ->
            val epgRegion = channel.tvgId.orEmpty().substringAfterLast('.', "")
                .takeIf { it.matches(Regex("[A-Za-z]{2,3}")) }
            if (epgRegion != null && epgRegion.region() != country) return@flatMap emptySequence()
            // The tvg-id without its last dotted part names the station.
            val epgIdentity = identity(channel.tvgId.orEmpty().substringBeforeLast('.'))
            // Unlike the alias group, this ignores country: it is true when the tvg-id names any
            // station in the alias table.
            val exactAlias = aliasKeys.any { (_, names) -> epgIdentity in names }
            channel.sources.asSequence().mapNotNull { source ->
                if (source.playbackUrl.isBlank()) return@mapNotNull null
                val metadataValues = listOf(source.title, channel.title, channel.tvgId.orEmpty(), source.group.orEmpty(), channel.group.orEmpty())
                if (metadataValues.any { it.isExcludedSportsChannel(broadcast.country) }) return@mapNotNull null
                val channelTitle = channel.title
                // The tvg-id is left out here since its region was already checked through
                // epgRegion.
                val metadataRegions = listOf(source.title, channelTitle, source.group.orEmpty(), channel.group.orEmpty())
                    .flatMap(::nameRegions)
                // Codes with no mapped region stay lowercase, such as "au", and so always exclude
                // the source.
                if (metadataRegions.any { it != country }) return@mapNotNull null
                // A bundle title lists more than one station, and one of them must be in the alias
                // group. "TNT Sports 1 / 2" yields "tntsports1" and "tntsports2", so it matches a
                // TNT Sports 2 broadcast. When the tvg-id names a known alias, one listed station
                // must also be that tvg-id station or share a same-country alias with it.
                val bundleMatch = stationIdentities(source.title).let { identities ->
                    identities.size > 1 && identities.any(aliasGroup::contains) &&
                        (!exactAlias || identities.any { value -> value == epgIdentity || aliasKeys.any { (rightsCountry, names) -> rightsCountry == country && value in names && epgIdentity in names } })
                }
                // Event titles match by schedule, and their provider service must agree with
                // the selected broadcast service.
                if (SportsEventStreamMatcher.isEventTitle(source.title) || SportsEventStreamMatcher.isEventTitle(channelTitle)) {
                    // The source title is preferred when both titles are event titles.
                    val matchingTitle = source.title.takeIf { SportsEventStreamMatcher.isEventTitle(it) } ?: channelTitle
                    val rawId = channel.tvgId.orEmpty()
                    val epgIdForServices = rawId.substringBeforeLast('.')
                    // Services are pooled from every title, group and the tvg-id without its
                    // region suffix.
                    val streamServices = setOf(
                        source.title, channelTitle, epgIdForServices,
                        source.group.orEmpty(), channel.group.orEmpty(),
                    ).flatMapTo(mutableSetOf()) { SportsEventStreamMatcher.services(it) }
                    val targetServices = SportsEventStreamMatcher.services(broadcast.channel)
                    // A broadcast channel naming no service or several services cannot match event
                    // titles.
                    val targetService = targetServices.singleOrNull()
                    // Strict mode uses matches() and the AI mode uses hasNearbyStart(). A tvg-id
                    // that names a known alias outside this group also rejects the source.
                    if (event == null || targetService == null || streamServices != setOf(targetService) ||
                        (exactAlias && epgIdentity !in aliasGroup) ||
                        (if (aiSlot) !SportsEventStreamMatcher.hasNearbyStart(matchingTitle, event) else !SportsEventStreamMatcher.matches(matchingTitle, event))
                    ) return@mapNotNull null
                    // 95 plus 5 when any region evidence exists, whether from the tvg-id suffix or
                    // a title or group.
                    val score = 95 + if (epgRegion != null || metadataRegions.isNotEmpty()) 5 else 0
                    return@mapNotNull score to SportsStreamOption(source, channelTitle, channel.logoUrl, channel.tvgId)
                }

                // A tvg-id identity in the group scores highest. A tvg-id naming some other known
                // alias rejects the source before any title check can rescue it. For example,
                // tvg-id "SkySportsCricket.uk" for a uk "Sky Cricket" broadcast scores 100 plus 5
                // for the "uk" suffix, 105.
                val score = when {
                    epgIdentity in aliasGroup -> 100
                    bundleMatch -> 90
                    exactAlias -> return@mapNotNull null
                    identity(source.title) in aliasGroup -> 90
                    identity(channelTitle) in aliasGroup -> 80
                    // Loose candidates are only considered in the AI mode and always rank below
                    // every alias or title match.
                    aiSlot -> {
                        val metadata = listOf(
                            source.title, channelTitle, source.group.orEmpty(),
                            channel.group.orEmpty(),
                        )
                        // The metadata is spread so the source title comes first, which
                        // aiStationCandidate uses for its number check.
                        if (!aiStationCandidate(broadcast.channel, *metadata.toTypedArray())) return@mapNotNull null
                        30
                    }
                    else -> return@mapNotNull null
                } + if (epgRegion != null || metadataRegions.isNotEmpty()) 5 else 0
                score to SportsStreamOption(source, channelTitle, channel.logoUrl, channel.tvgId)
            }
        }.sortedByDescending { it.first }.map { it.second }.distinctBy { it.source.playbackUrl.trim() }.toList()
    }

    fun stations(broadcast: SportsBroadcast): List<SportsBroadcast> = sportsStations(broadcast)

    // Collects every country a title claims: a case-insensitive prefix followed by a separator,
    // codes inside the leading bracket tags, and a trailing code after cleaning. For example, "US:
    // ESPN" gives "us" and "ESPN (CA)" gives "ca".
    private fun nameRegions(value: String): List<String> {
        val prefixCountry = explicitCountryPrefix.find(value.trim())?.groupValues?.get(1)
        // Country codes inside the leading bracket tags, such as [TS US].
        val bracketCountries = leadingBracket.find(value.trim())?.value
            ?.let { tags -> bracketCountry.findAll(tags).map { match -> match.value }.toList() }
            .orEmpty()
        val copyCountry = countrySuffix.find(copyNumber.replace(value.cleanMetadata(), ""))?.groupValues?.get(1)

        // Codes without a region are kept lowercase so they still count as claims in collect.
        return (listOfNotNull(prefixCountry, copyCountry) + bracketCountries).map { it.region() ?: it.lowercase() }
    }

    // Maps country codes and names to one of the region codes uk, us, ca or in.
    private fun String.region(): String? = when (lowercase().filter(Char::isLetter)) {
        "uk", "gb", "gbr", "unitedkingdom", "britain", "greatbritain", "england", "scotland", "wales", "northernireland" -> "uk"
        "us", "usa", "unitedstates", "unitedstatesofamerica" -> "us"
        "ca", "can", "canada" -> "ca"
        "in", "ind", "india" -> "in"
        else -> null
    }

    // A trailing country code is removed, so "ESPN US" and "ESPN" share the identity "espn".
    // Quality glued to a number survives cleanMetadata's word match: "FoxSports1HD" becomes "fox
    // sports1 hd", then "foxsports1hd", and finally "foxsports1" here.
    private fun identity(value: String): String = value.cleanMetadata()
        .replace(countrySuffix, "")
        .replace(copyNumber, "")
        .filter { it.isLetterOrDigit() }
        // One quality variant must not be mistaken for a distinct station.
        .replace(compactQuality, "")
        // "Star Sports N Select" and "Star Sports Select N" share one identity.
        .replace(selectNumber, "starsportsselect$1")

    // Identities of the stations listed in a title such as "A / B".
    private fun stationIdentities(value: String): Set<String> {
        val displayTitle = value.cleanMetadata()
        // Only a slash with whitespace on both sides splits, so "A/B" stays one station.
        val parts = displayTitle.split(Regex("""\s+/\s+"""))
        // A bare later part such as "2" in "Sky Sports 1 / 2" takes the first part's family prefix.
        val family = parts.first().trim().substringBeforeLast(' ', "").trim()
        return parts.mapIndexedNotNull { index, rawPart ->
            val part = rawPart.trim().takeIf(String::isNotBlank)
                ?.let { if (index > 0 && ' ' !in it && family.isNotBlank()) "$family $it" else it }
                ?: return@mapIndexedNotNull null
            identity(part)
        }.filter { it.isNotBlank() }.toSet()
    }

    companion object {
        /**
         * Removes a (n<digits>) tag only when one of these city names follows it, with the city.
         */
        private val cityNumberWithSuffix = Regex("""\(n\d+\)\s+(?:dallas|pittsburgh|new[ _-]york|los angeles|chicago)\b""")
        private val compactQuality = Regex("""(?:fhd|uhd|hd|sd|4k)$""")
        private val selectNumber = Regex("""^starsports(\d+)select""")
        /**
         * A trailing bracketed number such as " [2]".
         */
        private val copyNumber = Regex("""\s*\[\d+\]\s*$""")
        private val leadingBracket = Regex("""^(?:\[[^\]]+\]\s*)+""")
        /**
         * Lowercase only, so it must run after lowercasing, and it needs a separator or space
         * after the code.
         */
        private val countryPrefix = Regex("""^(?:uk|gb|us|usa|in|ind|ca|can)(?:\s*[:|_-]\s*|\s+)""")
        private val explicitCountryPrefix = Regex("""^(uk|gb|us|usa|in|ind|ca|au|de|ie|nz|fr|za|se)(?=[\s:|_-])""", RegexOption.IGNORE_CASE)
        private val providerPrefix = Regex("""^(?:(?:ts|d2h|at|sp)[\s:_-]+)+""")
        /**
         * Short bracketed tags such as "(eng)", "[h]" or "(d2)"; longer bracketed numbers are left
         * to copyNumber.
         */
        private val technicalTag = Regex("""[\[(]\s*(?:eng|english|s|h|a|d|d\d+|n\d+)\s*[\])]""")
        private val qualityWord = Regex("""\b(?:sd|hd|fhd|uhd|4k|8k|hevc|h264|h265|50fps|60fps|2160p|1080p|720p|576p|480p|backup|alternate)\b""")
        private val emptyTag = Regex("""[\[(]\s*[\])]""")
        /**
         * A country code at the very end, optionally bracketed, as in "ESPN (CA)" or "Sky Sports
         * UK".
         */
        private val countrySuffix = Regex("""(?:^|[\s\[(_-])(uk|gb|gbr|us|usa|in|ind|india|ca|can|canada|au|de|ie|nz|fr|za)\s*[\])]?$""", RegexOption.IGNORE_CASE)
        private val bracketCountry = Regex("""\b(?:uk|gb|us|usa|in|ind|ca|au|de|ie|nz|fr|za|se)\b""", RegexOption.IGNORE_CASE)
        /**
         * Splits "SkySportsNFL" into "Sky Sports NFL" and "NFLRedZone" into "NFL Red Zone".
         */
        private val camelWords = Regex("""(?<=[a-z])(?=[A-Z])|(?<=[A-Z])(?=[A-Z][a-z])""")
        /**
         * Separates a number from letters that follow it, so "sports1hd" becomes "sports1 hd".
         */
        private val digitBoundary = Regex("""(?<=\d)(?=[a-z])""")

        private fun addDefaultAlias(
            aliases: MutableList<SportsChannelAlias>,
            country: String,
            vararg names: String,
        ) {
            aliases += SportsChannelAlias(country, names.toSet())
        }

        /**
         * Every name in one entry normalizes to an identity in the same group, so any spelling
         * matches the others for that country.
         */
        val defaultAliases = buildList {
            addDefaultAlias(this, "uk", "Sky Sports Cricket", "Sky Cricket", "SkySportsCricket")
            addDefaultAlias(this, "uk", "Sky Sports Main Event", "Sky Main Event", "SkySportsMainEvent")
            addDefaultAlias(this, "uk", "Sky Sports Football", "Sky Football", "SkySportsFootball")
            addDefaultAlias(this, "uk", "Sky Sports Premier League", "Sky Premier League", "SkySportsPremierLeague")
            addDefaultAlias(this, "uk", "Sky Sports NFL", "Sky NFL", "SkySportsNFL")
            addDefaultAlias(this, "uk", "Sky Sports Mix", "SkySportsMix")
            addDefaultAlias(this, "uk", "Sky Sports Arena", "SkySportsArena")
            addDefaultAlias(this, "uk", "Sky Sports Action", "SkySportsAction")
            // Adds TNT Sports 1 to 4 as separate stations, each with a spaced and a joined
            // spelling.
            repeat(4) { index ->
                addDefaultAlias(this, "uk", "TNT Sports ${index + 1}", "TNTSports${index + 1}")
            }
            addDefaultAlias(this, "us", "Peacock", "Peacock TV", "Peacock Premium")
            addDefaultAlias(this, "us", "Paramount+", "Paramount Plus")
            addDefaultAlias(this, "us", "Willow", "Willow TV", "Willow Cricket", "WillowTV")
            addDefaultAlias(this, "us", "Willow Xtra", "Willow Extra")
            addDefaultAlias(this, "us", "Fox Sports 1", "FS1", "FoxSports1")
            addDefaultAlias(this, "us", "Fox Sports 2", "FS2", "FoxSports2")
            addDefaultAlias(this, "us", "NFL Network", "NFLNetwork", "NFL", "NFL Channel")
            addDefaultAlias(this, "us", "NFL RedZone", "RedZone", "NFLRedZone")
            addDefaultAlias(this, "us", "ESPN", "ESPN US")
            addDefaultAlias(this, "us", "ESPN 2", "ESPN2")
            addDefaultAlias(this, "us", "ESPN+", "ESPN Plus")
            addDefaultAlias(this, "ca", "TSN+", "TSN Plus")
            addDefaultAlias(this, "ca", "Sportsnet+", "Sportsnet Plus")
            addDefaultAlias(this, "in", "Star Sports 1", "StarSports1")
            addDefaultAlias(this, "in", "Star Sports 2", "StarSports2")
            addDefaultAlias(this, "in", "Star Sports 3", "StarSports3")
            addDefaultAlias(this, "in", "Star Sports Select 1", "Star Sports 1 Select", "StarSportsSelect1")
            addDefaultAlias(this, "in", "Star Sports Select 2", "Star Sports 2 Select", "StarSportsSelect2")
            addDefaultAlias(this, "in", "Star Sports 1 Hindi", "StarSports1Hindi")
            addDefaultAlias(this, "in", "Sony Sports Ten 1", "Sony Ten 1", "Ten 1", "SonySportsTen1")
            addDefaultAlias(this, "in", "Sony Sports Ten 2", "Sony Ten 2", "Ten 2", "SonySportsTen2")
            addDefaultAlias(this, "in", "Sony Sports Ten 3", "Sony Ten 3", "Ten 3", "SonySportsTen3")
            addDefaultAlias(this, "in", "Sony Sports Ten 5", "Sony Ten 5", "Ten 5", "SonySportsTen5")
        }
    }
}
