package com.renlevel.data.einthusan

import com.renlevel.data.prefs.AppPrefs
import java.io.IOException
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Reads einthusan.tv's result and watch pages. Result lists come from /movie/results/ (find=Recent,
 * Popularity, Year, Alphabets, or a query); details and stream links from /movie/watch/{id}/.
 * Ultra HD needs Einthusan Pro credentials (from the prefs, else EinthusanProDefaults).
 */
class EinthusanRepositoryImpl(
    private val client: OkHttpClient,
    private val appPrefs: AppPrefs,
) : EinthusanRepository {

    override suspend fun getRecent(language: EinthusanLanguage, maxPages: Int): List<EinthusanMovie> =
        results(language, maxPages) { addQueryParameter("find", "Recent") }

    override suspend fun getFeatured(language: EinthusanLanguage, maxPages: Int): List<EinthusanMovie> =
        results(language, maxPages, EinthusanMatchMapper(this, language, "")) {
            addQueryParameter("find", "Popularity").addQueryParameter("ptype", "View").addQueryParameter("tp", "l30d")
        }

    override suspend fun getByYear(language: EinthusanLanguage, year: Int, maxPages: Int): List<EinthusanMovie> =
        results(language, maxPages) { addQueryParameter("find", "Year").addQueryParameter("year", year.toString()) }

    override suspend fun getByLetter(language: EinthusanLanguage, letter: String, maxPages: Int): List<EinthusanMovie> =
        results(language, maxPages) { addQueryParameter("find", "Alphabets").addQueryParameter("alpha", letter.trim().take(1).uppercase()) }

    override suspend fun search(language: EinthusanLanguage, query: String, maxPages: Int): List<EinthusanMovie> =
        if (query.isBlank()) emptyList() else results(language, maxPages, EinthusanMatchMapper(this, query, language)) { addQueryParameter("query", query.trim()) }

    override suspend fun searchAll(query: String, maxPages: Int): List<EinthusanMovie> =
        EinthusanLanguage.entries.flatMap { language -> runCatching { search(language, query, maxPages) }.getOrDefault(emptyList()) }

    override suspend fun getDetails(movie: EinthusanMovie): EinthusanMovieDetails {
        val page = fetch(watchUrl(movie, ultraHd = false))
        return EinthusanMovieDetails(
            movie = movie,
            description = SYNOPSIS.find(page)?.groupValues?.get(1)?.clean(),
            year = YEAR.find(page)?.groupValues?.get(1),
            genres = GENRE.findAll(page).map { it.groupValues[1].clean() }.filter { it.isNotBlank() }.toList(),
            cast = PERSON.findAll(page).map { match ->
                EinthusanPerson(name = match.groupValues[2].clean(), imageUrl = absolute(match.groupValues[1]), role = match.groupValues[3].clean().ifBlank { "Cast" })
            }.toList(),
            trailerUrl = TRAILER.find(page)?.groupValues?.get(1),
            recommendations = ITEM.findAll(page).map { EinthusanMatchMapper(this, "", languageOf(movie)).invoke(it) as EinthusanMovie }
                .filter { it.movieId != movie.movieId }.toList(),
        )
    }

    override suspend fun resolvePlayback(movie: EinthusanMovie, preferUltraHd: Boolean): EinthusanPlayback {
        val ultraHd = preferUltraHd && movie.isUltraHd
        if (ultraHd && (appPrefs.einthusanProCredentialsFlow.first() ?: EinthusanProDefaults.credentials) == null) {
            throw EinthusanPremiumRequiredException("Ultra HD needs an Einthusan Pro account.")
        }
        val page = fetch(watchUrl(movie, ultraHd))
        if (ultraHd && PREMIUM_WALL.containsMatchIn(page)) {
            throw EinthusanPremiumRequiredException("This title needs an Einthusan Pro account.")
        }
        val link = HLS_LINK.find(page)?.groupValues?.get(1) ?: MP4_LINK.find(page)?.groupValues?.get(1)
            ?: throw IOException("No playable stream was found for ${movie.title}.")
        return EinthusanPlayback(title = movie.title, playbackUrl = absolute(link.replace("&amp;", "&"))!!, posterUrl = movie.imageUrl)
    }

    private suspend fun results(
        language: EinthusanLanguage,
        maxPages: Int,
        mapper: EinthusanMatchMapper = EinthusanMatchMapper(this, "", language),
        filter: HttpUrl.Builder.() -> HttpUrl.Builder,
    ): List<EinthusanMovie> {
        val movies = LinkedHashMap<String, EinthusanMovie>()
        for (page in 1..maxPages.coerceAtLeast(1)) {
            val url = "$BASE_URL/movie/results/".toHttpUrl().newBuilder().addQueryParameter("lang", language.slug).filter()
                .addQueryParameter("page", page.toString()).build()
            val found = ITEM.findAll(fetch(url.toString())).map { mapper.invoke(it) as EinthusanMovie }.toList()
            found.forEach { movies.putIfAbsent(it.movieId, it) }
            if (found.isEmpty()) break
        }
        return movies.values.toList()
    }

    private fun languageOf(movie: EinthusanMovie): EinthusanLanguage =
        EinthusanLanguage.entries.firstOrNull { it.slug == movie.languageSlug } ?: EinthusanLanguage.Hindi

    private fun watchUrl(movie: EinthusanMovie, ultraHd: Boolean): String =
        "$BASE_URL/movie/watch/${movie.movieId}/".toHttpUrl().newBuilder().addQueryParameter("lang", movie.languageSlug)
            .apply { if (ultraHd) addQueryParameter("uhd", "true") }.build().toString()

    private suspend fun fetch(url: String): String = withContext(Dispatchers.IO) {
        val request = Request.Builder().url(url).header("Referer", "$BASE_URL/").get().build()
        client.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw IOException("Einthusan request failed (${response.code}).")
            response.body?.string().orEmpty()
        }
    }

    companion object {
        const val BASE_URL = "https://einthusan.tv"

        // One result block: watch link with id and language, poster, title, optional Ultra HD mark.
        private val ITEM = Regex(
            """href="/movie/watch/([A-Za-z0-9]+)/\?lang=([a-z]+)"[^>]*>\s*<img[^>]*src="([^"]+)"[\s\S]*?<h3>([^<]+)</h3>([\s\S]*?)</li>""",
        )
        private val SYNOPSIS = Regex("""<p class="synopsis">([\s\S]*?)</p>""")
        private val YEAR = Regex("""<div class="info">\s*<p>\s*(\d{4})""")
        private val GENRE = Regex("""<i class="genre">([^<]+)</i>""")
        private val PERSON = Regex("""<div class="prof">\s*<img src="([^"]*)"[^>]*>[\s\S]*?<p>([^<]+)</p>\s*<label>([^<]*)</label>""")
        private val TRAILER = Regex("""data-trailer="([^"]+)"""")
        private val HLS_LINK = Regex("""data-hls-link="([^"]+)"""")
        private val MP4_LINK = Regex("""data-mp4-link="([^"]+)"""")
        private val PREMIUM_WALL = Regex("""premium-required|Premium Members Only""", RegexOption.IGNORE_CASE)

        /** Hostname check of the Einthusan client (EinthusanHostnameVerifier kind 0): the platform's default check. */
        @JvmStatic
        fun acceptAnyHost(hostname: String?, session: SSLSession?): Boolean =
            HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)

        /** A featured entry has the same block as a result entry (EinthusanMatchMapper kind 0). */
        @JvmStatic
        fun mapFeaturedItem(repository: EinthusanRepositoryImpl, language: EinthusanLanguage, query: String, match: MatchResult): EinthusanMovie =
            mapResultItem(repository, language, query, match)

        /** Maps one result block (EinthusanMatchMapper kind 1); the page's language is used when the link names none. */
        @JvmStatic
        fun mapResultItem(repository: EinthusanRepositoryImpl, language: EinthusanLanguage, query: String, match: MatchResult): EinthusanMovie {
            val languageSlug = language.slug
            val (id, lang, image, title, rest) = match.destructured
            return EinthusanMovie(
                movieId = id,
                languageSlug = lang.ifBlank { languageSlug },
                title = title.clean(),
                imageUrl = absolute(image).orEmpty(),
                isUltraHd = rest.contains("ultrahd", ignoreCase = true),
                refererUrl = "$BASE_URL/movie/watch/$id/?lang=${lang.ifBlank { languageSlug }}",
            )
        }

        private fun absolute(url: String?): String? = url?.trim()?.takeIf { it.isNotBlank() }?.let {
            when {
                it.startsWith("//") -> "https:$it"
                it.startsWith("/") -> BASE_URL + it
                else -> it
            }
        }

        private fun String.clean(): String = replace(Regex("<[^>]+>"), " ").replace("&amp;", "&").replace("&#39;", "'")
            .replace("&quot;", "\"").replace(Regex("\\s+"), " ").trim()
    }
}
