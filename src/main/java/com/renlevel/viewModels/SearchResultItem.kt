/*
 * One search result as shown in a list, with its type and optional extras.
 */
package com.renlevel.viewModels

import com.renlevel.data.trakt.TraktMovie

/**
 * actorName, score, genre and traktMovie default to null, so only the fields a result needs have
 * to be passed.
 */
data class SearchResultItem(
    val id: String,
    val title: String,
    val subtitle: String,
    val description: String,
    val imageUrl: String?,
    val resultType: SearchResultType,
    val actorName: String? = null,
    val score: String? = null,
    val genre: String? = null,
    val traktMovie: TraktMovie? = null
)
