/*
 * Draws the playback-blocked dialog: a full-screen backdrop with a fixed-width card holding a
 * title, the caller's message and a row of two buttons. The caller owns both click handlers and
 * both FocusRequesters. Each requester is attached to one button, so focus can be requested only
 * after this content is composed. Explicit focus links let the D-pad move right from the first
 * button to the second and left from the second back to the first.
 */
package com.renlevel.ui.navigation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Text

/**
 * Content of the playback-blocked dialog: a message and two buttons that hand
 * focus to each other.
 */
@Composable
internal fun PlaybackBlockedContent(
    message: String,
    onPrimaryClick: () -> Unit,
    primaryFocus: FocusRequester,
    onSecondaryClick: () -> Unit,
    secondaryFocus: FocusRequester
) {
    // The outer Box fills the whole screen, paints a backdrop and centres the card on it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xB8000000)),
        contentAlignment = Alignment.Center
    ) {
        // The background is applied before the padding, so it also covers the 24 dp padding and
        // the contents sit 24 dp inside the card's edges.
        Column(
            modifier = Modifier
                .width(460.dp)
                .background(Color(0xFF1E2329))
                .padding(24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                "Playback blocked",
                color = Color.White
            )
            // 12 dp separates the title from the message, and the later 20 dp separates the
            // message from the buttons.
            Spacer(Modifier.height(12.dp))
            Text(
                text = message,
                color = Color(0xFFB6C2CF)
            )
            Spacer(Modifier.height(20.dp))
            // spacedBy puts 12 dp only between the buttons, not around them.
            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                // The focusProperties block is remembered so each recomposition reuses the same
                // lambda that sends D-pad right to secondaryFocus.
                androidx.tv.material3.Button(
                    onClick = onPrimaryClick,
                    colors = androidx.tv.material3.ButtonDefaults.colors(
                        containerColor = Color(0xFF2A3340),
                        contentColor = Color.White,
                        focusedContainerColor = Color.White,
                        focusedContentColor = Color(0xFF182338)
                    ),
                    modifier = Modifier
                        .focusRequester(primaryFocus)
                        .focusProperties(remember<FocusProperties.() -> Unit> { { right = secondaryFocus } })
                ) {
                    Text("Auth Portal")
                }
                // Mirrors the first button with its own container colour, and D-pad left leads
                // back to primaryFocus.
                androidx.tv.material3.Button(
                    onClick = onSecondaryClick,
                    colors = androidx.tv.material3.ButtonDefaults.colors(
                        containerColor = Color(0xFF2B6DE9),
                        contentColor = Color.White,
                        focusedContainerColor = Color.White,
                        focusedContentColor = Color(0xFF182338)
                    ),
                    modifier = Modifier
                        .focusRequester(secondaryFocus)
                        .focusProperties(remember<FocusProperties.() -> Unit> { { left = primaryFocus } })
                ) {
                    Text("External Player")
                }
            }
        }
    }
}
