/*
 * Holds actor data mapped by Gson through @SerializedName keys, with defaults for absent fields,
 * and derives display values from it. getFullImageUrl and getShortBio both run their raw field
 * through normalizedOrEmpty before building an image URL or a shortened bio. isValid checks only
 * that name is non-blank.
 */
package com.renlevel.data.model

import com.google.gson.annotations.SerializedName

data class ActorDto(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("name") val name: String = "",
    @SerializedName("languages") val languages: String? = null,
    @SerializedName("bio") val bio: String? = null,
    @SerializedName("sex") val sex: String? = null,
    @SerializedName("full_bio_link") val fullBioLink: String? = null,
    @SerializedName("birth_date") val birthDate: String? = null,
    @SerializedName("birth_place") val birthPlace: String? = null,
    @SerializedName("awards") val awards: String? = null,
    @SerializedName("imdb_id") val imdbId: String? = null,
    @SerializedName("actor_image") val actorImage: String? = null,
    @SerializedName("actor_movies_list") val actorMoviesList: List<ActorMovieDto> = emptyList()
) {
    // Trims the value, unescapes "\/" and maps placeholder values like "n/a" to an empty string
    fun normalizedOrEmpty(value: String?): String {
        // A null input becomes empty, and trimming runs before the placeholder check, so " N/A "
        // still maps to "".
        val normalized = value
            ?.trim()
            .orEmpty()
            .replace("\\/", "/")

        if (normalized.isBlank()) return ""

        // The match is case-insensitive, so "Unknown" and "NULL" both yield "".
        return when (normalized.lowercase()) {
            "n/a",
            "na",
            "-",
            "null",
            "none",
            "unknown" -> ""
            else -> normalized
        }
    }

    fun getFullImageUrl(baseUrl: String = "https://media.example/"): String {
        // Only the first comma-separated entry is kept, and spaces are percent-encoded, so "a
        // b.jpg, c.jpg" gives "a%20b.jpg".
        val rawImage = normalizedOrEmpty(actorImage)
            .split(",")
            .firstOrNull()
            ?.trim()
            .orEmpty()
            .replace(" ", "%20")

        if (rawImage.isBlank()) return ""

        // Protocol-relative values get https. Other values have their leading slashes stripped, so
        // "/img/x.jpg" becomes baseUrl + "img/x.jpg" without a double slash.
        return when {
            rawImage.startsWith("http://") || rawImage.startsWith("https://") -> rawImage
            rawImage.startsWith("//") -> "https:$rawImage"
            else -> baseUrl + rawImage.trimStart('/')
        }
    }

    fun getShortBio(maxChars: Int = 150): String {
        val cleanBio = normalizedOrEmpty(bio)

        // The result can exceed maxChars by the ellipsis: with the default of 150, a 200-char bio
        // returns 153 chars.
        return if (cleanBio.length > maxChars) {
            cleanBio.take(maxChars) + "..."
        } else {
            cleanBio
        }
    }

    val isValid: Boolean
        get() = name.isNotBlank()
}
