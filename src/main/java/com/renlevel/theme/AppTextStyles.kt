/*
 * The Roboto family plus a style builder that makes every shared text style. Omitted line heights
 * scale with font size.
 */
package com.renlevel.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.renlevel.R

/** The app's type face, regular and medium. */
val robotoFamily = FontFamily(
    Font(R.font.roboto_regular, FontWeight.Normal),
    Font(R.font.roboto_medium, FontWeight.Medium),
)

/**
 * A lineHeight of 0 or below gives 1.35 times the size, for example 18 gives 24.3sp. A positive
 * value is used as given.
 */
private fun style(size: Int, weight: FontWeight = FontWeight.Normal, lineHeight: Int = 0, letterSpacing: Double = 0.0) = TextStyle(
    fontFamily = robotoFamily,
    fontWeight = weight,
    fontSize = size.sp,
    lineHeight = if (lineHeight > 0) lineHeight.sp else (size * 1.35).sp,
    letterSpacing = letterSpacing.sp,
)

/** Text styles shared by the screens. */
object AppTextStyles {
    val heroTitle = style(40, FontWeight.Medium, 46)
    val titleStyle = style(24, FontWeight.Medium, 30)
    val sectionTitle = style(20, FontWeight.Medium, 26)
    // Uses the derived 24.3sp line height.
    val subtitle = style(18)
    val MenuL = style(18, FontWeight.Medium, letterSpacing = 0.15)
    val body = style(16, lineHeight = 22)
    val listPrimary = style(16, FontWeight.Medium, letterSpacing = 0.15)
    val dialogText = style(16, lineHeight = 22)
    val button = style(16, FontWeight.Medium, letterSpacing = 0.1)
    val ButtonLabel = style(15, FontWeight.Medium, letterSpacing = 0.2)
    val bodyStyle = style(14, lineHeight = 20)
    val label = style(14, FontWeight.Medium, letterSpacing = 0.1)
    val cardTitle = style(14, FontWeight.Medium)
    val email = style(14)
    val sectionLabel = style(13, FontWeight.Medium, letterSpacing = 1.0)
    val caption = style(12, lineHeight = 16)
    // Badge styles get a derived line height of 14.85sp.
    val BadgeFontStyle = style(11)
    val BadgeWeightStyle = style(11, FontWeight.Medium)
}
