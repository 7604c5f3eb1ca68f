/*
 * Draws the notifications dialog: a full-screen dark backdrop, and a centered panel with a header,
 * a hint line, and below them either one notification's detail or the whole list.
 * selectedNotification is the shared state that switches between the two views. The list receives
 * it; the detail panel's back and open actions set it to null; the Back key clears it before it
 * ever closes the dialog. Focus requesters link the Close and Dismiss All buttons to the first
 * list entry, so the header and the list can be reached from each other with the remote.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text

import com.renlevel.data.notifications.UserNotification
import com.renlevel.ui.util.ProvideAppleTvScrollBehavior

/**
 * focusRequesters is read with first() whenever notifications is non-empty, so in that case it
 * must hold at least one entry or first() throws.
 */
private class NotificationsDialogContent(
    val onClose: () -> Unit,
    val selectedNotification: MutableState<UserNotification?>,
    val notifications: List<UserNotification>,
    val listFocus: FocusRequester,
    val detailFocus: FocusRequester,
    val onOpen: (UserNotification) -> Unit,
    val closeFocus: FocusRequester,
    val dismissFocus: FocusRequester,
    val focusRequesters: List<FocusRequester>,
    val onDismissAll: () -> Unit,
    val listState: LazyListState,
) {
    /**
     * As an operator invoke, an instance can be called like a composable function, with all of its
     * inputs fixed at construction.
     */
    @Composable
    operator fun invoke() {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0xFF0B0D10))
                .onPreviewKeyEvent { event ->
                    // Back leaves an open notification first, then closes the dialog.
                    if (event.type == KeyEventType.KeyUp && event.key == Key.Back) {
                        if (selectedNotification.value != null) selectedNotification.value = null else onClose()
                        // Returning true consumes the Back key-up so no outer handler also reacts
                        // to it; Back key-down and every other key return false and pass on.
                        true
                    } else {
                        false
                    }
                },
            contentAlignment = Alignment.Center
        ) {
            // The panel is 560dp wide and takes 74% of the backdrop's height; the list or detail
            // scrolls inside it.
            Column(
                modifier = Modifier
                    .width(560.dp)
                    .fillMaxHeight(0.74f)
                    .background(Color(0xFF0B0D10), RoundedCornerShape(26.dp))
                    .border(1.dp, Color.White.copy(alpha = 0.08f), RoundedCornerShape(26.dp))
                    .padding(horizontal = 18.dp, vertical = 18.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                    Text("Notifications", color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.SemiBold)
                    Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                        // With an empty inbox, FocusRequester.Cancel stops focus moving right or
                        // down from Close, because neither the Dismiss All button nor any list
                        // entry exists then. Otherwise right goes to Dismiss All and down goes to
                        // the first entry.
                        ProfileDialogButton(
                            label = "Close",
                            focusRequester = closeFocus,
                            onClick = onClose,
                            rightFocusRequester = if (notifications.isEmpty()) FocusRequester.Cancel else dismissFocus,
                            downFocusRequester = if (notifications.isEmpty()) FocusRequester.Cancel else focusRequesters.first(),
                        )
                        // Dismiss All is only composed when there is something to dismiss, so
                        // dismissFocus is attached to nothing when the list is empty.
                        if (notifications.isNotEmpty()) {
                            ProfileDialogButton(
                                label = "Dismiss All",
                                focusRequester = dismissFocus,
                                onClick = onDismissAll,
                                leftFocusRequester = closeFocus,
                                downFocusRequester = focusRequesters.first(),
                            )
                        }
                    }
                }
                // The hint tells an empty inbox apart from one with notifications.
                Text(
                    if (notifications.isEmpty()) "No new notifications." else "Select a notification to open it. Use Dismiss All to clear the inbox.",
                    color = secondaryTextColor,
                    fontSize = 12.sp,
                    lineHeight = 17.sp
                )
                // The detail's open action calls onOpen with the notification and then clears the
                // selection, so the dialog goes back to the list view.
                selectedNotification.value?.let { notification ->
                    NotificationDetailPanel(
                        notification,
                        listFocus,
                        detailFocus,
                        onBack = { selectedNotification.value = null },
                        onOpen = {
                            onOpen(notification)
                            selectedNotification.value = null
                        },
                    )
                } ?: run {
                    ProvideAppleTvScrollBehavior(0.08f, 0) {
                        // The list is only composed while nothing is selected. listState comes
                        // from the caller, so its lifetime is not tied to the list being composed.
                        NotificationsList(listState, selectedNotification, dismissFocus, notifications, focusRequesters, onClose)
                    }
                }
            }
        }
    }
}
