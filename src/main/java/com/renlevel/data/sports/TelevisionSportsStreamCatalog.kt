/*
 * Builds a sports stream catalog from TV playlists. It reads the settings once, then fetches in
 * parallel on the IO dispatcher one premium playlist per code and, when credentials exist, one
 * playlist per language. Each fetch is wrapped so one failed playlist does not fail the whole
 * load. Channels from successful fetches are merged with playback URLs normalized against the
 * credentials, plus a warning when nothing was requested or any fetch failed.
 */
package com.renlevel.data.sports

import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.television.TelevisionChannel
import com.renlevel.data.television.TelevisionLanguage
import com.renlevel.data.television.TelevisionRepository
import com.renlevel.data.television.normalizeTelevisionPlaybackUrl
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

class TelevisionSportsStreamCatalog(
    private val repository: TelevisionRepository,
    private val settings: suspend () -> SportsCatalogSettings
) : SportsStreamCatalog {
    /**
     * Settings take the current value of the three preference flows on each load. Codes are
     * trimmed, blanks dropped and duplicates removed, so keyword "abc" and code " abc " give just
     * ["abc"].
     */
    constructor(
        repository: TelevisionRepository,
        prefs: AppPrefs
    ) : this(
        repository = repository,
        settings = {
            combine(
                prefs.storedUserProfileFlow,
                prefs.premiumPlaylistCodeFlow,
                prefs.televisionCredentialsFlow
            ) { profile, premiumCode, credentials ->
                val keyword = profile?.urlKeyword.orEmpty()
                // The premium code wins; the profile's custom code is used only when the premium
                // code is null or blank.
                val code = premiumCode.orEmpty().ifBlank { profile?.customCode.orEmpty() }
                SportsCatalogSettings(
                    credentials = credentials,
                    playlistCodes = listOf(keyword, code)
                        .map(String::trim)
                        .filter(String::isNotBlank)
                        .distinct()
                )
            }.first()
        }
    )

    // Wraps a playlist request in a Result; cancellation is still propagated.
    private suspend fun fetch(block: suspend () -> List<TelevisionChannel>): Result<List<TelevisionChannel>> =
        try {
            Result.success(block())
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the load cancels it instead of being recorded as a
            // failed playlist.
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }

    override suspend fun load(forceRefresh: Boolean): SportsStreamCatalogSnapshot = withContext(Dispatchers.IO) {
        val settings = settings()
        // Because fetch turns errors into failed Results, awaitAll here throws only on
        // cancellation, and every request yields one entry.
        val playlistResults = coroutineScope {
            val premium = settings.playlistCodes.map { code ->
                async {
                    fetch { repository.getPremiumChannels(code, forceRefresh) }
                }
            }
            val language = settings.credentials?.let { credentials ->
                TelevisionLanguage.entries.map { channelLanguage ->
                    async {
                        // Language playlists are fetched without the forceRefresh flag.
                        fetch {
                            repository.getLanguageChannels(channelLanguage, credentials)
                        }
                    }
                }
            }.orEmpty()
            (premium + language).awaitAll()
        }
        // Empty only when there are no codes and no credentials, meaning nothing was requested;
        // failed fetches still leave entries.
        if (playlistResults.isEmpty()) {
            return@withContext SportsStreamCatalogSnapshot(
                channels = emptyList(),
                warning = "Sign in and configure your TV playlist in My Profile to see streams."
            )
        }
        val channels = playlistResults
            .mapNotNull { result -> result.getOrNull() }
            .flatten()
            .map { channel ->
                channel.copy(
                    sources = channel.sources.map { source ->
                        source.copy(
                            playbackUrl = normalizeTelevisionPlaybackUrl(
                                source.playbackUrl,
                                settings.credentials
                            )
                        )
                    }
                )
            }
        // Set when at least one fetch failed, even if others returned channels; if all failed, the
        // channel list is empty with this warning.
        val warning = playlistResults
            .any { result -> result.isFailure }
            .takeIf { it }
            ?.let { "Some TV playlists could not be loaded. Retry to check for more streams." }
        SportsStreamCatalogSnapshot(channels, warning)
    }
}
