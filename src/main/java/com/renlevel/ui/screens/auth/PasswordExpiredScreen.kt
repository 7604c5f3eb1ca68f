/*
 * Shows a full-screen notice, for D-pad navigation, telling the user their password must be
 * changed, with update, reset and refresh buttons. The caller owns all state through the
 * parameters. resetSent swaps the update/reset pair for a single refresh button, and showDialog
 * disables the request buttons and changes their labels. showSupportInfo swaps an optional email
 * line for linked support text and a QR code. A LaunchedEffect moves focus to whichever buttons
 * are on screen, and the QR code is drawn on a Canvas from runs parsed once out of SVG-style path
 * data.
 */
package com.renlevel.ui.screens.auth

import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.text.HtmlCompat
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Text

/**
 * SVG path data of the support QR code: every `h` command is a horizontal run of dark modules.
 */
private val SUPPORT_QR_PATH = "M2 2.5h7m2 0h3m1 0h1m2 0h1m5 0h7M2 3.5h1m5 0h1m1 0h1m1 0h1m1 0h1m1 0h3m1 0h2m2 0h1m5 0h1M2 4.5h1m1 0h3m1 0h1m2 0h3m1 0h2m1 0h1m1 0h1m1 0h1m1 0h3m1 0h1M2 5.5h1m1 0h3m1 0h1m3 0h1m2 0h3m1 0h2m3 0h1m1 0h3m1 0h1M2 6.5h1m1 0h3m1 0h1m1 0h3m1 0h1m1 0h1m4 0h1m2 0h1m1 0h3m1 0h1M2 7.5h1m5 0h1m2 0h1m2 0h2m3 0h3m2 0h1m5 0h1M2 8.5h7m1 0h1m1 0h1m1 0h1m1 0h1m1 0h1m1 0h1m1 0h7M15 9.5h2m1 0h2m1 0h2M2 10.5h1m1 0h1m1 0h1m2 0h1m4 0h2m4 0h1m3 0h1m2 0h1M5 11.5h3m2 0h1m1 0h3m1 0h2m4 0h4m1 0h1m2 0h1M3 12.5h1m4 0h2m1 0h1m3 0h1m7 0h1m1 0h2m1 0h3M2 13.5h1m1 0h2m1 0h1m1 0h1m3 0h2m2 0h1m1 0h3m2 0h1m4 0h1M3 14.5h1m1 0h1m1 0h2m4 0h1m4 0h2m2 0h1m1 0h1m2 0h1m1 0h2M2 15.5h1m3 0h2m1 0h3m2 0h2m1 0h2m1 0h5m2 0h1m2 0h1M2 16.5h8m1 0h1m1 0h1m2 0h3m1 0h1m1 0h1m2 0h3m1 0h2M3 17.5h4m3 0h7m1 0h2m2 0h1m1 0h1m1 0h2m1 0h1M2 18.5h3m1 0h1m1 0h1m2 0h3m2 0h2m4 0h3m2 0h1m1 0h2M3 19.5h1m1 0h2m3 0h4m2 0h2m2 0h3m1 0h1m2 0h2m1 0h1M2 20.5h1m1 0h2m1 0h2m1 0h1m2 0h3m4 0h1m1 0h1m6 0h2M3 21.5h3m1 0h1m2 0h2m2 0h1m2 0h1m1 0h3m1 0h2m1 0h2m1 0h1M2 22.5h1m5 0h1m4 0h1m4 0h1m2 0h6M10 23.5h1m2 0h3m1 0h4m1 0h1m3 0h1m1 0h3M2 24.5h7m3 0h3m1 0h3m2 0h2m1 0h1m1 0h2m1 0h2M2 25.5h1m5 0h1m4 0h1m1 0h2m1 0h2m1 0h2m3 0h2m1 0h2M2 26.5h1m1 0h3m1 0h1m1 0h2m1 0h1m2 0h3m3 0h5m2 0h1M2 27.5h1m1 0h3m1 0h1m4 0h2m1 0h2m1 0h1m1 0h1m3 0h2m1 0h1M2 28.5h1m1 0h3m1 0h1m1 0h1m2 0h3m2 0h1m1 0h1m2 0h2m1 0h2m2 0h1M2 29.5h1m5 0h1m2 0h1m2 0h1m2 0h1m1 0h7m3 0h1M2 30.5h7m1 0h2m2 0h3m2 0h4m2 0h3m1 0h2"

/**
 * Full-screen "Password Update Required" notice with update, reset and refresh actions.
 *
 * @param showDialog      true while a request is in progress; disables the reset and refresh buttons.
 * @param resetSent       true once a reset email has been sent; shows the refresh button instead of update/reset.
 * @param email           message shown below the heading when not blank and the support info is hidden.
 * @param showSupportInfo shows the support text and the support QR code.
 * @param onUpdatePassword/onResetPassword/onRefresh the three button actions.
 */
