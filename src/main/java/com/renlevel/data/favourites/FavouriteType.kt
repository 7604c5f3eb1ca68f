/*
 * Lists each favourite kind with the value sent to the API, a display label, and internal key
 * names for an item's id, name and path.
 */
package com.renlevel.data.favourites

enum class FavouriteType(
    val apiValue: String,
    val label: String,
    internal val idKey: String,
    internal val nameKey: String,
    internal val pathKey: String
) {
    MOVIE("movie", "Movies", "movies_id", "movies_name", "movies_path"),
    SERIES("series", "Series", "series_id", "series_name", "series_path"),
    /**
     * ON_DEMAND sends "catchup" but uses popular_ keys.
     */
    ON_DEMAND("catchup", "Catchup", "popular_id", "popular_name", "popular_path"),
    TV("tv", "TV", "tvg_id", "channel_name", "playback_url")
}
