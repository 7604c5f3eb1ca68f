/*
 * Draws a full-screen device-activation flow that follows the view model's uiState and shows one
 * layout per state. Idle and Loading share a spinner. AwaitingCode builds a link from the
 * activation URL and user code, draws it as a QR image next to the written steps, and shows the
 * code in large type. Authenticated calls onAuthenticated once, and Error shows the message with a
 * retry button that takes focus. Retrying is left to viewModel.retry(), so the screen moves
 * between states only as new uiState values arrive.
 */
package com.renlevel.ui.screens.trakt

import android.graphics.Bitmap
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Button
import androidx.tv.material3.Text

import com.renlevel.theme.AppTextStyles
import com.renlevel.ui.components.playTickOnFocus
import com.renlevel.viewModels.TraktAuthViewModel
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter

/**
 * TV-style Trakt device-activation screen.
 *
 * Big QR on the left (scan it with your phone), device code in huge type
 * on the right, and a status line under it.
 */
@Composable
fun TraktAuthScreen(
    viewModel: TraktAuthViewModel,
    onAuthenticated: () -> Unit
) {
    // collectAsState subscribes to the view model's state flow, and each new value recomposes the
    // screen and can switch it to a different branch below.
    val uiState by viewModel.uiState.collectAsState()
    // Remembered at the top level so one FocusRequester instance lives across state changes; only
    // the Error branch attaches it, to the retry button.
    val retryFocus = remember { FocusRequester() }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF0B0D10)),
        contentAlignment = Alignment.Center
    ) {
        // Binding uiState to a local val gives one stable value that the is-checks can smart-cast,
        // so each branch reads fields such as userCode or message directly.
        when (val state = uiState) {
            // Idle and Loading show the same progress layout, so the screen looks the same before
            // and during the request that starts activation.
            TraktAuthUiState.Idle,
            TraktAuthUiState.Loading -> {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    CircularProgressIndicator(color = Color(0xFF2B6DE9))
                    Spacer(Modifier.height(16.dp))
                    Text(
                        "Starting Trakt activation…",
                        color = Color(0xFFB6C2CF),
                        style = AppTextStyles.body
                    )
                }
            }

            is TraktAuthUiState.AwaitingCode -> {
                val verificationUrl = remember(state.activationUrl, state.userCode) {
                    "${state.activationUrl}/${state.userCode}"
                }
                // Keyed on the link, so the 512 by 512 pixel loop runs once per code and not on
                // every recomposition; runCatching turns any encoding failure into null.
                val qrBitmap = remember(verificationUrl) {
                    runCatching {
                        // The MARGIN hint asks ZXing for a quiet zone of one module around the
                        // symbol, which keeps the pattern larger inside the fixed 512 pixel size.
                        val hints = mapOf(EncodeHintType.MARGIN to 1)
                        val matrix = QRCodeWriter().encode(
                            verificationUrl,
                            BarcodeFormat.QR_CODE,
                            512,
                            512,
                            hints
                        )
                        // RGB_565 has no alpha channel, which is enough because every pixel is set
                        // to opaque black or white.
                        val bmp = Bitmap.createBitmap(512, 512, Bitmap.Config.RGB_565)
                        for (x in 0 until 512) {
                            for (y in 0 until 512) {
                                // A true matrix cell is a dark module and becomes black, every
                                // other cell becomes white; this makes 262,144 setPixel calls, all
                                // done inside remember.
                                bmp.setPixel(
                                    x,
                                    y,
                                    if (matrix.get(x, y)) 0xFF000000.toInt() else 0xFFFFFFFF.toInt()
                                )
                            }
                        }
                        bmp
                    }.getOrNull()
                }

                // The row holds three children, the QR column, a 1dp divider and the text column,
                // with 56dp of space between each pair, and its total width is capped at 900dp.
                Row(
                    modifier = Modifier
                        .widthIn(max = 900.dp)
                        .padding(horizontal = 48.dp),
                    horizontalArrangement = Arrangement.spacedBy(56.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // --- QR on the left -----------------------------------
                    Column(
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // The clip comes before the background so the white fill gets rounded
                        // corners, and the 12dp padding leaves 196dp inside the 220dp box for the
                        // QR image.
                        Box(
                            modifier = Modifier
                                .size(220.dp)
                                .clip(RoundedCornerShape(12.dp))
                                .background(Color.White)
                                .border(3.dp, Color(0xFF2B6DE9), RoundedCornerShape(12.dp))
                                .padding(12.dp),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // When qrBitmap is null because encoding failed, a spinner sits in the
                            // white box instead, and it stays there since the same link will not
                            // be encoded again.
                            if (qrBitmap != null) {
                                // ContentScale.Fit shrinks the 512 pixel bitmap into the padded
                                // area and keeps it square.
                                Image(
                                    bitmap = qrBitmap.asImageBitmap(),
                                    contentDescription = "Trakt activation QR code",
                                    modifier = Modifier.fillMaxSize(),
                                    contentScale = ContentScale.Fit
                                )
                            } else {
                                CircularProgressIndicator(
                                    color = Color(0xFF2B6DE9),
                                    modifier = Modifier.align(Alignment.Center)
                                )
                            }
                        }
                        Text(
                            "Scan to activate",
                            color = Color(0xFF7A8FA6),
                            style = AppTextStyles.body,
                            textAlign = TextAlign.Center
                        )
                    }

                    // --- Code + URL on the right --------------------------
                    Box(
                        modifier = Modifier
                            .width(1.dp)
                            .height(240.dp)
                            .background(Color(0xFF2A3040))
                    )

                    Column(
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            "Activate Trakt",
                            color = Color.White,
                            fontWeight = FontWeight.Bold,
                            fontSize = 26.sp
                        )
                        Text(
                            "Scan the QR code with your phone, or:",
                            style = AppTextStyles.body,
                            color = Color(0xFFB6C2CF)
                        )
                        Spacer(Modifier.height(4.dp))
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(6.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text("1.", color = Color(0xFF7A8FA6), style = AppTextStyles.body)
                            // Only the base URL is shown here, without the code, so a person
                            // typing it by hand enters the code separately as step 2 asks.
                            Text(
                                "Visit  ${state.activationUrl}",
                                color = Color(0xFF2B6DE9),
                                style = AppTextStyles.body.copy(fontWeight = FontWeight.SemiBold)
                            )
                        }
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(6.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text("2.", color = Color(0xFF7A8FA6), style = AppTextStyles.body)
                            Text(
                                "Enter this code:",
                                color = Color(0xFFB6C2CF),
                                style = AppTextStyles.body
                            )
                        }

                        Box(
                            modifier = Modifier
                                .background(Color(0xFF131820), RoundedCornerShape(8.dp))
                                .border(
                                    1.dp,
                                    Color(0xFF2A3A50),
                                    RoundedCornerShape(8.dp)
                                )
                                .padding(horizontal = 24.dp, vertical = 12.dp)
                        ) {
                            // The wide letter spacing and large size keep the user code readable
                            // from a distance, since it has to be typed on another device.
                            Text(
                                state.userCode,
                                color = Color.White,
                                fontWeight = FontWeight.Bold,
                                letterSpacing = 8.sp,
                                fontSize = 42.sp
                            )
                        }

                        Spacer(Modifier.height(8.dp))
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(10.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // This spinner is decoration only; the screen leaves AwaitingCode only
                            // when the view model publishes a new state.
                            CircularProgressIndicator(
                                color = Color(0xFF2B6DE9),
                                strokeWidth = 2.dp,
                                modifier = Modifier.size(18.dp)
                            )
                            Text(
                                "Waiting for activation…",
                                style = AppTextStyles.body,
                                color = Color(0xFF7A8FA6)
                            )
                        }
                    }
                }
            }

            TraktAuthUiState.Authenticated -> {
                // Keyed on Unit, so onAuthenticated runs once when this branch enters composition
                // and not again on recompositions while it stays; the spinner covers the time
                // until the caller navigates away.
                LaunchedEffect(Unit) { onAuthenticated() }
                CircularProgressIndicator(color = Color(0xFF2B6DE9))
            }

            is TraktAuthUiState.Error -> {
                // Runs after the button below has been composed, so focus lands on Try again
                // without any D-pad input; runCatching swallows the exception requestFocus throws
                // if the requester is not yet attached. Being keyed on Unit, it does not run again
                // when one Error is replaced by another.
                LaunchedEffect(Unit) {
                    runCatching { retryFocus.requestFocus() }
                }
                Column(
                    modifier = Modifier.padding(horizontal = 48.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        "Something went wrong",
                        color = Color.White,
                        style = AppTextStyles.subtitle
                    )
                    Spacer(Modifier.height(12.dp))
                    // The view model's message is shown as it is, centred and wrapped within the
                    // column's 48dp side padding.
                    Text(
                        state.message,
                        color = Color(0xFFB6C2CF),
                        style = AppTextStyles.body,
                        textAlign = TextAlign.Center
                    )
                    Spacer(Modifier.height(24.dp))
                    // The button is the only focus target on this screen; retry is left to the
                    // view model, and the screen changes again only when uiState does.
                    Button(
                        onClick = { viewModel.retry() },
                        modifier = Modifier
                            .focusRequester(retryFocus)
                            .playTickOnFocus(),
                        colors = ButtonDefaults.colors(
                            containerColor = Color(0xFF2B6DE9),
                            contentColor = Color.White,
                            focusedContainerColor = Color.White,
                            focusedContentColor = Color(0xFF182338)
                        )
                    ) { Text("Try again") }
                }
            }
        }
    }
}
