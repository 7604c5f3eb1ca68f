/*
 * Builds navigation route strings. Some builders URL-encode their values and put placeholders in
 * for blank input, while others splice the raw arguments into path segments.
 */
package com.renlevel.ui.navigation

import android.net.Uri
import com.renlevel.data.einthusan.EinthusanMovie

object Routes {
    fun starsGridRoute(gender: String? = null, language: String? = null): String {
        // Null or blank filters become "-", so a null gender and a null language give
        // starsGrid?gender=-&language=-.
        val safeGender = Uri.encode(gender?.trim().takeUnless { it.isNullOrBlank() } ?: "-")
        val safeLanguage = Uri.encode(language?.trim().takeUnless { it.isNullOrBlank() } ?: "-")
        return "starsGrid?gender=$safeGender&language=$safeLanguage"
    }

    fun actorDetailsRoute(name: String): String {
        // A name of spaces only trims to blank and yields actorDetails/-.
        val safeName = name.trim().ifBlank { "-" }
        return "actorDetails/${Uri.encode(safeName)}"
    }

    fun channelProgramsRoute(channelName: String, channelId: String, language: String): String {
        // The arguments go in as raw path segments, with no encoding or blank handling.
        return "channelPrograms/$channelName/$channelId/$language"
    }

    fun popularCatchupProgramsRoute(channelName: String, channelThumb: String): String {
        return "popularCatchupPrograms/$channelName/$channelThumb"
    }

    fun popularCatchupEpisodesRoute(
        channelName: String,
        title: String,
        programThumb: String
    ): String {
        return "popularCatchupEpisodes/$channelName/$title/$programThumb"
    }

    fun movieDetailsRoute(movieId: String): String {
        return "movieDetails/$movieId"
    }

    fun einthusanDetailsRoute(movie: EinthusanMovie): String {
        val movieId = Uri.encode(movie.movieId)
        // Blank fields fall back to defaults before encoding. uhd is the Boolean text true or
        // false and is left unencoded.
        val language = Uri.encode(movie.languageSlug.ifBlank { "hindi" })
        val title = Uri.encode(movie.title.ifBlank { "Einthusan" })
        val image = Uri.encode(movie.imageUrl.ifBlank { "-" })
        val uhd = movie.isUltraHd.toString()
        val referer = Uri.encode(movie.refererUrl.ifBlank { "-" })
        return "einthusanDetails?movieId=$movieId&language=$language&title=$title&image=$image&uhd=$uhd&referer=$referer"
    }
}
