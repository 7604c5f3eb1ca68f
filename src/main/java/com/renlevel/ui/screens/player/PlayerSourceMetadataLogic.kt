/*
 * Joins a source's name, path and directory into one uppercase string for text matching.
 */
package com.renlevel.ui.screens.player

import com.renlevel.data.model.MovieSourceMetadataSourceDto

import java.util.Locale

fun buildSearchText(dto: MovieSourceMetadataSourceDto): String {
    val raw = listOf(dto.name, dto.path, dto.dir)
        .joinToString(" ")
    // English locale keeps case mapping the same on every device; underscores become spaces so
    // words split evenly.
    return raw.uppercase(Locale.ENGLISH).replace('_', ' ')
}
