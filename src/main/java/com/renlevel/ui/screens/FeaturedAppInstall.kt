package com.renlevel.ui.screens

import android.content.Context
import android.content.pm.PackageManager
import androidx.compose.runtime.MutableState

/** Whether the featured partner player (the one installable featured app) is installed on this device. */
internal fun isAppInstalled(context: Context): Boolean =
    try {
        context.packageManager.getPackageInfo("ar.tvplayer.tv", 0)
        true
    } catch (_: PackageManager.NameNotFoundException) {
        false
    }

/** Downloads and installs the featured app, then clears [downloading] and re-reads [installed]. */
internal suspend fun installFeaturedApp(
    context: Context,
    item: FeaturedAppItem,
    downloading: MutableState<Boolean>,
    installed: MutableState<Boolean>,
) = HomeFeaturedAppClickTask(context, item, downloading, installed)()
