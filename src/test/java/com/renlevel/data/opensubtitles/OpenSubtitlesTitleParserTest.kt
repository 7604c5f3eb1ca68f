/*
 * Checks parseOpenSubtitlesTitle on file names and typed titles. The parsed helper flattens each
 * result into query title, year, season and episode, so every case is a single list comparison.
 */
package com.renlevel.data.opensubtitles

import org.junit.Assert.assertEquals
import org.junit.Test

/** The player's online subtitle search queries OpenSubtitles with what this parser reads from a title or file name. */
class OpenSubtitlesTitleParserTest {
    private fun parsed(raw: String) = parseOpenSubtitlesTitle(raw).let { listOf(it.queryTitle, it.year, it.seasonNumber, it.episodeNumber) }

    @Test
    fun fileNamesGiveTitleYearSeasonAndEpisode() {
        assertEquals(listOf("Harbour Lights", null, 1, 2), parsed("Harbour.Lights.S01E02.mkv"))
        assertEquals(listOf("River of Stars", 2024, null, null), parsed("River.of.Stars.2024.mp4"))
        // Dots separate the words of a file name, yet the dot in a title typed with spaces stays
        // in the title.
        assertEquals(listOf("Mr. Robot", null, 1, 3), parsed("Mr. Robot 1x03"))
        assertEquals(listOf("Flat No 9", null, 2, 5), parsed("Flat No 9 Season 2 Episode 5"))
    }

    @Test
    fun resolutionsOneWordYearTitlesAndBlanksAreNotMisread() {
        // The resolution is not read as a season and episode, and it stays in the title.
        assertEquals(listOf("Monsoon Letters 1920x1080", null, null, null), parsed("Monsoon Letters 1920x1080"))
        assertEquals(listOf("1917", null, null, null), parsed("1917"))
        // The bracketed number is not taken as a year and is dropped from the title.
        assertEquals(listOf("Backwater Kitchen", null, null, null), parsed("Backwater Kitchen (1700)"))
        // Blank input gives an empty title and no numbers.
        assertEquals(listOf("", null, null, null), parsed("   "))
        // A bare episode code with no other words becomes the query title as well as the season
        // and episode.
        assertEquals(listOf("S01E02", null, 1, 2), parsed("S01E02.mkv"))
    }
}
