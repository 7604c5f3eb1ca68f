/*
 * Checks how an upcoming episode becomes a banner episodeLabel.
 */
package com.renlevel.data.banners

import org.junit.Assert.assertEquals
import org.junit.Test

class BannerModelsTest {
    /**
     * Only the next episode's season, number and name vary between the cases.
     */
    private fun episode(season: Int?, number: Int?, name: String?) = LatestBannerEpisodeItem(
        localId = "201",
        title = "Harbour Lights",
        backdropPath = null,
        posterPath = null,
        rating = null,
        tmdbId = null,
        nextEpisode = LatestBannerNextEpisode(seasonNumber = season, episodeNumber = number, name = name, overview = null, stillPath = null, airDate = null),
    )

    /** An upcoming episode's banner label reads as its season and episode code, then its name. */
    @Test
    fun episodeLabelSeparatesTheCodeFromTheName() {
        assertEquals("S2 E3 • The Festival", episode(2, 3, "The Festival").toBannerContentItem()?.episodeLabel)
        // A blank name drops both the separator and the name.
        assertEquals("S2 E3", episode(2, 3, " ").toBannerContentItem()?.episodeLabel)
        // Without season and episode numbers, the label is the name alone.
        assertEquals("The Festival", episode(null, null, "The Festival").toBannerContentItem()?.episodeLabel)
    }
}
