package com.renlevel.ui.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ImageUrlTest {
    /** A poster path keeps its file name as given: a slash after it would ask the image host for a folder. */
    @Test
    fun keepsTheImagePathAsGiven() {
        assertEquals("https://image.tmdb.org/t/p/w500/abc.jpg", ImageUrl.normalizeUrl("https:\\/\\/image.tmdb.org\\/t\\/p\\/w500\\/abc.jpg"))
        assertEquals("https://media.example/posters/101.jpg", ImageUrl.normalizeUrl("/posters/101.jpg"))
        assertEquals("https://img.example/a%20b.png", ImageUrl.normalizeUrl("//img.example/a b.png, https://other.example/x.png"))
    }

    /** Stripping the IMDb poster folder keeps the host and the file name apart. */
    @Test
    fun strippingThePosterFolderKeepsHostAndFileApart() {
        assertEquals("https://posters.example/101movie.jpg",
            ImageUrl.normalizeUrlWithOptions("https://posters.example/imdb/posters/101movie.jpg", stripImdbPosterPath = true))
    }

    @Test
    fun blankGivesNoUrlAndTheFirstUsableCandidateWins() {
        assertNull(ImageUrl.normalizeUrl("  "))
        assertEquals("http://cdn.example/p.jpg", ImageUrl.firstValidCandidate(listOf(null, "", "cdn.example/p.jpg"), preferHttpForHosts = setOf("cdn.example")))
    }
}
