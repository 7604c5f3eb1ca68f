/*
 * Movie response model with ids, title and a trailer; every field is nullable.
 */
package com.renlevel.data.model

data class KinocheckMovieResponse(
    val id: String?,
    val tmdb_id: Int?,
    val imdb_id: String?,
    val title: String?,
    val trailer: KinocheckVideo?
)
