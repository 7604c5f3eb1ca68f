/*
 * Shows a profile overlay built for D-pad remotes: a full-screen dialog of account tiles laid out
 * in pairs, plus sub-dialogs for notifications, registered devices and watch history.
 * ProfileScreen collects ProfileViewModel.uiState and the download repository's flow, builds a
 * remembered list of ProfileTileRow pairs, and gives every tile its own FocusRequester so up,
 * down, left and right moves are set explicitly through focusProperties. Tile clicks either call
 * the view model directly or set local flags that compose a sub-dialog, and each sub-dialog
 * reports back through view model callbacks. Every focusable element handles keys in
 * onPreviewKeyEvent on KeyDown only, with center and Enter activating. Closing the screen hides
 * the content through AnimatedVisibility, then launches onDismiss.
 */
package com.renlevel.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import com.renlevel.R
import com.renlevel.data.auth.AccountOverview
import com.renlevel.data.auth.ConnectedDevice
import com.renlevel.data.auth.DayPassType
import com.renlevel.data.downloads.MovieDownloadRepository
import com.renlevel.data.downloads.MovieDownloadStatus
import com.renlevel.data.notifications.UserNotification
import com.renlevel.data.profile.UserProfile
import com.renlevel.data.watchlist.ContinueWatchItem
import com.renlevel.ui.components.playTickOnFocus
import com.renlevel.viewModels.ProfileViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch
import org.koin.compose.koinInject

/**
 * Palette shared by the main screen and every sub-dialog. screenBackground fills each dialog
 * panel, tileBackground and activeTileBackground separate plain tiles from ACTION tiles and
 * buttons, highlightTileBackground marks a focused tile, and ProfileTileCard picks accentTextColor
 * or mutedTextColor for values depending on whether the tile can be activated.
 */
private val screenBackground = Color(0xF61A202A)
private val tileBackground = Color(0xFF2B313D)
private val activeTileBackground = Color(0xFF303747)
private val highlightTileBackground = Color(0xFF40495B)
private val borderColor = Color.White.copy(alpha = 0.07f)
private val secondaryTextColor = Color(0xFFA8B4C3)
private val mutedTextColor = Color(0xFFF1F4FB)
private val accentTextColor = Color(0xFFE7EEF9)
private val dividerColor = Color(0x1AD8E1EF)

@JvmField
internal val privilegeLevelNames = mapOf(
    1 to "Silver Standard",
    2 to "Silver Premium",
    3 to "Gold Standard",
    4 to "Gold Premium",
    5 to "Platinum Standard",
    6 to "Platinum Premium"
)

/**
 * Shows one notification in full: an optional thumbnail, the title, an optional timestamp, the
 * message, and a Back and a Dismiss button. The caller owns both button FocusRequesters so that
 * NotificationsDialog can move focus onto Back as soon as the panel opens. The panel keeps no
 * state and only reports presses through onBack and onDismiss.
 */
@Composable
private fun NotificationDetailPanel(
    notification: UserNotification,
    backFocusRequester: FocusRequester,
    dismissFocusRequester: FocusRequester,
    onBack: () -> Unit,
    onDismiss: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(tileBackground, RoundedCornerShape(20.dp))
            .border(1.dp, borderColor, RoundedCornerShape(20.dp))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.Top
        ) {
            // NotificationThumbnail emits nothing when the URL is null or blank, so the weighted
            // text column then takes the whole row width.
            NotificationThumbnail(
                url = notification.imageUrl,
                size = 108.dp
            )

            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = notification.title,
                    color = Color.White,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold
                )
                // createdAt is shown exactly as received, with no parsing. A null or blank value
                // skips both the spacer and the text, so no empty gap is left under the title.
                notification.createdAt?.takeIf { it.isNotBlank() }?.let { createdAt ->
                    Spacer(Modifier.height(6.dp))
                    Text(
                        text = createdAt,
                        color = secondaryTextColor,
                        fontSize = 12.sp
                    )
                }
                Spacer(Modifier.height(10.dp))
                Text(
                    text = notification.message,
                    color = Color(0xFFE0E7F0),
                    fontSize = 14.sp,
                    lineHeight = 20.sp
                )
            }
        }

        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Only the horizontal link between the two buttons is set. Up and down stay at
            // FocusRequester.Default, which leaves those moves to Compose's normal focus search.
            NotificationDialogButton(
                label = "Back",
                focusRequester = backFocusRequester,
                focusRight = dismissFocusRequester,
                onClick = onBack
            )
            NotificationDialogButton(
                label = "Dismiss",
                focusRequester = dismissFocusRequester,
                focusLeft = backFocusRequester,
                onClick = onDismiss
            )
        }
    }
}

/**
 * Pill-shaped focusable text button whose colours invert when focused. It is also used for the
 * Remove and Close buttons in RegisteredDevicesDialog. It fires onClick on the KeyDown of center,
 * Enter or NumPadEnter. Every other key, including the directional ones, returns false, so those
 * keys travel on and follow the left, right and up links given here. No down link is set, so down
 * always uses default focus search.
 */
