/*
 * Handles a click on a featured-app card by branching on the item's action. An installable APK is
 * opened if the installed check passes, and otherwise downloaded once in a background coroutine. A
 * QR link either shows a placeholder toast or becomes the selected item. The three MutableState
 * holders are shared with the calling UI, and this handler writes the installed, downloading and
 * selected values.
 */
package com.renlevel.ui.screens

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class FeaturedAppClickHandler(
    private val context: Context,
    private val scope: CoroutineScope,
    private val installedState: MutableState<Boolean>,
    private val downloadingState: MutableState<Boolean>,
    private val selectedItemState: MutableState<FeaturedAppItem?>,
) : (FeaturedAppItem) -> Unit {
    override fun invoke(item: FeaturedAppItem) {
        when (val action = item.action) {
            is FeaturedAppAction.InstallableApk -> {
                if (isAppInstalled(context)) {
                    // The TV launcher intent is tried first, with the ordinary launcher intent as
                    // the fallback; both look up the fixed package string, not anything taken from
                    // item.
                    val alreadyLaunched =
                        context.packageManager.getLeanbackLaunchIntentForPackage("ar.tvplayer.tv")
                            ?: context.packageManager.getLaunchIntentForPackage(
                                "ar.tvplayer.tv",
                            )
                    val launched =
                        alreadyLaunched?.let {
                            // The context need not be an Activity, and starting an activity from a
                            // non-Activity context requires the new-task flag.
                            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            // Any exception from startActivity, such as no matching activity,
                            // becomes false, so the toast below is shown instead of the click
                            // crashing.
                            runCatching {
                                context.startActivity(it)
                                true
                            }.getOrDefault(false)
                        } ?: false
                    if (!launched) {
                        Toast.makeText(
                            context,
                            "Unable to open ${item.title}",
                            Toast.LENGTH_SHORT,
                        ).show()
                    }
                    // Re-reads the installed check after the launch attempt so the shared state
                    // reflects the device.
                    installedState.value = isAppInstalled(context)
                } else if (!downloadingState.value) {
                    // Set before the coroutine starts, so a second click while this download is
                    // pending matches neither branch and does nothing.
                    downloadingState.value = true
                    Toast.makeText(
                        context,
                        "Downloading ${item.title}...",
                        Toast.LENGTH_SHORT,
                    ).show()
                    scope.launch {
                        installFeaturedApp(
                            context = context,
                            item = item,
                            downloading = downloadingState,
                            installed = installedState,
                        )
                    }
                }
            }
            is FeaturedAppAction.QrLink -> {
                // A null or blank url shows a toast and leaves the selection untouched.
                if (action.url.isNullOrBlank()) {
                    Toast.makeText(context, "Link coming soon", Toast.LENGTH_SHORT).show()
                } else {
                    selectedItemState.value = item
                }
            }
        }
    }
}
