/*
 * Serves two unrelated callback shapes through one Function1, and the constructor used decides the
 * kind. Kind 0 passes the stored context, resolve info, enabled flag, label and session id, plus
 * the incoming session, to ProcessText_androidKt.a and returns its result. Kind 1 reacts to focus
 * events by updating a shared state and calling the optional callbacks. It reuses the same untyped
 * fields, so field names do not describe their contents in that mode.
 */
package callbacks

import android.content.Context
import android.content.pm.ResolveInfo
import androidx.compose.foundation.text.contextmenu.ProcessText_androidKt
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.graphics.Color

/**
 * Kind 0 runs a text-processing context menu action.
 * Kind 1 tracks focus changes and reports the color while focused.
 */
class ContextMenuCallback private constructor(
    private val kind: Int,
    private val enabled: Boolean,
    private val sessionId: Long,
    private val context: Any?,
    private val resolveInfo: Any?,
    private val label: Any?,
) : Function1<Any?, Any?> {

    constructor(
        context: Context,
        resolveInfo: ResolveInfo,
        enabled: Boolean,
        label: CharSequence,
        sessionId: Long,
    ) : this(0, enabled, sessionId, context, resolveInfo, label)

    /**
     * Stores onFocusChanged in context, onColorExtracted in resolveInfo and the focus state in
     * label. invoke casts them back in that order.
     */
    constructor(
        enabled: Boolean,
        onFocusChanged: Function1<*, *>?,
        onColorExtracted: Function1<*, *>?,
        sessionId: Long,
        isMainButtonFocused: MutableState<*>,
    ) : this(1, enabled, sessionId, onFocusChanged, onColorExtracted, isMainButtonFocused)

    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            val ctx = context as Context
            val resolveInfo = resolveInfo as ResolveInfo
            val label = label as CharSequence
            val session = p1 as TextContextMenuSession
            ProcessText_androidKt.a(ctx, resolveInfo, enabled, label, sessionId, session)
        }
        else -> {
            @Suppress("UNCHECKED_CAST")
            val onFocusChanged = context as ((Boolean) -> Unit)?
            @Suppress("UNCHECKED_CAST")
            val onColorExtracted = resolveInfo as ((Color) -> Unit)?
            @Suppress("UNCHECKED_CAST")
            val isMainButtonFocused = label as MutableState<Boolean>
            val focusState = p1 as FocusState
            // Set to true only when enabled and focused. A disabled instance always writes false,
            // yet onFocusChanged still receives the raw focus value.
            isMainButtonFocused.value = enabled && focusState.isFocused
            onFocusChanged?.invoke(focusState.isFocused)
            if (isMainButtonFocused.value && onColorExtracted != null) {
                // sessionId is reinterpreted bit for bit as the packed ULong of a Compose Color.
                // The same color is reported on every focused event, and the callback runs after
                // the state update.
                onColorExtracted(Color(sessionId.toULong()))
            }
            Unit
        }
    }
}
