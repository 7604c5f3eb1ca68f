/*
 * Immutable snapshot of the profile screen, from loading flags and account data to watch history
 * and one-off messages.
 */
package com.renlevel.viewModels

import com.renlevel.data.auth.AccountOverview
import com.renlevel.data.notifications.UserNotification
import com.renlevel.data.profile.UserProfile
import com.renlevel.data.watchlist.ContinueWatchItem

/**
 * Only isLoading and isBusy lack defaults; notificationCount is held apart from notifications, so
 * nothing here keeps it equal to that list's size.
 */
data class ProfileUiState(
    val isLoading: Boolean,
    val isBusy: Boolean,
    val username: String = "",
    val profile: UserProfile? = null,
    val accountOverview: AccountOverview = AccountOverview(),
    val watchlistCount: Int = 0,
    val notifications: List<UserNotification> = emptyList(),
    val notificationCount: Int = 0,
    val watchHistory: List<ContinueWatchItem> = emptyList(),
    val completedWatchHistory: List<ContinueWatchItem> = emptyList(),
    val watchHistoryLoading: Boolean = false,
    val errorMessage: String? = null,
    val actionMessage: String? = null
)
