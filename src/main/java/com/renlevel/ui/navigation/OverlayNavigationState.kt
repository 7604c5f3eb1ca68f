/*
 * Holds Compose-observable state for an overlay menu: the shown item, visibility, transition,
 * dismissal and enabled flags, and bounds. open and close check visible so that neither acts
 * twice, run the onOpen and onClose callbacks, and share the silent flag that close reads.
 */
package com.renlevel.ui.navigation

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Rect
import com.renlevel.ui.screens.home.HomeMenuItem
import focus.ItemFocusLambda
import handler.ResultHandler

class OverlayNavigationState {
    val currentItem: MutableState<HomeMenuItem> = mutableStateOf(HomeMenuItem.Home)
    val previousItem: MutableState<HomeMenuItem> = mutableStateOf(HomeMenuItem.Home)
    val visible: MutableState<Boolean> = mutableStateOf(false)
    val transitioning: MutableState<Boolean> = mutableStateOf(false)
    val dismissable: MutableState<Boolean> = mutableStateOf(false)
    val enabled: MutableState<Boolean> = mutableStateOf(true)
    val bounds: MutableState<Rect?> = mutableStateOf(null)

     val dismissCount: MutableIntState = mutableIntStateOf(0)
    fun isVisible(): Boolean = visible.value

    fun isDismissable(): Boolean = dismissable.value

    fun currentBounds(): Rect? = bounds.value

     /**
      * Defaults reopen previousItem and open silently whenever the overlay is not dismissable; the
      * call is ignored while transitioning or already visible, and onOpen runs before any state
      * changes.
      */
     fun open(
        item: HomeMenuItem = previousItem.value,
        silent: Boolean = !isDismissable()
    ) {
        if (transitioning.value || isVisible()) return
        onOpen()
        this.silent = silent
        currentItem.value = item
        visible.value = true
    }

     /**
      * Ignored when hidden; a silent overlay skips onClose, and only a silent dismissal bumps
      * dismissCount, so open(silent = true) then close(true) moves it from 0 to 1.
      */
     fun close(dismissed: Boolean) {
        if (!isVisible()) return
        if (!silent) onClose()
        visible.value = false
        if (dismissed && silent) {
            dismissCount.intValue += 1
        }
    }

    // A silent overlay skips onClose and counts dismissals instead.
    var silent = true

    lateinit var  scope: ItemFocusLambda
    lateinit var resultHandler: ResultHandler

     var onOpen: () -> Unit = {}

     var onClose: () -> Unit = {}
}
