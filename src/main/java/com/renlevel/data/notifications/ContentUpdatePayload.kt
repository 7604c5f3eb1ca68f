package com.renlevel.data.notifications

/**
 * Content-update push payload. All fields are strings as delivered by FCM data maps.
 */
data class ContentUpdatePayload(
    val title: String,
    val body: String,
    val newCount: String,
    val updatedCount: String,
    val totalCount: String,
    val titleIds: String,
    val servers: String,
    val syncedAt: String,
    val eventId: String = "",
    /** The new custom playlist code when the push changes it, else null. */
    val customCodeChanged: String? = null,
)
