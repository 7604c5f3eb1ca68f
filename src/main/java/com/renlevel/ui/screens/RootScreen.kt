/*
 * Picks the full-screen content from the root view model's stage: a loading skeleton, the
 * device-name, login, conflict, language or password screens, or the caller's home content once
 * Ready. It layers up to three overlays on top: the update dialog, a content-update confirmation
 * and an in-app push popup, each fed by its own state or event stream. A visible update dialog
 * holds back the other two. Their state stays set, so they appear once the dialog closes. A forced
 * update goes further: the stage screens are not composed and back presses are swallowed. Push
 * events also record the focused view so that closing the popup can return focus there.
 */
package com.renlevel.ui.screens

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.View
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.renlevel.data.notifications.ContentUpdatePayload
import com.renlevel.data.auth.DayPassType
import com.renlevel.data.notifications.ContentUpdateSync
import com.renlevel.data.notifications.InAppPushBanner
import com.renlevel.data.notifications.InAppPushOverlayBus
import com.renlevel.ui.components.ConfirmActionDialog
import com.renlevel.ui.components.ShimmerBox
import com.renlevel.ui.components.TVActionButton
import com.renlevel.ui.screens.auth.AuthConflictScreen
import com.renlevel.ui.screens.auth.LoginScreen
import com.renlevel.ui.screens.auth.PasswordExpiredScreen
import com.renlevel.ui.screens.auth.PasswordUpdateScreen
import com.renlevel.ui.screens.device.DeviceNameScreen
import com.renlevel.ui.screens.language.LanguageSelectScreen
import com.renlevel.ui.screens.language.LanguageViewModel
import com.renlevel.viewModels.DeviceNameViewModel
import com.renlevel.viewModels.RootStage
import com.renlevel.viewModels.RootUiState
import com.renlevel.viewModels.RootViewModel
import com.renlevel.viewModels.UpdateUiState
import com.renlevel.viewModels.UpdateViewModel

/**
 * Root entry point: shows a loading skeleton, the first-run device name step,
 * the login and related auth stages, and the home content once ready.
 */
