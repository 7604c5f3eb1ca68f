/*
 * Notification record with id, title and message; timestamp and image are optional.
 */
package com.renlevel.data.notifications

data class UserNotification(
    val id: String,
    val title: String,
    val message: String,
    val createdAt: String? = null,
    val imageUrl: String? = null
)
