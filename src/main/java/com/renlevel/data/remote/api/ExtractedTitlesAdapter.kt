/*
 * Turns a raw JSON reply into an ExtractedTitles value without throwing on a bad shape.
 * deserialize walks the "movies" array and builds each entry with private JsonObject readers. Each
 * reader returns null or an empty list when a field is missing, has the wrong JSON kind, or fails
 * a check. Only entries that are not objects or have no non-blank title are skipped. Other bad
 * fields just become null, and lists are capped in size.
 */
package com.renlevel.data.remote.api

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type

/**
 * Deserialise DEFENSIF de la reponse brute des titres extraits.
 * Chaque champ est extrait un par un : un element malforme/incomplet est
 * simplement ignore et le suivant est essaye, jamais une erreur dure.
 */
class ExtractedTitlesAdapter : JsonDeserializer<ExtractedTitles> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?,
    ): ExtractedTitles {
        // Null or non-object input, such as a bare array or string, returns ExtractedTitles() with
        // its defaults instead of an error.
        val data = (json?.takeIf { it.isJsonObject }?.asJsonObject) ?: return ExtractedTitles()

        // A missing or non-array "movies" gives an empty list, so the loop runs zero times.
        val movies = (data["movies"] as? JsonArray)?.toList().orEmpty()
        // Intent falls back to "recommend" when it is absent, blank or not a string.
        val intent = data.string("intent") ?: "recommend"

        val result = mutableListOf<ExtractedTitle>()
        for (element in movies) {
            // Entries that are not objects, such as a bare string in the array, are skipped.
            val obj = (element as? JsonElement)?.takeIf { it.isJsonObject }?.asJsonObject ?: continue
            val title = obj.string("title")
                ?.takeIf { it.isNotBlank() } ?: continue
            val detailsObj = (obj["details"] as? JsonElement)?.takeIf { it.isJsonObject }?.asJsonObject
            // Seuls les identifiants TMDB positifs sont gardes ; tout type autre que "series" vaut "movie".
            val tmdbId = obj.integer("tmdb_id")?.takeIf { it > 0 }
            // The match is exact, so "Series" or "tv" both become "movie".
            val type = obj.string("type")?.takeIf { it == "series" } ?: "movie"
            // Unlike tmdbId, year is kept as given, with no range check.
            val year = obj.integer("year")
            val poster = obj.url("poster")
            val backdrop = obj.url("backdrop")
            val overview = obj.string("overview")
            // Note finie entre 0 et 10, sinon ignoree.
            val rating = obj.number("rating")?.takeIf { it.isFinite() && it in 0.0..10.0 }

            val detailsSrc = detailsObj
            // details is null when "details" is absent or not an object. Otherwise each sub-field
            // is read on its own, so one bad sub-field never drops the others.
            val details = detailsSrc?.let { d ->
                SearchDetails(
                    tagline = d.string("tagline"),
                    runtimeMinutes = d.integer("runtime_minutes")?.takeIf { it > 0 },
                    genres = d.strings("genres", 20),
                    seasons = d.integer("seasons")?.takeIf { it > 0 },
                    logo = d.url("logo"),
                    backdrops = d.urls("backdrops", 8),
                    posters = d.urls("posters", 4),
                    cast = (d["cast"] as? JsonArray)?.toList().orEmpty()
                        .mapNotNull { c ->
                            val cObj = (c as? JsonElement)?.takeIf { it.isJsonObject }?.asJsonObject
                                ?: return@mapNotNull null
                            // Nameless members are dropped before take(10), so up to 10 named
                            // members are kept.
                            val name = cObj.string("name")?.takeIf { it.isNotBlank() }
                                ?: return@mapNotNull null
                            SearchCastMember(
                                name = name,
                                character = cObj.string("character") ?: "",
                                photo = cObj.url("photo"),
                            )
                        }
                        .take(10),
                    // Cle YouTube : exactement 11 caracteres autorises.
                    trailerYoutubeKey = d.string("trailer_youtube_key")
                        ?.takeIf { it.matches(Regex("[A-Za-z0-9_-]{11}")) },
                )
            }

            result.add(
                ExtractedTitle(
                    title = title,
                    year = year,
                    type = type,
                    tmdbId = tmdbId,
                    poster = poster,
                    backdrop = backdrop,
                    overview = overview,
                    rating = rating,
                    details = details,
                )
            )
        }

        // Titles keep the order of the input array, minus the skipped entries.
        return ExtractedTitles(intent = intent, movies = result)
    }

    // --- Observation defensive d'un champ (toujours optionnel) ---
    private fun JsonObject.string(name: String): String? = try {
        (this[name] as? JsonElement)?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isString }
            ?.asString?.trim()?.takeIf { it.isNotEmpty() }
    } catch (e: Exception) { null }

    /**
     * Parsing the text form means a value past Int range, such as 3000000000, gives null rather
     * than wrapping.
     */
    private fun JsonObject.integer(name: String): Int? = try {
        // Un nombre non entier (ex. "110.0") donne null.
        (this[name] as? JsonElement)?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isNumber }
            ?.asString?.toIntOrNull()
    } catch (e: Exception) { null }

    /**
     * A literal too large for Double can come back infinite, which is why rating also checks
     * isFinite.
     */
    private fun JsonObject.number(name: String): Double? = try {
        (this[name] as? JsonElement)?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isNumber }
            ?.asDouble
    } catch (e: Exception) { null }

    /**
     * Non-string and blank entries are dropped first, then the first cap are kept. For example,
     * ["", "Drama", 5] with cap 20 gives ["Drama"].
     */
    private fun JsonObject.strings(name: String, cap: Int): List<String> =
        ((this[name] as? JsonElement)?.takeIf { it.isJsonArray }?.asJsonArray?.toList().orEmpty())
            .mapNotNull { (it as? JsonElement)?.takeIf { p -> p.isJsonPrimitive && p.asJsonPrimitive.isString }
                ?.asString?.trim()?.takeIf { s -> s.isNotEmpty() } }
            .take(cap)

    // Seules les URL en https:// sont gardees.
    private fun JsonObject.url(name: String): String? = string(name)?.takeIf { it.startsWith("https://") }

    /**
     * Only the first 50 strings are read before the https filter, so later entries are never
     * considered. With cap 8, this keeps the first 8 https URLs among those 50.
     */
    private fun JsonObject.urls(name: String, cap: Int): List<String> =
        strings(name, 50).filter { it.startsWith("https://") }.take(cap)

}
