/*
 * Calls FeaturedAppClickHandler directly as a function. It is given three mutable states that it
 * writes: installed, downloading and selected. Results are read from those states, from
 * Robolectric's latest toast and from the next started activity. One test covers a QR link card,
 * blank and then filled. The other covers the installable player when it is already present.
 */
package com.renlevel.ui.screens

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FeaturedAppClickHandlerTest {
    private val context = RuntimeEnvironment.getApplication()
    private val installed = mutableStateOf(false)
    private val downloading = mutableStateOf(false)
    private val selected = mutableStateOf<FeaturedAppItem?>(null)
    /**
     * With Dispatchers.Unconfined, a launched coroutine runs on the calling thread until it first
     * suspends. The handler's effects can therefore be checked right after the call, without
     * idling a looper.
     */
    private val handler = FeaturedAppClickHandler(context, CoroutineScope(Dispatchers.Unconfined), installed, downloading, selected)

    /** A card with a link opens its QR; one whose link is still blank only says so. */
    @Test
    fun aBlankLinkOpensNoQr() {
        // A real catalogue item is used. Its copy differs only in having a link made of a single
        // space.
        val site = FeaturedAppItem.items.first { it.title == "Acmeonline" }
        handler(site.copy(action = FeaturedAppAction.QrLink(" ", FeaturedQrKind.PAGE)))
        // Nothing is selected for the blank link, so no QR is opened.
        assertNull(selected.value)
        assertEquals("Link coming soon", ShadowToast.getTextOfLatestToast())
        // The unchanged item selects itself, whole, as the QR to show.
        handler(site)
        assertEquals(site, selected.value)
    }

    /** The partner player, once installed, is opened on its TV entry instead of downloaded again. */
    @Test
    fun anInstalledPlayerIsOpened() {
        val player = ComponentName("ar.tvplayer.tv", "ar.tvplayer.tv.Main")
        // Registers the package, an activity, and a MAIN plus LEANBACK_LAUNCHER filter. With
        // these, the package manager can resolve a TV launch entry for the player.
        val packages = shadowOf(context.packageManager)
        packages.installPackage(PackageInfo().apply { packageName = player.packageName })
        packages.addActivityIfNotPresent(player)
        packages.addIntentFilterForActivity(player, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER) })
        // The test assumes that the first item with an InstallableApk action is this player.
        handler(FeaturedAppItem.items.first { it.action is FeaturedAppAction.InstallableApk })
        // nextStartedActivity returns the next intent the context started, and its component must
        // be the player's entry.
        assertEquals(player, shadowOf(context).nextStartedActivity?.component)
        // The download flag stays false and installed is set true, which shows the handler
        // launched the app rather than downloading it.
        assertFalse(downloading.value)
        assertEquals(true, installed.value)
    }
}
