/*
 * Data for a content request action dialog: display title, optional poster path, and a nullable
 * TMDB or community item.
 */
package com.renlevel.viewModels

import com.renlevel.data.contentrequest.ContentRequestItem
import com.renlevel.data.contentrequest.TmdbTvItem

data class ContentRequestActionDialog(
    val tmdbItem: TmdbTvItem?,
    val communityItem: ContentRequestItem?,
    val displayTitle: String,
    val posterPath: String?,
)
