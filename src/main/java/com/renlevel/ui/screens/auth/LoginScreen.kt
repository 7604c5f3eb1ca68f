/*
 * Renders a TV login screen with a branding column on the left and a form column on the right,
 * holding username and password fields, an optional error banner and a Login button. The screen
 * owns only the text being edited. The caller supplies initial values, a loading flag and an error
 * message, and receives the entered credentials through onLogin. LoginTextField is the shared
 * input for both fields: it tracks its own focus to animate its colours and can show a trailing
 * toggle button. On first composition, focus moves to the username field so a D-pad user can start
 * typing straight away.
 */
package com.renlevel.ui.screens.auth

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Text

import com.renlevel.R
import com.renlevel.theme.AppTextStyles

/**
 * Never authenticates by itself: loading and error are only displayed, and the button's enabled
 * state is the only thing that stops a submit while loading or with blank input.
 */
@Composable
fun LoginScreen(
    initialUsername: String,
    initialPassword: String,
    loading: Boolean,
    error: String?,
    onLogin: (username: String, password: String) -> Unit
) {
    // Keying rememberSaveable on initialUsername keeps edits across recreation, but a new initial
    // value from the caller discards them. For example, if the caller changes initialUsername from
    // "" to "alice", whatever the user typed is replaced by "alice".
    var username by rememberSaveable(initialUsername) { mutableStateOf(initialUsername) }
    // Same keying as username: a different initialPassword resets the typed password to that
    // value.
    var password by rememberSaveable(initialPassword) { mutableStateOf(initialPassword) }
    // Unkeyed, so the reveal choice survives recreation and changes of the initial values; the
    // password starts hidden.
    var showPassword by rememberSaveable { mutableStateOf(false) }
    // Remembered so the same requester stays attached to the username field across recompositions.
    val initialFocus = remember { FocusRequester() }
    // Keyed on Unit, so the effect runs once when the screen enters composition, after the
    // requester is attached. It does not run again on recomposition, so focus is not pulled back
    // after the user navigates away.
    LaunchedEffect(Unit) {
        initialFocus.requestFocus()
    }

    // Children are drawn in order, so the background image sits lowest, the gradient scrim covers
    // it and the content row is on top.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF07111A)),
        contentAlignment = Alignment.TopStart
    ) {
        // Decorative only: the null contentDescription keeps it out of accessibility, and alpha
        // 0.10 leaves it faint even before the scrim.
        Image(
            painter = painterResource(R.drawable.purple_background),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
            alpha = 0.10f
        )
        // The scrim colours are mostly opaque, so only a trace of the image shows through behind
        // the content.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        listOf(
                            Color(0xE6050B10),
                            Color(0xF0081118),
                            Color(0xF20A1218)
                        )
                    )
                )
        )

        // The two columns split the width left after the fixed 100dp spacer by weights 1 and 0.9.
        // For example, 950dp remaining gives about 500dp to branding and 450dp to the form.
        Row(
            modifier = Modifier
                .align(Alignment.Center)
                .fillMaxWidth()
                .widthIn(max = 980.dp)
                .padding(28.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start
            ) {
                // Fixed at 220dp high, with Fit keeping the logo's aspect ratio inside that box;
                // the clip rounds the corners.
                Image(
                    painter = painterResource(R.drawable.login_transparent_logo),
                    contentDescription = "RenleVel logo",
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(220.dp)
                        .clip(RoundedCornerShape(26.dp)),
                    contentScale = ContentScale.Fit
                )
                Spacer(modifier = Modifier.height(22.dp))
                // Font families come from AppTextStyles, while size and weight are set here on
                // each Text.
                Text(
                    text = "Astream Play",
                    color = Color.White,
                    fontSize = 38.sp,
                    fontFamily = AppTextStyles.titleStyle.fontFamily,
                    fontWeight = FontWeight.SemiBold
                )
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = "Live TV, movies, and series designed for the big screen.",
                    color = Color.White.copy(alpha = 0.82f),
                    fontSize = 15.sp,
                    fontFamily = AppTextStyles.button.fontFamily,
                    fontWeight = FontWeight.Medium
                )
                Spacer(modifier = Modifier.height(16.dp))
                Text(
                    text = "Sign in to resume playback and keep your watch progress synced.",
                    color = Color.White.copy(alpha = 0.62f),
                    fontSize = 15.sp,
                    lineHeight = 21.sp,
                    fontFamily = AppTextStyles.bodyStyle.fontFamily,
                    fontWeight = AppTextStyles.bodyStyle.fontWeight
                )
            }

            // Inside the Row, this spacer adds a fixed 100dp horizontal gap that is taken out
            // before the weights are shared.
            Spacer(modifier = Modifier.size(100.dp))

            // Because padding comes after weight, the 24dp is inset within the column's weighted
            // share.
            Column(
                modifier = Modifier
                    .weight(0.9f)
                    .padding(24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "Login",
                    color = Color.White,
                    fontSize = 32.sp,
                    fontFamily = AppTextStyles.titleStyle.fontFamily,
                    fontWeight = FontWeight.SemiBold
                )
                Spacer(modifier = Modifier.height(6.dp))
                Text(
                    text = "Use the D-pad to enter your account details.",
                    color = Color.White.copy(alpha = 0.68f),
                    fontSize = 14.sp,
                    fontFamily = AppTextStyles.bodyStyle.fontFamily,
                    fontWeight = AppTextStyles.bodyStyle.fontWeight
                )

                // isNullOrBlank hides the banner for null, empty or whitespace-only errors, and
                // the smart cast lets error be used as a non-null String below.
                if (!error.isNullOrBlank()) {
                    Spacer(modifier = Modifier.height(16.dp))
                    // clip comes before background so the red tint follows the rounded shape; the
                    // border is drawn with the same 18dp shape.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(18.dp))
                            .background(Color(0x29FF7B7B))
                            .border(1.dp, Color(0x66FFB4AB), RoundedCornerShape(18.dp))
                            .padding(horizontal = 16.dp, vertical = 12.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        Text(
                            text = error,
                            color = Color(0xFFFFD7D2),
                            fontSize = 14.sp,
                            lineHeight = 18.sp
                        )
                    }
                }

                Spacer(modifier = Modifier.height(18.dp))
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(14.dp),
                    horizontalAlignment = Alignment.Start
                ) {
                    // Only the username field carries the requester, so it is the one focused at
                    // start.
                    LoginTextField(
                        value = username,
                        onValueChange = { username = it },
                        label = "Username",
                        modifier = Modifier.focusRequester(initialFocus)
                    )
                    // The password field passes both message and onClick, which makes
                    // LoginTextField show the Show/Hide button. The transformation only masks what
                    // is drawn; password still holds the plain text.
                    LoginTextField(
                        value = password,
                        onValueChange = { password = it },
                        label = "Password",
                        visualTransformation = if (showPassword) VisualTransformation.None else PasswordVisualTransformation(),
                        message = if (showPassword) "Hide" else "Show",
                        onClick = { showPassword = !showPassword }
                    )
                }

                Spacer(modifier = Modifier.height(20.dp))
                // Recomputed on every recomposition. isNotBlank rejects whitespace-only input, so
                // a username of "bob" with a password of "  " keeps the button disabled.
                val canLogin = !loading && username.isNotBlank() && password.isNotBlank()
                // onClick reads username and password at click time and passes them to onLogin
                // exactly as typed, without trimming.
                Button(
                    onClick = { onLogin(username, password) },
                    enabled = canLogin,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(64.dp),
                    colors = ButtonDefaults.colors(
                        containerColor = Color(0xFF5E6875),
                        contentColor = Color.White,
                        focusedContainerColor = Color.White,
                        focusedContentColor = Color(0xFF08131F),
                        disabledContainerColor = Color(0xFF3B4552),
                        disabledContentColor = Color(0xFF9AA4B2)
                    )
                ) {
                    // The Box fills the 64dp button so the label is centred both ways.
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        // "Checking..." appears only while loading, and the button is disabled at
                        // the same time.
                        Text(
                            text = if (loading) "Checking..." else "Login",
                            fontSize = 18.sp,
                            fontWeight = FontWeight.SemiBold,
                            fontFamily = AppTextStyles.button.fontFamily,
                            textAlign = TextAlign.Center
                        )
                    }
                }

                Spacer(modifier = Modifier.height(12.dp))
                Text(
                    text = "Press select on Login to continue.",
                    modifier = Modifier.fillMaxWidth(),
                    color = Color.White.copy(alpha = 0.46f),
                    fontSize = 12.sp,
                    fontFamily = AppTextStyles.bodyStyle.fontFamily,
                    fontWeight = AppTextStyles.bodyStyle.fontWeight,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

/**
 * A hoisted text field: the caller holds value and updates it through onValueChange. The trailing
 * button appears only when both message and onClick are given.
 */
@Composable
fun LoginTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    modifier: Modifier = Modifier,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    message: String? = null,
    onClick: (() -> Unit)? = null
) {
    // A plain remember rather than rememberSaveable; it is updated by onFocusChanged on the text
    // field and drives both animated colours.
    val focused = remember { mutableStateOf(false) }
    // When focus flips, the colour animates toward the new target instead of jumping; the label
    // strings name the animations for tooling.
    val borderColor by animateColorAsState(
        targetValue = if (focused.value) Color(0xFF74C7FF) else Color.White.copy(alpha = 0.12f),
        label = "authBorder"
    )
    val containerColor by animateColorAsState(
        targetValue = if (focused.value) Color(0xFF172332) else Color(0xFF0E1721),
        label = "authContainer"
    )

    // The caller's modifier, including the username focus requester, goes on this outer Column,
    // which contains the text field.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = label,
            color = Color.White.copy(alpha = 0.64f),
            fontSize = 13.sp,
            fontFamily = AppTextStyles.bodyStyle.fontFamily,
            fontWeight = FontWeight.Medium
        )
        // Modifier order matters here: clip, then background, then border, then padding, so both
        // fill and border follow the 18dp corners and the padding sits inside the border.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(18.dp))
                .background(containerColor)
                .border(1.dp, borderColor, RoundedCornerShape(18.dp))
                .padding(horizontal = 18.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // onFocusChanged sits before the text field's own focus target, so it reports the
            // field's focus, which the border and container colours key off.
            BasicTextField(
                modifier = Modifier
                    .weight(1f)
                    .wrapContentHeight()
                    .onFocusChanged { focused.value = it.isFocused }
                    .padding(vertical = 10.dp),
                value = value,
                onValueChange = onValueChange,
                singleLine = true,
                textStyle = TextStyle(
                    color = Color.White,
                    fontSize = 17.sp,
                    fontWeight = AppTextStyles.bodyStyle.fontWeight,
                    fontFamily = AppTextStyles.bodyStyle.fontFamily
                ),
                visualTransformation = visualTransformation,
                decorationBox = { innerTextField ->
                    Box(modifier = Modifier) {
                        // Placeholder drawn under the text while the field is blank
                        if (value.isBlank()) {
                            // The placeholder checks the raw value, not the transformed text. It
                            // is drawn before innerTextField, so typed text would paint over it.
                            Text(
                                text = "Enter $label",
                                color = Color(0xFF8392A3),
                                fontSize = 17.sp,
                                fontFamily = AppTextStyles.bodyStyle.fontFamily,
                                fontWeight = AppTextStyles.bodyStyle.fontWeight
                            )
                        }
                        // innerTextField must be called inside decorationBox for the field to
                        // display and accept input.
                        innerTextField()
                    }
                }
            )
            // Both message and onClick must be non-null; passing only one shows no button.
            if (message != null && onClick != null) {
                // A transparent container lets the toggle blend into the field until it takes
                // focus.
                Button(
                    onClick = onClick,
                    colors = ButtonDefaults.colors(
                        containerColor = Color.Transparent,
                        contentColor = Color(0xFFD3E2F2),
                        focusedContainerColor = Color(0xFF26384D),
                        focusedContentColor = Color.White
                    )
                ) {
                    // The toggle's label comes straight from message, which is "Show" or "Hide"
                    // for the password field.
                    Text(message, fontSize = 12.sp, fontFamily = AppTextStyles.button.fontFamily, fontWeight = FontWeight.Medium)
                }
            }
        }
    }
}
