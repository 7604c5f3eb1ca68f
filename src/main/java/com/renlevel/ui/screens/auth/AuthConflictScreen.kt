/*
 * Renders the TV screen shown when sign-in hits an account conflict, drawn from an AuthConflict
 * value, a busy flag and an optional error string supplied by the caller. AuthConflictScreen keeps
 * no state of its own beyond two remembered focus requesters. Every action (removing a device,
 * activating a day pass, skipping or continuing) is handed back through a callback, and the caller
 * is expected to raise busy while that action runs. While busy is true every button on the screen
 * is both disabled and unfocusable, so D-pad navigation cannot land on a dead control. DayPassCard
 * and DividerLine are small stateless pieces used only by the right-hand panel.
 */
package com.renlevel.ui.screens.auth

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Button
import androidx.tv.material3.ButtonDefaults
import androidx.tv.material3.Text
import com.renlevel.data.auth.AuthConflict
import com.renlevel.data.auth.AuthConflictType
import com.renlevel.data.auth.ConnectedDevice

/**
 * Reads conflict, busy and errorMessage afresh on each recomposition and reports taps only through
 * the four callbacks, so nothing on screen changes until the caller passes a new conflict, busy or
 * error value.
 */
@Composable
fun AuthConflictScreen(
    conflict: AuthConflict,
    busy: Boolean,
    errorMessage: String?,
    onRemoveDevice: (ConnectedDevice) -> Unit,
    onActivateDayPass: (Int) -> Unit,
    onSkip: () -> Unit,
    onContinue: () -> Unit
) {
    // remember keeps the same FocusRequester across recompositions, so the requester stays tied to
    // the Skip button node below instead of being recreated each time busy changes; the next line
    // does the same for Continue.
    val skipFocus = remember { FocusRequester() }
    val continueFocus = remember { FocusRequester() }

// Split layout: message column on the left, device and day pass panel on the right.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF15171B))
            .padding(22.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.spacedBy(0.dp),
            verticalAlignment = Alignment.Top
        ) {
            // The weights are 1.05 here against 1.0 for the right panel, so this column gets a
            // little over half the row width (1.05 / 2.05, about 51%).
            Column(
                modifier = Modifier
                    .weight(1.05f)
                    .fillMaxHeight()
                    .background(Color(0xFF3A4452))
                    .padding(horizontal = 40.dp, vertical = 36.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The when is used as an expression with no else branch, so it must cover every
                // AuthConflictType; a new conflict type will not compile until it is given a title
                // here.
                Text(
                    text = when (conflict.type) {
                        AuthConflictType.TOO_MANY_DEVICES -> "Too Many Devices Connected"
                        AuthConflictType.IP_CONFLICT -> "Account Used Elsewhere"
                    },
                    color = Color.White,
                    fontSize = 34.sp,
                    fontWeight = FontWeight.Medium
                )
                Spacer(modifier = Modifier.height(10.dp))
                Text(
                    text = conflict.message,
                    modifier = Modifier.width(360.dp),
                    color = Color(0xFFC0C8D3),
                    fontSize = 14.sp
                )

                // The IP line appears only when at least one address is present; joinToString uses
                // its default ", " separator, so two entries render as "Current IPs: a, b".
                if (conflict.remoteIps.isNotEmpty()) {
                    Spacer(modifier = Modifier.height(20.dp))
                    Text(
                        text = "Current IPs: ${conflict.remoteIps.joinToString()}",
                        modifier = Modifier.width(360.dp),
                        color = Color(0xFFB3BFCC),
                        fontSize = 13.sp
                    )
                }

                // Blank strings are treated like null so an empty error leaves no gap, and the
                // negated isNullOrBlank check also smart-casts errorMessage to a non-null String
                // for the Text below.
                if (!errorMessage.isNullOrBlank()) {
                    Spacer(modifier = Modifier.height(20.dp))
                    Text(
                        text = errorMessage,
                        modifier = Modifier.width(360.dp),
                        color = Color(0xFFFFB4AB),
                        fontSize = 13.sp
                    )
                }
            }

            Column(
                modifier = Modifier
                    .weight(1.0f)
                    .fillMaxHeight()
                    .background(Color(0xFF22272F))
                    .padding(horizontal = 22.dp, vertical = 28.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // weight(1f) gives this scrolling column all the panel height left after the
                // button row, so the device list and day pass cards scroll while Skip and Continue
                // stay pinned at the bottom.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Text(
                        text = "Your connected devices",
                        color = Color.White,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                    Spacer(modifier = Modifier.height(14.dp))
                    // One row per device, in list order; an empty list leaves only the heading
                    // above the divider.
                    conflict.devices.forEach { device ->
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Column(modifier = Modifier.weight(1f)) {
                                Text(
                                    text = device.label,
                                    color = Color(0xFFDCE4EF),
                                    fontSize = 15.sp
                                )
                                // Joins the optional raw details with a current-device marker:
                                // details "Den" on the current device give "Den  •  Current
                                // device", null details on the current device give "Current
                                // device", and blank details on another device give an empty
                                // string that takeIf turns into null, so no second line is drawn.
                                val detailsText = buildString {
                                    device.rawDetails?.takeIf { it.isNotBlank() }?.let { append(it) }
                                    if (device.isCurrentDevice) {
                                        // Checks the builder's own contents, so the separator is
                                        // added only when raw details were appended first.
                                        if (isNotBlank()) append("  •  ")
                                        append("Current device")
                                    }
                                }.takeIf { it.isNotBlank() }
                                if (detailsText != null) {
                                    Text(
                                        text = detailsText,
                                        color = Color(0xFF95A2B2),
                                        fontSize = 12.sp
                                    )
                                }
                            }
                            // Remove is offered only for other devices that carry a non-blank
                            // sessionId; the current device gets a plain "Current" label instead,
                            // and any other device without a session id gets no trailing control
                            // at all.
                            if (!device.sessionId.isNullOrBlank() && !device.isCurrentDevice) {
                                // canFocus mirrors enabled, so while busy the D-pad skips these
                                // buttons instead of resting on a disabled one.
                                Button(
                                    onClick = { onRemoveDevice(device) },
                                    modifier = Modifier.focusProperties { canFocus = !busy },
                                    enabled = !busy,
                                    colors = ButtonDefaults.colors(
                                        containerColor = Color.Transparent,
                                        contentColor = Color(0xFF15B8C7),
                                        disabledContainerColor = Color.Transparent,
                                        disabledContentColor = Color(0xFF7B94A3)
                                    )
                                ) {
                                    Text("Remove")
                                }
                            } else if (device.isCurrentDevice) {
                                Text(
                                    text = "Current",
                                    color = Color(0xFF95A2B2),
                                    fontSize = 13.sp,
                                    fontWeight = FontWeight.Medium
                                )
                            }
                        }
                        Spacer(modifier = Modifier.height(12.dp))
                    }

                    DividerLine()

                    Spacer(modifier = Modifier.height(16.dp))
                    Text(
                        text = "Activate your day pass",
                        color = Color.White,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                    Spacer(modifier = Modifier.height(14.dp))

                    // The elvis reads a null count as 0, so a card with unknown availability is
                    // disabled as well as showing "Availability unknown"; for example
                    // basicRemaining = 2 with busy false enables it, while 0 or null does not. The
                    // callback gets a fixed integer chosen per card, not the remaining count.
                    DayPassCard(
                        title = "Day Pass",
                        description = "Enjoy unlimited access while you're away from home for 1 day.",
                        remaining = conflict.dayPassStatus.basicRemaining,
                        enabled = !busy && (conflict.dayPassStatus.basicRemaining ?: 0) > 0,
                        onClick = { onActivateDayPass(5) }
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    // Same gating as the card above but checked against premiumRemaining, and it
                    // passes its own fixed integer to onActivateDayPass.
                    DayPassCard(
                        title = "5 Day Passes",
                        description = "Enjoy unlimited access while you're away from home for 5 days.",
                        remaining = conflict.dayPassStatus.premiumRemaining,
                        enabled = !busy && (conflict.dayPassStatus.premiumRemaining ?: 0) > 0,
                        onClick = { onActivateDayPass(4) }
                    )

                    Spacer(modifier = Modifier.height(16.dp))
                }
                // This spacer and the button row sit outside the scrolling column, in the outer
                // right-hand column, which is what keeps them visible while the list scrolls.
                Spacer(modifier = Modifier.height(16.dp))
                // Both buttons take weight 1f, so they split the row width equally after the 32 dp
                // gap.
                Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(32.dp)) {
                    Button(
                        onClick = onSkip,
                        modifier = Modifier
                            .weight(1f)
                            .focusProperties { canFocus = !busy }
                            .focusRequester(skipFocus),
                        enabled = !busy,
                        colors = ButtonDefaults.colors(
                            containerColor = Color(0xFF2B3138),
                            contentColor = Color.White,
                            focusedContainerColor = Color.White,
                            focusedContentColor = Color(0xFF182338),
                            disabledContainerColor = Color(0xFF394760)
                        )
                    ) {
                        Text("Skip")
                    }

                    Button(
                        onClick = onContinue,
                        modifier = Modifier
                            .weight(1f)
                            .focusProperties { canFocus = !busy }
                            .focusRequester(continueFocus),
                        enabled = !busy,
                        colors = ButtonDefaults.colors(
                            containerColor = Color(0xFF2B3138),
                            contentColor = Color.White,
                            focusedContainerColor = Color.White,
                            focusedContentColor = Color(0xFF182338),
                            disabledContainerColor = Color(0xFF394760)
                        )
                    ) {
                        // The label switches to "Working…" while busy, which is when this and
                        // every other button on the screen are disabled.
                        Text(if (busy) "Working…" else "Continue")
                    }
                }

            }
        }
    }
}

