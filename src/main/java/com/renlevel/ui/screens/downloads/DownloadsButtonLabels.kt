package com.renlevel.ui.screens.downloads

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text

/** Label content of the "Back to Home" button. */
@JvmField
internal val backToHomeButtonLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = "Back to Home",
        fontSize = 12.sp,
        fontWeight = FontWeight.SemiBold,
    )
}

/** Label content of the "Set Download Location" button. */
@JvmField
internal val setDownloadLocationButtonLabel: @Composable RowScope.() -> Unit = {
    Text(
        text = "Set Download Location",
        fontSize = 12.sp,
        fontWeight = FontWeight.SemiBold,
    )
}
