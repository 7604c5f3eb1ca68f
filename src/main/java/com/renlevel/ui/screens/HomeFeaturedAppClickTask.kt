/*
 * Installs a featured app by downloading an APK and handing it to the installer. Whatever the
 * outcome, it then clears the installing flag and rechecks whether the app is installed. On
 * failure it shows a toast with the error message.
 */
package com.renlevel.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.renlevel.update.downloadApk
import com.renlevel.update.installApk

internal class HomeFeaturedAppClickTask(
    private val context: Context,
    private val item: FeaturedAppItem,
    private val installingState: MutableState<Boolean>,
    private val installedState: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        runCatching {
            // Fails for any action that is not an installable APK
            item.action as FeaturedAppAction.InstallableApk
            // Both callback arguments are empty lambdas, so nothing watches the download while it
            // runs.
            val apk = downloadApk(
                context,
                "https://apps.example/plugin/player.apk",
                { _, _ -> },
                {},
            )
            installApk(context, apk)
        }.also {
            // This runs after success and failure alike, so the flags reset even when the cast,
            // download or install throws.
            installingState.value = false
            installedState.value = isAppInstalled(context)
        }.onFailure {
            Toast.makeText(context, it.message ?: "Unable to start install", Toast.LENGTH_LONG).show()
        }
    }
}