@Composable
fun PasswordExpiredScreen(
    showDialog: Boolean,
    resetSent: Boolean,
    email: String?,
    showSupportInfo: Boolean,
    onUpdatePassword: () -> Unit,
    onResetPassword: () -> Unit,
    onRefresh: () -> Unit,
) {
    // Each requester is attached only while its button is composed: updateFocus and resetFocus
    // before a reset is sent, refreshFocus after it. The LaunchedEffect below picks its target
    // from resetSent to match that split.
    val updateFocus = remember { FocusRequester() }
    val resetFocus = remember { FocusRequester() }
    val refreshFocus = remember { FocusRequester() }
    // Remembered so the same HTML string is reused across recompositions; the AndroidView update
    // block turns it into styled text with link spans.
    val supportHtml = remember {
        "A link to reset your password has been emailed to you. Please check your mailbox. Once password has been reset, please click the below refresh button.\n<br/><br/>\nIf no email is received please contact support through telegram (<a href=\"https://t.me/+ExampleSupport\">https://t.me/+ExampleSupport</a>) or mail <a href=\"mailto:support@streaming.example\">support@streaming.example</a>"
    }

    // Back does nothing on this screen.
    BackHandler { }

    // Focus follows the buttons: refresh once a reset was sent, else update-password.
    LaunchedEffect(resetSent, showDialog) {
        // Runs again whenever resetSent or showDialog changes, so focus is placed again after a
        // request ends. requestFocus throws if its requester is not attached to a composed node,
        // and runCatching drops that failure instead of crashing. While showDialog is true nothing
        // is requested, because the reset and refresh buttons are disabled then.
        if (!showDialog) runCatching { if (resetSent) refreshFocus.requestFocus() else updateFocus.requestFocus() }
    }

    // The dark backdrop fills the screen and centres the panel, which is capped at 560 dp wide but
    // may be narrower.
    Box(modifier = Modifier.fillMaxSize().background(Color(0xFF0B0D10)), contentAlignment = Alignment.Center) {
        // The content panel.
        Column(
            modifier = Modifier
                .widthIn(max = 560.dp)
                .background(Color(0xFF22272F), RoundedCornerShape(12.dp))
                .padding(horizontal = 36.dp, vertical = 32.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = "Password Update Required",
                color = Color.White,
                fontSize = 26.sp,
                fontWeight = FontWeight.SemiBold,
            )

            // Helper line, shown until a reset email has been sent.
            if (!resetSent) {
                // The spacer sits inside the condition so the gap below the heading disappears
                // along with the helper text.
                Spacer(Modifier.height(16.dp))
                Text(
                    text = "We require all users to change their password, please update your password. If you forgot your password please reset password:",
                    color = Color(0xFFC0C8D3),
                    fontSize = 15.sp,
                )
            }

            // Support info takes precedence: when showSupportInfo is true the email line is not
            // shown even if an email is set.
            if (showSupportInfo) {
                Spacer(Modifier.height(18.dp))
                // Compose Text ignores HTML anchors, so the support text is a TextView with clickable links.
                AndroidView(
                    factory = { ctx ->
                        TextView(ctx).apply {
                            setTextColor(android.graphics.Color.parseColor("#FFF1C15B"))
                            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                            // LinkMovementMethod makes the anchor spans respond to clicks; without
                            // it the links would be coloured but inert.
                            movementMethod = LinkMovementMethod.getInstance()
                            setLinkTextColor(android.graphics.Color.parseColor("#FFFFCDD2"))
                            gravity = Gravity.START
                        }
                    },
                    modifier = Modifier.fillMaxWidth(),
                    update = { it.text = HtmlCompat.fromHtml(supportHtml, HtmlCompat.FROM_HTML_MODE_LEGACY) },
                )
                Spacer(Modifier.height(16.dp))
                // "Scan QR code for support" label sits above the QR.
                Text(
                    text = "Scan QR code for support",
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    color = Color(0xFFC0C8D3),
                    fontSize = 14.sp,
                )
                Spacer(Modifier.height(10.dp))
                // The QR width is fixed here, and SupportQrCode makes the height match it.
                SupportQrCode(Modifier.align(Alignment.CenterHorizontally).width(150.dp))
            } else if (!email.isNullOrBlank()) {
                Spacer(Modifier.height(18.dp))
                Text(text = email, color = Color(0xFFFFB4AB), fontSize = 14.sp)
            }

            Spacer(Modifier.height(28.dp))

            // resetSent decides which focus requesters are attached, which is why the focus effect
            // keys on it.
            if (resetSent) {
                // Single refresh button.
                Button(
                    onClick = onRefresh,
                    enabled = !showDialog,
                    modifier = Modifier.focusRequester(refreshFocus),
                    colors = ButtonDefaults.colors(
                        containerColor = Color(0xFF66717E),
                        contentColor = Color.White,
                        focusedContainerColor = Color.White,
                        focusedContentColor = Color(0xFF182338),
                        disabledContainerColor = Color(0xFF2B3138),
                    ),
                    scale = ButtonDefaults.scale(focusedScale = 1.03f),
                ) { Text(if (showDialog) "Refreshing..." else "Refresh") }
            } else {
                // Update password (left) | Reset password (right).
                Row(verticalAlignment = Alignment.Top) {
                    Button(
                        onClick = onUpdatePassword,
                        modifier = Modifier.focusRequester(updateFocus).focusProperties { right = resetFocus },
                        colors = ButtonDefaults.colors(
                            containerColor = Color(0xFF66717E),
                            contentColor = Color.White,
                            focusedContainerColor = Color.White,
                            focusedContentColor = Color(0xFF182338),
                        ),
                        scale = ButtonDefaults.scale(focusedScale = 1.03f),
                    ) { Text("Update Password") }
                    Spacer(Modifier.width(16.dp))
                    // Its left link points back to the update button, so the two buttons navigate
                    // to each other directly.
                    Button(
                        onClick = onResetPassword,
                        enabled = !showDialog,
                        modifier = Modifier.focusRequester(resetFocus).focusProperties { left = updateFocus },
                        colors = ButtonDefaults.colors(
                            containerColor = Color(0xFF3A4452),
                            contentColor = Color.White,
                            focusedContainerColor = Color(0xFFDCE5F0),
                            focusedContentColor = Color(0xFF182338),
                            disabledContainerColor = Color(0xFF2B3138),
                        ),
                        scale = ButtonDefaults.scale(focusedScale = 1.03f),
                    ) { Text(if (showDialog) "Sending..." else "Reset Password") }
                }
            }
        }
    }
}

