package com.renlevel.data.model

fun MovieDto.toDomain(): Movie {
    // Uses the first of tmdb_rating, imdb_rating or rating that parses as a number, falling back
    // to 0.0 when none does.
    val ratingValue =
        tmdb_rating?.toDoubleOrNull()
            ?: imdb_rating?.toDoubleOrNull()
            ?: rating.toDoubleOrNull()
            ?: 0.0
    // A missing or non-numeric length becomes 0.
    val durationValue = length?.toIntOrNull() ?: 0
    return Movie(
        id = id,
        title = title,
        plot = plot,
        year = year.toIntOrNull() ?: 0,
        poster = thumbnail ?: "",
        backdrop = cover ?: "",
        rating = ratingValue,
        duration = durationValue,
        trailer = trailer?.takeIf { it.isNotBlank() },
        genreIds = categories.mapNotNull { it.toIntOrNull() },
        actors = cast.map { it.name },
        director = director?.takeIf { it.isNotBlank() },
        stills = stills?.split(",")?.map { it.trim() } ?: emptyList(),
    )
}

// Pairs comma-separated names with the image at the same position; blank names are skipped.
fun castMembersFromLegacy(rawNames: String?, rawImages: String?): List<CastMemberDto> {
    val names = rawNames?.split(",")?.map { it.trim() }.orEmpty()
    val images = rawImages?.split(",")?.map { it.trim() }.orEmpty()

    // Indexes stay aligned with the raw lists, so a blank name still uses up its image slot: "A,
    // ,C" with "a,b,c" gives C→c.
    return names.mapIndexedNotNull { index, name ->
        if (name.isBlank()) {
            null
        } else {
            CastMemberDto(
                name = name,
                image = images.getOrNull(index)?.takeIf { it.isNotBlank() }
            )
        }
    }
}
