/*
 * Gathers small Compose helpers that share no state. Each works only on its receiver and
 * arguments. Several close the current replaceable group and open a new one under a
 * caller-supplied key before they read remembered or changed values. The caller must therefore
 * have a replace group open, and must later end the one these helpers leave open. The others build
 * rounded background and clip modifiers, copy focus state into a MutableState, build log and hex
 * text, and release resources by their runtime type.
 */
package app.compose.util

import android.content.ContentProviderClient
import android.content.res.TypedArray
import android.database.Cursor
import android.drm.DrmManagerClient
import android.media.MediaDrm
import android.media.MediaMetadataRetriever
import android.util.Log
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import jcifs.util.Hexdump
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Intrinsics
import java.util.concurrent.ExecutorService

/**
 * Helper functions for Compose groups, focus state, logging and closing resources.
 */
object ComposeHelpers {
    @JvmStatic
    @JvmName("rememberValue")
    inline fun Composer.rememberValue(key: Int): Any? {
        // Closing the current group and opening one keyed by key makes the remembered slot read
        // next belong to that key, so different keys see separate values. Without an open group,
        // the end call unbalances the composer.
        endReplaceGroup()
        startReplaceGroup(key)
        return rememberedValue()
    }

    /**
     * Dp(radius) treats radius as a dp value: radius 8f gives all four corners a radius of 8.dp,
     * with the colour drawn behind the content.
     */
    @JvmStatic
    @JvmName("backgroundRounded")
    fun backgroundRounded(radius: Float, modifier: Modifier.Companion, color: Color): Modifier =
        modifier.background(color, RoundedCornerShape(Dp(radius)))

    @JvmStatic
    @JvmName("focusChangedModifier")
    inline fun Modifier.focusChangedModifier(
        noinline onChanged: (FocusState) -> Unit,
        composer: Composer,
        key: Int,
    ): Modifier {
        // This is the same group switch as rememberValue, but the focus modifier is built after
        // the end and before the start, and the new group is left open for the caller.
        composer.endReplaceGroup()
        val modifier = onFocusChanged(onChanged)
        composer.startReplaceGroup(key)
        return modifier
    }

    /**
     * True for any non-null applier; its node type is not checked.
     */
    @JvmStatic
    @JvmName("hasApplier")
    inline fun Applier<*>?.hasApplier(): Boolean = (this != null)

    @JvmStatic
    @JvmName("clipRounded")
    fun clipRounded(radius: Float, modifier: Modifier.Companion): Modifier =
        modifier.clip(RoundedCornerShape(Dp(radius)))

    @JvmStatic
    @JvmName("updateFocusState")
    inline fun FocusState?.updateFocusState(paramName: String, focused: MutableState<Boolean>) {
        // Throws NullPointerException naming paramName when the receiver is null, so the !! that
        // follows is never reached with null. The state mirrors isFocused at the time of the call.
        Intrinsics.checkNotNullParameter(this, paramName)
        focused.value = this!!.isFocused
    }

    @JvmStatic
    @JvmName("updateFocusStateAndReturn")
    inline fun FocusState?.updateFocusStateAndReturn(paramName: String, focused: MutableState<Boolean>): Boolean {
        Intrinsics.checkNotNullParameter(this, paramName)
        focused.value = this!!.isFocused
        // Returns the same isFocused value just written, so the caller need not read the state
        // back.
        return isFocused
    }

    @JvmStatic
    @JvmName("changedState")
    inline fun Composer.changedState(key: Int, state: MutableState<*>): Boolean {
        // changed compares state with the value stored in the slot by equality and stores the new
        // one. It returns true on first composition and whenever the value differs from last time.
        endReplaceGroup()
        startReplaceGroup(key)
        return changed(state)
    }

    @JvmStatic
    @JvmName("changedValue")
    inline fun Composer.changedValue(key: Int, state: State<*>): Boolean {
        endReplaceGroup()
        startReplaceGroup(key)
        return changed(state)
    }

    @JvmStatic
    @JvmName("changedController")
    inline fun Composer.changedController(key: Int, controller: NavHostController): Boolean {
        // changedInstance compares by reference rather than equals, so a different controller
        // object counts as changed even if it is equal.
        endReplaceGroup()
        startReplaceGroup(key)
        return changedInstance(controller)
    }

    @JvmStatic
    @JvmName("changedScope")
    inline fun Composer.changedScope(key: Int, scope: CoroutineScope): Boolean {
        endReplaceGroup()
        startReplaceGroup(key)
        return changedInstance(scope)
    }

    /**
     * Folds the high 32 bits into the low 32 before truncating, the same scheme Long.hashCode
     * uses. For 0x100000001, ushr 32 gives 1, the xor gives 0x100000000, and toInt gives 0.
     */
    @JvmStatic
    @JvmName("hashLong")
    inline fun Long.hashLong(): Int = ((this xor (this ushr 32))).toInt()

    @JvmStatic
    @JvmName("addToState")
    inline fun Number.addToState(amount: Int, state: MutableState<Int>) {
        // The receiver is truncated before adding, so 2.9 with amount 1 stores 3. The sum wraps on
        // Int overflow.
        state.value = toInt() + amount
    }

    /**
     * Releases [cursor] by the means its runtime type offers; throws if it has none.
     */
    @JvmStatic
    @JvmName("closeQuietly")
    fun closeQuietly(cursor: Cursor?) {
        // Types that implement AutoCloseable at runtime take the first branch; the later branches
        // cover those that don't. A null argument is ignored.
        when (val target: Any? = cursor) {
            null -> {}
            is AutoCloseable -> target.close()
            is ExecutorService -> { target.shutdown(); target.awaitTermination(Long.MAX_VALUE, java.util.concurrent.TimeUnit.NANOSECONDS) }
            is TypedArray -> target.recycle()
            is MediaMetadataRetriever -> target.release()
            is MediaDrm -> target.release()
            is DrmManagerClient -> target.release()
            is ContentProviderClient -> target.release()
            else -> throw IllegalArgumentException()
        }
    }

    @JvmStatic
    @JvmName("isTracing")
    inline fun isTracing(
        scope: AnimatedContentScope?,
        scopeName: String,
        entry: NavBackStackEntry?,
        entryName: String,
    ): Boolean {
        // Both checks run before the trace query, so a null scope or entry throws
        // NullPointerException naming scopeName or entryName. The result then depends only on
        // whether a Compose trace is in progress.
        Intrinsics.checkNotNullParameter(scope, scopeName)
        Intrinsics.checkNotNullParameter(entry, entryName)
        return isTraceInProgress()
    }

    @JvmStatic
    @JvmName("logAppend")
    inline fun StringBuilder.logAppend(msg: String, tag: String) {
        // Each call logs the whole accumulated buffer at debug level, not just msg, so repeated
        // calls log ever longer text.
        append(msg)
        Log.d(tag, toString())
    }

    @JvmStatic
    @JvmName("appendHex")
    inline fun StringBuilder.appendHex(value: Int, width: Int, suffix: String) {
        // Writes value as hex text sized by width, then the suffix.
        append(Hexdump.toHexString(value, width))
        append(suffix)
    }
}
