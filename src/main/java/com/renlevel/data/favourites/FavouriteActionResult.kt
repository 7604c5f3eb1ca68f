/*
 * Carries whether a favourite operation succeeded, plus a message.
 */
package com.renlevel.data.favourites

data class FavouriteActionResult(
    val success: Boolean,
    val message: String
)
