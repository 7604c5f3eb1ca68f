/*
 * Decides whether to offer resuming playback and shows the prompt for it.
 * resolveResumePlaybackDecision fetches saved progress from the repository for the item in
 * PlayerArgs, first by movie id and then from the whole list, and takes the first stored entry
 * that isSameWatchItem accepts. The resulting decision goes to ResumePlaybackDialog, which formats
 * the resume position and hands the same decision back through either button. Matching relies on
 * normalizeText and normalizePlaybackSource, so case, whitespace and credential query parameters
 * do not prevent a match.
 */
package com.renlevel.ui.screens.player

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.renlevel.data.watchlist.ContinueWatchItem
import com.renlevel.data.watchlist.ContinueWatchingRepository
import com.renlevel.ui.components.ConfirmActionDialog
import java.util.Locale
import java.util.concurrent.TimeUnit

@Composable
internal fun ResumePlaybackDialog(
    decision: ResumePlaybackDecision,
    onContinue: (ResumePlaybackDecision) -> Unit,
    onStartOver: (ResumePlaybackDecision) -> Unit,
    onDismiss: () -> Unit
) {
    // Negative positions are clamped to zero. For example, 3725000 ms becomes 3725 s, which is 1 h
    // 2 min 5 s and shows as 1:02:05, while 125000 ms shows as 2:05.
    val totalSeconds = TimeUnit.MILLISECONDS.toSeconds(decision.resumePositionMs.coerceAtLeast(0L))
    val hours = totalSeconds / 3600L
    val minutes = (totalSeconds % 3600L) / 60L
    val seconds = totalSeconds % 60L
    val timestamp = if (hours > 0L) {
        "%d:%02d:%02d".format(hours, minutes, seconds)
    } else {
        "%d:%02d".format(minutes, seconds)
    }
    // Confirm resumes and the dismiss button starts over, while cancelling only calls onDismiss
    // and passes no decision.
    ConfirmActionDialog(
        title = "Resume playback?",
        message = "You stopped at $timestamp. Continue from there or start from the beginning?",
        confirmText = "Continue $timestamp",
        dismissText = "Start over",
        onConfirm = { onContinue(decision) },
        onDismiss = { onStartOver(decision) },
        onCancel = onDismiss,
        maxWidth = 560.dp
    )
}

internal fun isSameWatchItem(
    left: ContinueWatchItem,
    right: ContinueWatchItem
): Boolean {
    // Only the left argument, which is the stored entry, is checked here: a watchDuration of 5 or
    // less, or a completed entry, leaves nothing to resume.
    if (left.watchDuration <= 5L || left.isCompleted) return false
    if (left.movieId > 0L && right.movieId > 0L && left.movieId == right.movieId) return true
    val leftKind = left.mediaKind.normalizeText()
    val rightKind = right.mediaKind.normalizeText()
    // A blank kind on either side does not block a match.
    if (leftKind.isNotBlank() && rightKind.isNotBlank() && leftKind != rightKind) return false
    // For catch-up items all four normalized fields must be equal; if any differ, the comparison
    // still falls through to the source key.
    if (leftKind == "popular_catchup" || rightKind == "popular_catchup") {
        if (left.channelName.normalizeText() == right.channelName.normalizeText() &&
            left.programTitle.normalizeText() == right.programTitle.normalizeText() &&
            left.episodeTitle.normalizeText() == right.episodeTitle.normalizeText() &&
            left.episodeDate.normalizeText() == right.episodeDate.normalizeText()
        ) {
            return true
        }
    }
    return left.resolvedPlaybackSource().normalizePlaybackSource() ==
        right.resolvedPlaybackSource().normalizePlaybackSource()
}

/**
 * Null becomes an empty string, so null and blank values compare equal.
 */
internal fun String?.normalizeText(): String = this.orEmpty().trim().lowercase(Locale.ROOT)

// Builds a comparison key for a playback URL so that the same stream matches regardless of credentials.
internal fun String.normalizePlaybackSource(): String {
    val trimmed = trim()
    if (trimmed.isBlank()) return ""
    val uri = runCatching { Uri.parse(trimmed) }.getOrNull()
    // If parsing fails, the raw text is cut at the first &username= or &password= marker and
    // lowercased.
    if (uri == null) {
        return trimmed.substringBefore("&username=").substringBefore("&password=").trim().lowercase(Locale.ROOT)
    }
    val path = uri.path.orEmpty().trim().lowercase(Locale.ROOT)
    val catchupId = uri.getQueryParameter("id").orEmpty().trim().lowercase(Locale.ROOT)
    val catchupChannel = uri.getQueryParameter("channel").orEmpty().trim().lowercase(Locale.ROOT)
    val catchupTitle = uri.getQueryParameter("title").orEmpty().trim().lowercase(Locale.ROOT)
    val catchupStart = uri.getQueryParameter("name").orEmpty().trim().lowercase(Locale.ROOT)
    // Both path spellings count as catch-up, and such URLs are keyed only on id, channel, title
    // and name, so id=42&channel=News gives catchup|42|news||.
    if (path.contains("playcathup") || path.contains("playcatchup")) {
        return listOf("catchup", catchupId, catchupChannel, catchupTitle, catchupStart).joinToString("|")
    }
    // Credential-like names are dropped case-insensitively and the rest are sorted, so parameter
    // order does not matter. Repeated values are joined with commas, so ?b=2&a=1&token=x yields
    // a=1&b=2.
    val query = uri.queryParameterNames.asSequence().filterNot {
        it.equals("username", ignoreCase = true) ||
            it.equals("password", ignoreCase = true) ||
            it.equals("token", ignoreCase = true) ||
            it.equals("apikey", ignoreCase = true) ||
            it.equals("api_key", ignoreCase = true) ||
            it.equals("api", ignoreCase = true) ||
            it.equals("key", ignoreCase = true)
    }.sorted().joinToString("&") { param ->
        val value = uri.getQueryParameters(param).joinToString(",")
        "$param=${value.lowercase(Locale.ROOT)}"
    }
    val scheme = uri.scheme.orEmpty().lowercase(Locale.ROOT)
    val host = uri.host.orEmpty().lowercase(Locale.ROOT)
    // Port and fragment are not part of the key.
    return listOf(scheme, host, path, query).joinToString("|")
}

/**
 * Returns null when there is no watchlistItem, the token is blank, or no stored entry matches;
 * repository failures are swallowed and treated as no match.
 */
suspend fun resolveResumePlaybackDecision(
    repository: ContinueWatchingRepository,
    token: String,
    args: PlayerArgs
): ResumePlaybackDecision? {
    val item = args.watchlistItem ?: return null
    if (token.isBlank()) return null
    // The id-scoped lookup runs only for a positive movieId; if it fails or finds nothing, the
    // unfiltered list is searched.
    val resumeById = item.movieId.takeIf { it > 0L }?.let { movieId ->
        runCatching { repository.getWatchlist(token, movieId) }.getOrNull()
            ?.firstOrNull { isSameWatchItem(it, item) }
    }
    if (resumeById != null) return ResumePlaybackDecision(args, resumeById)

    val resumeFallback = runCatching { repository.getWatchlist(token, null) }.getOrNull()
        ?.firstOrNull { isSameWatchItem(it, item) }
    return resumeFallback?.let { ResumePlaybackDecision(args, it) }
}
