package com.renlevel.ui.screens.home

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.tv.material3.Text
import com.renlevel.theme.AppTextStyles

/**
 * Row content of okButton in the Home screen.
 */
internal val okButtonContent: @Composable RowScope.() -> Unit = {
    Text(text = "OK", fontFamily = AppTextStyles.listPrimary.fontFamily, fontWeight = AppTextStyles.listPrimary.fontWeight, letterSpacing = AppTextStyles.listPrimary.letterSpacing)
}

/**
 * Row content of closeButton in the Home screen.
 */
internal val closeButtonContent: @Composable RowScope.() -> Unit = {
    Text(text = "Close", fontFamily = AppTextStyles.listPrimary.fontFamily, fontWeight = AppTextStyles.listPrimary.fontWeight, letterSpacing = AppTextStyles.listPrimary.letterSpacing)
}

/**
 * Row content of subscribeButton in the Home screen.
 */
internal val subscribeButtonContent: @Composable RowScope.() -> Unit = {
    Text(text = "Subscribe", fontFamily = AppTextStyles.listPrimary.fontFamily, fontWeight = AppTextStyles.listPrimary.fontWeight, letterSpacing = AppTextStyles.listPrimary.letterSpacing)
}

/**
 * Row content of secondCloseButton in the Home screen.
 */
internal val secondCloseButtonContent: @Composable RowScope.() -> Unit = {
    Text(text = "Close", fontFamily = AppTextStyles.listPrimary.fontFamily, fontWeight = AppTextStyles.listPrimary.fontWeight, letterSpacing = AppTextStyles.listPrimary.letterSpacing)
}
