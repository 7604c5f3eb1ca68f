/*
 * Suspending contract that loads a stream catalog snapshot, with a flag to force refresh.
 */
package com.renlevel.data.sports

interface SportsStreamCatalog {
    suspend fun load(forceRefresh: Boolean): SportsStreamCatalogSnapshot
}
