/*
 * Draws a TV modal dialog whose content depends on the PrivacyModeDialogState passed in; Hidden
 * draws nothing. PrivacyModeDialog wraps a platform Dialog and picks one content composable per
 * state, each framed by the shared DialogCard. Connecting shows a spinner and the securitySteps
 * list, ticking off the first completedSteps entries. The other states show buttons that call
 * onDismiss or onSubscribe, and each moves initial D-pad focus to a button through a
 * FocusRequester. While Connecting, neither back press nor the dismiss handler closes the dialog,
 * and clicks outside never do.
 */
package com.renlevel.ui.screens.home

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.tv.material3.Button
import androidx.tv.material3.Text

import com.renlevel.theme.AppTextStyles
import com.renlevel.viewModels.PrivacyModeDialogState

import kotlinx.coroutines.delay

// Steps shown while the secure connection is being established.
val securitySteps: List<String> = listOf(
    "HTTPS (TLS encryption in transit)",
    "TLS 1.2 / TLS 1.3 enforced",
    "HSTS (HTTP Strict Transport Security) enabled",
    "Secure certificate validation (valid CA chain)",
    "IP address anonymization (truncation or hashing)",
)


// ─── Public entry point ───────────────────────────────────────────────────────

@Composable
fun PrivacyModeDialog(
    dialogState  : PrivacyModeDialogState,
    onDismiss    : () -> Unit,
    onSubscribe  : (() -> Unit)?,
) {
    // Returning before Dialog means Hidden never opens a window, so the Hidden branch of the when
    // below is never taken.
    if (dialogState == PrivacyModeDialogState.Hidden) return
    // Keyed on dialogState and onDismiss, so the handler is rebuilt when the state changes. It
    // drops dismiss requests while Connecting, so the step sequence cannot be closed from the
    // dialog.
    val onDismissHandler = remember(dialogState, onDismiss) {
        {
            if (dialogState !is PrivacyModeDialogState.Connecting) onDismiss()
        }
    }

    // Back press dismisses only in ConnectedSuccess, NoSubscription and InfoDialog. With
    // usePlatformDefaultWidth false, the width comes from DialogCard's 360–480 dp bounds rather
    // than the platform default.
    Dialog(
        onDismissRequest = onDismissHandler,
        properties = DialogProperties(
            dismissOnBackPress      = dialogState is PrivacyModeDialogState.ConnectedSuccess ||
                dialogState is PrivacyModeDialogState.NoSubscription ||
                dialogState is PrivacyModeDialogState.InfoDialog,
            dismissOnClickOutside   = false,
            usePlatformDefaultWidth = false,
        ),
    ) {
        when (dialogState) {
            is PrivacyModeDialogState.ConnectedSuccess -> ConnectedSuccessDialogContent(onDismiss)
            is PrivacyModeDialogState.Connecting       -> ConnectingDialogContent(dialogState.completedSteps)
            is PrivacyModeDialogState.NoSubscription   -> NoSubscriptionDialogContent(onSubscribe, onDismiss)
            is PrivacyModeDialogState.InfoDialog       -> InfoDialogContent(onDismiss)
            is PrivacyModeDialogState.Hidden           -> Unit
        }
    }
}


// ─── Dialog: Connecting ───────────────────────────────────────────────────────

@Composable
fun ConnectingDialogContent(activeCount: Int) {
    // A step counts as done when its index is below activeCount. For example, 2 ticks the first
    // two steps, 0 ticks none, 5 or more ticks all five, and a negative value ticks none.
    DialogCard {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = "Connecting",
                color = Color(0xFFCFD8DC),
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
                fontFamily = AppTextStyles.body.fontFamily,
            )
            Spacer(Modifier.width(10.dp))
            // Animates on its own timer, independent of activeCount, until this content leaves
            // composition.
            SpinnerDot()
        }
        Spacer(Modifier.height(16.dp))
        securitySteps.forEachIndexed { index, step ->
            SecurityStepRow(step, index < activeCount)
            Spacer(Modifier.height(8.dp))
        }
    }
}


// ─── Dialog: Connected ────────────────────────────────────────────────────────

@Composable
fun ConnectedSuccessDialogContent(onClose: () -> Unit) {
    val closeRequester = remember { FocusRequester() }
    // Runs once, after the first composition has attached closeRequester to the OK button.
    // runCatching absorbs the exception requestFocus throws if the requester is not attached.
    LaunchedEffect(Unit) {
        runCatching { closeRequester.requestFocus() }
    }
    DialogCard {
        Text(
            text = "Connected",
            color = Color(0xFFCFD8DC),
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = AppTextStyles.body.fontFamily,
        )
        Spacer(Modifier.height(20.dp))
        Button(
            onClick = onClose,
            modifier = Modifier.focusRequester(closeRequester),
        ) {
            Text(text = "OK", fontSize = 12.sp, fontFamily = AppTextStyles.body.fontFamily)
        }
    }
}


// ─── Dialog: No subscription ──────────────────────────────────────────────────

