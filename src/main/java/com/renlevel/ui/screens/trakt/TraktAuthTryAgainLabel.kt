package com.renlevel.ui.screens.trakt

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.tv.material3.Text
import com.renlevel.theme.AppTextStyles

/** Label of the retry button on the Trakt auth screen. */
object TraktAuthTryAgainLabel {
    @Composable
    fun RowScope.Content() {
        Text("Try Again", style = AppTextStyles.button)
    }
}
