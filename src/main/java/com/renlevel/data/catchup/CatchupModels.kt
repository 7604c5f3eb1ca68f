/*
 * Builds and reads favourite keys for catchup channels and programs, and tidies labels. A channel
 * path is the prefix plus the trimmed language cfg and channel id, joined by a bar. Reading one
 * back takes the text after the first bar. Program keys join trimmed fields with bars, and null
 * fields become empty.
 */
package com.renlevel.data.catchup

import java.util.Locale

const val CATCHUP_CHANNEL_PATH_PREFIX = "catchup_channel:"

fun catchupChannelFavouritePath(language: CatchupLanguage, channelId: String): String =
    CATCHUP_CHANNEL_PATH_PREFIX + language.cfg.trim() + "|" + channelId.trim()

/**
 * Example: "catchup_channel:tamil|abc" yields "abc"; a path with no bar, or a blank id after it,
 * yields null.
 */
fun catchupChannelFavouriteIdFromPath(path: String, channelName: String): String? {
    val body = path.trim().removePrefix(CATCHUP_CHANNEL_PATH_PREFIX)
    val id = body.substringAfter('|', "").trim()
    return id.ifBlank { null }
}

fun catchupChannelFavouriteId(language: CatchupLanguage, channelId: String, channelName: String): String =
    channelId.trim()

fun CatchupProgram.favouriteId(channelName: String): String =
    "popular|" +
        channelName.trim() + "|" +
        title.trim() + "|" +
        (thumbnail ?: "").trim() + "|" +
        (modified ?: "").trim() + "|" +
        (updates ?: "").trim()

/**
 * A non-blank id is used as it is; otherwise a key tagged "program|" is built from six trimmed
 * fields.
 */
fun ChannelProgramItem.favouriteId(): String =
    id?.trim()?.ifBlank { null }
        ?: (
            "program|" +
                (channelId ?: "").trim() + "|" +
                (channelName ?: "").trim() + "|" +
                title.trim() + "|" +
                (time ?: "").trim() + "|" +
                (date ?: "").trim() + "|" +
                (playUrl ?: "").trim()
            )

// All-caps labels are turned into capitalised lower case.
fun String?.cleanLabel(): String {
    if (this == null) return ""
    var value = trim().replace("_", " ").replace("-", " ")
    // Only text that uppercasing leaves unchanged is recased, so "HELLO_WORLD" becomes "Hello
    // world" and mixed case stays as it is.
    if (value == value.uppercase(Locale.getDefault())) {
        value = value.lowercase(Locale.getDefault())
        value = value.replaceFirstChar {
            if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
        }
    }
    return value
}
