package com.renlevel.ui.screens

import android.app.Activity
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
import com.renlevel.BuildConfig
import com.renlevel.data.notifications.ContentUpdatePayload
import com.renlevel.data.notifications.InAppPushBanner
import com.renlevel.data.notifications.RealtimeNotificationEvents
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
    val rootState by rootViewModel.uiState.collectAsState()
    val updateState by updateViewModel.uiState.collectAsState()
    val context = LocalContext.current
    val view = LocalView.current
    // The update dialog shows for every state except Idle and Checking, so the Checking content in
    // UpdateDialog is not shown from here.
    val updateVisible = updateState !is UpdateUiState.Idle && updateState !is UpdateUiState.Checking
    // True only when the current update state carries a force flag. Idle and Checking never block.
    val forceUpdateBlocking = when (val state = updateState) {
        UpdateUiState.Idle,
        UpdateUiState.Checking -> false
        is UpdateUiState.Available -> state.info.forceUpdate
        is UpdateUiState.Downloading -> state.force
        is UpdateUiState.ReadyToInstall -> state.force
        is UpdateUiState.Error -> state.force
    }
    var activeInAppPush by remember { mutableStateOf<InAppPushBanner?>(null) }
    var contentUpdateEvent by remember { mutableStateOf<ContentUpdatePayload?>(null) }
    // View that held focus before the in-app push popup appeared, restored on dismiss.
    var focusBeforePush by remember { mutableStateOf<View?>(null) }

    LaunchedEffect(Unit) {
        // Runs once each time RootScreen enters composition, passing the running app's version
        // code.
        updateViewModel.checkForUpdates(BuildConfig.VERSION_NAME.toApkVersionCode())
    }

    LaunchedEffect(Unit) {
        // Collects for as long as RootScreen stays composed. Focus is captured before the banner
        // is replaced, and a newer message replaces any banner still showing.
        RealtimeNotificationEvents.inAppPushMessages.collect { message ->
            focusBeforePush = view.findFocus()
            activeInAppPush = message
        }
    }

    LaunchedEffect(Unit) {
        // Only the latest content update is kept. A newer one overwrites an unanswered one.
        RealtimeNotificationEvents.contentUpdates.collect { update ->
            contentUpdateEvent = update
        }
    }

    // Runs on every stage change. Any stage other than Ready disables the orientation sensor, and
    // Ready leaves orientation untouched.
    LaunchedEffect(rootState.stage) {
        if (rootState.stage != RootStage.Ready) {
            (context as? Activity)?.let(::disableOrientationSensor)
        }
    }

    // An empty enabled handler swallows back while a forced update is pending, so the user cannot
    // leave the screen with back.
    BackHandler(enabled = forceUpdateBlocking) {}
    // Enabled only while the popup is actually visible. When the update dialog hides the popup,
    // this handler is off and the banner is kept.
    BackHandler(enabled = activeInAppPush != null && !updateVisible) {
        activeInAppPush = null
        focusBeforePush?.requestFocus()
        focusBeforePush = null
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // During a forced update the stage screens are removed from composition, not just covered.
        // Any state they remember is dropped and rebuilt when the block ends.
        if (!forceUpdateBlocking) {
            when (rootState.stage) {
                RootStage.Loading -> RootLoadingSkeleton()
                RootStage.DeviceName -> DeviceNameScreen(
                    viewModel = deviceNameViewModel,
                    onSaved = rootViewModel::onFirstRunNameCompleted
                )

                RootStage.Login -> LoginScreen(
                    username = rootState.rememberedUsername,
                    password = rootState.rememberedPassword,
                    isBusy = rootState.isBusy,
                    errorMessage = rootState.errorMessage,
                    onLogin = rootViewModel::login
                )

                // A Conflict stage with no conflict data renders nothing.
                RootStage.Conflict -> rootState.conflict?.let { conflict ->
                    AuthConflictScreen(
                        conflict = conflict,
                        allowLateJoin = rootState.allowLateJoin,
                        errorMessage = rootState.errorMessage,
                        onAllowLateJoinChange = rootViewModel::setAllowLateJoin,
                        onCloseOtherDevice = rootViewModel::closeOtherDevice,
                        onCancelConflict = rootViewModel::cancelConflict,
                        onBackToLogin = rootViewModel::backToLogin
                    )
                }

                RootStage.Language -> {
                    // The device name is read live, so the language screen reflects the name saved
                    // in the earlier step.
                    val remappedDeviceName by deviceNameViewModel.deviceName.collectAsState()
                    LanguageSelectScreen(
                        deviceName = remappedDeviceName,
                        languageViewModel = languageViewModel,
                        onLanguageChosen = rootViewModel::onLanguageChosen
                    )
                }

                RootStage.PasswordExpired -> PasswordExpiredScreen(
                    isBusy = rootState.passwordResetBusy,
                    requestSent = rootState.passwordResetRequestSent,
                    statusMessage = rootState.passwordResetStatusMessage,
                    requestSucceeded = rootState.passwordResetRequestSucceeded,
                    onSendResetEmail = rootViewModel::sendPasswordResetEmail,
                    onClearReset = rootViewModel::clearPasswordResetMode,
                    onBackToLogin = rootViewModel::backToLogin
                )

                RootStage.PasswordUpdateRequired -> PasswordUpdateScreen(
                    username = rootState.passwordExpiryUsername,
                    onSubmit = rootViewModel::submitPasswordReset,
                    onBackToLogin = rootViewModel::backToLogin
                )

                RootStage.Ready -> onHomeReady()
            }
        } else {
            // A plain backdrop, so nothing from the stage screens sits behind a forced update
            // dialog.
            Box(modifier = Modifier.fillMaxSize().background(Color(0xFF0B0D10)))
        }

        if (updateVisible) {
            UpdateDialog(
                state = updateState,
                onDismiss = updateViewModel::dismissUpdate,
                onInstall = updateViewModel::startInstall,
                onCancel = updateViewModel::cancelDownload,
                onRetry = updateViewModel::retryUpdate
            )
        }

        contentUpdateEvent?.let {
            // The content update event is held while the update dialog is visible and shown
            // afterwards.
            if (!updateVisible) {
                // Both OK and Later only clear the event here.
                ContentUpdateConfirmationDialog(
                    onConfirm = { contentUpdateEvent = null },
                    onDismiss = { contentUpdateEvent = null }
                )
            }
        }

        // The push popup is suppressed while the update dialog shows. The banner stays set, so it
        // appears once that dialog goes away.
        AnimatedVisibility(
            visible = activeInAppPush != null && !updateVisible,
            modifier = Modifier.fillMaxSize(),
            enter = fadeIn(animationSpec = tween(durationMillis = 180)),
            exit = fadeOut(animationSpec = tween(durationMillis = 140))
        ) {
            // Content stays composed during the exit fade after the banner is cleared, hence the
            // null check.
            activeInAppPush?.let {
                InAppPushPopup(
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
private fun ContentUpdateConfirmationDialog(
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    // A dismiss request, such as back on the dialog, counts as Later.
    ConfirmActionDialog(
        title = "Content Update",
        message = "New Content Added. Press OK to update in the background.",
        confirmText = "OK",
        dismissText = "Later",
        onConfirm = onConfirm,
        onDismiss = onDismiss,
        onDismissRequest = onDismiss
    )
}

/** Dialog showing an in-app push message; back press and the button dismiss it. */
@Composable
private fun InAppPushPopup(
    banner: InAppPushBanner,
    onDismiss: () -> Unit
) {
    val focusRequester = remember { FocusRequester() }

    // Keyed on the banner's fields, so a new message replacing the shown one takes focus again.
    LaunchedEffect(banner.messageId, banner.title, banner.body, banner.imageUrl) {
        // Same one-frame wait as the update dialog, so the OK button is attached before focus is
        // requested.
        withFrameNanos { }
        focusRequester.requestFocus()
    }

    // The dialog's own back dismissal is off. Back goes through onDismiss instead, so closing
    // always runs the caller's focus-restoring callback.
    BackHandler(onBack = onDismiss)

    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = false,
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
    val dismissFocusRequester = remember { FocusRequester() }
    val confirmFocusRequester = remember { FocusRequester() }

    // Keyed on state, so each transition (Available to Downloading to ReadyToInstall) moves focus
    // back to the primary button. Every shown branch attaches this requester to its first button.
    // Idle attaches nothing, but it never reaches this dialog because RootScreen shows it only
    // when updateVisible.
    LaunchedEffect(state) {
        // Waits one frame so the focused button is laid out inside the dialog window before
        // requestFocus. A requester not yet attached to a node throws.
        withFrameNanos { }
        dismissFocusRequester.requestFocus()
    }

    // Back and outside taps never close this dialog. Only its buttons call the view model.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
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
                        statusText = state.info.title.uppercase(),
                        helperText = state.info.message,
                        buttonText = if (state.info.forceUpdate) "Install Update" else "Download Update",
                        buttonEnabled = true,
                        secondaryText = if (state.info.forceUpdate) null else "Later",
                        onButtonClick = onInstall,
                        onSecondaryClick = if (state.info.forceUpdate) null else onDismiss,
                        primaryFocusRequester = dismissFocusRequester,
                        secondaryFocusRequester = confirmFocusRequester
                    )

                    is UpdateUiState.Downloading -> Column(verticalArrangement = Arrangement.spacedBy(14.dp)) {
                        Text(text = state.info.title.uppercase(), color = Color(0xFFD8D8DF), fontSize = 26.sp, fontWeight = FontWeight.SemiBold)
                        Text(text = "Downloading And Preparing The Update.", color = Color(0xFFD8D8DF), fontSize = 16.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
                        Surface(color = Color(0xFF1A1A24), shape = RoundedCornerShape(14.dp)) {
                            Box(modifier = Modifier.fillMaxWidth().height(14.dp)) {
                                // Progress is a percentage. Null draws a fixed 45% bar. Otherwise
                                // the fraction is clamped to 0.08..1, so 3 gives 0.08 (a visible
                                // sliver) and 150 gives 1.0.
                                Surface(color = Color(0xFF5AA9FF), shape = RoundedCornerShape(14.dp), modifier = Modifier.fillMaxWidth(if (state.progress == null) 0.45f else (state.progress / 100f).coerceIn(0.08f, 1f)).heightIn(min = 14.dp)) {}
                            }
                        }
                        Text(text = state.progress?.let { "$it%" } ?: "Please wait...", color = Color(0xFFD8D8DF), fontSize = 15.sp)
                        Spacer(modifier = Modifier.height(4.dp))
                        // Cancel takes the primary requester, so focus lands on it while
                        // downloading.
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
private fun RootLoadingSkeleton() {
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
            // Three placeholder cards, each with a caption bar.
            repeat(3) {
                Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    ShimmerBox(width = 170.dp, height = 240.dp, cornerRadius = 14.dp)
                    ShimmerBox(width = 120.dp, height = 14.dp, cornerRadius = 6.dp)
                }
            }
        }
    }
}
