/*
 * Supplies a stream catalog whose load ignores forceRefresh and always returns a snapshot with no
 * channels.
 */
package com.renlevel.viewModels

import com.renlevel.data.sports.SportsStreamCatalog
import com.renlevel.data.sports.SportsStreamCatalogSnapshot

internal object EmptySportsStreamCatalog : SportsStreamCatalog {
    override suspend fun load(forceRefresh: Boolean): SportsStreamCatalogSnapshot =
        SportsStreamCatalogSnapshot(channels = emptyList())
}
