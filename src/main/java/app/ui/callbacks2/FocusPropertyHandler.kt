/*
 * Applies the boolean blocked, set at construction, to the Compose focus properties, focus state
 * or YouTube player view it is invoked with, and kind picks the branch. Kind 0 and any kind
 * without its own branch set canFocus to blocked, while kinds 1, 4, 5 and 6 set its negation. The
 * same flag therefore enables focus for some kinds and disables it for others. Kinds 4, 5 and 6
 * and the default branch also cancel one directional move, and kind 2 only logs.
 */
package app.ui.callbacks2

import android.util.Log
import android.view.View
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

// kind selects how the flag is applied to the received focus properties, focus state or view.
class FocusPropertyHandler(
    val blocked: Boolean,
    val kind: Int
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val properties = value as FocusProperties
                properties.canFocus = blocked
            }
            1 -> {
                val properties = value as FocusProperties
                properties.canFocus = !blocked
            }
            2 -> {
                val focusState = value as FocusState
                if (focusState.isFocused) {
                    Log.d("SeriesDetailsFocus", "favourite focused suppress=$blocked")
                }
            }
            3 -> {
                val view: View = value as YouTubePlayerView
                // INVISIBLE hides the player but keeps its layout space.
                view.visibility = if (blocked) View.VISIBLE else View.INVISIBLE
            }
            4 -> {
                val properties = value as FocusProperties
                properties.canFocus = !blocked
                properties.left = FocusRequester.Cancel
            }
            5 -> {
                val properties = value as FocusProperties
                properties.canFocus = !blocked
                // Cancel stops focus from moving right out of this element, whereas the other
                // branches that cancel a move cancel left.
                properties.right = FocusRequester.Cancel
            }
            6 -> {
                val properties = value as FocusProperties
                properties.canFocus = !blocked
                properties.left = FocusRequester.Cancel
            }
            else -> {
                val properties = value as FocusProperties
                properties.canFocus = blocked
                properties.left = FocusRequester.Cancel
            }
        }
    }
}