@Composable
fun RootScreen(
    rootViewModel: RootViewModel,
    deviceNameViewModel: DeviceNameViewModel,
    languageViewModel: LanguageViewModel,
    updateViewModel: UpdateViewModel,
    onHomeReady: @Composable () -> Unit
) {
    // Keeps the State holder as well as the delegated value, because drainPendingAdmNotifications
    // takes the holder and can read later values rather than the one seen when the effect started.
    val rootUiState = rootViewModel.uiState.collectAsState()
    val rootState by rootUiState
    val updateState by updateViewModel.uiState.collectAsState()
    val context = LocalContext.current
    val view = LocalView.current
    // True for every update state except Idle and Checking, so a background check runs without any
    // dialog on screen.
    val updateVisible = updateState !is UpdateUiState.Idle && updateState !is UpdateUiState.Checking
    // Reads the force flag from whichever state carries it: Available uses info.forceUpdate, and
    // the other three use their own force field. While this is true, the stage screens are
    // replaced and back is consumed.
    val forceUpdateBlocking = when (val state = updateState) {
        UpdateUiState.Idle,
        UpdateUiState.Checking -> false
        is UpdateUiState.Available -> state.info.forceUpdate
        is UpdateUiState.Downloading -> state.force
        is UpdateUiState.ReadyToInstall -> state.force
        is UpdateUiState.Error -> state.force
    }
    // A single slot, so a push arriving while another is shown replaces it and only the latest
    // message is displayed.
    var activeInAppPush by remember { mutableStateOf<InAppPushBanner?>(null) }
    // Only whether this is non-null matters here; the payload's contents are never read, and each
    // new event simply replaces the previous one.
    var contentUpdateEvent by remember { mutableStateOf<ContentUpdatePayload?>(null) }
    // View that held focus before the in-app push popup appeared, restored on dismiss.
    var focusBeforePush by remember { mutableStateOf<View?>(null) }

    // The result of the check reaches this screen only through updateViewModel.uiState, which
    // drives updateVisible and forceUpdateBlocking.
    LaunchedEffect(Unit) {
        // Runs once each time RootScreen enters composition.
        updateViewModel.checkForUpdate()
    }

    // Collects for as long as RootScreen stays composed. Focus is captured before activeInAppPush
    // is set, so it records the focus as it was before the popup composes and moves focus to its
    // OK button.
    LaunchedEffect(Unit) {
        InAppPushOverlayBus.events.collect { message ->
            focusBeforePush = view.findFocus()
            activeInAppPush = message
        }
    }

    // If the update dialog is visible, the confirmation waits, because the payload stays set until
    // one of its buttons clears it.
    LaunchedEffect(Unit) {
        ContentUpdateSync.events.collect { update ->
            contentUpdateEvent = update
        }
    }

    // Restarts on each stage change. For any stage other than Ready, the activity (when the
    // context is one) is set to ignore the orientation sensor; Ready leaves the orientation as it
    // is.
    LaunchedEffect(rootState.stage) {
        if (rootState.stage != RootStage.Ready) {
            (context as? Activity)?.let(::disableOrientationSensor)
        }
        // Banners queued while the app was in the background are shown once the stage is Ready.
        drainPendingAdmNotifications(context, rootUiState)
    }

    // An empty handler that consumes back while a forced update is pending, so back cannot leave
    // the app from any stage.
    BackHandler(enabled = forceUpdateBlocking) {}
    // Uses the same condition as the popup's visibility. Every forced state is also a visible
    // update state, so this handler is off whenever the one above is on, and the two never
    // compete.
    BackHandler(enabled = activeInAppPush != null && !updateVisible) {
        activeInAppPush = null
        focusBeforePush?.requestFocus()
        focusBeforePush = null
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // When blocking, the stage screens leave composition, so state remembered inside them is
        // dropped. View-model state is not affected.
        if (!forceUpdateBlocking) {
            when (rootState.stage) {
                RootStage.Loading -> rootLoadingSkeleton()
                // The entered name is submitted to rootViewModel, while the screen's editing state
                // lives in deviceNameViewModel; the Language stage reads the name back from there.
                RootStage.DeviceName -> DeviceNameScreen(
                    viewModel = deviceNameViewModel,
                    onContinue = rootViewModel::submitDeviceName
                )

                // Every login from this screen passes true as the third argument to submitLogin;
                // the remembered credentials only prefill the fields.
                RootStage.Login -> LoginScreen(
                    initialUsername = rootState.rememberedUsername,
                    initialPassword = rootState.rememberedPassword,
                    loading = rootState.loginBusy,
                    error = rootState.loginError,
                    onLogin = { username, password -> rootViewModel.submitLogin(username, password, true) }
                )

                // If the stage is Conflict but conflict is null, nothing is drawn for the stage.
                // Devices without a sessionId are ignored on removal. For day passes, any value
                // other than 4 maps to BASIC_1_DAY.
                RootStage.Conflict -> rootState.conflict?.let { conflict ->
                    AuthConflictScreen(
                        conflict = conflict,
                        busy = rootState.conflictBusy,
                        errorMessage = rootState.loginError,
                        onRemoveDevice = { it.sessionId?.let(rootViewModel::removeDevice) },
                        // The screen passes 4 for the 5-day passes and 5 for the single day pass.
                        onActivateDayPass = { rootViewModel.activateDayPass(if (it == 4) DayPassType.PREMIUM_5_DAY else DayPassType.BASIC_1_DAY) },
                        onSkip = rootViewModel::skipConflict,
                        onContinue = rootViewModel::retryConflictValidation
                    )
                }

                // The device name comes from deviceNameViewModel rather than rootState, so it
                // reflects whatever that view model currently holds.
                RootStage.Language -> {
                    val remappedDeviceName by deviceNameViewModel.deviceName.collectAsState()
                    LanguageSelectScreen(
                        deviceName = remappedDeviceName,
                        viewModel = languageViewModel,
                        onContinue = rootViewModel::submitLanguage
                    )
                }

                // State fields map onto differently named parameters: the busy flag drives
                // showDialog, the reset message is passed as email, and success turns on the
                // support info.
                RootStage.PasswordExpired -> PasswordExpiredScreen(
                    showDialog = rootState.passwordResetBusy,
                    resetSent = rootState.passwordResetRequested,
                    email = rootState.passwordResetMessage,
                    showSupportInfo = rootState.passwordResetSucceeded,
                    onUpdatePassword = rootViewModel::chooseUpdatePassword,
                    onResetPassword = rootViewModel::sendPasswordResetEmail,
                    onRefresh = rootViewModel::refreshAfterPasswordReset
                )

                // Success and cancel both hand control back to rootViewModel; the username is the
                // one stored for the password-expiry flow.
                RootStage.PasswordUpdateRequired -> PasswordUpdateScreen(
                    username = rootState.passwordExpiryUsername,
                    onSuccess = rootViewModel::onPasswordUpdated,
                    onCancel = rootViewModel::cancelPasswordUpdate
                )

                // Home content is composed only in Ready and only while no forced update is
                // blocking.
                RootStage.Ready -> onHomeReady()
            }
        } else {
            // Same colour as the loading skeleton's background, so the switch from loading to a
            // blocked screen shows no visible change of backdrop.
            Box(modifier = Modifier.fillMaxSize().background(Color(0xFF0B0D10)))
        }

        // Drawn after the stage content in the same Box, so it sits above it; as a Dialog it also
        // gets its own window.
        if (updateVisible) {
            // Install depends on the current state: ReadyToInstall installs the downloaded file,
            // and any other visible state starts the download. Dismiss and cancel both go to
            // dismissIfOptional.
            UpdateDialog(
                state = updateState,
                onDismiss = updateViewModel::dismissIfOptional,
                onInstall = { if (updateState is UpdateUiState.ReadyToInstall) updateViewModel.installDownloaded() else updateViewModel.startDownload() },
                onCancel = updateViewModel::dismissIfOptional,
                onRetry = updateViewModel::retryCheck
            )
        }

        // OK and Later both only clear the payload, so either choice closes the dialog until the
        // next content-update event.
        contentUpdateEvent?.let {
            if (!updateVisible) {
                contentUpdateConfirmationDialog(
                    onConfirm = { contentUpdateEvent = null },
                    onDismiss = { contentUpdateEvent = null }
                )
            }
        }

        // Fades in over 180 ms and out over 140 ms. It shares its condition with the back handler
        // above, so the popup stays hidden but queued while an update dialog is up.
        AnimatedVisibility(
            visible = activeInAppPush != null && !updateVisible,
            modifier = Modifier.fillMaxSize(),
            enter = fadeIn(animationSpec = tween(durationMillis = 180)),
            exit = fadeOut(animationSpec = tween(durationMillis = 140))
        ) {
            activeInAppPush?.let {
                // Dismiss repeats the back handler's steps: clear the popup, return focus to the
                // saved view, then drop the saved reference.
                inAppPushPopup(
                    banner = it,
                    onDismiss = {
                        activeInAppPush = null
                        focusBeforePush?.requestFocus()
                        focusBeforePush = null
                    }
                )
            }
        }
    }
}

