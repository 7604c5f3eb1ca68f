/*
 * Groups and orders television channels for the player and formats programme time spans.
 * buildGroups first adds an "All Channels" group holding every channel. It then adds one group per
 * distinct trimmed, non-blank label, placing labels in reverse case-insensitive order and sorting
 * the channels in every group with sortTelevisionChannels.
 */
package com.renlevel.ui.screens

import com.renlevel.data.television.TelevisionChannel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@JvmField
val timeFormat =
    SimpleDateFormat("h:mm a", Locale.getDefault())

@JvmField
val dateTimeFormat =
    SimpleDateFormat(
        "EEE, d MMM • h:mm a",
        Locale.getDefault()
    )

fun buildGroups(
    channels: List<TelevisionChannel>
): List<TelevisionPlayerGroup> {
    val groups = mutableListOf<TelevisionPlayerGroup>()

    groups += TelevisionPlayerGroup(
        key = "All Channels",
        label = "All Channels",
        channels = sortTelevisionChannels(channels)
    )

    // distinct compares case-sensitively after trimming. For example, groups " News", "News" and
    // "news" give two labels, News and news, and " News" joins the News group because the filter
    // also trims.
    val labels = channels.mapNotNull { it.group?.trim()?.takeIf(String::isNotBlank) }
        .distinct()
        .let(::sortLabelsDescending)

    labels.forEach { label ->
        groups += TelevisionPlayerGroup(
            key = label,
            label = label,
            channels = channels.filter { it.group?.trim() == label }.let(::sortTelevisionChannels)
        )
    }

    return groups
}

fun formatTimeRange(
    startTimestampMillis: Long,
    endTimestampMillis: Long
): String {
    if (startTimestampMillis <= 0L || endTimestampMillis <= 0L) {
        return ""
    }

    val start = Date(startTimestampMillis)
    val end = Date(endTimestampMillis)

    return "${timeFormat.format(start)} - ${timeFormat.format(end)}"
}

fun formatDateTimeRange(
    startTimestampMillis: Long,
    endTimestampMillis: Long
): String {
    if (startTimestampMillis <= 0L || endTimestampMillis <= 0L) {
        return ""
    }

    val start = Date(startTimestampMillis)
    val end = Date(endTimestampMillis)
    // Only the start shows the day and date; the end uses the plain hour-and-minute format.
    return "${dateTimeFormat.format(start)} - ${timeFormat.format(end)}"
}

/**
 * Titles are compared first trimmed and ignoring case, then raw, then by channelKey. So "bbc" and
 * "BBC " tie on the first rule, and "BBC " sorts first because uppercase code points come before
 * lowercase ones.
 */
fun sortTelevisionChannels(channels: List<TelevisionChannel>): List<TelevisionChannel> =
    channels.sortedWith(
        compareBy<TelevisionChannel, String>(String.CASE_INSENSITIVE_ORDER) { it.title.trim() }
            .thenBy { it.title }
            .thenBy { it.channelKey }
    )

/**
 * For example, apple, Zoo and mango come out as Zoo, mango, apple.
 */
fun sortLabelsDescending(labels: List<String>): List<String> =
    labels.sortedWith(String.CASE_INSENSITIVE_ORDER.reversed())
