/*
 * Draws a service's label as a single line of 12 sp text within a row scope.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text

import com.renlevel.data.television.PremiumSportsService

@Composable
private fun RowScope.ServiceButtonLabel(service: PremiumSportsService) {
    Text(text = service.label, fontSize = 12.sp, maxLines = 1)
}