@Composable
fun NoSubscriptionDialogContent(onSubscribe: (() -> Unit)?, onClose: () -> Unit) {
    val subscribeRequester = remember { FocusRequester() }
    val closeRequester = remember { FocusRequester() }
    // Initial focus goes to Subscribe. closeRequester is attached to Close but is not requested in
    // this function.
    LaunchedEffect(Unit) {
        runCatching { subscribeRequester.requestFocus() }
    }
    DialogCard {
        Text(
            text = "Subscription required",
            color = Color(0xFFCFD8DC),
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = AppTextStyles.body.fontFamily,
        )
        Spacer(Modifier.height(20.dp))
        Row {
            // When onSubscribe is null, the button is still shown and focusable, but pressing it
            // does nothing.
            Button(
                onClick = { onSubscribe?.invoke() },
                modifier = Modifier.focusRequester(subscribeRequester),
            ) {
                Text(text = "Subscribe", fontSize = 12.sp, fontFamily = AppTextStyles.body.fontFamily)
            }
            Spacer(Modifier.width(10.dp))
            Button(
                onClick = onClose,
                modifier = Modifier.focusRequester(closeRequester),
            ) {
                Text(text = "Close", fontSize = 12.sp, fontFamily = AppTextStyles.body.fontFamily)
            }
        }
    }
}


// ─── Dialog: Info ─────────────────────────────────────────────────────────────

@Composable
fun InfoDialogContent(onClose: () -> Unit) {
    val closeRequester = remember { FocusRequester() }
    LaunchedEffect(Unit) {
        runCatching { closeRequester.requestFocus() }
    }
    // Same focus pattern as the other dialogs: Close gets focus once on first composition.
    DialogCard {
        Text(
            text = "Privacy Mode",
            color = Color(0xFFCFD8DC),
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
            fontFamily = AppTextStyles.body.fontFamily,
        )
        Spacer(Modifier.height(16.dp))
        // The label carries its own trailing space, so the bold label and the dimmer rest read as
        // one sentence.
        InfoBullet("Encryption: ", "traffic is protected in transit")
        Spacer(Modifier.height(8.dp))
        InfoBullet("Anonymization: ", "your IP address is not stored in full")
        Spacer(Modifier.height(20.dp))
        Button(
            onClick = onClose,
            modifier = Modifier.focusRequester(closeRequester),
        ) {
            Text(text = "Close", fontSize = 12.sp, fontFamily = AppTextStyles.body.fontFamily)
        }
    }
}

// ─── Shared building blocks ───────────────────────────────────────────────────

@Composable
fun DialogCard(content: @Composable ColumnScope.() -> Unit) {
    // Shared by the clip and the border so both follow the same rounded outline.
    val corner = 20.dp
    // Order matters: clip precedes background so the fill is rounded, the border uses the same
    // shape, and padding comes last so content sits 28 dp inside the border.
    Column(
        modifier = Modifier
            .widthIn(min = 360.dp, max = 480.dp)
            .clip(RoundedCornerShape(corner))
            .background(Color(0xFF0F1724))
            .border(1.dp, Color(0xFF1E2D3E), RoundedCornerShape(corner))
            .padding(28.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        content = content,
    )
}

/**
 * Renders one line as "• label rest", with the label bold and light and the rest in a dimmer grey.
 */
@Composable
fun InfoBullet(label: String, rest: String) {
    Text(
        text = buildAnnotatedString {
            append("\u2022 ")
            // Each pushStyle is paired with a pop, so the bold style ends at the label and the
            // grey style covers only the rest.
            pushStyle(SpanStyle(color = Color(0xFFCFD8DC), fontWeight = FontWeight.Bold))
            append(label)
            pop()
            pushStyle(SpanStyle(color = Color(0xFF90A4AE)))
            append(rest)
            pop()
        },
        fontFamily = AppTextStyles.body.fontFamily,
        fontSize = 12.sp,
    )
}

/**
 * One row of the Connecting checklist. done switches both the marker and the text colour and
 * weight.
 */
@Composable
fun SecurityStepRow(text: String, done: Boolean) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The fixed 18 dp box keeps the text at the same x position whether the emoji or the
        // smaller circle is shown.
        Box(
            modifier = Modifier.size(18.dp),
            contentAlignment = Alignment.Center,
        ) {
            if (done) {
                Text(text = "\u2705", fontSize = 14.sp)
            } else {
                Box(
                    modifier = Modifier
                        .size(14.dp)
                        .clip(RoundedCornerShape(999.dp))
                        .background(Color(0xFF2D3848))
                        .border(1.dp, Color(0xFF3D4F62), RoundedCornerShape(999.dp)),
                )
            }
        }
        Spacer(Modifier.width(10.dp))
        // Pending steps use a dim grey at normal weight, and completed ones a lighter grey at
        // medium weight.
        Text(
            text = text,
            color = if (done) Color(0xFFCFD8DC) else Color(0xFF546E7A),
            fontSize = 12.sp,
            fontWeight = if (done) FontWeight.Medium else FontWeight.Normal,
            fontFamily = AppTextStyles.body.fontFamily,
        )
    }
}

// Three dots, one highlighted at a time, cycling while connecting.
@Composable
fun SpinnerDot() {
    // Index of the highlighted dot. It is remembered so the cycle survives recomposition.
    val activeDot = remember { mutableStateOf(0) }
    LaunchedEffect(Unit) {
        // The loop never ends by itself. It stops when the LaunchedEffect coroutine is cancelled
        // as the spinner leaves composition.
        while (true) {
            delay(300)
            // Advances one dot every 300 ms and wraps with modulo 3: 0→1→2→0, so a full cycle
            // takes 900 ms.
            activeDot.value = (activeDot.value + 1) % 3
        }
    }
    Row(horizontalArrangement = Arrangement.spacedBy(3.dp)) {
        for (index in 0 until 3) {
            // Only the dot whose index equals activeDot is drawn blue, and the other two use the
            // dark fill.
            Box(
                modifier = Modifier
                    .size(5.dp)
                    .clip(RoundedCornerShape(999.dp))
                    .background(if (index == activeDot.value) Color(0xFF5CA9FF) else Color(0xFF2D3848)),
            )
        }
    }
}
