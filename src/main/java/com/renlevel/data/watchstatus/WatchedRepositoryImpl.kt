package com.renlevel.data.watchstatus

/**
 * Example: title " News " and a null date give "News|". A null date leaves the date part empty.
 */
internal fun buildPopularCatchupWatchedKey(
    episodeTitle: String,
    episodeDate: String?
): String {
    return "${episodeTitle.trim()}|${episodeDate?.trim().orEmpty()}"
}
