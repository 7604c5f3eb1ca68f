/*
 * Request body that carries the user id for acknowledging notifications.
 */
package com.renlevel.data.notifications

data class AcknowledgeNotificationRequest(
    val userId: String,
)
