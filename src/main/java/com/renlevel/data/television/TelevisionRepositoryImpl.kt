/*
 * Loads television channel lists from three remote sources and an XMLTV program guide, and turns
 * them into TelevisionChannel and TelevisionChannelEpg values. The sources are a popular-channels
 * JSON endpoint, a per-language JSON endpoint, and premium M3U playlists reached from a code.
 * Channel lists are cached in memory maps; premium lists are also written as JSON files named by a
 * SHA-256 of the code, and the guide is kept in memory and stored through epgDao with an update
 * time. Requests go through executeString, which handles 3xx responses itself and allows at most
 * five redirects. Parsed entries become PendingChannelSource records, and groupSources merges
 * entries that share a normalized tvg id into one channel. findEpgForChannel matches channels to
 * guide entries through three indexes that are rebuilt whenever a different guide map is passed
 * in.
 */
package com.renlevel.data.television

import android.content.Context
import android.util.Log
import com.renlevel.data.prefs.AuthCredentials
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.BufferedInputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.zip.GZIPInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory

/**
 * Two HTTP clients are injected: client serves the JSON endpoints and the guide download, and
 * playlistClient serves premium playlist downloads, including the nested link step. context is
 * used only to locate the cache directory.
 */
internal class TelevisionRepositoryImpl(
    private val context: Context,
    private val client: OkHttpClient,
    private val playlistClient: OkHttpClient,
    private val gson: Gson,
    private val epgDao: TelevisionEpgDao,
) : TelevisionRepository {
    private companion object {
        const val EPG_URL = "https://player-web.example/yourls/epg"
        /**
         * Forty-eight hours, counted from the download time that epgFetchedAtMillis or the DAO
         * timestamp records.
         */
        const val EPG_CACHE_TTL_MS = 48L * 60L * 60L * 1000L
        const val PREMIUM_CACHE_TTL_MS = 48L * 60L * 60L * 1000L
        /**
         * executeString throws once redirectCount exceeds this limit, so five redirects are
         * followed and a sixth one fails.
         */
        const val MAX_PLAYLIST_REDIRECTS = 5
        const val CURRENTLY_WATCHING_GROUP = "Currently Watching"
        /**
         * The three placeholders must each fill a whole path segment, because
         * resolveCurrentlyWatchingPlaybackUrl finds them by segment index.
         */
        const val CURRENTLY_WATCHING_FALLBACK_URL_TEMPLATE =
            "https://stream.iptv-provider.example:8081/{username}/{password}/{stream_id}"

        /**
         * Matches key="value" pairs anywhere in an #EXTINF line. For example, tvg-id="news.one"
         * gives group 1 "tvg-id" and group 2 "news.one". A value cannot contain a double quote.
         */
        val attributeRegex = Regex("""([\w-]+)="([^"]*)"""")
        /**
         * Gson needs a TypeToken to keep the List element type when reading or writing the disk
         * cache.
         */
        val premiumChannelListType = object : TypeToken<List<TelevisionChannel>>() {}.type
        /**
         * The pattern needs fourteen date-time digits, then a space, then a numeric offset. The
         * parsed offset decides the instant, and text without it fails to parse, which
         * parseXmltvTimestamp maps to 0.
         */
        val xmltvDateFormat = SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
    }

    /**
     * Time the in-memory epgCache was filled. After a database load it holds the database's own
     * update time, so the TTL still counts from the original download.
     */
    @Volatile
    private var epgFetchedAtMillis: Long = 0L
    /**
     * The map the lookup indexes were last built from. It is compared by identity, so an equal but
     * distinct map still triggers a rebuild.
     */
    @Volatile
    private var indexedEpgSource: Map<String, TelevisionChannelEpg>? = null

    /**
     * Keyed by "apiCode:username". Entries never expire while this instance lives.
     */
    private val languageCache = mutableMapOf<String, List<TelevisionChannel>>()
    /**
     * Holds the latest list of popular channels. It is replaced as a whole only after a fetch and
     * parse succeed.
     */
    private val currentlyWatchingCache =
        mutableListOf<TelevisionChannel>()
    /**
     * In-memory layer in front of the disk cache, keyed by the trimmed premium code.
     */
    private val premiumCache = mutableMapOf<String, List<TelevisionChannel>>()
    /**
     * Lazy, so cacheDir is not read until a premium cache file is first needed. premiumCacheFile
     * creates the directory.
     */
    private val premiumCacheDir by lazy {
        File(context.cacheDir, "television_premium_cache")
    }
    @Volatile
    private var epgCache: Map<String, TelevisionChannelEpg> = emptyMap()
    /**
     * Keyed by the raw guide channel id. findEpgForChannel compares it with a trimmed tvgId,
     * case-sensitively.
     */
    @Volatile
    private var epgExactIdIndex: Map<String, TelevisionChannelEpg> = emptyMap()
    /**
     * Keyed by normalizeLookupKey of the guide channel id. When several ids collapse to the same
     * key, the first one found in the map wins.
     */
    @Volatile
    private var epgNormalizedIdIndex: Map<String, TelevisionChannelEpg> = emptyMap()
    /**
     * Keyed by normalizeLookupKey of the guide display name. Guide entries with no display name,
     * or a name that normalizes to blank, are left out.
     */
    @Volatile
    private var epgNormalizedDisplayNameIndex: Map<String, TelevisionChannelEpg> = emptyMap()

    /**
     * Attributes from the most recent #EXTINF line. parseM3u keeps them until the next URL line
     * consumes them.
     */
    data class PendingM3uInfo(
        val tvgChNo: String?,
        val tvgId: String?,
        val tvgName: String?,
        val logoUrl: String?,
        val group: String?,
        val title: String,
    )

    /**
     * One playable entry before grouping. sourceKey identifies it inside its channel and is also
     * the grouping key when tvgId is missing.
     */
    private data class PendingChannelSource(
        val title: String,
        val logoUrl: String?,
        val playbackUrl: String,
        val tvgId: String?,
        val group: String?,
        val isDirectory: Boolean,
        val tvgChNo: String?,
        val sourceKey: String,
    )

    private fun buildSourceKey(
        sourcePrefix: String,
        tvgId: String?,
        group: String?,
        title: String?,
        playbackUrl: String,
    ): String {
        return listOf(
            sourcePrefix,
            tvgId?.trim().orEmpty(),
            group?.trim().orEmpty(),
            title?.trim().orEmpty(),
            playbackUrl,
        ).joinToString("|")
    }

    /**
     * Fetches popular channels and requires a "success" status, compared without case, or it
     * throws IOException. Each item becomes a single-source channel, and items without a title,
     * stream id or playback URL are dropped. Items sharing a stream id share the channelKey
     * "watching|id", so only the first one is kept.
     */
    override suspend fun getCurrentlyWatchingChannels(
        credentials: AuthCredentials,
    ): List<TelevisionChannel> = withContext(Dispatchers.IO) {
        val response = executeString(
            "https://player-web.example/popularchannels/api_channels.php",
            client
        )
        val responseDto =
            gson.fromJson(response, TelevisionCurrentlyWatchingResponseDto::class.java)
        if (!responseDto.status.equals("success", ignoreCase = true)) {
            throw IOException("Unable to load currently watching channels.")
        }

        val channels = buildList {
            // A null data array is treated as empty. The result is then an empty list, and the
            // cache is cleared.
            for (dto in (responseDto.data ?: emptyList())) {
                dto.toCurrentlyWatchingChannel(
                    credentials = credentials,
                    fallbackPlaybackUrl = resolveCurrentlyWatchingPlaybackUrl(dto, credentials),
                )?.let { add(it) }
            }
        }.distinctBy { it.channelKey }

        // The cache is touched only after parsing succeeds. If the method throws earlier, the
        // previous list stays in place.
        currentlyWatchingCache.clear()
        currentlyWatchingCache.addAll(channels)
        channels
    }

    override suspend fun getLanguageChannels(
        language: TelevisionLanguage,
        credentials: AuthCredentials,
    ): List<TelevisionChannel> = withContext(Dispatchers.IO) {
        // The language cache has no expiry within this instance; the "lang:" source prefix keeps keys
        // from different languages apart.
        // Keyed by language and username, so another account never gets this account's list.
        val cacheKey = "${language.apiCode}:${credentials.username}"
        // A cache hit returns with no network call. An empty list is cached too, so it is returned
        // again.
        languageCache[cacheKey]?.let { return@withContext it }
        // The literal is a valid https URL, so the !! cannot fail. addQueryParameter encodes the
        // username and password.
        val requestUrl = "https://tv-portal.example/kodi/web/channels/json.php".toHttpUrlOrNull()!!.newBuilder()
            .addQueryParameter("lang", language.apiCode)
            .addQueryParameter("username", credentials.username)
            .addQueryParameter("password", credentials.password)
            .build()
            .toString()

        val response = executeString(requestUrl, client)
        // The body is read as a JSON array. Null elements are dropped, and a null parse result
        // gives an empty list.
        val videos = gson.fromJson(
            response,
            Array<TelevisionLanguageChannelDto>::class.java
        )?.filterNotNull().orEmpty()

        val sources = buildList {
            for (item in videos) {
                // Entries with a blank URL or title after normalization are skipped. URLs that
                // carry credentials are rewritten to those of the current account.
                val source = item.toPendingSource(
                    sourcePrefix = "lang:${language.apiCode}",
                    credentials = credentials,
                ) ?: continue
                add(source)
            }
        }
        val channels = sources.groupSources(
            sourcePrefix = "lang:${language.apiCode}",
        )

        languageCache[cacheKey] = channels
        channels
    }

    /**
     * Lookup order is memory, then the disk file, then the network; forceRefresh skips both
     * caches. The disk file is used here whatever its age, because only isPremiumCacheExpired
     * looks at file age. Progress is reported at fixed steps: 6, then 18 and possibly 42 inside
     * resolvePlaylistPayload, then 72 and 100.
     */
    override suspend fun getPremiumChannels(
        code: String,
        forceRefresh: Boolean,
        onProgress: (TelevisionRepositoryProgress) -> Unit,
    ): List<TelevisionChannel> {
        return withContext(Dispatchers.IO) {
            val trimmedCode = code.trim()
            if (forceRefresh.not()) {
                // A memory hit returns without any progress callback, unlike a disk hit.
                premiumCache[trimmedCode]?.let { return@withContext it }

                // Returns null for a file that is missing, unreadable, malformed or holds an empty
                // list, so all of these fall through to the network.
                val diskChannels = readPremiumChannelsFromDisk(premiumCacheFile(trimmedCode))

                if (diskChannels != null) {
                    premiumCache[trimmedCode] = diskChannels
                    onProgress(
                        televisionProgress(
                            progress = 100,
                            message = "Loaded ${diskChannels.size} Premium channels from disk cache.",
                            etaSeconds = 0,
                        )
                    )
                    return@withContext diskChannels
                }
            }

            onProgress(televisionProgress(progress = 6, message = "Resolving Premium code...", etaSeconds = null))
            // The code itself must become an http or https URL once its whitespace is removed.
            // Anything else ends in "not found".
            val playlistUrl = trimmedCode.normalizePlaylistUrl()
            if (!looksLikeUrl(playlistUrl)) {
                throw IOException("Premium playlist was not found.")
            }

            val payload = resolvePlaylistPayload(playlistUrl) { progress, message, etaSeconds ->
                onProgress(televisionProgress(progress, message, etaSeconds))
            }
            // This check is repeated here because resolvePlaylistPayload returns the first payload
            // when no nested link yields M3U data.
            if (!looksLikeM3u(payload)) {
                throw IOException("Premium playlist did not return M3U data")
            }

            onProgress(
                televisionProgress(
                    progress = 72,
                    message = "Parsing Premium playlist...",
                    etaSeconds = null,
                )
            )
            val channels = parseM3u(
                payload = payload,
                sourcePrefix = "premium",
            )

            // Stored in memory before the disk write. A failed disk write is only logged, so the
            // call still succeeds.
            premiumCache[trimmedCode] = channels
            writePremiumChannelsToDisk(
                file = premiumCacheFile(trimmedCode),
                channels = channels,
            )

            onProgress(
                televisionProgress(
                    progress = 100,
                    message = "Loaded ${channels.size} Premium channels.",
                    etaSeconds = 0,
                )
            )
            channels
        }
    }

    /**
     * When the cache file exists, its modification age decides the answer. For example, with a
     * 48-hour limit, a file written 50 hours ago is expired. Without a file, the answer is
     * "expired" unless a non-empty list sits in memory, and that list has no timestamp of its own.
     */
    override suspend fun isPremiumCacheExpired(code: String, maxAgeMillis: Long): Boolean {
        return withContext(Dispatchers.IO) {
            val cacheKey = code.trim()
            val diskExpired = premiumCacheFile(cacheKey).takeIf { it.exists() }?.let { file ->
                System.currentTimeMillis() - file.lastModified() >= maxAgeMillis
            }
            if (diskExpired != null) {
                diskExpired
            } else {
                premiumCache[cacheKey]?.isNotEmpty() != true
            }
        }
    }

    /**
     * Looks only at the database timestamp and ignores the in-memory cache. A database that was
     * never written counts as expired.
     */
    override suspend fun isEpgCacheExpired(maxAgeMillis: Long): Boolean {
        return withContext(Dispatchers.IO) {
            val lastUpdatedAtMillis = epgDao.getLastUpdatedAtMillis()
            if (lastUpdatedAtMillis != null) {
                System.currentTimeMillis() - lastUpdatedAtMillis >= maxAgeMillis
            } else {
                true
            }
        }
    }

    /**
     * Uses three layers in turn: memory, the database, and a download. Each layer is used only
     * when fresh under EPG_CACHE_TTL_MS, and force skips both caches. Progress moves through 8,
     * 22, 30 to 80 while downloading, 85 and 100, and the ETA comes from estimateEtaSeconds.
     */
    override suspend fun getEpg(
        force: Boolean,
        onProgress: (TelevisionRepositoryProgress) -> Unit,
    ): Map<String, TelevisionChannelEpg> {
        return withContext(Dispatchers.IO) {
            val startedAtMillis = System.currentTimeMillis()
            fun report(progress: Int, message: String) {
                onProgress(
                    televisionProgress(
                        progress = progress,
                        message = message,
                        etaSeconds = estimateEtaSeconds(startedAtMillis, progress),
                    )
                )
            }

            report(8, "Checking EPG cache...")
            if (!force && epgCache.isNotEmpty() && System.currentTimeMillis() - epgFetchedAtMillis < EPG_CACHE_TTL_MS) {
                report(100, "Loaded ${epgCache.size} EPG entries from memory.")
                return@withContext epgCache
            }

            if (!force) {
                report(22, "Checking local EPG database...")
                // loadEpgFromDb computes current and next programs against now, so stored values
                // are never reused as they were saved.
                val dbEpg = loadEpgFromDb(nowMillis = System.currentTimeMillis())
                // A database with no channel rows makes dbEpg null. Then the timestamp alone never
                // satisfies this check.
                val lastUpdatedAtMillis = epgDao.getLastUpdatedAtMillis()
                if (
                    dbEpg != null &&
                    lastUpdatedAtMillis != null &&
                    System.currentTimeMillis() - lastUpdatedAtMillis < EPG_CACHE_TTL_MS
                ) {
                    epgCache = dbEpg
                    // Keeps the database time rather than now, so data loaded from the database
                    // expires on schedule.
                    epgFetchedAtMillis = lastUpdatedAtMillis
                    report(100, "Loaded ${dbEpg.size} EPG entries from database.")
                    return@withContext dbEpg
                }
            }

            report(30, "Downloading EPG...")
            val epg = client.newCall(
                Request.Builder()
                    .url(EPG_URL)
                    .get()
                    .build()
            ).execute().use { response ->
                if (!response.isSuccessful) {
                    throw IOException("EPG request failed (${response.code})")
                }
                val body = response.body ?: throw IOException("EPG returned an empty response")
                // When the length is unknown (-1) or zero, no download progress is reported and
                // the bar stays at 30 until parsing ends.
                val contentLength = body.contentLength()
                val progressStream = ProgressInputStream(
                    upstream = body.byteStream(),
                    onReadBytes = { bytesRead ->
                        if (contentLength > 0L) {
                            // Maps the bytes read into the range 30 to 80. For example, 5 MB read
                            // of 20 MB gives 30 + 250/20 = 42. Bytes are counted before
                            // openPossiblyGzipped, so they match the body length.
                            report(30 + (bytesRead * 50L / contentLength).toInt(), "Downloading EPG...")
                        }
                    }
                )
                // Gzip is detected from the first bytes, not from response headers.
                openPossiblyGzipped(progressStream).use { stream ->
                    parseXmltvEpg(
                        input = stream,
                        nowMillis = System.currentTimeMillis(),
                    )
                }
            }
            report(85, "Processing EPG into Database")

            val fetchedAtMillis = System.currentTimeMillis()
            // Failures while saving are logged inside persistEpgToDb and not thrown, so the
            // in-memory cache is still updated below.
            persistEpgToDb(epg = epg, updatedAtMillis = fetchedAtMillis)

            epgCache = epg
            epgFetchedAtMillis = fetchedAtMillis
            report(100, "Loaded ${epg.size} EPG entries.")
            epg
        }
    }

    /**
     * Tries the lookups in a fixed order. First the exact trimmed tvgId, then the normalized title
     * against ids and then against display names, then the normalized tvgId against ids and then
     * against names. The second value names the rule that matched. For example, title "A&E HD"
     * with no tvgId normalizes to "aandehd", which matches a guide id "AandE.HD".
     */
    override fun findEpgForChannel(
        channel: TelevisionChannel,
        epg: Map<String, TelevisionChannelEpg>,
    ): TelevisionEpgLookupResult {
        ensureEpgIndexes(epg)

        val tvgId = channel.tvgId?.trim().orEmpty()
        if (tvgId.isNotBlank()) {
            epgExactIdIndex[tvgId]?.let { return TelevisionEpgLookupResult(it.withCurrentSchedule(), "tvgId") }
        }

        val exactTitle = channel.title.normalizeLookupKey()
        val normalizedTvgId = tvgId.normalizeLookupKey()
        epgNormalizedIdIndex[exactTitle]?.let { return TelevisionEpgLookupResult(it.withCurrentSchedule(), "titleAlias") }
        epgNormalizedDisplayNameIndex[exactTitle]?.let { return TelevisionEpgLookupResult(it.withCurrentSchedule(), "titleAlias") }

        if (normalizedTvgId.isNotBlank()) {
            epgNormalizedIdIndex[normalizedTvgId]?.let { return TelevisionEpgLookupResult(it.withCurrentSchedule(), "normalizedTvgId") }
            epgNormalizedDisplayNameIndex[normalizedTvgId]?.let { return TelevisionEpgLookupResult(it.withCurrentSchedule(), "normalizedTvgId") }
        }

        // No match gives a result with both fields null, not an exception.
        return TelevisionEpgLookupResult(null, null)
    }

    /**
     * Builds all three indexes in one pass over the guide. Normalized keys that are blank are
     * skipped, so names with only non-Latin letters cannot match one another through an empty key.
     */
    private fun ensureEpgIndexes(epg: Map<String, TelevisionChannelEpg>) {
        if (indexedEpgSource === epg) return

        val exactIdIndex = HashMap<String, TelevisionChannelEpg>(epg.size)
        val normalizedIdIndex = HashMap<String, TelevisionChannelEpg>(epg.size)
        val normalizedDisplayNameIndex = HashMap<String, TelevisionChannelEpg>(epg.size)

        // putIfAbsent keeps the first entry seen in the map's iteration order when two entries
        // collapse to the same key. The exact index has no collisions.
        epg.forEach { (channelId, value) ->
            exactIdIndex[channelId] = value
            channelId.normalizeLookupKey().takeIf(String::isNotBlank)?.let { key ->
                normalizedIdIndex.putIfAbsent(key, value)
            }
            value.displayName.normalizeLookupKey().takeIf(String::isNotBlank)?.let { key ->
                normalizedDisplayNameIndex.putIfAbsent(key, value)
            }
        }

        // Each index is swapped in as a complete new map, so readers never see a half-filled one.
        // The source reference is recorded last.
        epgExactIdIndex = exactIdIndex
        epgNormalizedIdIndex = normalizedIdIndex
        epgNormalizedDisplayNameIndex = normalizedDisplayNameIndex
        indexedEpgSource = epg
    }

    /**
     * Extrapolates linearly from elapsed time. For example, 3000 ms elapsed at 30% gives a total
     * of 10000 ms, so 7000 ms remain and the result is 7. It returns null at 0 or 100 and for the
     * first 750 ms, when the estimate would be noisy.
     */
    private fun estimateEtaSeconds(startedAtMillis: Long, progress: Int): Int? {
        if (progress <= 0 || progress >= 100) return null

        val elapsedMillis = System.currentTimeMillis() - startedAtMillis
        if (elapsedMillis < 750L) return null

        val estimatedTotalMillis = elapsedMillis * 100L / progress
        val remainingMillis = (estimatedTotalMillis - elapsedMillis).coerceAtLeast(0L)
        return (remainingMillis / 1000L).toInt()
    }

    private fun televisionProgress(
        progress: Int,
        message: String,
        etaSeconds: Int?,
    ): TelevisionRepositoryProgress {
        // Clamped to 0..100, so callers may pass computed values that overshoot.
        return TelevisionRepositoryProgress(progress.coerceIn(0, 100), message, etaSeconds)
    }

    /**
     * Groups by normalized tvgId, or by sourceKey when there is none. So "News.One" and "newsone"
     * merge into one channel, while entries without an id merge only when their sourceKey is
     * identical. The title comes from the first source; logo, tvgId and group come from the first
     * non-null one; isDirectory is true if any source has it. Sources are deduplicated by
     * sourceKey, and channels are sorted by title with a case-sensitive string compare.
     */
    private fun List<PendingChannelSource>.groupSources(
        sourcePrefix: String,
    ): List<TelevisionChannel> {
        return this
            .groupBy { source ->
                source.tvgId
                    ?.normalizeLookupKey()
                    ?.takeIf(String::isNotBlank)
                    ?: source.sourceKey
            }
            .map { (_, sources) ->
                val first = sources.first()
                // When present, this normalized id gives a channelKey that stays the same across
                // reloads, whatever the order or number of sources.
                val matchedTvgId = sources.firstNotNullOfOrNull { it.tvgId }?.normalizeLookupKey()?.takeIf(String::isNotBlank)
                TelevisionChannel(
                    title = first.title,
                    logoUrl = sources.firstNotNullOfOrNull { it.logoUrl },
                    tvgId = sources.firstNotNullOfOrNull { it.tvgId },
                    group = sources.firstNotNullOfOrNull { it.group },
                    isDirectory = sources.any { it.isDirectory },
                    channelKey = matchedTvgId?.let { "$sourcePrefix|$it" } ?: "$sourcePrefix|${first.sourceKey}",
                    sources = sources.map { source ->
                        TelevisionChannelSource(
                            title = source.title,
                            playbackUrl = source.playbackUrl,
                            group = source.group,
                            sourceKey = source.sourceKey,
                            tvgChNo = source.tvgChNo,
                        )
                    }.distinctBy { it.sourceKey },
                )
            }
            .sortedBy { it.title }
    }

    /**
     * Rebuilds the guide map from database rows. It returns null only when there are no channel
     * rows, and programs whose channel id has no channel row are ignored.
     */
    private suspend fun loadEpgFromDb(nowMillis: Long): Map<String, TelevisionChannelEpg>? {
        val channels = epgDao.getChannels()
        val programs = epgDao.getPrograms()
        if (channels.isEmpty()) return null

        val programsByChannel = programs.groupBy { it.channelId }
        val epg = mutableMapOf<String, TelevisionChannelEpg>()

        channels.forEach { channel ->
            val schedule = programsByChannel[channel.channelId]
                .orEmpty()
                .map { program ->
                    TelevisionProgram(
                        title = program.title,
                        description = program.description,
                        startMillis = program.startMillis,
                        stopMillis = program.stopMillis,
                    )
                }
                .sortedBy { it.startMillis }
            // When programs overlap, the one that starts latest among those covering now is taken
            // as current.
            val current = schedule.lastOrNull { it.startMillis <= nowMillis && it.stopMillis > nowMillis }
            val next = schedule.firstOrNull { it.startMillis > nowMillis }
            epg[channel.channelId] = TelevisionChannelEpg(
                channelId = channel.channelId,
                displayName = channel.displayName,
                current = current,
                next = next,
                schedule = schedule,
            )
        }

        return epg
    }

    /**
     * Replaces the whole stored guide in one replaceAll call. Any failure is logged and not
     * thrown.
     */
    private suspend fun persistEpgToDb(
        epg: Map<String, TelevisionChannelEpg>,
        updatedAtMillis: Long,
    ) {
        runCatching {
            epgDao.replaceAll(
                channels = epg.map { (channelId, channelEpg) ->
                    TelevisionEpgChannelEntity(channelId = channelId, displayName = channelEpg.displayName)
                },
                programs = epg.values.flatMap { channelEpg ->
                    channelEpg.schedule.map { program ->
                        TelevisionEpgProgramEntity(
                            channelId = channelEpg.channelId,
                            startMillis = program.startMillis,
                            stopMillis = program.stopMillis,
                            title = program.title,
                            description = program.description,
                        )
                    }
                },
                updatedAtMillis = updatedAtMillis,
            )
        }.onFailure {
            Log.w("TelevisionEpg", "Failed to persist EPG database cache", it)
        }
    }

    /**
     * Requests the URL in a loop and handles each 3xx response by resolving Location and
     * requesting again. Each response is closed by use before the next request. A non-2xx final
     * response throws IOException, with the original URL, final URL, redirect chain and up to 300
     * characters of the body with its whitespace collapsed. A successful response with no body
     * gives "".
     */
    private fun executeString(
        url: String,
        requestClient: OkHttpClient = client,
    ): String {
        val redirectChain = mutableListOf<String>()
        var redirectCount = 0
        var currentUrl = url

        while (true) {
            val newRequest = Request.Builder()
                .url(currentUrl)
                .get()
                .build()
            requestClient.newCall(newRequest).execute().use { response ->
                if (response.code in 300..399) {
                    val location = response.header("Location")
                        ?: throw IOException("Redirect from $currentUrl did not include a Location header.")
                    // A relative Location is resolved against the URL that was actually requested,
                    // not against the original argument.
                    val redirectUrl = response.request.url.resolve(location)
                        ?: throw IOException("Invalid redirect target from $currentUrl: $location")
                    redirectChain += currentUrl
                    redirectCount++

                    if (redirectCount > MAX_PLAYLIST_REDIRECTS) {
                        throw IOException(
                            "Too many redirects for $url; redirects=${redirectChain.joinToString(" -> ")}",
                        )
                    }

                    // An http redirect to the playlist API host is upgraded to https before it is
                    // followed.
                    currentUrl = upgradePlaylistRedirect(redirectUrl).toString()
                    // Leaves the use block, which closes this response, and the while loop then
                    // requests the new URL.
                    return@use
                }

                if (!response.isSuccessful) {
                    val bodyPreview = response.body?.string()
                        ?.replace(Regex("\\s+"), " ")
                        ?.trim()
                        ?.take(300)
                        .orEmpty()

                    throw IOException(
                        buildString {
                            append("Request failed (${response.code}) for $url")
                            append("; finalUrl=${response.request.url}")
                            if (redirectChain.isNotEmpty()) {
                                append("; redirects=${redirectChain.joinToString(" -> ")}")
                            }
                            if (bodyPreview.isNotBlank()) {
                                append("; body=$bodyPreview")
                            }
                        },
                    )
                }

                // Returning from inside use closes the response after the body has been read.
                return response.body?.string().orEmpty()
            }
        }
    }

    /**
     * The check is case-sensitive. A payload counts as M3U if it starts with the header or has an
     * #EXTINF line anywhere.
     */
    private fun looksLikeM3u(payload: String): Boolean {
        val trimmed = payload.trim()
        return trimmed.startsWith("#EXTM3U") || trimmed.contains("#EXTINF")
    }

    /**
     * If the whole payload looks like a URL, it is returned. Since looksLikeUrl removes all
     * whitespace first, a payload starting with http(s):// is taken whole, with its inner
     * whitespace removed. Otherwise the first http(s) URL in the text is used, ending at
     * whitespace, a quote or an angle bracket. For example, an HTML link href gives just the
     * quoted URL.
     */
    private fun extractNestedPlaylistUrl(payload: String): String? {
        val trimmed = payload.trim()
        if (looksLikeUrl(trimmed)) {
            return trimmed.normalizePlaylistUrl()
        }

        return Regex("""https?://[^\s"'<>]+""", RegexOption.IGNORE_CASE)
            .find(trimmed)
            ?.value
            ?.normalizePlaylistUrl()
            ?.takeIf { it.isNotBlank() }
    }

    /**
     * Reads the playlist line by line with a pending-info state. #EXTINF sets it, plain text lines
     * add to its title, and a URL line emits one source and clears it. Other lines starting with #
     * leave the pending info in place. A new #EXTINF before any URL drops the previous entry, and
     * URL lines with no pending #EXTINF are ignored.
     */
    private fun parseM3u(
        payload: String,
        sourcePrefix: String,
    ): List<TelevisionChannel> {
        val sources = mutableListOf<PendingChannelSource>()
        var currentInfo: PendingM3uInfo? = null

        for (rawLine in payload.lines()) {
            val line = rawLine.trim()
            val info = currentInfo
            if (line.startsWith("#EXTINF")) {
                currentInfo = parseExtInf(line)
            } else if (
                info != null &&
                line.isNotBlank() &&
                !line.startsWith("#") &&
                !looksLikeUrl(line)
            ) {
                // Non-URL lines after #EXTINF continue the entry's title.
                currentInfo = info.copy(
                    title = (info.title + " " + line).normalizePlaylistLabel(),
                )
            } else if (info != null && looksLikeUrl(line)) {
                val playbackUrl = line.normalizePlaylistUrl()
                if (playbackUrl.isNotBlank()) {
                    // The title falls back to tvg-name, then tvg-id, then the literal "Channel".
                    val title = info.title.takeIf(String::isNotBlank)
                        ?: info.tvgName?.normalizePlaylistLabel()
                        ?: info.tvgId?.normalizePlaylistLabel()
                        ?: "Channel"
                    sources += PendingChannelSource(
                        title = title.normalizePlaylistLabel(),
                        logoUrl = info.logoUrl.normalizePlaylistUrl().takeIf(String::isNotBlank),
                        playbackUrl = playbackUrl,
                        tvgId = info.tvgId.orEmpty().trim().takeIf(String::isNotBlank),
                        group = info.group.orEmpty().trim().takeIf(String::isNotBlank),
                        isDirectory = true,
                        tvgChNo = info.tvgChNo.orEmpty().trim().takeIf(String::isNotBlank),
                        sourceKey = buildSourceKey(
                            sourcePrefix = sourcePrefix,
                            tvgId = info.tvgId,
                            group = info.group,
                            title = title,
                            playbackUrl = playbackUrl,
                        ),
                    )
                }
                currentInfo = null
            }
        }

        return sources.groupSources(
            sourcePrefix = sourcePrefix,
        )
    }

    /**
     * Attribute names are lowercased, and a repeated name keeps its last value. The title is the
     * text after the first comma. For example, #EXTINF:-1 tvg-id="n1" group-title="News",News 24
     * gives title "News 24" and group "News".
     */
    private fun parseExtInf(line: String): PendingM3uInfo {
        val attributes = mutableMapOf<String, String>()
        attributeRegex.findAll(line).forEach { match ->
            attributes[match.groupValues[1].lowercase(Locale.US)] = match.groupValues[2]
        }

        val title = line.substringAfter(',', "").normalizePlaylistLabel()
        // The first spelling present among these alternative attribute names supplies the channel
        // number.
        val tvgChNo = attributes["tvg-chno"] ?: attributes["tvgchno"] ?: attributes["tvg_chno"]
        ?: attributes["chno"] ?: attributes["channel-number"] ?: attributes["channel_number"]
        return PendingM3uInfo(
            title = title,
            tvgChNo = tvgChNo?.trim(),
            tvgId = attributes["tvg-id"]?.trim(),
            tvgName = attributes["tvg-name"]?.trim(),
            logoUrl = attributes["tvg-logo"]?.trim(),
            group = attributes["group-title"]?.trim(),
        )
    }

    /**
     * Reads the XML as a stream of pull events in one pass, tracking whether it is inside a
     * programme and which child tag is open. A programme is kept only with a non-blank channel, a
     * non-blank title and a stop time above 0. The result has one entry per channel that has a
     * display name, a current program or a next program. A channel with only past programmes and
     * no channel element is therefore left out.
     */
    private fun parseXmltvEpg(
        input: InputStream,
        nowMillis: Long,
    ): Map<String, TelevisionChannelEpg> {
        val parser = XmlPullParserFactory.newInstance().newPullParser()
        parser.setInput(InputStreamReader(input, Charsets.UTF_8))

        val channelNames = mutableMapOf<String, String>()
        val parsedNowByChannel = mutableMapOf<String, TelevisionProgram>()
        val parsedNextByChannel = mutableMapOf<String, TelevisionProgram>()
        val parsedScheduleByChannel = mutableMapOf<String, MutableList<TelevisionProgram>>()
        var activeProgrammeChannel: String? = null
        var activeTitle = ""
        var activeDescription: String? = null
        var activeStartMillis = 0L
        var activeStopMillis = 0L
        var currentTag: String? = null
        var insideProgramme = false
        var currentChannelId: String? = null

        while (parser.eventType != XmlPullParser.END_DOCUMENT) {
            when (parser.eventType) {
                XmlPullParser.START_TAG -> {
                    when (parser.name) {
                        "channel" -> {
                            currentChannelId = parser.getAttributeValue(null, "id")?.trim()
                        }

                        "display-name" -> currentTag = "display-name"
                        "programme" -> {
                            insideProgramme = true
                            activeProgrammeChannel = parser.getAttributeValue(null, "channel")?.trim()
                            activeStartMillis = parseXmltvTimestamp(parser.getAttributeValue(null, "start"))
                            activeStopMillis = parseXmltvTimestamp(parser.getAttributeValue(null, "stop"))
                            activeTitle = ""
                            activeDescription = null
                        }

                        "title" -> currentTag = "title"
                        "desc" -> currentTag = "desc"
                    }
                }

                XmlPullParser.TEXT -> {
                    // Text made only of whitespace, such as the indentation between tags, is
                    // ignored.
                    val text = parser.text.orEmpty().trim()
                    if (text.isNotBlank()) {
                        if (insideProgramme) {
                            when (currentTag) {
                                "title" -> activeTitle = text
                                "desc" -> activeDescription = text
                            }
                        } else if (currentTag == "display-name" && !currentChannelId.isNullOrBlank()) {
                            channelNames[currentChannelId] = text
                        }
                    }
                }

                XmlPullParser.END_TAG -> {
                    when (parser.name) {
                        "display-name", "title", "desc" -> currentTag = null
                        "channel" -> currentChannelId = null

                        "programme" -> {
                            val channelId = activeProgrammeChannel
                            if (!channelId.isNullOrBlank() && activeTitle.isNotBlank() && activeStopMillis > 0L) {
                                val program = TelevisionProgram(
                                    title = activeTitle,
                                    description = activeDescription,
                                    startMillis = activeStartMillis,
                                    stopMillis = activeStopMillis,
                                )
                                // A later overlapping programme replaces an earlier one as
                                // current. For next, only the earliest start after now is kept.
                                if (activeStartMillis <= nowMillis && activeStopMillis > nowMillis) {
                                    parsedNowByChannel[channelId] = program
                                } else if (activeStartMillis > nowMillis) {
                                    val existing = parsedNextByChannel[channelId]
                                    if (existing == null || program.startMillis < existing.startMillis) {
                                        parsedNextByChannel[channelId] = program
                                    }
                                }
                                // The schedule keeps past programmes too; only the current and
                                // next choices depend on now.
                                parsedScheduleByChannel.getOrPut(channelId) { mutableListOf() }.add(program)
                            }
                            // Every field is reset even when the programme was rejected, so
                            // nothing leaks into the next programme.
                            insideProgramme = false
                            activeProgrammeChannel = null
                            activeTitle = ""
                            activeDescription = null
                            activeStartMillis = 0L
                            activeStopMillis = 0L
                            currentTag = null
                        }
                    }
                }
            }
            parser.next()
        }

        return buildMap {
            val channelIds = buildSet {
                addAll(channelNames.keys)
                addAll(parsedNowByChannel.keys)
                addAll(parsedNextByChannel.keys)
            }

            channelIds.forEach { channelId ->
                val displayName = channelNames[channelId]
                val current = parsedNowByChannel[channelId]
                val next = parsedNextByChannel[channelId]
                val schedule = parsedScheduleByChannel[channelId].orEmpty().sortedBy { it.startMillis }
                put(
                    channelId,
                    TelevisionChannelEpg(
                        channelId = channelId,
                        displayName = displayName,
                        current = current,
                        next = next,
                        schedule = schedule,
                    )
                )
            }
        }
    }

    /**
     * A missing, blank or unparseable value gives 0. A start of 0 is still accepted, but a stop of
     * 0 makes the programme get dropped.
     */
    private fun parseXmltvTimestamp(value: String?): Long {
        if (value.isNullOrBlank()) return 0L
        return runCatching {
            xmltvDateFormat.parse(value.trim())?.time ?: 0L
        }.getOrDefault(0L)
    }

    /**
     * BufferedInputStream supports mark and reset, so two bytes can be read and then pushed back.
     * With fewer than two bytes, read returns -1 and the stream is treated as plain text.
     */
    private fun openPossiblyGzipped(input: InputStream): InputStream {
        val stream = BufferedInputStream(input)
        stream.mark(4)
        val first = stream.read()
        val second = stream.read()
        stream.reset()
        // 31, 139 are the gzip magic bytes.
        if (first == 31 && second == 139) {
            return GZIPInputStream(stream)
        }
        return stream
    }

    private fun TelevisionLanguageChannelDto.toPendingSource(
        sourcePrefix: String,
        credentials: AuthCredentials,
    ): PendingChannelSource? {
        // The URL is normalized before the credentials are rewritten, so the rewrite sees a URL
        // without whitespace or "&amp;".
        val playbackUrl = url.normalizePlaylistUrl().rewriteCredentials(credentials)
        val displayName = title.normalizePlaylistLabel()
        // An entry with no usable URL or title gives null, and the caller skips it.
        if (playbackUrl.isBlank() || displayName.isBlank()) return null

        return PendingChannelSource(
            title = displayName,
            logoUrl = imageUrl.normalizePlaylistUrl().takeIf(String::isNotBlank),
            playbackUrl = playbackUrl,
            tvgId = tvgId?.trim().takeIf { !it.isNullOrBlank() },
            group = group?.trim().takeIf { !it.isNullOrBlank() },
            isDirectory = isDirectory,
            tvgChNo = tvgChNo?.trim().takeIf { !it.isNullOrBlank() },
            sourceKey = buildSourceKey(
                sourcePrefix = sourcePrefix,
                tvgId = tvgId,
                group = group,
                title = displayName,
                playbackUrl = playbackUrl,
            ),
        )
    }

    /**
     * Gives null when the title, stream id or playback URL is blank. A resolution of 0 or below,
     * or one that is not numeric, becomes null; for example "1080" gives 1080 and "0" gives null.
     * Negative viewer counts become 0, and a blank category falls back to
     * CURRENTLY_WATCHING_GROUP. The stream id is used as the tvgId, the tvgChNo and the channelKey
     * suffix.
     */
    private fun TelevisionCurrentlyWatchingChannelDto.toCurrentlyWatchingChannel(
        credentials: AuthCredentials,
        fallbackPlaybackUrl: String?,
    ): TelevisionChannel? {
        val title = channelName.normalizePlaylistLabel()
        val streamId = this.streamId?.trim().orEmpty()
        val resolution = this.resolution.toIntValueOrNull()?.takeIf { it > 0 }
        val activeViewers = this.activeViewers.toIntValueOrNull()?.coerceAtLeast(0)
        val category = this.category?.trim().orEmpty().ifBlank { CURRENTLY_WATCHING_GROUP }
        val playbackUrl = fallbackPlaybackUrl.orEmpty().normalizePlaylistUrl()

        if (title.isBlank() || streamId.isBlank() || playbackUrl.isBlank()) {
            return null
        }

        return TelevisionChannel(
            title = title,
            logoUrl = this.logoUrl.normalizePlaylistUrl().takeIf(String::isNotBlank),
            tvgId = streamId,
            group = category,
            activeViewers = activeViewers,
            resolution = resolution,
            isDirectory = false,
            channelKey = "watching|$streamId",
            sources = listOf(
                TelevisionChannelSource(
                    title = title,
                    playbackUrl = playbackUrl,
                    group = category,
                    sourceKey = buildSourceKey(
                        sourcePrefix = "watching",
                        tvgId = streamId,
                        group = category,
                        title = title,
                        playbackUrl = playbackUrl,
                    ),
                    tvgChNo = streamId,
                )
            ),
        )
    }

    /**
     * Fills the template by finding each placeholder's path segment index and replacing it. For
     * example, user "u", password "p" and stream "42" give the template host with path /u/p/42,
     * with each segment percent-encoded by the builder. A blank stream id gives null.
     */
    private fun resolveCurrentlyWatchingPlaybackUrl(
        dto: TelevisionCurrentlyWatchingChannelDto,
        credentials: AuthCredentials,
    ): String? {
        val streamId = dto.streamId?.trim().orEmpty()
        if (streamId.isNotBlank()) {
            val templateUrl = CURRENTLY_WATCHING_FALLBACK_URL_TEMPLATE.toHttpUrlOrNull() ?: return null
            val templateSegments = templateUrl.pathSegments
            templateUrl.newBuilder()
                .setPathSegment(templateSegments.indexOf("{username}"), credentials.username)
                .setPathSegment(templateSegments.indexOf("{password}"), credentials.password)
                .setPathSegment(templateSegments.indexOf("{stream_id}"), streamId)
                .build()
                .toString()
                .normalizePlaylistUrl()
                .takeIf { it.isNotBlank() }
                ?.let { return it }
        }
        return null
    }

    /**
     * A Number is truncated by toInt. A String is trimmed and must be a whole integer, so " 12 "
     * gives 12 and "12.5" gives null.
     */
    private fun Any?.toIntValueOrNull(): Int? {
        return when (this) {
            is Number -> toInt()
            is String -> trim().toIntOrNull()
            else -> null
        }
    }

    /**
     * Follows at most one level of indirection. If the first body is not M3U, one URL is taken
     * from it and fetched. The nested body is returned only if it is M3U, and otherwise the first
     * body is returned and the caller rejects it. A nested link equal to the original URL stops
     * here.
     */
    private fun resolvePlaylistPayload(
        url: String,
        onProgress: (Int, String, Int?) -> Unit = { _, _, _ -> },
    ): String {
        onProgress(18, "Downloading playlist...", null)
        val payload = executeString(url, playlistClient)
        if (looksLikeM3u(payload)) {
            return payload
        }

        val nestedPlaylistUrl = extractNestedPlaylistUrl(payload)
        if (nestedPlaylistUrl.isNullOrBlank() || nestedPlaylistUrl == url) {
            return payload
        }

        onProgress(42, "Resolving playlist link...", null)
        val nestedPayload = executeString(nestedPlaylistUrl, playlistClient)
        if (looksLikeM3u(nestedPayload)) {
            return nestedPayload
        }

        return payload
    }

    private fun looksLikeUrl(line: String): Boolean {
        val trimmed = line.normalizePlaylistUrl()
        return trimmed.startsWith("http://") || trimmed.startsWith("https://")
    }

    /**
     * "A&amp;E HD" becomes "a&e hd", then "aande hd", then "aandehd". Only a-z and 0-9 survive, so
     * non-Latin names normalize to blank.
     */
    private fun String?.normalizeLookupKey(): String {
        return orEmpty()
            .lowercase(Locale.US)
            .replace("&amp;", "&")
            .replace("&", "and")
            .replace(Regex("[^a-z0-9]+"), "")
    }

    /**
     * Collapses whitespace runs into one space, trims, and capitalizes the first character in the
     * default locale. For example, "  news\t 24 " becomes "News 24".
     */
    private fun String?.normalizePlaylistLabel(): String {
        val clean = orEmpty()
            .replace(Regex("\\s+"), " ")
            .trim()
        return clean.replaceFirstChar {
            if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
        }
    }

    /**
     * All whitespace is removed, not only at the ends, so a URL split by spaces or newlines is
     * rejoined. "&amp;" is decoded and the two hosts are switched to https.
     */
    private fun String?.normalizePlaylistUrl(): String {
        return orEmpty()
            .replace(Regex("\\s+"), "")
            .replace("&amp;", "&")
            .replace(Regex("^http://api\\.playlist-provider\\.example", RegexOption.IGNORE_CASE), "https://api.playlist-provider.example")
            .replace(Regex("^http://player-web\\.example", RegexOption.IGNORE_CASE), "https://player-web.example")
            .trim()
    }

    /**
     * Replaces credentials only in URLs that already carry them. If either username or password
     * appears as a query parameter, both are removed and added again at the end. For example,
     * ?username=a&password=b&type=m3u becomes ?type=m3u&username=U&password=P. On the stream host,
     * with three or more path segments, the first two segments are replaced. Text that does not
     * parse as a URL is returned unchanged.
     */
    private fun String.rewriteCredentials(credentials: AuthCredentials): String {
        if (isBlank()) return this

        val httpUrl = toHttpUrlOrNull() ?: return this
        val builder = httpUrl.newBuilder()

        if (httpUrl.queryParameter("username") != null || httpUrl.queryParameter("password") != null) {
            builder
                .removeAllQueryParameters("username")
                .removeAllQueryParameters("password")
                .addQueryParameter("username", credentials.username)
                .addQueryParameter("password", credentials.password)
        }

        val pathSegments = httpUrl.pathSegments
        if (
            httpUrl.host.lowercase(Locale.US) == "stream.iptv-provider.example" &&
            pathSegments.size >= 3
        ) {
            builder.setPathSegment(0, credentials.username)
            builder.setPathSegment(1, credentials.password)
        }

        return builder.build().toString()
    }

    private fun upgradePlaylistRedirect(url: HttpUrl): HttpUrl {
        // Redirects to the playlist API host are upgraded to HTTPS.
        if (url.scheme.equals("http", ignoreCase = true) && url.host.equals("api.playlist-provider.example", ignoreCase = true)) {
            return url.newBuilder()
                .scheme("https")
                .build()
        }
        return url
    }

    /**
     * The file name is the 64-character hex SHA-256 of the code plus ".json", so codes need no
     * escaping. mkdirs runs on every call and does nothing when the directory already exists.
     */
    private fun premiumCacheFile(code: String): File {
        premiumCacheDir.mkdirs()
        return File(premiumCacheDir, "${code.sha256()}.json")
    }

    /**
     * Any read or parse failure is caught, and that result, like an empty list, turns into null.
     */
    private fun readPremiumChannelsFromDisk(file: File): List<TelevisionChannel>? {
        if (!file.exists()) return null

        return runCatching {
            file.inputStream().reader(Charsets.UTF_8).use { reader ->
                gson.fromJson<List<TelevisionChannel>>(reader, premiumChannelListType).orEmpty()
            }
        }.getOrNull()?.takeIf { it.isNotEmpty() }
    }

    /**
     * Overwrites the whole file. Failures are logged and not thrown, so a failed write only means
     * the next start will fetch again.
     */
    private fun writePremiumChannelsToDisk(
        file: File,
        channels: List<TelevisionChannel>,
    ) {
        runCatching {
            file.parentFile?.mkdirs()
            file.writeText(gson.toJson(channels, premiumChannelListType), Charsets.UTF_8)
        }.onFailure {
            Log.w("TelevisionPremium", "Failed to persist premium cache", it)
        }
    }

    /**
     * Recomputes current and next from the schedule at the given time, because stored values go
     * stale as time passes. It returns the same instance when nothing changed, and one with an
     * empty schedule unchanged, keeping its stored current and next.
     */
    private fun TelevisionChannelEpg.withCurrentSchedule(
        nowMillis: Long = System.currentTimeMillis(),
    ): TelevisionChannelEpg {
        if (schedule.isEmpty()) return this

        val current = schedule.lastOrNull { it.startMillis <= nowMillis && it.stopMillis > nowMillis }
        val next = schedule.firstOrNull { it.startMillis > nowMillis }
        if (current == this.current && next == this.next) return this

        return copy(current = current, next = next)
    }

    /**
     * Passes every call through to upstream and reports the running byte total after each read
     * that returns data. Skipped bytes are not counted, and reset does not roll the counter back.
     * In getEpg, a BufferedInputStream sits on top and handles mark and reset itself.
     */
    private class ProgressInputStream(
        private val upstream: InputStream,
        private val onReadBytes: (Long) -> Unit,
    ) : InputStream() {
        private var totalBytesRead = 0L

        override fun available(): Int {
            return upstream.available()
        }

        override fun close() {
            upstream.close()
        }

        override fun mark(readlimit: Int) {
            upstream.mark(readlimit)
        }

        override fun markSupported(): Boolean {
            return upstream.markSupported()
        }

        override fun read(): Int {
            val value = upstream.read()
            if (value >= 0) {
                totalBytesRead += 1
                onReadBytes(totalBytesRead)
            }
            return value
        }

        override fun read(b: ByteArray, off: Int, len: Int): Int {
            val count = upstream.read(b, off, len)
            if (count > 0) {
                totalBytesRead += count
                onReadBytes(totalBytesRead)
            }
            return count
        }

        override fun reset() {
            upstream.reset()
        }

        override fun skip(n: Long): Long {
            return upstream.skip(n)
        }
    }
}

/**
 * Returns the lowercase hex SHA-256 of the UTF-8 bytes. Each byte is formatted as two hex digits,
 * and Formatter treats a negative Byte as unsigned for %x, so the result is always 64 characters.
 */
private fun String.sha256(): String =
    java.security.MessageDigest.getInstance("SHA-256").digest(toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
