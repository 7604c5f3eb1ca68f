/*
 * Renders a fixed-width card with a bold title, a centred explanatory paragraph and one clickable
 * button surface. The card holds no state of its own. The button only writes false into the
 * expandedState passed in by its creator, and whoever reads that state decides what happens next.
 */
package com.renlevel.ui.screens.seriesdetails

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.ClickableSurfaceDefaults
import androidx.tv.material3.Surface
import androidx.tv.material3.Text

/**
 * Card telling the user that the episode is not available yet, with a button that closes it.
 */
internal class EpisodeNotAvailableContent(
	private val expandedState: MutableState<Boolean>
) {
	@Composable
	operator fun invoke() {
		// Background and border come before padding, so both cover the padded area. width(480.dp)
		// then fixes the inner content, which makes the card 480 + 2 × 32 = 544 dp wide overall.
		Box(
			modifier = Modifier
				.background(Color(0xFF1C2330), RoundedCornerShape(16.dp))
				.border(1.dp, Color(0xFF2F3945), RoundedCornerShape(16.dp))
				.padding(
					horizontal = 32.dp,
					vertical = 24.dp)
				.width(480.dp),
			contentAlignment = Alignment.Center
		) {
			Column(
				horizontalAlignment = Alignment.CenterHorizontally,
				verticalArrangement = Arrangement.spacedBy(16.dp)
			)
			{
				Text(
					text = "Episode Not Yet Available",
					fontSize = 20.sp,
					color = Color.White,
					fontWeight = FontWeight.Bold)
				Text(
					text = "Check JustWatch.com for official streaming release dates. New episodes typically arrive on Astream Player within 24 hours of their initial release.",
					fontSize = 14.sp,
					color = Color(0xFFB0BAC5),
					textAlign = TextAlign.Center)
				// The click lambda is remembered without keys, so the same instance survives
				// recompositions. It writes through the state object it captured on first
				// composition, and setting false is the card's only effect on anything outside it.
				Surface(
					onClick = remember {
						{ expandedState.value = false }
					},
					colors = ClickableSurfaceDefaults.colors(
						containerColor = Color(0xFF2B8BFF),
						focusedContainerColor = Color(0xFF5BB1FF),
						pressedContainerColor = Color(0xFF1A6BD8)),
					shape = ClickableSurfaceDefaults.shape(RoundedCornerShape(10.dp))
				) {
					Box(modifier = Modifier.padding(
						horizontal = 24.dp,
						vertical = 12.dp)) {
						Row(
							verticalAlignment = Alignment.CenterVertically,
							horizontalArrangement = Arrangement.spacedBy(8.dp)
						)
						{
							Text(
								fontSize = 15.sp,
								text = "Got it",
								fontWeight = FontWeight.SemiBold)
						}
					}
				}
			}
		}
	}
}
