/*
 * Turns group names and event titles into keys of letters and digits only. Also splits channels
 * into one premium channel per playable source whose category the service accepts.
 */
package com.renlevel.data.television

import java.util.Locale
import java.util.UUID

private val categoryNumber = Regex("""^\s*\d+\s*[.):-]\s*""")
private val addOnSuffix = Regex("""\s*\(requires?\s+add[ -]?on\)\s*$""", RegexOption.IGNORE_CASE)
private val ppvPrefix =
    Regex("""^ppv\s*(?:event\s*)?(?:#?\s*\d+)?\s*[:|.-]?\s*""", RegexOption.IGNORE_CASE)
private val timePrefix = Regex("""^\d{1,2}(?::\d{2})?(?:/\d{1,2}(?::\d{2})?)?\s*(?:am|pm)\s*[:|-]?\s*""", RegexOption.IGNORE_CASE)
private val quality = Regex("""\b(?:sd|hd|fhd|uhd|4k|hevc|h264|h265|1080p|720p|50fps|60fps)\b""", RegexOption.IGNORE_CASE)
private val versus = Regex("""\b(?:vs|versus)\b|@""", RegexOption.IGNORE_CASE)

/**
 * Example: "3. Sports+ (Requires Add-on)" loses "3. " and the add-on suffix, is lowercased, has
 * "+" turned into "plus", and becomes "sportsplus".
 */
internal fun categoryKey(group: String): String = group
    .replace(categoryNumber, "")
    .replace(addOnSuffix, "")
    .lowercase(Locale.ROOT)
    .replace("+", "plus")
    .filter(Char::isLetterOrDigit)

/**
 * Example: "PPV Event 12: Smith vs Jones HD" drops the PPV prefix and "hd", turns "vs" into "v",
 * and yields "smithvjones".
 */
internal fun ppvIdentity(title: String): String =
    title.lowercase(Locale.ROOT)
        .replace(ppvPrefix, "")
        .replace(quality, "")
        .replace(Regex("""[()\[\]]"""), " ")
        .trim()
        .replace(timePrefix, "")
        .replace(versus, "v")
        .filter(Char::isLetterOrDigit)

fun premiumSportsChannels(
    service: PremiumSportsService,
    channels: List<TelevisionChannel>,
): List<TelevisionChannel> = channels.flatMap { channel ->
    channel.sources
        .mapNotNull { source ->
            val category = source.group?.takeIf { it.isNotBlank() } ?: channel.group
            // A source's own non-blank group overrides the channel's group, and a source with a
            // blank playback URL never qualifies.
            val eligible = service.includesCategory(category) && source.playbackUrl.isNotBlank()
            eligible.takeIf { it }?.let {
                // The key is a name-based UUID of sourceKey, so sources with equal keys collide
                // and distinctBy keeps only the first.
                channel.copy(
                    title = source.title.ifBlank { channel.title },
                    group = category,
                    channelKey = "premium-sports:${UUID.nameUUIDFromBytes(source.sourceKey.toByteArray())}",
                    sources = listOf(source),
                )
            }
        }
}.distinctBy { it.channelKey }
