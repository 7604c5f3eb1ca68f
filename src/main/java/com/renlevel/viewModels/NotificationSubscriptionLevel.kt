@file:JvmName("ProfileViewModelKt")

package com.renlevel.viewModels

import com.renlevel.data.profile.UserProfile

// Maps the profile's package id to the notification subscription tier.
internal fun UserProfile?.toNotificationSubscriptionLevel(): String = when (this?.packageId) {
    // A null profile or unmatched package id falls through to basic.
    353 -> "premium"
    102, 72 -> "standard"
    else -> "basic"
}
