/*
 * Hosts the app's Compose UI and routes launch intents. onCreate and onNewIntent both pass each
 * intent to notification-tap logging and content-update handling. onCreate also asks for
 * notification permission on Android 13+ and builds the UI from view models resolved through Koin.
 * onStop and onStart pause and resume the player held by ActivePlayerRegistry, and they share the
 * pausedOnStop flag.
 */
package com.renlevel

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import com.renlevel.data.notifications.ContentUpdateSync
import com.renlevel.ui.navigation.AppNavHost
import com.renlevel.ui.screens.language.LanguageViewModel
import com.renlevel.ui.screens.player.ActivePlayerRegistry
import com.renlevel.ui.screens.RootScreen
import com.renlevel.viewModels.DeviceNameViewModel
import com.renlevel.viewModels.RootViewModel
import com.renlevel.viewModels.UpdateViewModel
import org.koin.android.ext.android.get

@UnstableApi
class MainActivity : ComponentActivity() {

    /**
     * The grant result is ignored, so a denial leaves nothing for this activity to handle.
     */
    private val permissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { _: Boolean -> }

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before handleContentUpdateIntent, which calls ContentUpdateSync.maybeHandle.
        ContentUpdateSync.initialize(this)
        handleNotificationTap(intent?.extras)
        handleContentUpdateIntent(intent)
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older versions skip the
        // request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val granted = ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
            android.util.Log.d("FirebasePush", "POST_NOTIFICATIONS currentlyGranted=$granted")
            if (!granted) {
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }

        // The one UpdateViewModel object is passed to both RootScreen and AppNavHost.
        val updateViewModel = get<UpdateViewModel>()
        val rootViewModel = get<RootViewModel>()
        val deviceNameViewModel = get<DeviceNameViewModel>()
        val languageViewModel = get<LanguageViewModel>()
        setContent {
            RootScreen(
                rootViewModel = rootViewModel,
                deviceNameViewModel = deviceNameViewModel,
                languageViewModel = languageViewModel,
                updateViewModel = updateViewModel
            ) {
                AppNavHost(updateViewModel = updateViewModel)
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the intent that getIntent returns, so a handled marker added later stays on the
        // current intent.
        setIntent(intent)
        handleNotificationTap(intent.extras)
        handleContentUpdateIntent(intent)
    }

    /** True while a player paused by onStop waits to be resumed in onStart. */
    private var pausedOnStop = false

    override fun onStart() {
        super.onStart()
        val player: Player? = ActivePlayerRegistry.activePlayer
        // The flag is read and then cleared, so one pause in onStop leads to at most one resume.
        val wasPausedOnStop = pausedOnStop
        pausedOnStop = false
        // Resumes a player that is not playing but still wants to play or was paused by onStop.
        if (player != null && !player.isPlaying && (player.playWhenReady || wasPausedOnStop)) {
            // A player the user paused in the foreground has playWhenReady false and pausedOnStop
            // false, so it is not resumed.
            player.play()
            android.util.Log.d("ActivePlayerRegistry", "onAppForeground: resumed player")
        }
    }

    override fun onStop() {
        super.onStop()
        val player: Player? = ActivePlayerRegistry.activePlayer
        // A player that is already paused leaves the flag false.
        if (player != null && player.isPlaying) {
            player.pause()
            pausedOnStop = true
            android.util.Log.d("ActivePlayerRegistry", "onAppBackground: paused player to release audio focus")
        }
    }

    // Skips intents already handled or relaunched from recents.
    private fun handleContentUpdateIntent(intent: Intent?) {
        intent ?: return
        // The marker is added below, so an intent that comes back with it is not handled twice.
        if (intent.getBooleanExtra("content_update_intent_handled", false)) return
        if (intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY != 0) return
        val type = intent.getStringExtra("type").orEmpty()
        // A missing type extra becomes an empty string, which ends handling here.
        if (type.isBlank()) return
        // The intent is marked only when maybeHandle returns true.
        if (ContentUpdateSync.maybeHandle(intent)) {
            intent.putExtra("content_update_intent_handled", true)
            setIntent(intent)
            android.util.Log.d("ContentUpdate", "activity intent handled type=$type")
        }
    }

    companion object {
        /**
         * Only logs. Null extras, or any notification_source other than "fcm", return early.
         */
        private fun handleNotificationTap(extras: android.os.Bundle?) {
            extras ?: return
            val source = extras.getString("notification_source").orEmpty()
            if (source != "fcm") return
            val messageId = extras.getString("notification_message_id").orEmpty()
            val title = extras.getString("notification_title").orEmpty()
            android.util.Log.d("FirebasePush", "notificationTap source=$source messageId=$messageId title=$title")
        }
    }
}
