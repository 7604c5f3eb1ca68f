/*
 * Contract over continue-watching data that returns parsed items, a Boolean for saves and typed
 * results for deletes, in place of raw JSON.
 */
package com.renlevel.data.watchlist

interface ContinueWatchingRepository {

    suspend fun getWatchlist(
        username: String,
        movieId: Long? = null
    ): List<ContinueWatchItem>

    suspend fun getCompletedWatchlist(
        username: String
    ): List<ContinueWatchItem>

    suspend fun save(item: ContinueWatchItem): Boolean

    /**
     * A null movieId is accepted here, unlike removeFromWatchlist.
     */
    suspend fun delete(
        username: String,
        movieId: Long? = null
    ): ContinueWatchDeleteResponse

    suspend fun removeFromWatchlist(
        username: String,
        movieId: Long
    ): ContinueWatchActionResponse

    suspend fun clearWatchlist(
        username: String
    ): ContinueWatchActionResponse
}
