package com.renlevel.testing

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.provider.Settings
import com.renlevel.MainActivity
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Starts the app from MainActivity on a device as a viewer has it: online, with its own Android id. */
object TvApp {
    fun launch(): TvDriver {
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5a17c0ffee0d1e55")
        val connectivity = app.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        return TvDriver(Robolectric.buildActivity(MainActivity::class.java).setup().get())
    }

    /** Signs in as the stand-in's viewer, names the device and picks a language, up to the shell's side rail. */
    fun signIn(tv: TvDriver, deviceName: String = "Living room", language: String = "Tamil") {
        assertTrue(tv.texts().toString(), tv.waitForText("Enter Username"))
        tv.type(0, StandIn.USER)
        tv.type(1, StandIn.PASSWORD)
        tv.clickButton("Login")
        assertTrue(tv.texts().toString(), tv.waitForText("Please name this device"))
        tv.type(0, deviceName)
        tv.clickButton("Continue")
        assertTrue(tv.texts().toString(), tv.waitForText("Choose Your Language"))
        // The cards show each language's label, as Settings does.
        assertTrue(tv.texts().toString(), language in tv.texts())
        tv.clickButton(language)
        assertTrue(tv.texts().toString(), tv.waitForText("Settings"))
    }
}
