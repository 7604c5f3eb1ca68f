/*
 * Immutable value record describing one trending video: its category, dates, thumbnail, title and
 * links.
 */
package com.renlevel.data.model

data class YoutubeTrendingItem(
    val category: String,
    val date_added: String,
    val directory: String,
    val id: Int,
    val original_date: String,
    val thumbnail_url: String,
    val title: String,
    val video_id: String,
    val video_url: String
)
