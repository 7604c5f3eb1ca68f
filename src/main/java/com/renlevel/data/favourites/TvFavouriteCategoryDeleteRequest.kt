/*
 * Plain payload pairing a user id with the category id to delete.
 */
package com.renlevel.data.favourites

data class TvFavouriteCategoryDeleteRequest(val user_id: String, val category_id: String)
