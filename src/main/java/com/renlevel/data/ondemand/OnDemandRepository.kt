/*
 * Suspending source of movie lists for the group or a named user.
 */
package com.renlevel.data.ondemand

interface OnDemandRepository {
    suspend fun getGroupMovies(): List<OnDemandMovieItem>
    suspend fun getPersonalMovies(username: String): List<OnDemandMovieItem>
}
