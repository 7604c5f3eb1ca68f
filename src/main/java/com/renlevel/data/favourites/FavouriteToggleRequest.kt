/*
 * Body for the add and remove calls in FavouritesApi; user_id and type are required, and every
 * other field defaults to null.
 */
package com.renlevel.data.favourites

data class FavouriteToggleRequest(
    val user_id: String,
    val type: String,
    val id: String? = null,
    val channel: String? = null,
    val title: String? = null,
    val name: String? = null,
    val path: String? = null,
    val category: String? = null,
    val cover_img: String? = null,
    val rating: Double? = null
)
