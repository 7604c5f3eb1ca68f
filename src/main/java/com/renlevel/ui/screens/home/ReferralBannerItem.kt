/*
 * Draws a focusable referral promo banner for a TV home screen and, when OK is pressed, shows a
 * dialog with the user's referral link. ReferralBannerItem keeps three pieces of remembered state:
 * its FocusRequester, a focus flag that drives the border and button colours, and a showDialog
 * flag. Arrow keys are caught before the focus system sees them and passed to the caller's
 * callbacks, so the parent decides where focus goes. The dialog is composed only while showDialog
 * is true, and it closes by calling back into the banner to reset that flag.
 */
package com.renlevel.ui.screens.home

import android.util.Log
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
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
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.tv.material3.Text

/**
 * Promo banner for the Home screen.
 * Focus navigation:
 * – LEFT  → onLeft
 * – UP    → onUp (consumed only when a handler is set)
 * – DOWN  → onDown (consumed only when a handler is set)
 * – OK    → opens the referral dialog
 */
@Composable
fun ReferralBannerItem(
    username: String,
    onFocused: () -> Unit,
    onRegisterRequester: (FocusRequester) -> Unit,
    onLeft: (() -> Unit)?,
    onUp: (() -> Unit)?,
    onDown: (() -> Unit)?,
    modifier: Modifier = Modifier,
) {
    // The requester survives recomposition, so the instance handed to onRegisterRequester stays
    // the one attached by the focusRequester modifier below.
    val focusRequester = remember { FocusRequester() }
    // Mirrors focus for drawing only and is written solely by onFocusChanged.
    val isFocused = remember { mutableStateOf(false) }
    // Set to true by the OK keys and cleared only by the dialog's onDismiss.
    val showDialog = remember { mutableStateOf(false) }

    // Keyed on the remembered requester, so this runs once each time the banner enters
    // composition, letting the parent call requestFocus on it later.
    LaunchedEffect(focusRequester) { onRegisterRequester(focusRequester) }

    // Fades the outer border between white and transparent over 200 ms whenever the focus flag
    // flips.
    val animatedBorder by animateColorAsState(
        targetValue = if (isFocused.value) Color.White else Color.Transparent,
        animationSpec = tween(200),
        label = "bannerBorder"
    )

    // Modifier order matters here: onPreviewKeyEvent sits outside the focus modifiers so it sees
    // key events first, and focusRequester and onFocusChanged come before focusable so they attach
    // to that focus target.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(110.dp)
            .clip(RoundedCornerShape(14.dp))
            .background(
                Brush.horizontalGradient(
                    listOf(
                        Color(0xFF0D47A1),
                        Color(0xFF1565C0),
                        Color(0xFF00838F),
                        Color(0xFF00695C)
                    )
                )
            )
            .border(2.dp, animatedBorder, RoundedCornerShape(14.dp))
            .onPreviewKeyEvent { event ->
                when {
                    // LEFT always returns true, so it is consumed even when onLeft is null, and
                    // the default focus search never moves focus left from the banner.
                    event.type == KeyEventType.KeyDown && event.key == Key.DirectionLeft -> { onLeft?.invoke(); true }
                    // Returning onUp != null hands UP on to the default focus search when no
                    // handler is given; the log records which case occurred.
                    event.type == KeyEventType.KeyDown && event.key == Key.DirectionUp -> { Log.d("HomeNav", "↑ Banner onPreviewKeyEvent UP received, handler=${onUp != null}"); onUp?.invoke(); onUp != null }
                    // Same pattern as UP: without an onDown handler the event returns false and
                    // default focus traversal handles DOWN.
                    event.type == KeyEventType.KeyDown && event.key == Key.DirectionDown -> { Log.d("HomeNav", "↓ Banner onPreviewKeyEvent DOWN received, handler=${onDown != null}"); onDown?.invoke(); onDown != null }
                    // Only KeyDown is matched, so the KeyUp that follows an OK press falls to else
                    // and returns false.
                    event.type == KeyEventType.KeyDown && (
                        event.key == Key.Enter || event.key == Key.NumPadEnter || event.key == Key.DirectionCenter
                    ) -> { showDialog.value = true; true }
                    else -> false
                }
            }
            .focusRequester(focusRequester)
            .onFocusChanged { state ->
                if (state.isFocused) { isFocused.value = true; onFocused() }
                else isFocused.value = false
            }
            .focusable()
    ) {
        // Banner content: text left, button right
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 28.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Left: promo text
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "REFER A CLOSE FRIEND OR FAMILY MEMBER",
                    color = Color.White.copy(alpha = 0.85f),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold
                )
                Spacer(Modifier.height(3.dp))
                Text(
                    text = "AND GET 25% OFF YOUR RECURRING SUBSCRIPTION!",
                    color = Color.White,
                    fontSize = 17.sp,
                    fontWeight = FontWeight.ExtraBold
                )
                Spacer(Modifier.height(6.dp))
                // Mini packages row
                Row(
                    horizontalArrangement = Arrangement.spacedBy(20.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // The four tier labels are fixed text; only the last one is drawn in amber and
                    // bold.
                    Text("1 MEMBER = 25% OFF",  color = Color.White.copy(alpha = 0.8f), fontSize = 10.sp)
                    Text("2 MEMBERS = 50% OFF", color = Color.White.copy(alpha = 0.8f), fontSize = 10.sp)
                    Text("3 MEMBERS = 75% OFF", color = Color.White.copy(alpha = 0.8f), fontSize = 10.sp)
                    Text("4 MEMBERS = FREE!",   color = Color(0xFFFFD54F),             fontSize = 10.sp, fontWeight = FontWeight.Bold)
                }
            }

            // Right: START REFERRING NOW button (lighter blue with border when focused)
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(10.dp))
                    .background(if (isFocused.value) Color(0xFF1976D2) else Color(0xFF0D47A1))
                    .border(
                        width = if (isFocused.value) 1.5.dp else 0.dp,
                        color = if (isFocused.value) Color.White.copy(alpha = 0.6f) else Color.Transparent,
                        shape = RoundedCornerShape(10.dp)
                    )
                    .padding(horizontal = 18.dp, vertical = 10.dp),
                contentAlignment = Alignment.Center
            ) {
                // The newline forces a two-line label, and textAlign centres both lines inside the
                // button box, whose colour and border switch instantly with focus rather than
                // animating.
                Text(
                    text = "START REFERRING\nNOW!",
                    color = Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
            }
        }
    }

    // Dialog only opens when banner is focused && OK is pressed
    if (showDialog.value) {
        // onDismiss resets showDialog, which drops the dialog from composition on the next
        // recomposition.
        ReferralDialog(username = username, onDismiss = { showDialog.value = false })
    }
}

