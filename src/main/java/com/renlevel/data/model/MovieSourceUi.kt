/*
 * Holds one movie source, keeping its size both as text and as bytes, with separate play and
 * download tokens; badge lists default to empty.
 */
package com.renlevel.data.model

data class MovieSourceUi(
    val name: String,
    val quality: String,
    val language: String,
    val sizeText: String,
    val sizeBytes: Long,
    val number: String,
    val playbackName: String,
    val playToken: String,
    val downloadToken: String,
    val originalSource: MovieSourceMetadataSourceDto? = null,
    val videoBadges: List<String> = emptyList(),
    val audioBadges: List<String> = emptyList(),
)
