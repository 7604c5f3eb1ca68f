/*
 * Draws a dimmed full-screen overlay with a centered card showing a banner's title, optional image
 * and body, plus an OK button. Every dismissal goes through the caller's onDismiss, either from
 * the button or from keys caught on the overlay before they reach its children. The caller
 * supplies the focus requester attached to the button, so it can move D-pad focus onto it. Image
 * load success or failure is only logged.
 */
package com.renlevel.ui.screens

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.renlevel.data.notifications.InAppPushBanner

@Composable
fun InAppPushPopupContent(
    banner: InAppPushBanner,
    onDismiss: () -> Unit,
    focusRequester: FocusRequester
) {
    // Color(0xA6000000) is ARGB with alpha 0xA6 = 166 of 255, about 65% opaque black, so the
    // screen behind stays faintly visible.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xA6000000))
            .onPreviewKeyEvent { event ->
                if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                // Other keys return false, so D-pad moves and the rest still reach the focused
                // button.
                when (event.key) {
                    // Preview handlers run parent-first, and returning true consumes the key, so a
                    // confirm press on the focused button dismisses here instead of through its
                    // onClick. Both paths call onDismiss.
                    Key.Back, Key.Escape, Key.Enter, Key.NumPadEnter, Key.DirectionCenter -> {
                        onDismiss()
                        true
                    }
                    else -> false
                }
            },
        contentAlignment = Alignment.Center
    ) {
        // Clip comes before background so the fill takes the rounded shape. The border uses the
        // same 22dp shape, and padding sits inside it. Background alpha 0xF0 = 240 of 255 is about
        // 94% opaque.
        Column(
            modifier = Modifier
                .width(560.dp)
                .wrapContentHeight()
                .clip(RoundedCornerShape(22.dp))
                .background(Color(0xF0222A35))
                .border(1.dp, Color.White.copy(alpha = 0.2f), RoundedCornerShape(22.dp))
                .padding(horizontal = 22.dp, vertical = 18.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            Text(
                text = "Notification",
                color = Color(0xFF8FD3FF),
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium
            )
            // Long titles are cut to two lines with an ellipsis, keeping the card's height
            // bounded.
            Text(
                text = banner.title,
                color = Color.White,
                fontSize = 22.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
            // The image block exists only when imageUrl is non-null. Otherwise the card goes
            // straight from title to body.
            banner.imageUrl?.let { url ->
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(16.dp))
                        .background(Color(0xFF18212B))
                        .padding(10.dp),
                    contentAlignment = Alignment.Center
                ) {
                    // ContentScale.Fit scales the whole image into the full width by 260dp area
                    // without cropping, so the dark padded box shows around it.
                    AsyncImage(
                        model = ImageRequest.Builder(LocalContext.current)
                            .data(url)
                            .crossfade(true)
                            .build(),
                        contentDescription = null,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(260.dp)
                            .clip(RoundedCornerShape(14.dp)),
                        contentScale = ContentScale.Fit,
                        onSuccess = {
                            Log.d("ADM", "inAppBanner imageLoaded imageUrl=$url")
                        },
                        onError = { state ->
                            Log.d(
                                "ADM",
                                "inAppBanner imageFailed imageUrl=$url " +
                                    "error=${state.result.throwable.message ?: state.result.throwable::class.java.simpleName}"
                            )
                        }
                    )
                }
            }
            // The body is capped at five lines.
            Text(
                text = banner.body,
                color = Color(0xFFD3DEEA),
                fontSize = 15.sp,
                maxLines = 5,
                overflow = TextOverflow.Ellipsis
            )
            // With spacedBy(10.dp), the button lands 10 + 6 + 10 = 26dp below the body.
            Spacer(Modifier.height(6.dp))
            // focusRequester is attached before focusable so requests land on this button. Focused
            // colors invert to a white fill with dark text.
            Button(
                onClick = onDismiss,
                modifier = Modifier
                    .align(Alignment.End)
                    .focusRequester(focusRequester)
                    .focusable(),
                colors = ButtonDefaults.colors(
                    containerColor = Color(0xFF2F3E4E),
                    contentColor = Color.White,
                    focusedContainerColor = Color.White,
                    focusedContentColor = Color(0xFF11161C)
                )
            ) {
                Text("OK")
            }
        }
    }
}
