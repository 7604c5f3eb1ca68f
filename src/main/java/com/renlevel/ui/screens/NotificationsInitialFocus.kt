/*
 * Picks where focus starts after a 120 ms suspension: the selected notification's requester if one
 * is set, otherwise the first list item, otherwise the fallback.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.notifications.UserNotification
import kotlinx.coroutines.delay

private suspend fun notificationsInitialFocus(
  notificationFocusRequester: FocusRequester,
  notificationList: List<UserNotification>,
  itemFocusRequesters: List<FocusRequester>,
  fallbackFocusRequester: FocusRequester,
  selectedNotificationState: MutableState<UserNotification?>,
) {
  delay(120L)

  when {
    selectedNotificationState.value != null ->
      notificationFocusRequester.requestFocus()

    // This relies on itemFocusRequesters being non-empty whenever notificationList is, because
    // first() throws on an empty list.
    notificationList.isNotEmpty() ->
      itemFocusRequesters.first().requestFocus()

    else ->
      fallbackFocusRequester.requestFocus()
  }
}
