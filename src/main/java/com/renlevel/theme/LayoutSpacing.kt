/*
 * Holds shared spacing constants and composable getters that choose larger padding on TV. Each
 * getter reads the current configuration's UI mode type, so it can only be read during
 * composition.
 */
package com.renlevel.theme

import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** 全局留白 */
val SpacingSmall = 8.dp
val SpacingMedium = 16.dp
val SpacingLarge = 24.dp

/** 主页内容区左右留白（电视端更宽）。 */
val ScreenEdgePadding: Dp
    @Composable
    get() {
        // Masking with UI_MODE_TYPE_MASK drops the night-mode bits, so a TV in dark mode still
        // counts as TV.
        val isTv = (LocalConfiguration.current.uiMode and Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION
        // On phones and tablets the edge padding reuses SpacingSmall (8dp) instead of a separate
        // value.
        return if (isTv) 32.dp else SpacingSmall
    }

/** 主页搜索框水平偏移（仅电视端）。 */
val HomeSearchHorizontalOffset: Dp
    @Composable
    get() {
        val isTv = (LocalConfiguration.current.uiMode and Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION
        return if (isTv) 4.dp else 0.dp
    }

/** 顶部内边距（仅电视端） */
val ScreenTopPadding: Dp
    @Composable
    get() {
        val isTv = (LocalConfiguration.current.uiMode and Configuration.UI_MODE_TYPE_MASK) == Configuration.UI_MODE_TYPE_TELEVISION
        return if (isTv) 16.dp else 0.dp
    }