@Composable
private fun NotificationDialogButton(
    label: String,
    focusRequester: FocusRequester,
    modifier: Modifier = Modifier,
    focusLeft: FocusRequester = FocusRequester.Default,
    focusRight: FocusRequester = FocusRequester.Default,
    focusUp: FocusRequester = FocusRequester.Default,
    onClick: () -> Unit
) {
    // Mirrors the state reported by onFocusChanged and drives the background, the border width and
    // colour, and the label colour.
    var focused by remember { mutableStateOf(false) }
    val backgroundColor = if (focused) Color.White else activeTileBackground
    // The modifier order matters. focusRequester, focusProperties, onFocusChanged and
    // onPreviewKeyEvent all come before focusable(), so they attach to the focus target it
    // creates. Background and border come before padding, so they cover the padded area. A 999.dp
    // corner radius is clamped to half the height, which gives fully rounded ends.
    Box(
        modifier = modifier
            .background(backgroundColor, RoundedCornerShape(999.dp))
            .border(
                width = if (focused) 2.dp else 1.dp,
                color = if (focused) Color.White else borderColor,
                shape = RoundedCornerShape(999.dp)
            )
            .focusRequester(focusRequester)
            .playTickOnFocus()
            .focusProperties {
                left = focusLeft
                right = focusRight
                up = focusUp
            }
            .onFocusChanged { focused = it.isFocused }
            .onPreviewKeyEvent { keyEvent ->
                if (keyEvent.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                // Consuming the KeyDown by returning true means one press fires onClick once.
                // KeyUp was already rejected above and is passed on untouched.
                when (keyEvent.key) {
                    Key.DirectionCenter, Key.Enter, Key.NumPadEnter -> {
                        onClick()
                        true
                    }

                    else -> false
                }
            }
            .focusable()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = label,
            color = if (focused) Color(0xFF0B0D10) else Color.White,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}

/**
 * Trims the URL and returns before emitting any layout when the result is blank, so callers can
 * pass a null or empty URL. Otherwise Coil's AsyncImage loads the image into a square of the
 * requested size, clipped to rounded corners. ContentScale.Fit keeps the whole image visible,
 * which can leave empty bands inside the square.
 */
@Composable
private fun NotificationThumbnail(
    url: String?,
    size: Dp,
    modifier: Modifier = Modifier
) {
    val safeUrl = url?.trim().orEmpty()
    if (safeUrl.isBlank()) return
    AsyncImage(
        model = safeUrl,
        contentDescription = null,
        modifier = modifier
            .size(size)
            .clip(RoundedCornerShape(14.dp)),
        contentScale = ContentScale.Fit
    )
}

/**
 * Switches between two modes, chosen by the local selectedNotification state. In list mode it
 * shows Close and Dismiss all buttons and one button per notification title. In detail mode it
 * shows NotificationDetailPanel. Choosing a title only sets the selection. Dismissing from the
 * detail panel calls onDismissNotification with that notification's id and then returns to the
 * list. A LaunchedEffect moves focus whenever the count or the mode changes.
 */
@Composable
private fun NotificationsDialog(
    notifications: List<UserNotification>,
    onDismiss: () -> Unit,
    onDismissNotification: (String) -> Unit,
    onDismissAllNotifications: () -> Unit
) {
    val listState = rememberLazyListState()
    val selectedNotification = remember { mutableStateOf<UserNotification?>(null) }
    val backFocusRequester = remember { FocusRequester() }
    val dismissFocusRequester = remember { FocusRequester() }
    val closeFocusRequester = remember { FocusRequester() }
    val dismissAllFocusRequester = remember { FocusRequester() }
    // Keyed on the count, so a new requester list is built whenever notifications are added or
    // removed and item indices always fit. At least one requester is created, so with 0
    // notifications the list holds one that no item attaches to.
    val itemFocusRequesters = remember(notifications.size) {
        List(notifications.size.coerceAtLeast(1)) { FocusRequester() }
    }

    // Back closes the opened notification first, then the dialog.
    BackHandler {
        if (selectedNotification.value != null) {
            selectedNotification.value = null
        } else {
            onDismiss()
        }
    }

    // Runs again whenever the count or the selection changes. Opening a notification focuses Back,
    // an empty list focuses Close, and otherwise the first title gets focus. For example,
    // dismissing the last notification clears the selection, then the shrinking count reruns the
    // effect, which lands on Close.
    LaunchedEffect(notifications.size, selectedNotification.value) {
        when {
            selectedNotification.value != null -> backFocusRequester.requestFocus()
            notifications.isEmpty() -> closeFocusRequester.requestFocus()
            else -> itemFocusRequesters.first().requestFocus()
        }
    }

    // onDismissRequest repeats the BackHandler rule, so a dismiss request first leaves the detail
    // panel and only a second one closes the dialog. Clicks outside never dismiss it.
    // usePlatformDefaultWidth = false lets the 0.7 width fraction below apply to the full window
    // width.
    Dialog(
        onDismissRequest = {
            if (selectedNotification.value != null) selectedNotification.value = null else onDismiss()
        },
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth(0.7f)
                .background(screenBackground, RoundedCornerShape(24.dp))
                .border(1.dp, borderColor, RoundedCornerShape(24.dp))
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // The selection is read into a local val, which enables the smart cast and fixes the
            // id that the Dismiss lambda sends for this panel.
            val selected = selectedNotification.value
            if (selected != null) {
                NotificationDetailPanel(
                    notification = selected,
                    backFocusRequester = backFocusRequester,
                    dismissFocusRequester = dismissFocusRequester,
                    onBack = { selectedNotification.value = null },
                    onDismiss = {
                        onDismissNotification(selected.id)
                        selectedNotification.value = null
                    }
                )
            } else {
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    // Close links right to Dismiss all only when that button is composed, meaning
                    // the list is non-empty. Otherwise its right move falls back to default
                    // search.
                    NotificationDialogButton(
                        label = "Close",
                        focusRequester = closeFocusRequester,
                        focusRight = if (notifications.isNotEmpty()) dismissAllFocusRequester else FocusRequester.Default,
                        onClick = onDismiss
                    )
                    if (notifications.isNotEmpty()) {
                        NotificationDialogButton(
                            label = "Dismiss all",
                            focusRequester = dismissAllFocusRequester,
                            focusLeft = closeFocusRequester,
                            onClick = onDismissAllNotifications
                        )
                    }
                }
                // Each notification appears as a button labelled with its title, and pressing it
                // switches the dialog into detail mode. The items set no vertical links, so moving
                // between them, or up to the buttons above, uses default focus search.
                LazyColumn(
                    state = listState,
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    itemsIndexed(notifications) { index, notification ->
                        NotificationDialogButton(
                            label = notification.title,
                            focusRequester = itemFocusRequesters[index],
                            onClick = { selectedNotification.value = notification }
                        )
                    }
                }
            }
        }
    }
}

/**
 * Builds the two header lines from the profile and an email. The name joins firstName and
 * lastName, with a space only when the first part is not blank. For example, a blank firstName and
 * lastName "Lee" give "Lee". An empty result falls back to the email, then to "Profile". The
 * second line prefers the email and otherwise uses login, then "Unknown user". ProfileScreen
 * passes an empty email, so there the name can fall back only to "Profile" and the label shows the
 * login.
 */
