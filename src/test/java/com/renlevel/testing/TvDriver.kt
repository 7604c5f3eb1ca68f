package com.renlevel.testing

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** Drives a running activity as a viewer does: reads the text on screen, presses remote keys, clicks. */
class TvDriver(val activity: Activity) {

    /** Lets the main thread run what background work has posted, for about [ms] milliseconds. */
    fun idle(ms: Long = 50) {
        val end = SystemClock.uptimeMillis() + ms
        do {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
            ShadowLooper.idleMainLooper(10, java.util.concurrent.TimeUnit.MILLISECONDS)
        } while (SystemClock.uptimeMillis() < end)
    }

    fun waitUntil(timeoutMs: Long = 20_000, condition: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            idle(50)
            if (runCatching(condition).getOrDefault(false)) return true
        }
        return false
    }

    fun waitForText(text: String, timeoutMs: Long = 20_000): Boolean = waitUntil(timeoutMs) { shows(text) }

    private fun shows(text: String) = texts().any { it.contains(text, ignoreCase = true) }

    private fun roots(): List<RootForTest> {
        val views = mutableListOf<View>()
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        val field = global.getDeclaredField("mViews").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        views += (field.get(instance) as List<View>).toList()
        if (views.isEmpty()) views += activity.window.decorView
        val out = mutableListOf<RootForTest>()
        fun walk(v: View) {
            if (v is ViewRootForTest) out += v
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        views.forEach(::walk)
        return out
    }

    private fun nodes(): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun walk(n: SemanticsNode) {
            out += n
            n.children.forEach(::walk)
        }
        roots().forEach { walk(it.semanticsOwner.unmergedRootSemanticsNode) }
        return out
    }

    private fun SemanticsNode.words(): List<String> =
        (config.getOrNull(SemanticsProperties.Text).orEmpty().map(AnnotatedString::text) +
            listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)?.text) +
            config.getOrNull(SemanticsProperties.ContentDescription).orEmpty())

    /** Every text the screen shows, top to bottom as the tree holds them. */
    fun texts(): List<String> = nodes().flatMap { it.words() }.filter { it.isNotBlank() }

    /** The texts inside the focused node. */
    fun focusedTexts(): List<String> {
        fun within(n: SemanticsNode): List<String> = n.words() + n.children.flatMap(::within)
        return nodes().filter { it.config.getOrNull(SemanticsProperties.Focused) == true }.flatMap(::within)
    }

    /** Clicks the first node showing [text] (all of it when [exact]) that is clickable itself or through an ancestor. */
    fun click(text: String, exact: Boolean = false): Boolean {
        val shows = { s: String -> if (exact) s.equals(text, ignoreCase = true) else s.contains(text, ignoreCase = true) }
        for (node in nodes().filter { n -> n.words().any(shows) }) {
            var current: SemanticsNode? = node
            while (current != null) {
                val action = current.config.getOrNull(SemanticsActions.OnClick)
                if (action != null) {
                    activity.runOnUiThread { action.action?.invoke() }
                    idle(100)
                    return true
                }
                current = current.parent
            }
        }
        return false
    }

    /** Clicks the clickable node whose text is [text] exactly, as a button's label. */
    fun clickButton(text: String) = click(text, exact = true)

    /** Types into the [index]th text field on screen. */
    fun type(index: Int, value: String): Boolean {
        val field = nodes().filter { it.config.getOrNull(SemanticsActions.SetText) != null }.getOrNull(index) ?: return false
        field.config[SemanticsActions.SetText].action?.invoke(AnnotatedString(value))
        idle(100)
        return true
    }

    /** Presses and releases a remote key. */
    fun press(keyCode: Int) {
        val now = SystemClock.uptimeMillis()
        activity.dispatchKeyEvent(KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0))
        activity.dispatchKeyEvent(KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0))
        idle(100)
    }

    /** Draws the window into a PNG (needs Robolectric's native graphics). */
    fun screenshot(file: File) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** Moves the focus onto the first node showing [text] (or its nearest focusable ancestor), as D-pad moves would end there. */
    fun focus(text: String, exact: Boolean = false): Boolean {
        val shows = { s: String -> if (exact) s.equals(text, ignoreCase = true) else s.contains(text, ignoreCase = true) }
        for (node in nodes().filter { n -> n.words().any(shows) }) {
            var current: SemanticsNode? = node
            while (current != null) {
                val action = current.config.getOrNull(SemanticsActions.RequestFocus)
                if (action != null) {
                    activity.runOnUiThread { action.action?.invoke() }
                    idle(100)
                    return true
                }
                current = current.parent
            }
        }
        return false
    }

    /** Presses a remote key in the topmost window (an open dialog, else the screen), whose Compose view takes the focus first as on a device. */
    fun key(keyCode: Int) {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val field = global.getDeclaredField("mViews").apply { isAccessible = true }
        @Suppress("UNCHECKED_CAST")
        val top = (field.get(global.getMethod("getInstance").invoke(null)) as List<View>).lastOrNull() ?: activity.window.decorView
        fun compose(v: View): View? =
            if (v is ViewRootForTest) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { compose(g.getChildAt(it)) } }
        compose(top)?.takeIf { !it.hasFocus() }?.requestFocus()
        val now = SystemClock.uptimeMillis()
        top.dispatchKeyEvent(KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0))
        top.dispatchKeyEvent(KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0))
        idle(150)
        layOut()
    }

    /** Presses Down until found() holds, looking at most tries times; true once it holds. */
    fun downUntil(tries: Int, found: () -> Boolean): Boolean =
        (1..tries).any { found() || run { key(KeyEvent.KEYCODE_DPAD_DOWN); false } }

    /** Lays every Compose root out now, as a drawn frame would (Robolectric draws none), so what changed shows in texts(). */
    fun layOut() = roots().forEach { it.measureAndLayoutForTest() }

    /** As waitForText, laying the screen out before each look. */
    fun waitForShown(text: String, timeoutMs: Long = 20_000): Boolean =
        waitUntil(timeoutMs) { layOut(); shows(text) }

    /**
     * Like waitForText, drawing each window first as the screen does every frame: lazy lists (the Settings
     * list, dialogs' device lists) lay out and show their items only once drawn.
     */
    fun waitForDrawnText(text: String, timeoutMs: Long = 20_000): Boolean = waitUntil(timeoutMs) {
        roots().forEach { (it as View).draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))) }
        shows(text)
    }
}
