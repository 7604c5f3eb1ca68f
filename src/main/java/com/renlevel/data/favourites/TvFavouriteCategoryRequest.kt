/*
 * Plain payload carrying a user id and the name for a category.
 */
package com.renlevel.data.favourites

data class TvFavouriteCategoryRequest(val user_id: String, val category_name: String)