/**
 * Draws the support QR code from its path data as black runs on a white square.
 */
@Composable
private fun SupportQrCode(modifier: Modifier) {
    // remember has no key, so the constant path is parsed once while this composable stays in the
    // composition.
    val runs = remember {
        val out = ArrayList<QrRun>()
        // Splits the path into tokens that each start with a command letter and run up to the next
        // one. The number pattern allows a minus sign and decimals, so a token "m2 0" becomes 'm'
        // with [2.0, 0.0].
        val tokens = Regex("[Mmh][^Mmh]*").findAll(SUPPORT_QR_PATH).map {
            val command = it.value[0]
            val numbers = Regex("-?\\d+(?:\\.\\d+)?").findAll(it.value.substring(1)).map { n -> n.value.toDouble() }.toList()
            command to numbers
        }.toList()

        // The cursor starts at the origin and moves like an SVG pen: M sets it absolutely, m
        // offsets it, and h records a run and advances it.
        var cursorX = 0.0
        var cursorY = 0.0
        tokens.forEach { (command, numbers) ->
            when (command) {
                'M' -> {
                    // A missing coordinate keeps the current value instead of failing.
                    cursorX = numbers.getOrElse(0) { cursorX }
                    cursorY = numbers.getOrElse(1) { cursorY }
                }
                'm' -> {
                    // After an h the cursor sits at the end of that run, so a relative "m2 0"
                    // skips two light modules on the same row.
                    cursorX += numbers.getOrElse(0) { 0.0 }
                    cursorY += numbers.getOrElse(1) { 0.0 }
                }
                'h' -> {
                    val length = numbers.getOrElse(0) { 0.0 }
                    // Row y values in the path are at n + 0.5, so subtracting 0.5 and flooring
                    // recovers the row index; y 6.5 gives row 6.
                    val row = Math.floor(cursorY - 0.5).toInt()
                    // Column and length are truncated to whole modules; an h with no number adds a
                    // zero-length run that draws nothing.
                    out.add(QrRun(row = row, col = cursorX.toInt(), len = length.toInt()))
                    // Advancing by the run length lets the next relative move measure from the
                    // run's end; for example, col 4 with len 3 leaves cursorX at 7.
                    cursorX += length
                }
            }
        }
        out
    }
    // Keyed on runs, so the draw lambda is rebuilt only if the parsed runs change.
    val drawSupportQr = remember(runs) {
        { drawScope: DrawScope ->
            // 29 modules plus a 2-module quiet zone on each side.
            val totalModules = 33f
            // Cells are sized from the width only; for example, a 330 px canvas gives 10 px cells,
            // and a run at col 2 with len 7 fills x 20 to 90.
            val cell = drawScope.size.width / totalModules
            runs.forEach { run ->
                drawScope.drawRect(
                    color = Color.Black,
                    topLeft = Offset(x = run.col * cell, y = run.row * cell),
                    size = Size(width = run.len * cell, height = cell),
                )
            }
            Unit
        }
    }

    // aspectRatio makes the height equal the width so cells stay square. The white background
    // supplies the light modules and quiet zone, and only the dark runs are drawn over it.
    Canvas(modifier = modifier.aspectRatio(1f).background(Color.White)) {
        drawSupportQr(this)
    }
}

/** One horizontal run of dark QR modules: [len] modules from column [col] on module row [row]. */
data class QrRun(val row: Int, val col: Int, val len: Int)
