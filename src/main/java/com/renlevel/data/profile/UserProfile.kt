/*
 * Immutable value for one user's profile; most counters and flags are nullable Ints, while login,
 * names and credential strings cannot be null.
 */
package com.renlevel.data.profile

/**
 * As a data class, equality, hashCode and copy span every constructor field listed here.
 */
data class UserProfile(
    val userId: Long?,
    val login: String,
    val firstName: String,
    val lastName: String,
    val added: String?,
    val status: Int?,
    val unsubscribed: Int?,
    val isApproved: Int?,
    val isLocked: Int?,
    val urlKeyword: String,
    val lastLogin: String?,
    val oneDayBypassCount: Int?,
    val fiveDayBypassCount: Int?,
    val passDateTime: String?,
    val allowedBoxDevices: Int?,
    val allowedMobileDevices: String?,
    val connectionCount: Int?,
    val customCode: String,
    val traktUsername: String,
    val traktWatchlistCount: String?,
    val privilegeStatus: Int?,
    val packageId: Int?,
    val iptvConnectionCount: Int?,
    val allowedIp: Int?,
    val televisionUsername: String,
    val televisionPassword: String,
)
