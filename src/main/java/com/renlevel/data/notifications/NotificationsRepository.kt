/*
 * Defines the suspend operations for fetching a user's notifications, acknowledging one, and
 * registering a device token or an ADM device, with each registration yielding a
 * DeviceRegistrationResult.
 */
package com.renlevel.data.notifications

import java.io.IOException

interface NotificationsRepository {
    suspend fun fetchNotifications(userId: String, subscriptionLevel: String): List<UserNotification>

    @Throws(IOException::class)
    suspend fun acknowledgeNotification(id: String, userId: String): Boolean

    suspend fun registerDeviceToken(login: String, token: String, deviceInfo: Map<String, Any?>): DeviceRegistrationResult

    suspend fun registerAdmDevice(
        registrationId: String,
        username: String,
        group: String,
        deviceInfo: Map<String, Any?>,
    ): DeviceRegistrationResult
}
