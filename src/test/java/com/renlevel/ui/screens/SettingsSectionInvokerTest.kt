/*
 * Composes SettingsSectionInvoker directly in a bare ComponentActivity, using the AppPrefs
 * instance from Koin's global context. It checks that kind 3 shows the TraktUsername label and
 * never the DownloadLocation label.
 */
package com.renlevel.ui.screens

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.testing.TvDriver
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
class SettingsSectionInvokerTest {
    /** Kind 3 recomposes the Trakt username panel, the one panel of this shape no other kind shows. */
    @Test
    fun kindThreeShowsTheTraktUsernamePanel() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val tv = TvDriver(activity)
        // GlobalContext.get() throws if Koin has not been started, so this line relies on Koin
        // already running in this process.
        val prefs = GlobalContext.get().get<AppPrefs>()
        activity.setContent {
            // remember keeps the same FocusRequester across recompositions. The last argument, 3,
            // is the kind under test.
            SettingsSectionInvoker(prefs, remember { FocusRequester() }, {}, 0, 3).invoke(currentComposer, 0)
        }
        assertTrue(tv.texts().toString(), tv.waitForText(SettingsItem.TraktUsername.label))
        // contains is used rather than equality, so the DownloadLocation label must not appear
        // anywhere inside any shown text.
        assertFalse(tv.texts().toString(), tv.texts().any { it.contains(SettingsItem.DownloadLocation.label) })
    }
}
