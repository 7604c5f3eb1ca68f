/*
 * Holds the raw movie record as Gson reads it, with custom adapters for the cast, files and nginx
 * lists, and maps it to the domain Movie. Numeric fields arrive as strings and are parsed with
 * fallbacks to zero, empty or null. A separate helper builds cast entries from two parallel
 * comma-separated strings.
 */
package com.renlevel.data.model

import com.google.gson.annotations.JsonAdapter

data class MovieDto(
    val id: String,
    val title: String,
    val plot: String,
    val year: String,
    val trailer: String?,
    val audio: String?,
    val video: String?,
    val thumbnail: String?,
    val cover: String?,
    var title_logo: String?,
    val collection: String?,
    val collection_number: String?,
    val created: String,
    val modified: String,
    val viewed: String,
    val votes: String,
    val rating: String,
    val length: String?,
    val imdb_rating: String?,
    val tmdb_rating: String?,
    val tmdb_id: Int?,
    val metadesc: String,
    val categories: List<String>,
    @JsonAdapter(CastMemberListAdapter::class) val cast: List<CastMemberDto> = emptyList(),
    val cast_img: String?,
    val director: String?,
    @JsonAdapter(FileItemListAdapter::class) val files: List<FileItemDto> = emptyList(),
    @JsonAdapter(NginxItemListAdapter::class) val nginx: List<NginxItemDto> = emptyList(),
    val stills: String?
)

fun MovieDto.toDomain(): Movie {
    /**
     * Uses the first rating that parses, so a tmdb_rating of "" with an imdb_rating of "7.4" gives
     * 7.4.
     */
    val ratingValue =
        tmdb_rating?.toDoubleOrNull()
            ?: imdb_rating?.toDoubleOrNull()
            ?: rating.toDoubleOrNull()
            ?: 0.0
    val durationValue = length?.toIntOrNull() ?: 0
    /**
     * Category ids that are not integers are dropped, so ["3","x"] gives [3]. Stills of "a.jpg,
     * b.jpg" give two trimmed entries, and a blank value gives an empty list.
     */
    return Movie(
        id = id,
        title = title,
        description = plot,
        year = year.toIntOrNull() ?: 0,
        poster = thumbnail ?: "",
        cover = cover ?: "",
        rating = ratingValue,
        durationMinutes = durationValue,
        trailerUrl = trailer?.takeIf { it.isNotBlank() },
        categories = categories.mapNotNull { it.toIntOrNull() },
        cast = cast.orEmpty().map { it.name },
        director = director?.takeIf { it.isNotBlank() },
        stills = stills?.takeIf { it.isNotBlank() }?.split(",")?.map { it.trim() } ?: emptyList(),
    )
}

// Pairs comma-separated names with the image at the same position; blank names are skipped.
fun castMembersFromLegacy(rawNames: String?, rawImages: String?): List<CastMemberDto> {
    val names = rawNames?.split(",")?.map { it.trim() }.orEmpty()
    val images = rawImages?.split(",")?.map { it.trim() }.orEmpty()

    // The index counts every name, including skipped blanks, so images stay aligned: names "A, ,B"
    // with images "a,b,c" give B the image c.
    return names.mapIndexedNotNull { index, name ->
        if (name.isBlank()) {
            null
        } else {
            // A missing or blank image at that position leaves img null.
            CastMemberDto(
                name = name,
                img = images.getOrNull(index)?.takeIf { it.isNotBlank() }
            )
        }
    }
}
