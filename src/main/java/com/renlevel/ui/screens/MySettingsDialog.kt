/*
 * Builds a remote-friendly settings dialog that shows account, day pass, device and Trakt details
 * as focusable cards, and turns Enter or centre presses on some cards into confirm prompts,
 * profile editors or a Trakt logout. MySettingsDialog derives display strings from ProfileUiState,
 * groups SettingDetail entries into titled sections, and renders them in a LazyColumn of
 * MySettingsCard items, each linked to its neighbours through FocusRequesters for D-pad movement.
 * Remembered state (pendingDayPass, showLogoutConfirm, activeEditor, focusedCardIndex) decides
 * which layer is showing. Back and Close unwind those layers one at a time, and closing an editor
 * moves focus back to the card that opened it.
 */
package com.renlevel.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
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
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.tv.material3.Text
import com.renlevel.data.auth.DayPassType
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.trakt.TraktRepository
import com.renlevel.ui.components.ConfirmActionDialog
import com.renlevel.viewModels.ProfileUiState
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.koin.compose.koinInject

/**
 * One settings row drawn as a rounded card whose colours invert while focused; directional focus
 * targets come from the caller, and a non-null onEnterKey makes the card act on Enter, D-pad
 * centre or a click.
 */
@Composable
fun MySettingsCard(
    detail: SettingDetail,
    focusRequester: FocusRequester,
    moveLeftTarget: FocusRequester,
    moveRightTarget: FocusRequester,
    moveUpTarget: FocusRequester,
    moveDownTarget: FocusRequester,
    modifier: Modifier,
    onEnterKey: (() -> Unit)?
) {
    // Updated by onFocusChanged and read by the background, the border and all three texts, so
    // every focused and unfocused colour switches together.
    var focused by remember { mutableStateOf(false) }
    val shape = RoundedCornerShape(20.dp)
    Column(
        modifier = modifier
            .heightIn(min = 92.dp)
            .background(if (focused) Color(0xFFE6F1FF) else Color(0xFF2B394C), shape)
            .border(1.5.dp, if (focused) Color.White else Color.White.copy(alpha = 0.10f), shape)
            .focusRequester(focusRequester)
            .focusProperties {
                // Explicit targets replace the default focus search; the dialog passes the
                // previous card for both left and up and the next card for both right and down.
                left = moveLeftTarget
                right = moveRightTarget
                up = moveUpTarget
                down = moveDownTarget
            }
            .onFocusChanged { focused = it.isFocused }
            .onPreviewKeyEvent { event ->
                if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                // Only key-down events get here, so key-up and repeat handling stay with the
                // default chain.
                when (event.key) {
                    Key.Enter, Key.DirectionCenter -> {
                        // Returning true only when a handler exists consumes the key; a card with
                        // no action lets Enter pass through unhandled.
                        onEnterKey?.invoke()
                        onEnterKey != null
                    }
                    else -> false
                }
            }
            .clickable(enabled = onEnterKey != null) { onEnterKey?.invoke() }
            .focusable()
            .padding(horizontal = 18.dp, vertical = 13.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // The title sits above a single-line value and a supporting line of up to two lines; long
        // text is cut with an ellipsis instead of growing the card.
        Text(detail.title, color = if (focused) Color(0xFF425B79) else Color(0xFFB7C8D9), fontSize = 13.sp)
        Text(
            detail.value,
            color = if (focused) Color(0xFF1B2A3E) else Color.White,
            fontSize = 19.sp,
            fontWeight = FontWeight.SemiBold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        Text(
            detail.supporting,
            color = if (focused) Color(0xFF536A86) else Color(0xFF9DAFC2),
            fontSize = 11.sp,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/**
 * Header button whose background and text colours invert while focused; only its down target is
 * fixed, so other directions use the default focus search.
 */
@Composable
fun MySettingsCloseButton(
    focusRequester: FocusRequester,
    onClick: () -> Unit,
    label: String,
    moveDownTarget: FocusRequester
) {
    // Drives the white focused background and the dark label colour.
    var focused by remember { mutableStateOf(false) }
    Box(
        modifier = Modifier
            .background(if (focused) Color.White else Color(0xFF32435A), RoundedCornerShape(14.dp))
            .focusProperties { down = moveDownTarget }
            .focusRequester(focusRequester)
            .onFocusChanged { focused = it.isFocused }
            .clickable(onClick = onClick)
            .padding(horizontal = 22.dp, vertical = 13.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            label,
            color = if (focused) Color(0xFF172337) else Color.White,
            fontSize = 15.sp
        )
    }
}

/**
 * The caller owns the profile data and day pass activation; this composable only reports the
 * chosen DayPassType, or that a profile edit was saved, through its callbacks.
 */
@Composable
fun MySettingsDialog(
    state: ProfileUiState,
    appPrefs: AppPrefs,
    onDismiss: () -> Unit,
    onActivateDayPass: (DayPassType) -> Unit,
    onProfileChanged: () -> Unit
) {
    // The injected repository supplies the Trakt auth state that picks the login or logout card,
    // and it performs the logout after confirmation.
    val repository: TraktRepository = koinInject()
    val traktLoggedIn by repository.tokenStore.authStateFlow.collectAsState()
    val context = LocalContext.current

    val profile = state.profile
    val overview = state.overview

    // Full name from the profile, falling back to the account name
    val displayName = listOf(profile?.firstName, profile?.lastName)
        .mapNotNull { it?.trim()?.takeIf { part -> part.isNotBlank() } }
        .joinToString(" ")
        .ifBlank { state.username.ifBlank { "Your account" } }

    // Missing counts become 0, and coerceAtLeast(0) later clamps negatives, so a count of -2 shows
    // "0 available".
    val basicRemaining = overview.dayPassStatus.basicRemaining ?: 0
    val premiumRemaining = overview.dayPassStatus.premiumRemaining ?: 0

    // A known status uses its label from privilegeStatusLabels; otherwise the raw value's text is
    // used if it is not blank; a null profile or blank text gives "Unavailable".
    val privilegeValue = profile?.let { p ->
        privilegeStatusLabels[p.privilegeStatus]
            ?: p.privilegeStatus?.toString()?.takeIf { it.isNotBlank() }
    } ?: "Unavailable"
    val privilege = SettingDetail("Privilege status", privilegeValue, "Your current membership tier")

    // Expiry values are epoch seconds, so the current time is divided down from milliseconds
    // before comparing.
    val nowSeconds = System.currentTimeMillis() / 1000L
    // An explicit isActive flag wins; only when it is null does the expiry decide, and a null
    // expiry counts as 0, which is always in the past. For example, an expiry of now + 3600 with
    // isActive null reads as active.
    val dayPassActive = overview.dayPassStatus.isActive
        ?: ((overview.dayPassStatus.activeUntilEpochSeconds ?: 0L) > nowSeconds)

    val activeUntil = overview.dayPassStatus.activeUntilEpochSeconds
    // A future expiry is formatted in the device locale after multiplying seconds by 1000 for
    // Date. Without one, an explicit active flag gives a generic line. Otherwise the last pass
    // time is shown if present, and null falls back to "No active day pass".
    val dayPassActivity: String? = when {
        activeUntil != null && activeUntil > System.currentTimeMillis() / 1000L -> {
            val formatted = SimpleDateFormat("dd MMM yyyy, h:mm a", Locale.getDefault())
                .format(Date(activeUntil * 1000L))
            "Active until $formatted"
        }
        overview.dayPassStatus.isActive == true -> "A day pass is active."
        else -> profile?.passDateTime?.takeIf { it.isNotBlank() }?.let { "Last pass activity $it" }
    }
    val dayStatus = SettingDetail(
        "Day pass status",
        if (dayPassActive) "Active" else "Inactive",
        dayPassActivity ?: "No active day pass"
    )

    // Each section is a title paired with its cards, and the title also serves as the section
    // header's list key.
    val membership = "Membership" to listOf(
        privilege,
        dayStatus,
        SettingDetail(
            "1 Day Pass",
            "Activate",
            "${basicRemaining.coerceAtLeast(0)} available",
            dayPassType = DayPassType.BASIC_1_DAY
        ),
        SettingDetail(
            "5 Day Pass",
            "Activate",
            "${premiumRemaining.coerceAtLeast(0)} available",
            dayPassType = DayPassType.PREMIUM_5_DAY
        )
    )

    // The first positive value wins: connectionCount, then iptvConnectionCount, then the number of
    // overview devices, else "0". For example, counts of 0 and 2 with three devices show "2".
    val connections = profile?.connectionCount?.takeIf { it > 0 }?.toString()
        ?: profile?.iptvConnectionCount?.takeIf { it > 0 }?.toString()
        ?: overview.devices.size.takeIf { it > 0 }?.toString()
        ?: "0"
    val tvDevices = profile?.allowedBoxDevices ?: 0
    // Mobile allowance is text, so a missing or blank value is shown as "0" in the combined
    // devices line.
    val mobileDevices = profile?.allowedMobileDevices ?: ""
    val accessAndDevices = "Access & devices" to listOf(
        SettingDetail("Concurrent connections", connections, "Streams allowed at the same time"),
        SettingDetail(
            "Multi access",
            profile?.allowedIp?.toString() ?: "Unavailable",
            "Locations allowed at the same time"
        ),
        SettingDetail(
            "Allowed devices",
            "$tvDevices TV  \u2022  ${mobileDevices.ifBlank { "0" }} mobile",
            "Device allowance on your plan"
        ),
        SettingDetail(
            "IPTV code",
            profile?.urlKeyword.orEmpty().ifBlank { "Unavailable" },
            "Your IPTV access code"
        )
    )

    // Both cards open a ProfileEditor panel in place of the list instead of acting directly.
    val account = "Account" to listOf(
        SettingDetail(
            "Custom Playlist Code",
            "Edit",
            "Set your playlist access code",
            editor = ProfileEditor.CUSTOM_PLAYLIST_CODE
        ),
        SettingDetail(
            "Change Password",
            "Edit",
            "Update your account password",
            editor = ProfileEditor.CHANGE_PASSWORD
        )
    )

    // The third card swaps between logout and login depending on the collected Trakt auth state.
    val trakt = "Trakt" to listOf(
        SettingDetail(
            "Trakt username",
            profile?.traktUsername.orEmpty().ifBlank { "Not linked" },
            "Select to change",
            editor = ProfileEditor.TRAKT_USERNAME
        ),
        SettingDetail(
            "Trakt request count",
            profile?.traktWatchlistCount.orEmpty().ifBlank { "0" },
            "Simultaneous requests"
        ),
        if (traktLoggedIn) {
            // Only this variant is given an Enter action in the list below, which opens the logout
            // confirmation.
            SettingDetail("Log out from Trakt", "Disconnect", "Sign out of Trakt on this device", traktLogout = true)
        } else {
            SettingDetail("Log in to Trakt", "Login", "Scan a QR code to sign in or sign up", traktLogin = true)
        }
    )

    // The section order here is also the order of the flattened list, so card indexes and focus
    // requesters line up with what the LazyColumn renders.
    val sections = listOf(membership, accessAndDevices, account, trakt)
    val allDetails = sections.flatMap { it.second }

    // One requester per card, rebuilt only if the card count changes; index i belongs to the i-th
    // card in the flattened order.
    val cardFocusRequesters = remember(allDetails.size) { List(allDetails.size) { FocusRequester() } }
    val closeFocus = remember { FocusRequester() }
    val editorFocus = remember { FocusRequester() }
    val listState = rememberLazyListState()

    // Each of these flags opens one layer over the card list, and handleDismiss clears them in a
    // fixed priority order.
    var pendingDayPass by remember { mutableStateOf<DayPassType?>(null) }
    var showLogoutConfirm by remember { mutableStateOf(false) }
    var activeEditor by remember { mutableStateOf<ProfileEditor?>(null) }
    // Remembers which card opened an editor so focus can return to it; it starts at 0, the first
    // card.
    var focusedCardIndex by remember { mutableStateOf(0) }

    // Back closes the innermost open layer before dismissing the dialog
    val handleDismiss: () -> Unit = remember(onDismiss) {
        {
            when {
                activeEditor != null -> activeEditor = null
                pendingDayPass != null -> pendingDayPass = null
                showLogoutConfirm -> showLogoutConfirm = false
                else -> onDismiss()
            }
        }
    }

    // System back uses the same layered close as the dialog's own dismiss request and the Close
    // button.
    BackHandler { handleDismiss() }

    // Runs on the first composition and whenever the editor changes. With no editor it focuses the
    // remembered card, which on open is the first card. runCatching covers a requester that is not
    // yet attached, because requestFocus throws in that case.
    LaunchedEffect(activeEditor) {
        if (activeEditor != null) {
            runCatching { editorFocus.requestFocus() }
        } else {
            runCatching { cardFocusRequesters.getOrNull(focusedCardIndex)?.requestFocus() }
        }
    }

    // Outside taps are ignored so remote presses cannot close the dialog by accident, and dropping
    // the platform width lets the panel fill the width of the screen.
    Dialog(
        onDismissRequest = handleDismiss,
        properties = DialogProperties(
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        // The editor panel replaces the whole card list while open; saving also tells the caller
        // the profile changed so it can reload.
        val editor = activeEditor
        if (editor != null) {
            ProfileEditorPanel(
                editor = editor,
                state = state,
                appPrefs = appPrefs,
                focusRequester = editorFocus,
                onSaved = {
                    activeEditor = null
                    onProfileChanged()
                },
                onCancel = { activeEditor = null }
            )
        } else {
            // Fixed 580 dp panel; the header and the 380 dp list below must fit inside it.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(580.dp)
                    .heightIn(max = 580.dp)
                    .background(Color(0xFF120F24), RoundedCornerShape(28.dp))
                    .border(1.5.dp, Color.White.copy(alpha = 0.12f), RoundedCornerShape(28.dp))
                    .padding(24.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp)
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    Column {
                        Text("My Settings", color = Color.White, fontSize = 21.sp, fontWeight = FontWeight.ExtraBold)
                        Text(
                            displayName,
                            color = Color.White.copy(alpha = 0.74f),
                            fontSize = 12.sp,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                    // Pressing down from Close lands on the first card, or stays on Close if there
                    // are no cards.
                    MySettingsCloseButton(
                        focusRequester = closeFocus,
                        onClick = handleDismiss,
                        label = "Close",
                        moveDownTarget = cardFocusRequesters.firstOrNull() ?: closeFocus
                    )
                }

                // Item keys are the section and card titles, and LazyColumn requires them to be
                // unique, so a new card title must not repeat an existing one.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(380.dp)
                        .heightIn(max = 380.dp),
                    state = listState,
                    verticalArrangement = Arrangement.spacedBy(14.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // The counter advances while the list content is declared, not inside the item
                    // lambdas, so each card captures a fixed index matching its position in
                    // allDetails.
                    var cardIndex = 0
                    sections.forEach { (sectionTitle, details) ->
                        item(key = sectionTitle) {
                            Text(sectionTitle, color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
                        }
                        details.forEach { detail ->
                            val index = cardIndex++
                            item(key = detail.title) {
                                // The first card moves back to Close, and the last card's forward
                                // target is itself, so pressing down at the end keeps focus in
                                // place.
                                val ownFocus = cardFocusRequesters[index]
                                val previous = cardFocusRequesters.getOrNull(index - 1) ?: closeFocus
                                val next = cardFocusRequesters.getOrNull(index + 1) ?: ownFocus
                                // Actions are checked in this order: day pass, editor, logout. Any
                                // other card gets null, so it is neither clickable nor consumes
                                // Enter. Each action records the card's index first.
                                val onEnter: (() -> Unit)? = when {
                                    detail.dayPassType != null -> ({
                                        focusedCardIndex = index
                                        pendingDayPass = detail.dayPassType
                                    })
                                    detail.editor != null -> ({
                                        focusedCardIndex = index
                                        activeEditor = detail.editor
                                    })
                                    detail.traktLogout -> ({
                                        focusedCardIndex = index
                                        showLogoutConfirm = true
                                    })
                                    else -> null
                                }
                                MySettingsCard(
                                    detail = detail,
                                    focusRequester = ownFocus,
                                    moveLeftTarget = previous,
                                    moveRightTarget = next,
                                    moveUpTarget = previous,
                                    moveDownTarget = next,
                                    modifier = Modifier.fillMaxWidth(),
                                    onEnterKey = onEnter
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    // Shown outside the Dialog block and on top of it; any type other than BASIC_1_DAY gets the 5
    // day title.
    val selected = pendingDayPass
    if (selected != null) {
        // Confirm reports the pass type to the caller before clearing the pending state; Cancel
        // and dismiss only clear it.
        ConfirmActionDialog(
            title = if (selected == DayPassType.BASIC_1_DAY) "Activate 1 Day Pass?" else "Activate 5 Day Pass?",
            message = "This will activate the pass on your account now.",
            cancelLabel = "Cancel",
            confirmLabel = "Activate",
            onCancel = { pendingDayPass = null },
            onConfirm = {
                onActivateDayPass(selected)
                pendingDayPass = null
            },
            onDismissRequest = { pendingDayPass = null },
            confirmFocused = true
        )
    }

    // Confirming logs out through the repository with the current context and hides the prompt;
    // the card then follows the collected auth state.
    if (showLogoutConfirm) {
        ConfirmActionDialog(
            title = "Log out of Trakt?",
            message = "This disconnects Trakt on this device. You can sign in again from My Profile or Add Movies.",
            cancelLabel = "Cancel",
            confirmLabel = "Log out",
            onCancel = { showLogoutConfirm = false },
            onConfirm = {
                repository.logout(context)
                showLogoutConfirm = false
            },
            onDismissRequest = { showLogoutConfirm = false },
            confirmFocused = true
        )
    }
}