/**
 * Draws one pass option: title, description, remaining count and an Activate button. The caller
 * decides enabled and the card only reflects it. remaining shows as "N left" when known, so 3
 * gives "3 left" and 0 gives "0 left", and as "Availability unknown" when null.
 */
@Composable
fun DayPassCard(
    title: String,
    description: String,
    remaining: Int?,
    enabled: Boolean,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(Color.Transparent, RoundedCornerShape(12.dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(title, color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
        Spacer(modifier = Modifier.height(4.dp))
        Text(description, color = Color(0xFFB3BFCC), fontSize = 13.sp)
        Spacer(modifier = Modifier.height(6.dp))
        Text(
            text = remaining?.let { "$it left" } ?: "Availability unknown",
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(modifier = Modifier.height(10.dp))
        Button(
            onClick = onClick,
            modifier = Modifier.focusProperties { canFocus = enabled },
            enabled = enabled,
            colors = ButtonDefaults.colors(
                containerColor = Color(0xFF3A4350),
                contentColor = Color.White,
                focusedContainerColor = Color(0xFF4B5768),
                focusedContentColor = Color.White,
                disabledContainerColor = Color(0xFF303841),
                disabledContentColor = Color(0xFF8E9AA7)
            )
        ) {
            Text("Activate")
        }
        Spacer(modifier = Modifier.height(6.dp))
    }
}

/**
 * A full-width Box, 1 dp tall and filled with a solid colour, serves as the horizontal rule
 * between the device list and the day pass section.
 */
@Composable
fun DividerLine() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(1.dp)
            .background(Color(0xFF36404A))
    )
}
