/*
 * Shows a card for moving on to the next episode, with an auto-play countdown line and two TV
 * buttons, sliding and fading in or out as visible changes. Clicking the first button calls
 * onNextEpisodeClick and clicking the second calls onDismiss. The caller owns the countdown and
 * the visibility, so this composable only displays secondsRemaining and reports clicks.
 */
package com.renlevel.ui.screens.player

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.Surface
import androidx.tv.material3.Text
import kotlinx.coroutines.delay

/**
 * LaunchedEffect is keyed on visible, so it restarts only when visible changes and does nothing
 * while it is false. When visible is true, it waits 150 ms so the animated content can compose and
 * attach the requester to the first button, then moves focus there. runCatching keeps a request
 * made before that attachment from throwing out of the effect. The enter and exit slides move by a
 * sixth of the content height, so a 120 px card travels 20 px. A secondsRemaining of 5 reads
 * "Auto-playing in 5s", while 0 or any negative value switches to the "Starting next episode…"
 * text.
 */
@Composable
fun NextEpisodeOverlay(visible: Boolean, secondsRemaining: Int, onNextEpisodeClick: () -> Unit, onDismiss: () -> Unit, modifier: Modifier,) { val requester = remember { FocusRequester() }; LaunchedEffect(visible) { if (visible) { delay(150); runCatching { requester.requestFocus() } } }; AnimatedVisibility(visible = visible, enter = fadeIn() + slideInVertically(initialOffsetY = { it / 6 }), exit = fadeOut() + slideOutVertically(targetOffsetY = { it / 6 }), modifier = modifier) { Box(Modifier.background(Color(0xEE161A20), RoundedCornerShape(18.dp)).border(1.dp, Color(0xFF2F3945), RoundedCornerShape(18.dp)).padding(horizontal = 20.dp, vertical = 16.dp)) { Column(verticalArrangement = Arrangement.spacedBy(10.dp),horizontalAlignment = Alignment.CenterHorizontally,) { Text(text = if (secondsRemaining > 0) "Auto-playing in ${secondsRemaining}s" else "Starting next episode\u2026", color = Color(0xFF9FB0C2), fontSize = 13.sp,) ; Row(horizontalArrangement = Arrangement.spacedBy(10.dp),verticalAlignment = Alignment.CenterVertically,) { Surface(onClick = onNextEpisodeClick,shape = ClickableSurfaceDefaults.shape(shape = RoundedCornerShape(10.dp)),colors = ClickableSurfaceDefaults.colors(containerColor = Color(0xFF2B8BFF), focusedContainerColor = Color(0xFF5BB1FF), pressedContainerColor = Color(0xFF1A6BD8),),modifier = Modifier.focusRequester(requester).semantics { role = Role.Button }) { Text("Next Ep", fontSize = 12.sp) } ; Surface(onClick = onDismiss,shape = ClickableSurfaceDefaults.shape(shape = RoundedCornerShape(8.dp)),colors = ClickableSurfaceDefaults.colors(containerColor = Color(0xFF242C38), focusedContainerColor = Color(0xFF2F3C4F), pressedContainerColor = Color(0xFF1A2230),),modifier = Modifier.semantics { role = Role.Button },) { Text("Dismiss", fontSize = 12.sp) } } } } } }
