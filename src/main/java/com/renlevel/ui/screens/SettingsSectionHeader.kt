/*
 * Draws a section title in the settings list as small, bold, upper-cased light-blue text, padded 8
 * dp above and 2 dp below.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text

/**
 * Instances hold only the title; invoking one inside a lazy item emits the text.
 */
internal class SettingsSectionHeader(
    private val text: String,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Text(
            text = text.uppercase(),
            color = Color(0xFF8DBEFF),
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(top = 8.dp, bottom = 2.dp),
        )
    }
}
