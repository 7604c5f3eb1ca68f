/*
 * Collapses an expanded flag through setExpanded and then asks a requester for focus, running the
 * same two steps for any mode value.
 */
package app.seriesdetails.callbacks

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.ui.screens.seriesdetails.setExpanded

class DismissAndFocusAction(
    private val scope: BoxScope,
    private val state: MutableState<Boolean>,
    private val requester: FocusRequester,
    private val mode: Int
) : () -> Unit {

    override fun invoke() {
        when (mode) {
            0 -> {
                setExpanded(state, false)
                // Any exception from requestFocus is swallowed, such as when the requester is not
                // attached, so the collapse done just before still stands.
                runCatching {
                    requester.requestFocus()
                }
            }
            else -> {
                setExpanded(state, false)
                runCatching {
                    requester.requestFocus()
                }
            }
        }
    }
}
