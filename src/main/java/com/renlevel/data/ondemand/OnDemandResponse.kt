/*
 * Wraps an on-demand reply: status code, optional message, movie list.
 */
package com.renlevel.data.ondemand

data class OnDemandResponse(
    val code: Int = 0,
    val message: String? = null,
    val data: List<OnDemandMovieItem>? = null
)
