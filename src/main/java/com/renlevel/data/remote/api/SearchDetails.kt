package com.renlevel.data.remote.api

/**
 * Metadonnees enrichies d'un resultat de recherche.
 */
data class SearchDetails(
    val tagline: String? = null,
    val runtimeMinutes: Int? = null,
    val genres: List<String> = emptyList(),
    val seasons: Int? = null,
    val logo: String? = null,
    val backdrops: List<String> = emptyList(),
    val posters: List<String> = emptyList(),
    val cast: List<SearchCastMember> = emptyList(),
    val trailerYoutubeKey: String? = null,
)
