/*
 * Renders one ResultCard in a padded box 320 dp wide. The whole window is drawn into a bitmap
 * before and after the card gets D-pad focus, and showsHighlight scans that bitmap for the border
 * colour. NATIVE graphics mode is what makes Canvas drawing produce real pixels to scan.
 */
package com.renlevel.ui.screens

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.test.platform.app.InstrumentationRegistry
import com.renlevel.testing.TvDriver
import com.renlevel.viewModels.SpeedTestResult
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-television-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SpeedTestPanelTest {
    /** A result card reached by the D-pad draws its highlight border; unfocused it keeps the plain one. */
    @Test
    fun focusedResultCardShowsItsHighlightBorder() {
        // Touch mode is turned off first, so that focus shows on the card as it would with a TV
        // remote.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val tv = TvDriver(activity)
        activity.setContent {
            Box(Modifier.padding(24.dp).width(320.dp)) {
                // Only the name "Server One" is used later, to find the card and move focus to it.
                ResultCard(SpeedTestResult("Server One", "https://one.example", "OK", 12.0, 1.5, 48.0, null))
            }
        }
        // Lets the first frame settle before the unfocused check, so a missing border is not just
        // an undrawn frame.
        tv.idle(200)
        assertFalse(showsHighlight(activity))
        assertTrue(tv.focus("Server One"))
        tv.idle(200)
        // Lays out again after the focus change so that the drawn window reflects the focused
        // state.
        tv.layOut()
        assertTrue(showsHighlight(activity))
    }

    /**
     * Draws the decor view into an ARGB_8888 bitmap and copies its pixels row by row. It returns
     * true if any pixel is within 6 of the border colour in red, green and blue; alpha is ignored.
     * For example, 0xFF30D0C0 differs by 3, 4 and 1, so it matches.
     */
    private fun showsHighlight(activity: ComponentActivity): Boolean {
        val root = activity.window.decorView
        // coerceAtLeast(1) is needed because Bitmap.createBitmap throws on a zero width or height,
        // as for a view not yet laid out.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // One int is used per pixel, with the stride equal to the width. A 10 x 4 bitmap, for
        // example, fills 40 entries.
        val pixels = IntArray(bitmap.width * bitmap.height)
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // The highlight border's colour, 0xFF2DD4BF, give or take a little for edge blending.
        return pixels.any { p ->
            Math.abs((p shr 16 and 0xFF) - 0x2D) <= 6 && Math.abs((p shr 8 and 0xFF) - 0xD4) <= 6 && Math.abs((p and 0xFF) - 0xBF) <= 6
        }
    }
}
