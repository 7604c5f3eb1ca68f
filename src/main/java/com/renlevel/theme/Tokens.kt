package com.renlevel.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Colours shared by the screens' focus and accent states. */
val whiteColor = Color.White
val AStreamPrimary = Color(0xFF2B6DE9)
val AccentColor = AStreamPrimary
val FocusBorderColor = Color.White
val FocusBorder = FocusBorderColor
val popularEpisodesFocusBorder = FocusBorderColor

/** Width of the border a focused card or field draws. */
val FocusBorderWidth = 2.dp
val borderWidth = FocusBorderWidth

/** Overscan-safe insets of a TV screen (5 % of a 960x540 dp screen). */
val TvSafeHorizontalPadding = 48.dp
val TvSafeVerticalPadding = 27.dp

/** Glow and shadow a focused poster casts. */
object PosterFocus {
    val posterFocusSize = 12.dp
    val GlowElevation = 16.dp
    val FocusShadowElevation = 12.dp
}

/** Horizontal padding of a page's rows: the screen edge padding. */
@Composable
fun pageHorizontalPadding(): Dp = ScreenEdgePadding