@Composable
fun contentUpdateConfirmationDialog(
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    // onCancel gets the same callback as onDismiss, so every way out other than confirming counts
    // as Later.
    ConfirmActionDialog(
        title = "Content Update",
        message = "New Content Added. Press OK to update in the background.",
        confirmText = "OK",
        dismissText = "Later",
        onConfirm = onConfirm,
        onDismiss = onDismiss,
        onCancel = onDismiss
    )
}

/** Dialog showing an in-app push message; back press and the button dismiss it. */
@Composable
fun inAppPushPopup(
    banner: InAppPushBanner,
    onDismiss: () -> Unit
) {
    // One requester per popup composition; it is attached to the OK button below.
    val focusRequester = remember { FocusRequester() }

    // Keyed on the banner's fields, so a new message that replaces the old one while the popup
    // stays open moves focus to OK again.
    LaunchedEffect(banner.messageId, banner.title, banner.body, banner.imageUrl) {
        // Waits one frame so the dialog has composed and the requester is attached to the button
        // before focus is requested.
        withFrameNanos { }
        focusRequester.requestFocus()
    }

    // Back on the dialog goes through onDismissRequest, which is onDismiss, so closing
    // always runs the caller's focus-restoring callback.
    BackHandler(onBack = onDismiss)

    // Clicks outside do not close it. usePlatformDefaultWidth is false, so the surface sizes to
    // its content rather than the platform dialog width.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        Surface(
            shape = RoundedCornerShape(24.dp),
            color = Color(0xFF111118)
        ) {
            Column(modifier = Modifier.padding(28.dp), verticalArrangement = Arrangement.spacedBy(14.dp)) {
                Text(text = banner.title, color = Color(0xFFD8D8DF), fontSize = 22.sp, fontWeight = FontWeight.SemiBold)
                Text(text = banner.body, color = Color(0xFFD8D8DF), fontSize = 16.sp)
                // This button receives initial focus through the effect above, so a remote's
                // select key confirms right away.
                TVActionButton(text = "OK", onClick = onDismiss, focusRequester = focusRequester)
            }
        }
    }
}