@Composable
private fun ProfileHeaderCard(
    profile: UserProfile?,
    email: String
) {
    val displayName = buildString {
        append(profile?.firstName.orEmpty())
        if (!profile?.lastName.isNullOrBlank()) {
            if (isNotBlank()) append(' ')
            append(profile?.lastName.orEmpty())
        }
    }.ifBlank {
        if (email.isBlank()) "Profile" else email
    }
    val accountLabel = (if (email.isBlank()) profile?.login.orEmpty() else email)
        .ifBlank { "Unknown user" }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                Color(0xFFDCE4F3),
                RoundedCornerShape(28.dp)
            )
            .padding(horizontal = 14.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Fixed circular avatar that shows the bundled user drawable, not a per-user image.
        Box(
            modifier = Modifier
                .size(54.dp)
                .background(
                    color = Color(0xFFBDC8D9),
                    shape = CircleShape
                ),
            contentAlignment = Alignment.Center
        ) {
            Image(
                painter = painterResource(id = R.drawable.user),
                contentDescription = "Profile avatar",
                modifier = Modifier.size(30.dp)
            )
        }

        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = displayName,
                color = Color(0xFF111723),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Spacer(Modifier.height(2.dp))
            Text(
                text = accountLabel,
                color = Color(0xFF232A37),
                fontSize = 12.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

/**
 * Entry point for the profile overlay. It reads all data from ProfileViewModel.uiState and calls
 * the view model for actions: activating day passes, loading and editing watch history, removing
 * devices and acknowledging notifications. onLogout and onManageSubscription are attached to their
 * tiles as they are. A null onManageSubscription leaves that tile unable to activate. Every change
 * to resumeProgressRevision sends focus back to the first tile. onWatchHistoryHeadingVisible is
 * told false when the screen first appears.
 */
@Composable
fun ProfileScreen(
    viewModel: ProfileViewModel,
    onDismiss: () -> Unit,
    onLogout: () -> Unit,
    onManageSubscription: (() -> Unit)?,
    active: Boolean,
    resumeProgressRevision: Int,
    onWatchHistoryHeadingVisible: ((Boolean) -> Unit)?
) {
    val uiState by viewModel.uiState.collectAsState()
    val movieDownloadRepository = koinInject<MovieDownloadRepository>()
    val downloads by movieDownloadRepository.downloads.collectAsState()
    val scope = rememberCoroutineScope()
    val scrollState = rememberScrollState()

    // Each flag composes one sub-dialog below the main Dialog while it is true. Tile clicks set
    // the flag, and the sub-dialog's onDismiss clears it again.
    var showDevicesDialog by remember { mutableStateOf(false) }
    var showNotificationsDialog by remember { mutableStateOf(false) }
    var showWatchHistoryDialog by remember { mutableStateOf(false) }
    // isVisible starts false and is set true by the first LaunchedEffect, so AnimatedVisibility
    // fades the content in. dismissing guards against a second dismissal.
    var isVisible by remember { mutableStateOf(false) }
    var dismissing by remember { mutableStateOf(false) }

    // Closes the screen at most once: dismissing is never reset here, so every later call returns
    // at once. Setting isVisible to false starts the fade-out. onDismiss then runs in a coroutine
    // launched from the composition scope, not inline in the key handler that called this
    // function.
    fun dismissWithAnimation() {
        if (dismissing) return
        dismissing = true
        isVisible = false
        scope.launch {
            onDismiss()
        }
    }

    val activeDownload = remember(downloads) {
        downloads.firstOrNull { it.status == MovieDownloadStatus.IN_PROGRESS }
    }

    val profile = uiState.profile
    val account = uiState.accountOverview
    val isProfileBusy = uiState.isBusy
    val unreadCount = uiState.notificationCount
    val watchHistoryCount = uiState.watchlistCount
    // Rebuilt only when one of the listed keys changes. Everything inside, including the current
    // time sampled for the day pass text, is computed once per rebuild. The click lambdas only set
    // the remembered flags or call the view model, so they stay valid across rebuilds.
    val tileRows = remember(profile, account, isProfileBusy, downloads, unreadCount, watchHistoryCount) {
        val openDevices = { showDevicesDialog = true }
        val openNotifications = { showNotificationsDialog = true }
        // Asks the view model to load history before showing the dialog. The dialog receives
        // watchHistoryLoading as its isBusy, so it can hold focus still while the load runs.
        val openWatchHistory = {
            viewModel.loadWatchHistory()
            showWatchHistoryDialog = true
        }
        val activateDayPass: (DayPassType) -> Unit = viewModel::activateDayPass
        val dayPassActive = isDayPassActive(account)
        // The expiry comes in epoch seconds and is compared with the current time in seconds.
        val activeUntil = account.dayPassStatus.activeUntilEpochSeconds
        // Picks the detail text in this order. A future expiry is formatted in the default locale
        // and time zone, for example "Active until 05 Mar 2024, 3:30 PM". Failing that, an
        // explicit isActive == true gives a generic sentence. Failing that, a non-blank
        // passDateTime from the profile is shown. If none applies the result is null.
        val dayPassDetail = if (activeUntil != null && activeUntil > System.currentTimeMillis() / 1000L) {
            val formatted = SimpleDateFormat("dd MMM yyyy, h:mm a", Locale.getDefault())
                .format(Date(activeUntil * 1000L))
            "Active until $formatted"
        } else if (account.dayPassStatus.isActive == true) {
            "A day pass is active."
        } else {
            profile?.passDateTime?.takeIf { it.isNotBlank() }?.let { "Last pass activity $it" }
        }

        // An empty value on a compact tile titled exactly "Log out" is the one combination for
        // which ProfileTileCard draws the power icon in place of a value line.
        val logoutTile = ProfileTile(
            key = "logout",
            title = "Log out",
            value = "",
            onClick = onLogout,
            style = ProfileTileStyle.ACTION,
            compact = true
        )
        // Disabled while the view model reports busy. The value counts account.devices directly,
        // so 3 devices show "3 devices".
        val devicesTile = ProfileTile(
            key = "devices",
            title = "Connected devices",
            value = "${account.devices.size} devices",
            enabled = !isProfileBusy,
            onClick = openDevices,
            style = ProfileTileStyle.ACTION,
            compact = true
        )
        // Stays enabled even while busy. badgeCount is the unread count, which ProfileTileCard
        // draws over the icon capped at 99. The icon comes from the framework's drawables, not the
        // app's.
        val notificationsTile = ProfileTile(
            key = "notifications",
            title = "Notifications",
            value = if (unreadCount > 0) "Open inbox" else "No new alerts",
            iconRes = android.R.drawable.ic_popup_reminder,
            badgeCount = unreadCount,
            enabled = true,
            onClick = openNotifications,
            style = ProfileTileStyle.ACTION,
            compact = true
        )
        // badgeCount 0 means ProfileTileCard never draws a badge on this tile, and the title count
        // appears only in the value text.
        val watchHistoryTile = ProfileTile(
            key = "watch_history",
            title = "Watch history",
            value = if (watchHistoryCount > 0) "$watchHistoryCount titles" else "Open history",
            iconRes = R.drawable.film,
            badgeCount = 0,
            enabled = true,
            onClick = openWatchHistory,
            style = ProfileTileStyle.ACTION,
            compact = true
        )
        // onManageSubscription may be null. In that case ProfileTileCard lets Enter pass through
        // unconsumed and draws the value in the muted colour, even though the tile is enabled.
        val subscriptionTile = ProfileTile(
            key = "subscription_level",
            title = "Manage Subscription",
            value = "Cancel / Upgrade / Add-ons",
            enabled = true,
            onClick = onManageSubscription,
            style = ProfileTileStyle.ACTION,
            compact = true
        )
        // A known code maps to its name, for example 3 gives "Gold Standard". An unknown code
        // falls back to its own text, so 9 gives "9". A missing profile or status gives
        // "Unavailable".
        val privilegeLabel = if (profile != null) {
            profile.privilegeStatus?.let { privilegeLevelNames[it] }
                ?: profile.privilegeStatus?.toString()?.takeIf { it.isNotBlank() }
                ?: "Unavailable"
        } else {
            "Unavailable"
        }
        // No onClick is passed here, so this tile and the other read-only tiles below never handle
        // Enter.
        val privilegeTile = ProfileTile(
            key = "privilege_status",
            title = "Privilege status",
            value = privilegeLabel
        )
        val dayPassStatusTile = ProfileTile(
            key = "day_pass_status",
            title = "Day pass status",
            value = if (isDayPassActive(account)) "Active" else "Inactive",
            supporting = dayPassDetail
        )
        // The remaining count falls back to 0 when absent. For example, 3 remaining with a pass
        // active gives "Remaining 1 Day Passes 3 • Active until …", using the generic sentence
        // when dayPassDetail is null.
        val oneDaySupporting = buildString {
            append("Remaining 1 Day Passes " + (account.dayPassStatus.basicRemaining ?: 0))
            if (dayPassActive) {
                append(" \u2022 ")
                append(dayPassDetail ?: "A day pass is already active.")
            }
        }
        // Enabled whenever the profile is not busy, whether or not a pass is already active. The
        // click only forwards BASIC_1_DAY to the view model.
        val oneDayTile = ProfileTile(
            key = "activate_1_day",
            title = "1 Day Pass",
            value = "Activate",
            supporting = oneDaySupporting,
            enabled = !isProfileBusy,
            onClick = { activateDayPass(DayPassType.BASIC_1_DAY) }
        )
        // Built the same way as the 1-day text but from premiumRemaining, so both tiles repeat the
        // same active-pass detail after their counts.
        val fiveDaySupporting = buildString {
            append("Remaining 5 Day Passes " + (account.dayPassStatus.premiumRemaining ?: 0))
            if (dayPassActive) {
                append(" \u2022 ")
                append(dayPassDetail ?: "A day pass is already active.")
            }
        }
        val fiveDayTile = ProfileTile(
            key = "activate_5_day",
            title = "5 Day Pass",
            value = "Activate",
            supporting = fiveDaySupporting,
            enabled = !isProfileBusy,
            onClick = { activateDayPass(DayPassType.PREMIUM_5_DAY) }
        )
        // Takes the first positive value among connectionCount, iptvConnectionCount and the number
        // of registered devices, and shows "0" when none is positive. For example, connectionCount
        // 0 and iptvConnectionCount 2 give "2".
        val concurrentLabel = profile?.connectionCount?.takeIf { it > 0 }?.toString()
            ?: profile?.iptvConnectionCount?.takeIf { it > 0 }?.toString()
            ?: account.devices.size.takeIf { it > 0 }?.toString()
            ?: "0"
        val concurrentTile = ProfileTile(
            key = "concurrent",
            title = "Concurrent connections",
            value = concurrentLabel,
            supporting = "Number of allowed concurrent connections."
        )
        // allowedIp is shown exactly as received after the prefix. Only a null value, or a null
        // profile, gives "Unavailable".
        val multiAccessLabel = profile?.allowedIp?.let { "Allowed IP: $it" } ?: "Unavailable"
        val multiAccessTile = ProfileTile(
            key = "multi_access",
            title = "Multi access",
            value = multiAccessLabel,
            supporting = "Number of different IP allowed simultaneously"
        )
        val traktUsername = profile?.traktUsername.orEmpty()
        val traktTile = ProfileTile(
            key = "trakt",
            title = "Trakt username",
            value = if (traktUsername.isBlank()) "Not linked" else traktUsername
        )
        // A blank or missing count is shown as "0". Any other string is shown without checking
        // that it is numeric.
        val traktRequestCount = profile?.traktWatchlistCount.orEmpty()
        val traktRequestTile = ProfileTile(
            key = "trakt_request_count",
            title = "Trakt request count",
            value = if (traktRequestCount.isBlank()) "0" else traktRequestCount,
            supporting = "Number of simultaneous requests"
        )
        // A blank or missing keyword is shown as "NA".
        val urlKeyword = profile?.urlKeyword.orEmpty()
        val iptvTile = ProfileTile(
            key = "iptv",
            title = "IPTV code",
            value = if (urlKeyword.isBlank()) "NA" else urlKeyword
        )
        // allowedBoxDevices is turned into text with toString, while allowedMobileDevices is used
        // as a string. Blank values become "0" in the label.
        val boxDevices = profile?.allowedBoxDevices?.toString().orEmpty()
        val mobileDevices = profile?.allowedMobileDevices.orEmpty()
        // The value holds a newline. For example, box 2 and mobile missing give "Box devices:
        // 2\nMobile devices: 0". ProfileTileCard allows the value 2 lines, which fits both parts.
        val allowedDevicesLabel = StringBuilder("Box devices: ")
            .append(if (boxDevices.isBlank()) "0" else boxDevices)
            .append("\nMobile devices: ")
            .append(if (mobileDevices.isBlank()) "0" else mobileDevices)
            .toString()
        val allowedDevicesTile = ProfileTile(
            key = "allowed_devices",
            title = "Allowed devices",
            value = allowedDevicesLabel
        )

        // The order of this list sets the on-screen layout and the focus indices. The watch
        // history row has no right tile, so it takes a single requester.
        listOf(
            ProfileTileRow(logoutTile, notificationsTile),
            ProfileTileRow(watchHistoryTile, null),
            ProfileTileRow(devicesTile, privilegeTile),
            ProfileTileRow(subscriptionTile, iptvTile),
            ProfileTileRow(dayPassStatusTile, oneDayTile),
            ProfileTileRow(fiveDayTile, concurrentTile),
            ProfileTileRow(traktRequestTile, multiAccessTile),
            ProfileTileRow(allowedDevicesTile, traktTile)
        )
    }

    // Counts one requester per tile. The eight rows above hold 15 tiles.
    val tileCount = tileRows.sumOf { row -> if (row.right != null) 2 else 1 }
    // Keyed on the count, so rebuilding the rows with the same number of tiles keeps the same
    // requesters attached.
    val tileFocusRequesters = remember(tileCount) {
        List(tileCount) { FocusRequester() }
    }
    // Index of the first tile of every row inside tileFocusRequesters.
    val rowStartIndices = remember(tileRows) {
        val starts = ArrayList<Int>()
        var index = 0
        // With the rows above, the row sizes 2, 1, 2, 2, 2, 2, 2, 2 give the starts 0, 2, 3, 5, 7,
        // 9, 11, 13.
        tileRows.forEach { row ->
            starts.add(index)
            index += if (row.right != null) 2 else 1
        }
        starts
    }
    // Null only when there are no tiles, and the two focus effects below then do nothing.
    val firstTileFocusRequester = tileFocusRequesters.firstOrNull()

    // Runs once when the screen enters composition. It starts the fade-in, tells the caller the
    // watch history heading is not visible, and requests focus on the first tile through a
    // separate coroutine in the screen's scope.
    LaunchedEffect(Unit) {
        isVisible = true
        onWatchHistoryHeadingVisible?.invoke(false)
        firstTileFocusRequester?.let { requester ->
            scope.launch { requester.requestFocus() }
        }
    }

    // Also runs on the first composition, so focus on the first tile is requested here and in the
    // effect above. Each later change of resumeProgressRevision moves focus back to the first
    // tile.
    LaunchedEffect(resumeProgressRevision) {
        firstTileFocusRequester?.let { requester ->
            scope.launch { requester.requestFocus() }
        }
    }

    // An action message is cleared in the view model as soon as it appears, and this screen never
    // displays it.
    LaunchedEffect(uiState.actionMessage) {
        if (!uiState.actionMessage.isNullOrBlank()) {
            viewModel.clearActionMessage()
        }
    }

    // Back presses are not handled by the dialog itself. The tiles catch Back and Escape and call
    // dismissWithAnimation, which onDismissRequest also uses for any other dismiss request.
    // usePlatformDefaultWidth = false lets the content fill the window.
    Dialog(
        onDismissRequest = ::dismissWithAnimation,
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        // When isVisible turns false the content fades out. The Dialog window itself stays until
        // the caller stops composing ProfileScreen in response to onDismiss.
        AnimatedVisibility(
            visible = isVisible,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(screenBackground, RoundedCornerShape(28.dp))
            ) {
                // The column scrolls vertically, and each ProfileTileCard calls bringIntoView when
                // it gains focus, so moving focus with the D-pad scrolls the focused tile into
                // view.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(scrollState)
                        .padding(horizontal = 14.dp, vertical = 12.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // An empty email is passed, so the header uses the profile's name and login
                    // only.
                    ProfileHeaderCard(
                        profile = uiState.profile,
                        email = ""
                    )

                    // Vertical moves always go to the first tile of the previous or next row, from
                    // either side of the current row. For example, from Notifications at index 1,
                    // down goes to Watch history at index 2, and from there down goes to Connected
                    // devices at index 3. The first row has no up link and the last row has no
                    // down link, so those moves fall back to default search.
                    tileRows.forEachIndexed { rowIndex, row ->
                        val startIndex = rowStartIndices[rowIndex]
                        val upRequester = rowStartIndices.getOrNull(rowIndex - 1)
                            ?.let { tileFocusRequesters[it] } ?: FocusRequester.Default
                        val downRequester = rowStartIndices.getOrNull(rowIndex + 1)
                            ?.let { tileFocusRequesters[it] } ?: FocusRequester.Default
                        // The left tile never links further left, the right tile never links
                        // further right, and within a row each tile points to the other.
                        val leftRequester = tileFocusRequesters[startIndex]
                        val right = row.right
                        val rightRequester = if (right != null) tileFocusRequesters[startIndex + 1] else null
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(12.dp)
                        ) {
                            val left = row.left
                            ProfileTileCard(
                                title = left.title,
                                value = left.value,
                                supporting = left.supporting,
                                iconRes = left.iconRes,
                                badgeCount = left.badgeCount,
                                style = left.style,
                                compact = left.compact,
                                enabled = left.enabled,
                                focusRequester = leftRequester,
                                focusUp = upRequester,
                                focusDown = downRequester,
                                focusLeft = FocusRequester.Default,
                                focusRight = rightRequester ?: FocusRequester.Default,
                                onClick = left.onClick,
                                onBack = { dismissWithAnimation() },
                                modifier = Modifier.weight(1f)
                            )
                            // rightRequester is non-null exactly when right is, and checking both
                            // lets the compiler smart-cast them.
                            if (right != null && rightRequester != null) {
                                ProfileTileCard(
                                    title = right.title,
                                    value = right.value,
                                    supporting = right.supporting,
                                    iconRes = right.iconRes,
                                    badgeCount = right.badgeCount,
                                    style = right.style,
                                    compact = right.compact,
                                    enabled = right.enabled,
                                    focusRequester = rightRequester,
                                    focusUp = upRequester,
                                    focusDown = downRequester,
                                    focusLeft = leftRequester,
                                    focusRight = FocusRequester.Default,
                                    onClick = right.onClick,
                                    onBack = { dismissWithAnimation() },
                                    modifier = Modifier.weight(1f)
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    // The sub-dialogs read uiState again on every recomposition, so removing a device, dismissing
    // a notification or clearing history shows up once the view model publishes the new state.
    if (showDevicesDialog) {
        RegisteredDevicesDialog(
            devices = uiState.accountOverview.devices,
            isBusy = uiState.isBusy,
            onDismiss = { showDevicesDialog = false },
            onDismissDevice = viewModel::removeDevice
        )
    }

    if (showNotificationsDialog) {
        NotificationsDialog(
            notifications = uiState.notifications,
            onDismiss = { showNotificationsDialog = false },
            onDismissNotification = viewModel::acknowledgeNotification,
            onDismissAllNotifications = viewModel::acknowledgeAllNotifications
        )
    }

    if (showWatchHistoryDialog) {
        // Two loading flags are passed on. The dialog uses isBusy, the history load, to pause its
        // focus changes, and isProfileBusy to block item removal.
        WatchHistoryDialog(
            continueItems = uiState.watchHistory,
            completedItems = uiState.completedWatchHistory,
            isBusy = uiState.watchHistoryLoading,
            isProfileBusy = uiState.isBusy,
            onDismiss = { showWatchHistoryDialog = false },
            onRemove = viewModel::removeFromWatchHistory,
            onClearAll = viewModel::clearWatchHistory
        )
    }
}

/**
 * Draws one profile tile and handles its keys. Fonts and minimum height are chosen from text
 * lengths. Titles or values over 18 characters, or supporting text over 28, count as long. Back
 * and Escape always call onBack. Enter calls onClick only when the tile is enabled and has a
 * handler. A disabled tile can still take focus, but it draws dimmed and lets Enter pass through.
 */
@Composable
private fun ProfileTileCard(
    title: String,
    value: String,
    supporting: String?,
    iconRes: Int?,
    badgeCount: Int,
    style: ProfileTileStyle,
    compact: Boolean,
    enabled: Boolean,
    focusRequester: FocusRequester,
    focusUp: FocusRequester,
    focusDown: FocusRequester,
    focusLeft: FocusRequester,
    focusRight: FocusRequester,
    onClick: (() -> Unit)?,
    onBack: () -> Unit,
    modifier: Modifier
) {
    var focused by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    val bringIntoViewRequester = remember { BringIntoViewRequester() }
    val titleLooksLong = title.length > 18
    val trimmedValue = value.trim()
    val valueLooksLong = trimmedValue.length > 18
    val supportingLooksLong = (supporting ?: "").length > 28
    // The power icon appears only for a compact tile titled exactly "Log out" whose value trims to
    // empty. The generic icon needs a compact tile and an iconRes.
    val showLogoutIcon = compact && title == "Log out" && trimmedValue.isEmpty()
    val showIcon = compact && iconRes != null
    // Both flags apply only to non-compact INFO tiles. A tall one has a long value, long
    // supporting text, or both a value and supporting text.
    val isShortInfo = !compact && style == ProfileTileStyle.INFO && supporting.isNullOrBlank()
    val isTallInfo = !compact && style == ProfileTileStyle.INFO &&
        (valueLooksLong || supportingLooksLong || (trimmedValue.isNotEmpty() && (supporting ?: "").isNotBlank()))

    // Disabled takes priority over focus, so a focused disabled tile keeps the dimmed background
    // and only its white border shows the focus.
    val backgroundColor by animateColorAsState(
        targetValue = when {
            !enabled -> tileBackground.copy(alpha = 0.52f)
            focused -> highlightTileBackground
            style == ProfileTileStyle.ACTION -> activeTileBackground
            else -> tileBackground
        },
        label = "profileTileBg"
    )
    val outlineColor by animateColorAsState(
        targetValue = if (focused) Color.White else borderColor,
        label = "profileTileBorder"
    )
    // Cases are checked in order. Compact gives 52.dp and a non-compact ACTION tile gives 74.dp.
    // An INFO tile without supporting text gets 44.dp, even with a long value, because that test
    // comes before the tall one. A tall INFO tile gets 74.dp. For example, an INFO tile with an
    // empty value and short supporting text matches neither, so it falls to 72.dp.
    val minHeight = when {
        compact -> 52.dp
        style == ProfileTileStyle.ACTION -> 74.dp
        isShortInfo -> 44.dp
        isTallInfo -> 74.dp
        else -> 72.dp
    }
    // The accent colour appears only when pressing Enter would do something, meaning the tile is
    // enabled and onClick is not null.
    val valueColor = if (onClick != null && enabled) accentTextColor else mutedTextColor

    Column(
        modifier = modifier
            .heightIn(min = minHeight)
            .background(backgroundColor, RoundedCornerShape(18.dp))
            .border(
                width = if (focused) 2.dp else 1.dp,
                color = outlineColor,
                shape = RoundedCornerShape(18.dp)
            )
            .bringIntoViewRequester(bringIntoViewRequester)
            .focusRequester(focusRequester)
            .playTickOnFocus(enabled = enabled)
            .focusProperties {
                up = focusUp
                down = focusDown
                left = focusLeft
                right = focusRight
            }
            .onFocusChanged { focusState ->
                focused = focusState.isFocused
                // Scrolls the enclosing verticalScroll column so the newly focused tile is fully
                // visible.
                if (focusState.isFocused) {
                    scope.launch { bringIntoViewRequester.bringIntoView() }
                }
            }
            .onPreviewKeyEvent { keyEvent ->
                if (keyEvent.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                // Back and Escape are consumed on every tile, even disabled ones. Enter is
                // consumed only when it triggers onClick, and otherwise returns false so a parent
                // can still receive it.
                when (keyEvent.key) {
                    Key.Back, Key.Escape -> {
                        onBack()
                        true
                    }

                    Key.DirectionCenter, Key.Enter, Key.NumPadEnter -> {
                        if (enabled && onClick != null) {
                            onClick()
                            true
                        } else {
                            false
                        }
                    }

                    else -> false
                }
            }
            .focusable()
            .padding(horizontal = 12.dp, vertical = 7.dp),
        verticalArrangement = Arrangement.spacedBy(1.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The title drops to 11 sp as soon as any of the three texts counts as long, so the whole
        // tile shrinks together.
        Text(
            text = title,
            color = if (focused) Color.White else secondaryTextColor,
            fontSize = if (!titleLooksLong && !valueLooksLong && !supportingLooksLong) 12.sp else 11.sp,
            fontWeight = FontWeight.SemiBold,
            maxLines = 3,
            overflow = TextOverflow.Ellipsis
        )

        // The icon row appears between the title and the value and is followed by a 2.dp spacer.
        if (showLogoutIcon || showIcon) {
            if (showIcon) {
                Box {
                    // showIcon already guarantees iconRes is non-null here, and the fallback to 0
                    // only satisfies the type.
                    Image(
                        painter = painterResource(iconRes ?: 0),
                        contentDescription = null,
                        modifier = Modifier.size(18.dp)
                    )
                    // Counts above 99 are capped. For example, 150 unread shows "99".
                    if (badgeCount > 0) {
                        Box(
                            modifier = Modifier
                                .align(Alignment.TopEnd)
                                .background(Color(0xFFE74C3C), CircleShape)
                                .padding(horizontal = 4.dp, vertical = 1.dp)
                        ) {
                            Text(
                                text = badgeCount.coerceAtMost(99).toString(),
                                color = Color.White,
                                fontSize = 9.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }
            }
            if (showLogoutIcon) {
                Image(
                    painter = painterResource(android.R.drawable.ic_lock_power_off),
                    contentDescription = null,
                    modifier = Modifier.size(18.dp)
                )
            }
            Spacer(Modifier.height(2.dp))
        }

        // ACTION tiles with an empty value, such as Log out, show no value line. INFO tiles always
        // show one, with "-" in place of a blank value.
        if (trimmedValue.isNotEmpty() || style == ProfileTileStyle.INFO) {
            Text(
                text = if (trimmedValue.isBlank()) "-" else trimmedValue,
                color = valueColor,
                fontSize = if (valueLooksLong) 11.sp else 12.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
        }

        // Supporting text uses the same colour as the value, in italics. Long text also gets a
        // tighter line height, 11 sp rather than 14 sp, to fit its 3 lines.
        supporting?.takeIf { it.isNotBlank() }?.let { supportingText ->
            Spacer(Modifier.height(2.dp))
            Text(
                text = supportingText,
                color = valueColor,
                fontSize = if (supportingLooksLong) 11.sp else 12.sp,
                fontStyle = FontStyle.Italic,
                fontWeight = FontWeight.SemiBold,
                lineHeight = if (supportingLooksLong) 11.sp else 14.sp,
                maxLines = 3,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

/**
 * Lists registered devices, each with a Remove button, above a Close button. Remove does nothing
 * while isBusy is true or when the device has no sessionId. Otherwise it passes the sessionId to
 * onDismissDevice, and the list shrinks once the view model publishes new devices.
 * dismissOnBackPress is false and no BackHandler is set, so only the Close button calls onDismiss.
 */
@Composable
private fun RegisteredDevicesDialog(
    devices: List<ConnectedDevice>,
    isBusy: Boolean,
    onDismiss: () -> Unit,
    onDismissDevice: (String) -> Unit
) {
    val listState = rememberLazyListState()
    // Keyed on the count, so removing a device yields a fresh requester list that matches the new
    // indices.
    val itemFocusRequesters = remember(devices.size) {
        List(devices.size) { FocusRequester() }
    }

    // Each change of the count moves focus to the first Remove button. With 0 devices there is no
    // requester, so focus is not moved.
    LaunchedEffect(devices.size) {
        itemFocusRequesters.firstOrNull()?.requestFocus()
    }

    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        // Remembered inside the Dialog content, unlike the item requesters, which live in the
        // caller's composition.
        val closeFocusRequester = remember { FocusRequester() }
        Column(
            modifier = Modifier
                .fillMaxWidth(0.6f)
                .background(screenBackground, RoundedCornerShape(24.dp))
                .border(1.dp, borderColor, RoundedCornerShape(24.dp))
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            LazyColumn(
                state = listState,
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                itemsIndexed(devices) { index, device ->
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = device.label,
                            color = Color.White,
                            fontSize = 13.sp,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            modifier = Modifier.weight(1f)
                        )
                        // Each Remove button sets no focus links, so moving between rows and down
                        // to Close uses default focus search.
                        NotificationDialogButton(
                            label = "Remove",
                            focusRequester = itemFocusRequesters[index],
                            onClick = {
                                if (!isBusy) {
                                    device.sessionId?.let(onDismissDevice)
                                }
                            }
                        )
                    }
                }
            }
            NotificationDialogButton(
                label = "Close",
                focusRequester = closeFocusRequester,
                onClick = onDismiss
            )
        }
    }
}

/**
 * Shows watch history in two sections, Continue and Completed, chosen by tabs. Selecting a row
 * removes that title through onRemove, and "Clear all" asks for confirmation before calling
 * onClearAll. Focus is set explicitly: tabs lead down to the first item or to "Clear all", items
 * chain up and down, and the last item leads down to "Clear all". A LaunchedEffect places focus
 * again whenever the total count, the loading flag or the confirmation state changes.
 */
@Composable
private fun WatchHistoryDialog(
    continueItems: List<ContinueWatchItem>,
    completedItems: List<ContinueWatchItem>,
    isBusy: Boolean,
    isProfileBusy: Boolean,
    onDismiss: () -> Unit,
    onRemove: (Long) -> Unit,
    onClearAll: () -> Unit
) {
    // Joined only for its size and emptiness, which the focus effect uses to notice removals in
    // either section.
    val allItems = continueItems + completedItems
    // The section resets whenever either list becomes empty or non-empty. Continue is chosen unless
    // it is empty and Completed is not: 0 continue items and 4 completed gives 1, and both empty
    // gives 0.
    val selectedSection = remember(continueItems.isEmpty(), completedItems.isEmpty()) {
        mutableIntStateOf(if (continueItems.isNotEmpty() || completedItems.isEmpty()) 0 else 1)
    }
    // Any value other than 0 selects Completed.
    val currentItems = if (selectedSection.intValue != 0) completedItems else continueItems
    val listState = rememberLazyListState()
    var confirmClearAll by remember { mutableStateOf(false) }
    val continueTabFocusRequester = remember { FocusRequester() }
    val completedTabFocusRequester = remember { FocusRequester() }
    val closeFocusRequester = remember { FocusRequester() }
    val clearAllFocusRequester = remember { FocusRequester() }
    val confirmClearFocusRequester = remember { FocusRequester() }
    val cancelClearFocusRequester = remember { FocusRequester() }
    // Keyed on the size of the section shown, so switching to a section of a different length
    // rebuilds the list. At least one requester always exists, even for an empty section.
    val itemFocusRequesters = remember(currentItems.size) {
        List(currentItems.size.coerceAtLeast(1)) { FocusRequester() }
    }
    // Returns null for any index past the real item count, including the placeholder requester of
    // an empty section. It is rebuilt with the requester list, so both use the same size. For
    // example, with 0 items index 0 gives null, and the tabs then link down to "Clear all".
    val focusRequesterAt = remember(itemFocusRequesters) {
        { index: Int -> itemFocusRequesters.getOrNull(index)?.takeIf { index < currentItems.size } }
    }

    // Every section switch scrolls the list back to its first row.
    LaunchedEffect(selectedSection.intValue) {
        listState.scrollToItem(0)
    }

    // Back leaves the clear-all confirmation first, then the dialog.
    BackHandler {
        if (confirmClearAll) {
            confirmClearAll = false
        } else {
            onDismiss()
        }
    }

    // Checked in order. An open confirmation focuses Cancel, and a history load leaves focus
    // alone. Otherwise the first item of the current section takes focus, then "Clear all" if only
    // the other section has items, and finally the Continue tab when both are empty. The selected
    // section is not a key, so switching tabs does not move focus here.
    LaunchedEffect(allItems.size, isBusy, confirmClearAll) {
        when {
            confirmClearAll -> cancelClearFocusRequester.requestFocus()
            isBusy -> Unit
            currentItems.isNotEmpty() -> itemFocusRequesters.first().requestFocus()
            allItems.isNotEmpty() -> clearAllFocusRequester.requestFocus()
            else -> continueTabFocusRequester.requestFocus()
        }
    }

    // onDismissRequest repeats the BackHandler rule: a pending confirmation is cancelled first,
    // and only a second request closes the dialog.
    Dialog(
        onDismissRequest = {
            if (confirmClearAll) confirmClearAll = false else onDismiss()
        },
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth(0.7f)
                .background(screenBackground, RoundedCornerShape(28.dp))
                .border(1.dp, borderColor, RoundedCornerShape(28.dp))
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // Both tabs lead down to the first item of the section shown, or to "Clear all"
                // when it is empty. Focusing a tab selects it, so moving left or right between the
                // tabs switches the list at once.
                WatchHistoryTab(
                    label = "Continue",
                    selected = selectedSection.intValue == 0,
                    focusRequester = continueTabFocusRequester,
                    onSelect = { selectedSection.intValue = 0 },
                    focusUp = FocusRequester.Default,
                    focusDown = focusRequesterAt(0) ?: clearAllFocusRequester,
                    focusLeft = FocusRequester.Default,
                    focusRight = completedTabFocusRequester
                )
                WatchHistoryTab(
                    label = "Completed",
                    selected = selectedSection.intValue == 1,
                    focusRequester = completedTabFocusRequester,
                    onSelect = { selectedSection.intValue = 1 },
                    focusUp = FocusRequester.Default,
                    focusDown = focusRequesterAt(0) ?: clearAllFocusRequester,
                    focusLeft = continueTabFocusRequester,
                    focusRight = FocusRequester.Default
                )
            }

            // During confirmation, the Clear and Cancel buttons replace the list and the bottom
            // buttons. Clear calls onClearAll and then leaves confirmation, which reruns the focus
            // effect.
            if (confirmClearAll) {
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    WatchHistoryDialogButton(
                        label = "Clear",
                        focusRequester = confirmClearFocusRequester,
                        focusRight = cancelClearFocusRequester,
                        onClick = {
                            onClearAll()
                            confirmClearAll = false
                        }
                    )
                    WatchHistoryDialogButton(
                        label = "Cancel",
                        focusRequester = cancelClearFocusRequester,
                        focusLeft = confirmClearFocusRequester,
                        onClick = { confirmClearAll = false }
                    )
                }
            } else {
                // weight(1f, fill = false) lets the list shrink to its content but never grow past
                // the space left, so the buttons below stay on screen for long histories.
                LazyColumn(
                    modifier = Modifier
                        .weight(1f, fill = false)
                        .fillMaxWidth(),
                    state = listState,
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // The first item links up to the tab of the current section, and each other
                    // item to the one above it. The last real item links down to "Clear all". Back
                    // on any item focuses the Continue tab, which selects the Continue section
                    // through that tab's focus handler, even when Completed was shown.
                    itemsIndexed(currentItems) { index, item ->
                        WatchHistoryItem(
                            item = item,
                            focusRequester = itemFocusRequesters[index],
                            focusUp = if (index == 0) {
                                if (selectedSection.intValue == 0) continueTabFocusRequester else completedTabFocusRequester
                            } else {
                                itemFocusRequesters[index - 1]
                            },
                            focusDown = itemFocusRequesters.getOrNull(index + 1)
                                ?.takeIf { index + 1 < currentItems.size } ?: clearAllFocusRequester,
                            isBusy = isProfileBusy,
                            onRemove = { onRemove(item.movieId) },
                            onBack = { continueTabFocusRequester.requestFocus() }
                        )
                    }
                }
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    // Only opens the confirmation. Nothing is cleared until Clear is pressed.
                    WatchHistoryDialogButton(
                        label = "Clear all",
                        focusRequester = clearAllFocusRequester,
                        focusRight = closeFocusRequester,
                        onClick = { confirmClearAll = true }
                    )
                    WatchHistoryDialogButton(
                        label = "Close",
                        focusRequester = closeFocusRequester,
                        focusLeft = clearAllFocusRequester,
                        onClick = onDismiss
                    )
                }
            }
        }
    }
}

/**
 * Same pill visuals, focus links and key handling as NotificationDialogButton, used for the
 * buttons of the watch history dialog.
 */
@Composable
private fun WatchHistoryDialogButton(
    label: String,
    focusRequester: FocusRequester,
    modifier: Modifier = Modifier,
    focusLeft: FocusRequester = FocusRequester.Default,
    focusRight: FocusRequester = FocusRequester.Default,
    focusUp: FocusRequester = FocusRequester.Default,
    onClick: () -> Unit
) {
    // Tracks focus reported by onFocusChanged and inverts the pill colours while focused.
    var focused by remember { mutableStateOf(false) }
    val backgroundColor = if (focused) Color.White else activeTileBackground
    Box(
        modifier = modifier
            .background(backgroundColor, RoundedCornerShape(999.dp))
            .border(
                width = if (focused) 2.dp else 1.dp,
                color = if (focused) Color.White else borderColor,
                shape = RoundedCornerShape(999.dp)
            )
            .focusRequester(focusRequester)
            .playTickOnFocus()
            .focusProperties {
                left = focusLeft
                right = focusRight
                up = focusUp
            }
            .onFocusChanged { focused = it.isFocused }
            .onPreviewKeyEvent { keyEvent ->
                if (keyEvent.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                // Fires on the KeyDown of center, Enter or NumPadEnter and consumes it, while
                // every other key is left to the focus links.
                when (keyEvent.key) {
                    Key.DirectionCenter, Key.Enter, Key.NumPadEnter -> {
                        onClick()
                        true
                    }

                    else -> false
                }
            }
            .focusable()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = label,
            color = if (focused) Color(0xFF0B0D10) else Color.White,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}

/**
 * Draws one history row: a poster or letter placeholder, a title, a details line and a progress
 * badge. Enter and center always consume the KeyDown and call onRemove only when isBusy is false,
 * so a busy press does nothing. Back and Escape call onBack. Only up and down links are set, so
 * left and right use default focus search.
 */
@Composable
private fun WatchHistoryItem(
    item: ContinueWatchItem,
    focusRequester: FocusRequester,
    focusUp: FocusRequester,
    focusDown: FocusRequester,
    isBusy: Boolean,
    onRemove: () -> Unit,
    onBack: () -> Unit
) {
    var focused by remember { mutableStateOf(false) }
    // Takes the first non-blank of title, episodeTitle and programTitle, and otherwise shows
    // "Unknown title".
    val title = item.title.takeIf { it.isNotBlank() }
        ?: item.episodeTitle?.takeIf { it.isNotBlank() }
        ?: item.programTitle?.takeIf { it.isNotBlank() }
        ?: "Unknown title"
    // Matching ignores case. Unknown kinds are shown with a capital first letter, so "documentary"
    // becomes "Documentary". A null kind adds no label, and an empty kind appends an empty string.
    val kindLabel = when (item.mediaKind?.lowercase(Locale.ROOT)) {
        "einthusan" -> "Einthusan"
        "series" -> "Series"
        "movie" -> "Movie"
        "catchup", "popular_catchup" -> "Catchup"
        "ondemand" -> "On Demand"
        else -> item.mediaKind?.let { kind ->
            if (kind.isNotEmpty()) kind.replaceFirstChar { it.uppercase(Locale.ROOT) } else kind
        }
    }
    val separator = "  \u2022  "
    // Parts are joined with the separator, which is added only after earlier text. Completed
    // replaces the percentage, which is cut down, not rounded. For example, kind "movie", progress
    // 42.7, watchDuration 3725 seconds and no channel give "Movie  •  42%  •  1:02:05". A duration
    // under an hour drops the hours, so 125 seconds gives "2:05".
    val details = buildString {
        if (kindLabel != null) append(kindLabel)
        if (item.isCompleted) {
            if (isNotBlank()) append(separator)
            append("Completed")
        } else if (item.progress > 0.0) {
            if (isNotBlank()) append(separator)
            append("${item.progress.toInt()}%")
        }
        if (item.watchDuration > 0L) {
            if (isNotBlank()) append(separator)
            val hours = item.watchDuration / 3600
            val minutes = item.watchDuration % 3600 / 60
            val seconds = item.watchDuration % 60
            val formatted = if (hours > 0L) {
                "%d:%02d:%02d".format(hours, minutes, seconds)
            } else {
                "%d:%02d".format(minutes, seconds)
            }
            append(formatted)
        }
        item.channelName?.takeIf { it.isNotBlank() }?.let { channelName ->
            if (isNotBlank()) append(separator)
            append(channelName)
        }
    }
    // A row with no kind, no progress, no duration and no channel shows "No details".
    val detailText = details.ifBlank { "No details" }

    // The background, border colour and border width all animate over the same 160 ms, so the
    // focus change looks like a single transition.
    val backgroundColor by animateColorAsState(
        targetValue = if (focused) Color(0xFF2E3A4A) else tileBackground,
        animationSpec = tween(160),
        label = "whBg"
    )
    val outlineColor by animateColorAsState(
        targetValue = if (focused) Color.White else borderColor,
        animationSpec = tween(160),
        label = "whBorder"
    )
    val outlineWidth by animateDpAsState(
        targetValue = if (focused) 2.dp else 1.dp,
        animationSpec = tween(160),
        label = "whBorderW"
    )

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(backgroundColor, RoundedCornerShape(14.dp))
            .border(outlineWidth, outlineColor, RoundedCornerShape(14.dp))
            .focusRequester(focusRequester)
            .playTickOnFocus()
            .focusProperties {
                up = focusUp
                down = focusDown
            }
            .onFocusChanged { focused = it.isFocused }
            .onPreviewKeyEvent { keyEvent ->
                if (keyEvent.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                // Back and Escape are consumed and call onBack on every row.
                when (keyEvent.key) {
                    Key.Back, Key.Escape -> {
                        onBack()
                        true
                    }

                    Key.DirectionCenter, Key.Enter, Key.NumPadEnter -> {
                        if (!isBusy) {
                            onRemove()
                        }
                        true
                    }

                    else -> false
                }
            }
            .focusable()
            .padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A blank or missing poster URL shows a box with the title's first character, uppercased,
        // in its place.
        val posterUrl = item.posterUrl?.trim().orEmpty()
        if (posterUrl.isNotBlank()) {
            AsyncImage(
                model = posterUrl,
                contentDescription = null,
                modifier = Modifier
                    .size(36.dp, 52.dp)
                    .clip(RoundedCornerShape(7.dp)),
                contentScale = ContentScale.Crop
            )
        } else {
            Box(
                modifier = Modifier
                    .size(36.dp, 52.dp)
                    .background(Color(0xFF1A2130), RoundedCornerShape(7.dp)),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = title.take(1).uppercase(Locale.ROOT),
                    color = secondaryTextColor,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }

        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(3.dp)
        ) {
            Text(
                text = title,
                color = Color.White,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            Text(
                text = detailText,
                color = secondaryTextColor,
                fontSize = 11.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }

        // The badge appears only for progress above 0. A completed item with progress 0 shows no
        // badge, and a completed one with progress shows a check mark in place of the percentage.
        if (item.progress > 0.0) {
            val badgeColor = Color(if (item.isCompleted) 0xFF2DD4BF else 0xFF3A7BD5)
            Box(
                modifier = Modifier
                    .background(badgeColor.copy(alpha = 0.16f), RoundedCornerShape(999.dp))
                    .padding(horizontal = 8.dp, vertical = 3.dp)
            ) {
                Text(
                    text = if (item.isCompleted) "\u2713" else "${item.progress.toInt()}%",
                    color = badgeColor,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
        }
    }
}

/**
 * Pill-shaped tab that selects its section both on gaining focus and on center or Enter. The
 * background shows focus first, then selection, otherwise transparent, so the selected tab stays
 * marked while focus is on the list. Focus links in all four directions come from the caller.
 */
@Composable
private fun WatchHistoryTab(
    label: String,
    selected: Boolean,
    focusRequester: FocusRequester,
    onSelect: () -> Unit,
    focusUp: FocusRequester,
    focusDown: FocusRequester,
    focusLeft: FocusRequester,
    focusRight: FocusRequester
) {
    var focused by remember { mutableStateOf(false) }
    val backgroundColor by animateColorAsState(
        targetValue = when {
            focused -> Color.White
            selected -> Color.White.copy(alpha = 0.12f)
            else -> Color.Transparent
        },
        animationSpec = tween(160),
        label = "tabBg"
    )
    val textColor by animateColorAsState(
        targetValue = when {
            focused -> Color(0xFF1E2430)
            selected -> Color.White
            else -> Color(0xFFD0D9E8)
        },
        animationSpec = tween(160),
        label = "tabText"
    )
    Box(
        modifier = Modifier
            .background(backgroundColor, RoundedCornerShape(999.dp))
            .focusRequester(focusRequester)
            .playTickOnFocus()
            .focusProperties {
                up = focusUp
                down = focusDown
                left = focusLeft
                right = focusRight
            }
            .onFocusChanged { focusState ->
                focused = focusState.isFocused
                // Selecting on focus means a D-pad move onto a tab switches the list without a
                // press.
                if (focusState.isFocused) {
                    onSelect()
                }
            }
            .onPreviewKeyEvent { keyEvent ->
                if (keyEvent.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                when (keyEvent.key) {
                    Key.DirectionCenter, Key.Enter, Key.NumPadEnter -> {
                        onSelect()
                        true
                    }

                    else -> false
                }
            }
            .focusable()
            .padding(horizontal = 18.dp, vertical = 8.dp)
    ) {
        Text(
            text = label,
            color = textColor,
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium
        )
    }
}

// True when the account reports an active day pass, or its expiry is still in the future.
private fun isDayPassActive(overview: AccountOverview): Boolean {
    // The current time is taken in epoch seconds to match activeUntilEpochSeconds.
    val now = System.currentTimeMillis() / 1000L
    // A non-null isActive decides alone, so false with a future expiry still returns false. The
    // expiry is compared only when isActive is null, and a missing expiry counts as 0, which is
    // never after the current time. For example, null isActive with an expiry 60 seconds ahead
    // returns true.
    return overview.dayPassStatus.isActive ?: (
        (overview.dayPassStatus.activeUntilEpochSeconds ?: 0L) > now
        )
}
