/*
 * Maps a profile's packageId to the notification group sent with ADM registration.
 */
@file:JvmName("AdmSupportKt")

package com.renlevel.data.notifications

import com.renlevel.data.profile.UserProfile
import com.renlevel.data.profile.profilePackageTier

internal fun UserProfile.toAdmGroup(): String {
    val tier = profilePackageTier(packageId)
    return tier.notificationLevel
}
