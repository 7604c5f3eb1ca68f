package com.renlevel.data.einthusan

/**
 * Every list call defaults maxPages to 1; getDetails and resolvePlayback take no page count.
 */
interface EinthusanRepository {
    // ── Home feeds (maxPages can be raised for a fuller grid)
    suspend fun getRecent(language: EinthusanLanguage, maxPages: Int = 1): List<EinthusanMovie>
    suspend fun getFeatured(language: EinthusanLanguage, maxPages: Int = 1): List<EinthusanMovie>
    suspend fun getByYear(language: EinthusanLanguage, year: Int, maxPages: Int = 1): List<EinthusanMovie>
    suspend fun getByLetter(language: EinthusanLanguage, letter: String, maxPages: Int = 1): List<EinthusanMovie>

    // Search within one language, or across all languages.
    suspend fun search(language: EinthusanLanguage, query: String, maxPages: Int = 1): List<EinthusanMovie>
    /**
     * Takes no language, so it covers all languages rather than one.
     */
    suspend fun searchAll(query: String, maxPages: Int = 1): List<EinthusanMovie>

    // Movie details: metadata and related titles.
    suspend fun getDetails(movie: EinthusanMovie): EinthusanMovieDetails

    /** Resolve a directly playable stream for the movie. */
    suspend fun resolvePlayback(movie: EinthusanMovie, preferUltraHd: Boolean = false): EinthusanPlayback
}