/**
 * Holds no visibility state of its own; the caller must stop composing it when onDismiss fires, as
 * ReferralBannerItem does.
 */
@Composable
fun ReferralDialog(username: String, onDismiss: () -> Unit) {
    // The username is inserted into the link's final path segment exactly as given, with no
    // encoding step here.
    val referralUrl = "https://host.example/amember/i/$username"

    // With usePlatformDefaultWidth off, the Box below sets the width: 55% of the window capped at
    // 640 dp, so a 960 dp window gives 528 dp and a 1920 dp window gives 640 dp.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        // Padding comes after clip, background and border, so the 36 dp acts as inner spacing
        // inside the rounded frame.
        Box(
            modifier = Modifier
                .widthIn(max = 640.dp)
                .fillMaxWidth(0.55f)
                .clip(RoundedCornerShape(20.dp))
                .background(Color(0xFF141928))
                .border(1.dp, Color(0xFF1E2D4A), RoundedCornerShape(20.dp))
                .padding(36.dp)
                .onPreviewKeyEvent { event ->
                    if (event.type == KeyEventType.KeyDown && event.key == Key.Back) {
                        // Back is consumed here and is also routed through onDismissRequest; both
                        // paths end in the same onDismiss callback.
                        onDismiss(); true
                    } else false
                }
        ) {
            // The fixed 16 dp gap applies between every child, including the small spacer near the
            // bottom, which adds a further 4 dp before the hint.
            Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
                // Header
                Text("🎁  Referral Program", color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.ExtraBold)

                // URL box
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(10.dp))
                        .background(Color(0xFF0D47A1).copy(alpha = 0.35f))
                        .border(1.dp, Color(0xFF1565C0), RoundedCornerShape(10.dp))
                        .padding(14.dp)
                ) {
                    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                        // Label and link sit in their own column with a tighter 6 dp gap so they
                        // read as one unit.
                        Text("Your unique referral link is:", color = Color.White.copy(alpha = 0.6f), fontSize = 12.sp)
                        // Only displays the link; nothing in this dialog copies, shares or opens
                        // it.
                        Text(referralUrl, color = Color(0xFF64B5F6), fontSize = 14.sp, fontWeight = FontWeight.Bold)
                    }
                }

                Text(
                    "You can share this URL with your friends and family.",
                    color = Color.White.copy(alpha = 0.85f),
                    fontSize = 14.sp
                )

                // Discount info
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(10.dp))
                        .background(Color(0xFF1B3A2A))
                        .border(1.dp, Color(0xFF2E7D32), RoundedCornerShape(10.dp))
                        .padding(14.dp)
                ) {
                    // The discount wording is fixed text; no value here is computed from the
                    // number of referrals.
                    Text(
                        "✅  You get 25% recurring compounded discount for each member you refer.",
                        color = Color(0xFF81C784),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }

                Spacer(Modifier.height(4.dp))
                // The hint matches the Back handling above, since the dialog has no focusable
                // close button.
                Text(
                    "Press Back to close",
                    color = Color.White.copy(alpha = 0.35f),
                    fontSize = 11.sp,
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
