/*
 * Implements CatchupRepository by building request URLs, fetching JSON with OkHttp on the IO
 * dispatcher and mapping loosely shaped responses into catchup models. Each public method follows
 * the same path: it builds a URL, passes it to fetchJson and hands the parsed tree to a parser; a
 * null tree becomes an empty list or a default result. Methods that put the user's login in the
 * URL call requireCredentials first, which throws when no login is stored. The parsers accept
 * varied response shapes: extractArray or objects finds the list at the top level or under one of
 * several keys, and firstString tries alternate field names in order. Entries without a usable
 * title or id are dropped, so one bad entry does not fail the whole list.
 */
package com.renlevel.data.catchup

import com.renlevel.data.prefs.AppPrefs
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import okhttp3.Request

class CatchupRepositoryImpl(
    private val client: OkHttpClient,
    private val gson: Gson,
    private val appPrefs: AppPrefs
) : CatchupRepository {

    // ── Generic helpers ───────────────────────────────────────────────────────

    private fun extractArray(json: JsonElement): JsonArray? = when {
        // A bare array is returned as it is. An object is searched for the first listed key that
        // holds an array, so {"channels":[...]} works, and a key holding a non-array is skipped.
        // Primitives yield null, which callers turn into an empty list.
        json.isJsonArray  -> json.asJsonArray
        json.isJsonObject -> listOf("data", "channels", "items", "results", "list")
            .firstNotNullOfOrNull { key -> json.asJsonObject.get(key)?.takeIf { it.isJsonArray }?.asJsonArray }
        else              -> null
    }

    /**
     * Returns null for a non-2xx status, a blank body or unparseable JSON, so callers cannot tell
     * these cases apart. Exceptions thrown by execute, such as network failures, are not caught
     * and reach the caller.
     */
    private suspend fun fetchJson(url: String): JsonElement? = withContext(Dispatchers.IO) {
        val req = Request.Builder()
            .url(url)
            .build()
        // use closes the response even on the early null return.
        client.newCall(req).execute().use { resp ->
            if (!resp.isSuccessful) return@withContext null
            val body = resp.body?.string().orEmpty()
            if (body.isBlank()) null
            else runCatching { gson.fromJson(body, JsonElement::class.java) }.getOrNull()
        }
    }

    /**
     * Returns the value of the first key that holds a string or number primitive, so a number
     * comes back as text: "id": 42 gives "42". Booleans, objects, arrays and JSON null are
     * skipped, and the next key is tried.
     */
    private fun JsonObject.firstString(vararg keys: String): String? =
        keys.firstNotNullOfOrNull { k ->
            val v = get(k) ?: return@firstNotNullOfOrNull null
            if (v.isJsonPrimitive && (v.asJsonPrimitive.isString || v.asJsonPrimitive.isNumber))
                v.asString
            else null
        }

    // ── Channel programs ──────────────────────────────────────────────────────
    // API: /astream?username=&password=&name=VOD&mod=channels&cfg=&chanid=&date=

    private fun parseChannelPrograms(json: JsonElement): List<ChannelProgramItem> {
        // A non-object element, or an object with none of the title keys, is dropped; every other
        // field may be null.
        val arr = extractArray(json) ?: return emptyList()
        return arr.mapNotNull { el ->
            if (!el.isJsonObject) return@mapNotNull null
            val o = el.asJsonObject
            val title = o.firstString("title", "Title", "name")?.cleanLabel() ?: return@mapNotNull null
            ChannelProgramItem(
                id          = o.firstString("ID", "id"),
                channelId   = o.firstString("vchid", "chanid", "channelId"),
                channelName = o.firstString("channelName", "channel", "Channel"),
                date        = o.firstString("vdate", "date", "Date"),
                title       = title,
                time        = o.firstString("Time", "time"),
                imageUrl    = o.firstString("imageUrl", "image", "Image", "thumb", "thumbnail", "poster", "cover"),
                playUrl     = o.firstString("url", "Url", "playUrl", "PlayUrl", "stream")
            )
        }
    }

    // ── Channels list ─────────────────────────────────────────────────────────

    private fun parseChannels(json: JsonElement): List<CatchupChannel> {
        val arr = extractArray(json) ?: return emptyList()
        return arr.mapNotNull { el ->
            when {
                // A primitive element, such as a bare string in the array, becomes a channel with
                // only a name.
                el.isJsonPrimitive -> {
                    val name = el.asString.cleanLabel()
                    CatchupChannel(id = null, name = name, logo = null)
                }
                el.isJsonObject -> {
                    val o = el.asJsonObject
                    // Keys are tried in order, so an object that has both "Description" and "name"
                    // takes its name from "Description".
                    val name = o.firstString("Description", "description", "channel", "name", "title", "channel_name")
                        ?.cleanLabel()
                        ?: return@mapNotNull null
                    CatchupChannel(
                        id    = o.firstString("ID", "id", "chanid", "channel_id", "channelid"),
                        name  = name,
                        logo  = o.firstString("Imgpath", "imgpath", "logo", "image", "icon", "thumb", "thumbnail", "poster", "cover")
                    )
                }
                else -> null
            }
        }
    }

    // ── Episodes by date ──────────────────────────────────────────────────────

    private fun parseEpisodes(json: JsonElement): List<CatchupEpisode> {
        val arr = extractArray(json) ?: return emptyList()
        return arr.mapNotNull { el ->
            when {
                // As with channels, a bare primitive becomes an episode that has only a name.
                el.isJsonPrimitive -> {
                    val name = el.asString.cleanLabel()
                    CatchupEpisode(id = null, name = name, date = null, image = null, playUrl = null)
                }
                el.isJsonObject -> {
                    val o = el.asJsonObject
                    val name = o.firstString("name", "title", "Title", "program", "Program", "file", "filename")
                        ?.cleanLabel()
                        ?: return@mapNotNull null
                    CatchupEpisode(
                        id      = o.firstString("id", "episode_id", "eid", "ID"),
                        name    = name,
                        date    = o.firstString("date", "airdate", "created", "time", "Date"),
                        image   = o.firstString("image", "Image", "logo", "icon", "thumb", "thumbnail", "poster", "cover"),
                        playUrl = o.firstString("playUrl", "PlayUrl", "url", "Url", "stream", "Stream")
                    )
                }
                else -> null
            }
        }
    }

    // ── Popular catchup episodes ─────────────────────────────────────────────

    private suspend fun parsePopularEpisodes(json: JsonElement): List<CatchupEpisode> {
        // Credentials are read before the array is extracted, so this throws for a signed-out user
        // even when the response holds no list.
        val (username, password) = requireCredentials()
        val arr = extractArray(json) ?: return emptyList()
        // This host decides which play links get credentials appended.
        val backendHost = popularCatchupBaseUrl().host
        return arr.mapNotNull { el ->
            if (!el.isJsonObject) return@mapNotNull null
            val o = el.asJsonObject
            val name = o.firstString("name", "title", "Title")?.cleanLabel() ?: return@mapNotNull null
            val date = o.firstString("modified", "date", "Date")
            // Play links from this source need the user's credentials appended; only links to this
            // backend's own host get them.
            val link = o.firstString("url", "Url", "playUrl", "PlayUrl")
            // A missing or unparseable link has a null host, which never equals backendHost, so it
            // passes through unchanged and may be null. Example: with backend host H, a link on H
            // goes through withPlaycatchupCredentials, while a link on any other host is kept as
            // is.
            val url = if (link?.toHttpUrlOrNull()?.host != backendHost) link else withPlaycatchupCredentials(
                link,
                username,
                password
            )
            CatchupEpisode(
                id = o.firstString("id", "ID"),
                name = name,
                date = date,
                image = null,
                playUrl = url
            )
        }
    }

    // ── Programs ─────────────────────────────────────────────────────────────

    private fun parsePrograms(json: JsonElement): List<CatchupProgram> {
        // Non-object elements and entries without a title are dropped; "updates" is kept as the
        // raw string.
        val arr = extractArray(json) ?: return emptyList()
        return arr.mapNotNull { el ->
            if (!el.isJsonObject) return@mapNotNull null
            val o = el.asJsonObject
            val name = o.firstString("title", "Title", "name", "program")?.cleanLabel() ?: return@mapNotNull null
            CatchupProgram(
                channel = o.firstString("channel", "Channel", "channel_name"),
                title = name,
                thumbnail = o.firstString("thumbnail", "Thumbnail", "image", "Image", "logo", "poster", "cover"),
                modified = o.firstString("modified", "Modified", "updated", "Updated", "date", "Date"),
                updates = o.firstString("Updates", "updates")
            )
        }
    }

    /**
     * first() suspends until the flow emits. A null value throws IllegalStateException, which
     * reaches the caller of every public method that needs credentials.
     */
    private suspend fun requireCredentials(): Pair<String, String> {
        val creds = appPrefs.authCredentialsFlow.first()
            ?: throw IllegalStateException("Authentication is required before loading catchup.")
        return creds.username to creds.password
    }

    // ── Public API ────────────────────────────────────────────────────────────

    override suspend fun getChannelPrograms(
        language: CatchupLanguage,
        channelId: String,
        date: String
    ): List<ChannelProgramItem> {
        // HttpUrl.Builder percent-encodes each query value, so credentials or ids that contain
        // reserved characters stay intact.
        val user = requireCredentials()
        val url = HttpUrl.Builder()
            .scheme("https")
            .host("api.catchup.example")
            .addPathSegment("astream")
            .addQueryParameter("username", user.first)
            .addQueryParameter("password", user.second)
            .addQueryParameter("name", "VOD")
            .addQueryParameter("mod", "channels")
            .addQueryParameter("cfg", language.cfg)
            .addQueryParameter("chanid", channelId)
            .addQueryParameter("date", date)
            .build()
            .toString()
        return fetchJson(url)?.let { parseChannelPrograms(it) } ?: emptyList()
    }

    override suspend fun getChannels(language: CatchupLanguage): List<CatchupChannel> {
        val user = requireCredentials()
        // This is the same query as getChannelPrograms, minus chanid and date.
        val url = HttpUrl.Builder()
            .scheme("https")
            .host("api.catchup.example")
            .addPathSegment("astream")
            .addQueryParameter("username", user.first)
            .addQueryParameter("password", user.second)
            .addQueryParameter("name", "VOD")
            .addQueryParameter("mod", "channels")
            .addQueryParameter("cfg", language.cfg)
            .build()
            .toString()
        return fetchJson(url)?.let { parseChannels(it) } ?: emptyList()
    }

    override suspend fun getEpisodesByDate(
        language: CatchupLanguage,
        channelId: String,
        date: String
    ): List<CatchupEpisode> {
        // This builds exactly the URL that getChannelPrograms builds; only the parser differs, and
        // it reads a different set of keys from the same response.
        val user = requireCredentials()
        val url = HttpUrl.Builder()
            .scheme("https")
            .host("api.catchup.example")
            .addPathSegment("astream")
            .addQueryParameter("username", user.first)
            .addQueryParameter("password", user.second)
            .addQueryParameter("name", "VOD")
            .addQueryParameter("mod", "channels")
            .addQueryParameter("cfg", language.cfg)
            .addQueryParameter("chanid", channelId)
            .addQueryParameter("date", date)
            .build()
            .toString()
        return fetchJson(url)?.let { parseEpisodes(it) } ?: emptyList()
    }

    // ── Premium Content (archive) ─────────────────────────────────────────────
    // API: /astream?username=&password=&name=Premium&mod=categories|channels|programs|search

    private suspend fun premiumUrl(mod: String, params: Map<String, String?>): String {
        // Entries with a null or blank value are left out of the query, so a null category slug
        // adds no "category" parameter. Map entries are added after the fixed parameters.
        val user = requireCredentials()
        return HttpUrl.Builder()
            .scheme("https")
            .host("api.catchup.example")
            .addPathSegment("astream")
            .addQueryParameter("username", user.first)
            .addQueryParameter("password", user.second)
            .addQueryParameter("name", "Premium")
            .addQueryParameter("mod", mod)
            .apply { params.forEach { (key, value) -> if (!value.isNullOrBlank()) addQueryParameter(key, value) } }
            .build()
            .toString()
    }

    /**
     * Works like extractArray but takes its keys from the caller and drops non-object elements. It
     * returns an empty list, not null, when no array is found.
     */
    private fun JsonElement.objects(vararg keys: String): List<JsonObject> {
        val array = when {
            isJsonArray -> asJsonArray
            isJsonObject -> keys.firstNotNullOfOrNull { asJsonObject.get(it)?.takeIf(JsonElement::isJsonArray)?.asJsonArray }
            else -> null
        }
        return array?.filter { it.isJsonObject }?.map { it.asJsonObject }.orEmpty()
    }

    /**
     * Values are parsed as a double and truncated. Anything below 100_000_000_000 is taken as
     * seconds and multiplied by 1000: "90.5" becomes 90 and then 90000. Larger values are kept as
     * milliseconds. A missing or non-numeric value gives 0.
     */
    private fun JsonObject.millis(vararg keys: String): Long =
        firstString(*keys)?.toDoubleOrNull()?.toLong()?.let { if (it < 100_000_000_000L) it * 1000 else it } ?: 0L

    /**
     * Defaults to 7 when the element is not an object, the key is missing or the text is not an
     * integer; "7.5" fails toIntOrNull and gives 7.
     */
    private fun JsonElement.daysAvailable(): Int =
        takeIf { it.isJsonObject }?.asJsonObject?.firstString("days_available", "daysAvailable", "days")?.toIntOrNull() ?: 7

    private fun JsonObject.toPremiumCategory(): PremiumCatchupCategory? {
        // A category needs a slug or an id. When only "id" is present, it fills both slug and id,
        // and the name falls back to the slug.
        val slug = firstString("slug", "id") ?: return null
        return PremiumCatchupCategory(
            id = firstString("id") ?: slug,
            slug = slug,
            name = firstString("name", "title")?.cleanLabel() ?: slug,
            image = firstString("image", "icon", "logo"),
            description = firstString("description")
        )
    }

    private fun JsonObject.toPremiumChannel(): PremiumCatchupChannel? {
        val id = firstString("archive_channel_id", "archiveChannelId", "id") ?: return null
        // archiveEnabled is true for "1" or a case-insensitive "true", and false for any other
        // present value such as "0". A JSON boolean is skipped by firstString, so the field
        // defaults to true. The nested category is null when it is absent or has no slug or id.
        return PremiumCatchupChannel(
            archiveChannelId = id,
            archiveEnabled = firstString("archive_enabled", "archiveEnabled", "archive")?.let { it == "1" || it.equals("true", true) } ?: true,
            name = firstString("name", "title")?.cleanLabel() ?: id,
            language = firstString("language", "lang").orEmpty(),
            logo = firstString("logo", "image", "icon"),
            banner = firstString("banner", "cover"),
            description = firstString("description"),
            epgId = firstString("epg_id", "epgId"),
            tvgId = firstString("tvg_id", "tvgId"),
            playName = firstString("play_name", "playName"),
            category = get("category")?.takeIf { it.isJsonObject }?.asJsonObject?.toPremiumCategory()
        )
    }

    /**
     * channelId and channelName are only fallbacks for items that do not carry their own.
     */
    private fun JsonObject.toPremiumItem(channelId: String, channelName: String): PremiumCatchupItem? {
        val title = firstString("title", "name", "program")?.cleanLabel() ?: return null
        val start = millis("start", "start_time", "startMillis")
        val end = millis("end", "stop", "end_time", "endMillis")
        // A "duration" given in whole seconds is converted to milliseconds. Otherwise the duration
        // is end minus start, floored at 0. Because a missing time reads as 0, start 0 and end
        // 5000 give 5000, while start 1000 and end 500 give 0.
        return PremiumCatchupItem(
            id = firstString("id"),
            channelId = firstString("archive_channel_id", "channel_id", "channelId") ?: channelId,
            channelName = firstString("channel_name", "channelName", "channel")?.cleanLabel() ?: channelName,
            title = title,
            description = firstString("description", "desc"),
            startMillis = start,
            endMillis = end,
            durationMillis = firstString("duration")?.toLongOrNull()?.times(1000) ?: (end - start).coerceAtLeast(0),
            isFallback = firstString("fallback", "is_fallback")?.let { it == "1" || it.equals("true", true) } ?: false,
            thumbnail = firstString("thumbnail", "image", "poster"),
            playUrl = firstString("play_url", "playUrl", "url", "stream")
        )
    }

    /**
     * Categories come from a top-level array or from the "categories" or "data" key.
     */
    override suspend fun getPremiumCatchupCategories(): List<PremiumCatchupCategory> =
        fetchJson(premiumUrl("categories", emptyMap()))?.objects("categories", "data")?.mapNotNull { it.toPremiumCategory() }.orEmpty()

    override suspend fun getPremiumCatchupChannels(language: CatchupLanguage, slug: String?): PremiumCatchupChannelsResult {
        // A null slug leaves the category filter out of the request.
        val json = fetchJson(premiumUrl("channels", mapOf("cfg" to language.cfg, "category" to slug)))
        return PremiumCatchupChannelsResult(
            daysAvailable = json?.daysAvailable() ?: 7,
            categories = json?.objects("categories")?.mapNotNull { it.toPremiumCategory() }.orEmpty(),
            channels = json?.objects("channels", "data")?.mapNotNull { it.toPremiumChannel() }.orEmpty()
        )
    }

    override suspend fun getPremiumCatchupPrograms(archiveChannelId: String, apiDate: String): PremiumCatchupProgramsResult {
        val json = fetchJson(premiumUrl("programs", mapOf("archive_channel_id" to archiveChannelId, "date" to apiDate)))
        // The channel is set only when the top level is an object whose "channel" field is an
        // object with an id. Programs then fall back to archiveChannelId and to that channel's
        // name, or to an empty string.
        val channel = json?.takeIf { it.isJsonObject }?.asJsonObject?.get("channel")
            ?.takeIf { it.isJsonObject }?.asJsonObject?.toPremiumChannel()
        return PremiumCatchupProgramsResult(
            daysAvailable = json?.daysAvailable() ?: 7,
            categories = json?.objects("categories")?.mapNotNull { it.toPremiumCategory() }.orEmpty(),
            channel = channel,
            programs = json?.objects("programs", "data")
                ?.mapNotNull { it.toPremiumItem(archiveChannelId, channel?.name.orEmpty()) }.orEmpty()
        )
    }

    override suspend fun searchPremiumCatchup(query: String, slug: String): List<PremiumCatchupItem> {
        // A blank query returns at once, with no network call and no credential check.
        if (query.isBlank()) return emptyList()
        return fetchJson(premiumUrl("search", mapOf("query" to query.trim(), "category" to slug)))
            ?.objects("results", "programs", "data")?.mapNotNull { it.toPremiumItem("", "") }.orEmpty()
    }

    /**
     * The Popular endpoints put no credentials in the URL and share the same path; they differ
     * only in their channel and title query parameters.
     */
    override suspend fun getPopularCatchupChannels(): List<CatchupChannel> {
        val url = popularCatchupBaseUrl().newBuilder()
            .addPathSegment("Nero")
            .addPathSegment("api.php")
            .build()
            .toString()
        return fetchJson(url)?.let { parseChannels(it) } ?: emptyList()
    }

    override suspend fun getPopularCatchupEpisodes(channelName: String, title: String): List<CatchupEpisode> {
        val url = popularCatchupBaseUrl().newBuilder()
            .addPathSegment("Nero")
            .addPathSegment("api.php")
            .addQueryParameter("channel", channelName)
            .addQueryParameter("title", title)
            .build()
            .toString()
        // parsePopularEpisodes reads credentials, so this throws for a signed-out user whenever
        // the fetch returns JSON, even though the request itself needed none.
        return fetchJson(url)?.let { parsePopularEpisodes(it) } ?: emptyList()
    }

    override suspend fun getPopularCatchupPrograms(channelName: String): List<CatchupProgram> {
        // The call is passed straight to getProgramsByChannel, so both methods return the same
        // result for the same channel.
        return getProgramsByChannel(channelName)
    }

    override suspend fun getProgramsByChannel(channelName: String): List<CatchupProgram> {
        val url = popularCatchupBaseUrl().newBuilder()
            .addPathSegment("Nero")
            .addPathSegment("api.php")
            .addQueryParameter("channel", channelName)
            .build()
            .toString()
        return fetchJson(url)?.let { parsePrograms(it) } ?: emptyList()
    }
}

/**
 * The Popular Catchup backend (plain HTTP). The system property renlevel.catchup.baseUrl points it
 * elsewhere, e.g. at a local server in a test run; the default is the address the app ships with.
 */
private fun popularCatchupBaseUrl(): HttpUrl =
    System.getProperty("renlevel.catchup.baseUrl", "http://203.0.113.10/").toHttpUrl()
