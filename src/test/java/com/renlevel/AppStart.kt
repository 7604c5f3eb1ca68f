package com.renlevel

import com.renlevel.testing.TvDriver
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): runs MyApplication and MainActivity under Robolectric on a 1920x1080 TV screen,
 * prints the text of the first screen and saves a PNG of it to target/first-screen.png.
 * Not a test of its own (its name is outside surefire's patterns): run it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tv = TvDriver(activity)
        tv.waitUntil { tv.texts().isNotEmpty() }
        tv.idle(1500)
        println("=== On screen ===")
        tv.texts().forEach(::println)
        val png = File(System.getProperty("renlevel.screen", "target/first-screen.png"))
        tv.screenshot(png)
        println("=== Saved ${png.absolutePath} ===")
    }
}
