/*
 * Wraps the OpenSubtitles API for searching subtitles, checking download quota and resolving
 * download links, then turns the results into Media3 subtitle configurations and media items. The
 * token in tokenStore is shared state: login saves it or clears it, and currentToken reads it.
 * getUserQuotaInfo, resolveDownloadUrl and searchSubtitlesByTitle run their requests through
 * withAuthRetry. withAuthRetry first logs in from saved credentials when no token is held. On a
 * 401 it logs in again and retries once, then falls back to settings navigation. The usual flow is
 * to search, build sorted options, resolve the chosen file's link, and feed that URL into
 * buildSubtitleConfiguration and a video MediaItem.
 */
package com.renlevel.data.opensubtitles

import android.net.Uri
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.common.MimeTypes
import com.renlevel.data.prefs.AppPrefs
import kotlinx.coroutines.flow.first

class OpenSubtitlesRepository(
    private val api: OpenSubtitlesApi,
    private val appPrefs: AppPrefs,
    private val tokenStore: OpenSubtitlesTokenStore,
    private val navigationActions: OpenSubtitlesNavigationActions
) {

    /**
     * Returns early when a usable token exists or no credentials are saved. The login result is
     * ignored, so after a failed login the token is left cleared and the request still runs, which
     * lets a 401 reach withAuthRetry.
     */
    private suspend fun ensureTokenIfCredentialsExist() {
        val token = currentToken()
        if (!token.isNullOrBlank()) return
        val credentials = appPrefs.openSubtitlesCredentialsFlow.first() ?: return
        login(credentials.username, credentials.password)
    }

    /**
     * Any non-success response or blank token clears the stored token, so a failed login never
     * leaves an old token in place. Exceptions thrown by api.login are not caught here.
     */
    suspend fun login(username: String, password: String): Boolean {
        val response = api.login(
            OpenSubtitlesLoginRequest(
                username = username,
                password = password
            )
        )
        if (!response.isSuccessful) {
            tokenStore.clearToken()
            return false
        }
        val token = response.body()?.token?.trim().orEmpty()
        if (token.isBlank()) {
            tokenStore.clearToken()
            return false
        }
        tokenStore.saveToken(token)
        return true
    }

    /**
     * runCatching turns every failure into null, including OpenSubtitlesAuthRequiredException
     * after the settings request and callback have already fired.
     */
    suspend fun getUserQuotaInfo(onAuthRequired: (() -> Unit)? = null): OpenSubtitlesUserQuotaInfo? {
        return runCatching {
            withAuthRetry(onAuthRequired) {
                val response = api.getUser()
                if (!response.isSuccessful) {
                    throw OpenSubtitlesApiException(response.code(), response.errorBody())
                }
                // A missing body or data makes the block, and so this method, return null.
                val data = response.body()?.data ?: return@withAuthRetry null
                // A missing or non-positive limit becomes 5. If remainingDownloads is null,
                // remaining is the limit minus downloadsCount. For example, a limit of 20 with a
                // count of 7 gives 13, a count of 25 gives 0, and no count at all gives 20.
                val allowed = data.allowedDownloads?.takeIf { it > 0 } ?: 5
                val remaining = data.remainingDownloads
                    ?: data.downloadsCount?.let { (allowed - it.toInt()).coerceAtLeast(0) }
                    ?: allowed
                OpenSubtitlesUserQuotaInfo(
                    remainingDownloads = remaining.coerceAtLeast(0),
                    dailyLimit = allowed
                )
            }
        }.getOrNull()
    }

    suspend fun loginWithSavedCredentials(): Boolean {
        val credentials = appPrefs.openSubtitlesCredentialsFlow.first() ?: return false
        return login(credentials.username, credentials.password)
    }

    /**
     * Unlike getUserQuotaInfo, failures propagate here. A non-401 error rethrows
     * OpenSubtitlesApiException, a missing or blank link throws IllegalStateException, and a
     * successful call returns the trimmed link.
     */
    suspend fun resolveDownloadUrl(fileId: Long, onAuthRequired: (() -> Unit)? = null): String {
        return withAuthRetry(onAuthRequired) {
            val response = api.createDownload(OpenSubtitlesDownloadRequest(fileId = fileId))
            if (!response.isSuccessful) {
                throw OpenSubtitlesApiException(response.code(), response.errorBody())
            }
            response.body()?.link?.trim().takeIf { !it.isNullOrBlank() }
                ?: throw IllegalStateException("OpenSubtitles download link is missing")
        }
    }

    suspend fun searchSubtitlesByTitle(
        rawTitle: String,
        preferences: SubtitlePreferences? = null,
        seasonNumber: Int? = null,
        episodeNumber: Int? = null,
        onAuthRequired: (() -> Unit)? = null
    ): List<OpenSubtitlesSubtitleItem> {
        // A blank parsed title returns an empty list before any token or network work.
        val parsed = parseOpenSubtitlesTitle(rawTitle)
        if (parsed.queryTitle.isBlank()) return emptyList()
        // Explicit season and episode arguments override the parsed ones. If either is known the
        // search type is "episode", so passing seasonNumber = 2 alone still searches episodes.
        val finalSeason = seasonNumber ?: parsed.seasonNumber
        val finalEpisode = episodeNumber ?: parsed.episodeNumber
        val finalType = if (finalSeason != null || finalEpisode != null) "episode" else "movie"
        // Preferences are read once, outside the retry, so both attempts send the same filters.
        val finalPrefs = preferences ?: appPrefs.subtitlePreferencesFlow.first()
        return withAuthRetry(onAuthRequired) {
            val response = api.searchSubtitles(
                query = parsed.queryTitle,
                year = parsed.year,
                seasonNumber = finalSeason,
                episodeNumber = finalEpisode,
                type = finalType,
                languages = finalPrefs.languagesCsv(),
                hearingImpaired = finalPrefs.hearingImpairedApiValue(),
                trustedSources = finalPrefs.trustedSourcesApiValue(),
                aiTranslated = finalPrefs.aiTranslatedApiValue(),
                machineTranslated = finalPrefs.machineTranslatedApiValue(),
                orderBy = finalPrefs.orderBy.apiValue,
                orderDirection = "desc"
            )
            if (!response.isSuccessful) {
                throw OpenSubtitlesApiException(response.code(), response.errorBody())
            }
            // A null body yields an empty list rather than an error.
            response.body().orEmptyItems()
        }
    }

    /**
     * Options are sorted by download count, highest first, with ties broken by language and then
     * title. Counts of 900 fr, 500 en and 500 de come out as fr, de, en.
     */
    fun buildSelectionOptions(items: List<OpenSubtitlesSubtitleItem>): List<OpenSubtitlesSubtitleOption> {
        return items
            .map { item ->
                OpenSubtitlesSubtitleOption(
                    fileId = item.fileId,
                    language = item.language,
                    title = item.displayTitle,
                    hearingImpaired = item.hearingImpaired,
                    fromTrusted = item.fromTrusted,
                    downloadCount = item.downloadCount
                )
            }
            .sortedWith(
                compareByDescending<OpenSubtitlesSubtitleOption> { it.downloadCount }
                    .thenBy { it.language }
                    .thenBy { it.title }
            )
    }

    fun buildSubtitleConfiguration(
        subtitleUrl: String,
        language: String? = null,
        label: String? = null,
        mimeTypeHint: String? = null
    ): MediaItem.SubtitleConfiguration {
        // A non-null hint wins over the extension guess.
        val mimeType = mimeTypeHint ?: inferSubtitleMimeType(subtitleUrl)
        // The label defaults to "OpenSubtitles", and every configuration built here carries the
        // default selection flag.
        return MediaItem.SubtitleConfiguration.Builder(Uri.parse(subtitleUrl))
            .setMimeType(mimeType)
            .setLanguage(language)
            .setLabel(label ?: "OpenSubtitles")
            .setSelectionFlags(C.SELECTION_FLAG_DEFAULT)
            .build()
    }

    /**
     * Input order is kept, and each track's mimeType is passed as the hint.
     */
    fun buildSubtitleConfigurations(subtitles: List<ResolvedSubtitleTrack>): List<MediaItem.SubtitleConfiguration> {
        return subtitles.map { subtitle ->
            buildSubtitleConfiguration(
                subtitleUrl = subtitle.url,
                language = subtitle.language,
                label = subtitle.label,
                mimeTypeHint = subtitle.mimeType
            )
        }
    }

    fun buildVideoItemWithSubtitle(
        videoUrl: String,
        subtitleConfiguration: MediaItem.SubtitleConfiguration,
        title: String? = null
    ): MediaItem {
        // The title is set only when it is non-blank, otherwise the metadata stays empty.
        val metadata = MediaMetadata.Builder().apply {
            if (!title.isNullOrBlank()) setTitle(title)
        }.build()
        return MediaItem.Builder()
            .setUri(videoUrl)
            .setMediaMetadata(metadata)
            .setSubtitleConfigurations(listOf(subtitleConfiguration))
            .build()
    }

    /**
     * Does the same as buildVideoItemWithSubtitle, but attaches the whole list as given.
     */
    fun buildVideoItemWithSubtitles(
        videoUrl: String,
        subtitleConfigurations: List<MediaItem.SubtitleConfiguration>,
        title: String? = null
    ): MediaItem {
        val metadata = MediaMetadata.Builder().apply {
            if (!title.isNullOrBlank()) setTitle(title)
        }.build()
        return MediaItem.Builder()
            .setUri(videoUrl)
            .setMediaMetadata(metadata)
            .setSubtitleConfigurations(subtitleConfigurations)
            .build()
    }

    fun clearToken() {
        tokenStore.clearToken()
    }

    /**
     * Whitespace is trimmed and a blank token counts as absent, so a whitespace-only stored token
     * still triggers a login.
     */
    fun currentToken(): String? = tokenStore.getToken()?.trim()?.takeIf { it.isNotBlank() }

    private fun inferSubtitleMimeType(url: String): String {
        // Matches the suffix of the whole lowercased URL, so "a.VTT" is VTT but "a.vtt?x=1" falls
        // to SubRip, as does any unknown extension.
        val lower = url.lowercase()
        return when {
            lower.endsWith(".vtt") -> MimeTypes.TEXT_VTT
            lower.endsWith(".srt") -> MimeTypes.APPLICATION_SUBRIP
            lower.endsWith(".ass") || lower.endsWith(".ssa") -> MimeTypes.TEXT_SSA
            else -> MimeTypes.APPLICATION_SUBRIP
        }
    }

    private fun OpenSubtitlesSearchResponse?.orEmptyItems(): List<OpenSubtitlesSubtitleItem> {
        val data = this?.data.orEmpty()
        // Results with no attributes, or with no file carrying a fileId, are dropped. The first
        // file with an id supplies fileId.
        return data.mapNotNull { dto ->
            val attrs = dto.attributes ?: return@mapNotNull null
            val resolvedFileId = attrs.files.firstOrNull { it.fileId != null }?.fileId ?: return@mapNotNull null
            // A blank or missing language becomes "und".
            val language = attrs.language.orEmpty().trim().ifBlank { "und" }
            // Uses the feature title if it is non-blank, otherwise the release, otherwise
            // "Subtitle".
            val titleBase = attrs.featureDetails?.title?.takeIf { it.isNotBlank() }
                ?: attrs.release
                ?: "Subtitle"
            // For example, a title "Heat" with year 1995 and language "en" gives "Heat (1995)
            // [en]". With no year it gives "Heat [en]".
            val displayTitle = buildString {
                append(titleBase)
                attrs.featureDetails?.year?.let { append(" (").append(it).append(")") }
                append(" [")
                append(language)
                append("]")
            }
            // The id falls back to the file id as text. Missing flags become false and a missing
            // download count becomes 0.
            OpenSubtitlesSubtitleItem(
                id = dto.id.orEmpty().ifBlank { resolvedFileId.toString() },
                fileId = resolvedFileId,
                displayTitle = displayTitle,
                language = language,
                release = attrs.release,
                year = attrs.featureDetails?.year,
                hearingImpaired = attrs.hearingImpaired == true,
                fromTrusted = attrs.fromTrusted == true,
                downloadCount = attrs.downloadCount ?: 0L
            )
        }
    }

    // On a 401, re-login with saved credentials and retry once; otherwise send the user to settings.
    private suspend fun <T> withAuthRetry(
        onAuthRequired: (() -> Unit)? = null,
        block: suspend () -> T
    ): T {
        ensureTokenIfCredentialsExist()
        return try {
            block()
        } catch (error: OpenSubtitlesApiException) {
            // Errors other than 401 are rethrown unchanged, without a retry.
            if (error.httpCode != 401) throw error
            // The block is retried only if a login with saved credentials succeeds. A second 401
            // falls through to the settings path, and other retry errors propagate.
            if (loginWithSavedCredentials()) {
                try {
                    return block()
                } catch (retryError: OpenSubtitlesApiException) {
                    if (retryError.httpCode != 401) throw retryError
                }
            }
            // The settings request comes first, then the caller's callback, and only then the
            // exception.
            navigationActions.requestOpenSettings()
            onAuthRequired?.invoke()
            throw OpenSubtitlesAuthRequiredException()
        }
    }
}