/**
 * Dialog that reflects the update state and forwards button clicks.
 */
@Composable
private fun UpdateDialog(
    state: UpdateUiState,
    onDismiss: () -> Unit,
    onInstall: () -> Unit,
    onCancel: () -> Unit,
    onRetry: () -> Unit
) {
    // The primary requester gets initial focus; the secondary one is only attached when a second
    // button is shown.
    val dismissFocusRequester = remember { FocusRequester() }
    val confirmFocusRequester = remember { FocusRequester() }

    // Keyed on state, so every new state value that is not equal to the previous one moves focus
    // back, including each progress change during download that yields an unequal state.
    LaunchedEffect(state) {
        withFrameNanos { }
        // In Downloading, this requester belongs to the Cancel button; in the other states it
        // belongs to the primary action (Install, Download or Retry).
        dismissFocusRequester.requestFocus()
    }

    // No-op dismiss request, and back and outside clicks are disabled, so the dialog stays until
    // the caller stops composing it, that is, when the update state returns to Idle or Checking.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        // About 73% of the window width, with height held between 260 and 430 dp.
        Surface(
            modifier = Modifier
                .fillMaxWidth(0.730f)
                .heightIn(min = 260.dp, max = 430.dp)
                .padding(28.dp),
            shape = RoundedCornerShape(30.dp),
            color = Color(0xFF111118)
        ) {
            Column(modifier = Modifier.padding(30.dp), verticalArrangement = Arrangement.spacedBy(18.dp)) {
                when (state) {
                    // Idle draws nothing inside the surface.
                    UpdateUiState.Idle -> Unit

                    UpdateUiState.Checking -> UpdateReadyContent(
                        statusText = "Checking For Updates...",
                        helperText = "Connecting To The Update Server.",
                        buttonText = "Checking...",
                        buttonEnabled = false,
                        secondaryText = null,
                        onButtonClick = {},
                        onSecondaryClick = null,
                        primaryFocusRequester = dismissFocusRequester,
                        secondaryFocusRequester = confirmFocusRequester
                    )

                    is UpdateUiState.Available -> UpdateReadyContent(
                        statusText = "UPDATE AVAILABLE",
                        helperText = "New version ${state.info.versionName} (${state.info.versionCode}) is available.",
                        buttonText = if (state.info.forceUpdate) "Install Update" else "Download Update",
                        buttonEnabled = true,
                        secondaryText = if (state.info.forceUpdate) null else "Later",
                        onButtonClick = onInstall,
                        onSecondaryClick = if (state.info.forceUpdate) null else onDismiss,
                        primaryFocusRequester = dismissFocusRequester,
                        secondaryFocusRequester = confirmFocusRequester
                    )

                    is UpdateUiState.Downloading -> Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
                        // Downloading has its own layout: a progress bar and a single Cancel
                        // button instead of UpdateReadyContent.
                        Text(text = "UPDATE AVAILABLE", color = Color(0xFFD8D8DF), fontSize = 26.sp, fontWeight = FontWeight.SemiBold)
                        Text(text = "Downloading And Preparing The Update.", color = Color(0xFFD8D8DF), fontSize = 16.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
                        Surface(color = Color(0xFF1A1A24), shape = RoundedCornerShape(14.dp)) {
                            Box(modifier = Modifier.fillMaxWidth().height(14.dp)) {
                                // Progress is a fraction clamped to 0.08..1, so 0.03 gives 0.08 (a
                                // visible sliver) and 1.5 gives 1.0.
                                Surface(color = Color(0xFF5AA9FF), shape = RoundedCornerShape(14.dp), modifier = Modifier.fillMaxWidth(state.progress.coerceIn(0.08f, 1f)).heightIn(min = 14.dp)) {}
                            }
                        }
                        // Uses raw progress, not the clamped bar width: 0.03 shows "3%" while the
                        // bar fills 8%, and toInt truncates, so 0.999 shows "99%".
                        Text(text = "${(state.progress * 100).toInt()}%", color = Color(0xFFD8D8DF), fontSize = 15.sp)
                        Spacer(modifier = Modifier.height(4.dp))
                        // Shown whatever the force flag; it calls onCancel, which the caller wires
                        // to dismissIfOptional.
                        TVActionButton(text = "Cancel", onClick = onCancel, modifier = Modifier.fillMaxWidth(), height = 42.dp, shape = RoundedCornerShape(14.dp), focusRequester = dismissFocusRequester)
                    }

                    is UpdateUiState.ReadyToInstall -> UpdateReadyContent(
                        statusText = "DOWNLOAD COMPLETE",
                        helperText = "Install now to let client_service.apk start normally again.",
                        buttonText = "Install APK",
                        buttonEnabled = true,
                        secondaryText = if (state.force) null else "Later",
                        onButtonClick = onInstall,
                        onSecondaryClick = if (state.force) null else onDismiss,
                        primaryFocusRequester = dismissFocusRequester,
                        secondaryFocusRequester = confirmFocusRequester
                    )

                    is UpdateUiState.Error -> UpdateReadyContent(
                        statusText = "UPDATE FAILED",
                        helperText = state.message,
                        buttonText = "Retry",
                        buttonEnabled = true,
                        secondaryText = if (state.force) null else "Close",
                        onButtonClick = onRetry,
                        onSecondaryClick = if (state.force) null else onDismiss,
                        primaryFocusRequester = dismissFocusRequester,
                        secondaryFocusRequester = confirmFocusRequester
                    )
                }
            }
        }
    }
}

