/*
 * Describes one stored favourite with its display details and kind; the catchup fields default to
 * null when absent.
 */
package com.renlevel.data.favourites

data class FavouriteItem(
    val recordId: String,
    val itemId: String,
    val title: String,
    val path: String,
    val category: String?,
    val coverImage: String?,
    val rating: Double?,
    val type: FavouriteType,
    val catchupChannel: String? = null,
    val catchupTitle: String? = null
)
