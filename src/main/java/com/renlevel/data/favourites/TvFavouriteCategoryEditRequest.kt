/*
 * Plain payload carrying a user id, category id and replacement category name.
 */
package com.renlevel.data.favourites

data class TvFavouriteCategoryEditRequest(val user_id: String, val category_id: String, val category_name: String)