/** Loading placeholder shown while the root stage is loading. */
@Composable
fun rootLoadingSkeleton() {
    // A full-screen dark column of shimmer blocks laid out as a title, a subtitle, a large banner
    // and a row of cards.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF0B0D10))
            .padding(horizontal = 28.dp, vertical = 24.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp)
    ) {
        Spacer(modifier = Modifier.height(24.dp))
        ShimmerBox(width = 340.dp, height = 24.dp, cornerRadius = 8.dp)
        ShimmerBox(width = 420.dp, height = 18.dp, cornerRadius = 8.dp)
        Spacer(modifier = Modifier.height(12.dp))
        ShimmerBox(width = 520.dp, height = 220.dp, cornerRadius = 18.dp)
        Row(horizontalArrangement = Arrangement.spacedBy(18.dp), verticalAlignment = Alignment.Top) {
            // Three card columns, each a tall poster block with a short caption bar under it.
            repeat(3) {
                Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    ShimmerBox(width = 170.dp, height = 240.dp, cornerRadius = 14.dp)
                    ShimmerBox(width = 120.dp, height = 14.dp, cornerRadius = 6.dp)
                }
            }
        }
    }
}

/** Stops the sensor from turning the screen while a sign-in stage is shown. */
private fun disableOrientationSensor(activity: Activity) {
    // Applies to the whole activity until something sets requestedOrientation again.
    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_NOSENSOR
}

/** Status and helper text with a primary button and, when [secondaryText] is set, a second one. */
@Composable
private fun UpdateReadyContent(
    statusText: String,
    helperText: String,
    buttonText: String,
    buttonEnabled: Boolean,
    secondaryText: String?,
    onButtonClick: () -> Unit,
    onSecondaryClick: (() -> Unit)?,
    primaryFocusRequester: FocusRequester,
    secondaryFocusRequester: FocusRequester
) {
    // Forced update states pass null for both the secondary text and its callback, which leaves
    // only the primary button.
    Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
        Text(text = statusText, color = Color(0xFFD8D8DF), fontSize = 26.sp, fontWeight = FontWeight.SemiBold)
        Text(text = helperText, color = Color(0xFFD8D8DF), fontSize = 16.sp, maxLines = 3, overflow = TextOverflow.Ellipsis)
        Spacer(modifier = Modifier.height(4.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(14.dp)) {
            // When buttonEnabled is false (the Checking state), the button is still drawn but does
            // not act on clicks.
            TVActionButton(text = buttonText, onClick = onButtonClick, enabled = buttonEnabled, height = 42.dp, shape = RoundedCornerShape(14.dp), focusRequester = primaryFocusRequester)
            // Both the text and the callback must be non-null; passing only one of them shows no
            // second button.
            if (secondaryText != null && onSecondaryClick != null) {
                TVActionButton(text = secondaryText, onClick = onSecondaryClick, height = 42.dp, shape = RoundedCornerShape(14.dp), focusRequester = secondaryFocusRequester)
            }
        }
    }
}
