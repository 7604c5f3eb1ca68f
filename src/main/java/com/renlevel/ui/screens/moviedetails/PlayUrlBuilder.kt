/*
 * Builds https URLs on one host for three playback endpoints. Uri.Builder percent-encodes each
 * query value, so names with spaces or "&" stay inside their own parameter.
 */
package com.renlevel.ui.screens.moviedetails

import android.net.Uri

object PlayUrlBuilder {
    /**
     * For example, a name of "a b.mkv" is sent as name=a%20b.mkv.
     */
    fun buildPlayUrl(movieId: String, name: String, username: String, password: String): String {
        return Uri.Builder()
            .scheme("https")
            .authority("api.videoservice.example")
            .appendPath("playmovie")
            .appendQueryParameter("id", movieId)
            .appendQueryParameter("name", name)
            .appendQueryParameter("username", username)
            .appendQueryParameter("password", password)
            .build()
            .toString()
    }

    /**
     * The parameter order differs from buildPlayUrl, because name comes last here, so positional
     * callers must follow this order.
     */
    fun buildPersonalPlayUrl(
        movieId: String,
        title: String,
        username: String,
        password: String,
        name: String
    ): String {
        return Uri.Builder()
            .scheme("https")
            .authority("api.videoservice.example")
            .appendPath("playpersonal")
            .appendQueryParameter("id", movieId)
            .appendQueryParameter("title", title)
            .appendQueryParameter("username", username)
            .appendQueryParameter("password", password)
            .appendQueryParameter("name", name)
            .build()
            .toString()
    }

    /** A playmovie URL that carries the stream mode and apa token instead of the login. */
    fun build(movieId: String, name: String, mode: String, apa: String): String {
        return Uri.Builder()
            .scheme("https")
            .authority("api.videoservice.example")
            .appendPath("playmovie")
            .appendQueryParameter("id", movieId)
            .appendQueryParameter("name", name)
            .appendQueryParameter("mode", mode)
            .appendQueryParameter("apa", apa)
            .build()
            .toString()
    }
}
