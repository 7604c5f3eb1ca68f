/*
 * Turns cast DTOs into display entries. Blank names are dropped, placeholder or empty image URLs
 * become null, and members with images are moved ahead of those without.
 */
package com.renlevel.ui.screens.moviedetails

import com.renlevel.data.model.CastMemberDto

internal fun buildCastEntries(castMembers: List<CastMemberDto>): List<CastUi> {
    val entries = castMembers.mapNotNull { member ->
        val name = member.name.trim().takeIf { it.isNotBlank() } ?: return@mapNotNull null
        CastUi(
            name = name,
            imageUrl = normalizeImageUrl(member.img),
            role = "Cast",
        )
    }
    // Because false sorts before true, entries that have an image come first. sortedBy is stable,
    // so the input order is kept within each group.
    return entries.sortedBy { it.imageUrl.isNullOrBlank() }
}

private fun normalizeImageUrl(url: String?): String? {
    val raw = url.orEmpty().trim()
    if (raw.isBlank()) return null
    // Known placeholder image paths are treated the same as having no image.
    if (raw.endsWith("/noimage.jpg") || raw.contains("imdb/cast/noimage.jpg")) return null
    // Relative paths are prefixed with the fixed image host and their spaces escaped. For example,
    // "a b.jpg" becomes ".../a%20b.jpg". Absolute URLs are returned untouched.
    return if (raw.startsWith("http")) raw else "https://images.example/$raw".replace(" ", "%20")
}
