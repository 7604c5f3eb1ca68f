/*
 * Plain value holder pairing a category's id and display name with its channel count.
 */
package com.renlevel.data.favourites

data class TvFavouriteCategory(val id: String, val name: String, val channelCount: Int)
