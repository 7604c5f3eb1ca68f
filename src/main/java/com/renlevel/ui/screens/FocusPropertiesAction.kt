package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

/**
 * The selector decides which requester each direction moves to. Cancel blocks a move in that
 * direction, and an unset direction keeps default focus search. A requester used with !! is
 * required for that selector.
 */
class FocusPropertiesAction(
    val primary: FocusRequester?,
    val secondary: FocusRequester?,
    val selector: Int
) : Function1<Any?, Any?> {
    override fun invoke(arg1: Any?): Any? {
        when (selector) {
            0 -> {
                val match = arg1 as FocusProperties
                // Down is only overridden when secondary is set. Otherwise default search is used.
                match.up = primary!!
                if (secondary != null) {
                    match.down = secondary
                }
                match.left = FocusRequester.Cancel
                match.right = FocusRequester.Cancel
            }
            1 -> {
                val amazonUnit = arg1 as FocusProperties
                amazonUnit.up = primary!!
                if (secondary != null) {
                    amazonUnit.down = secondary
                }
                // Unlike selector 0, right is left unset and uses default search.
                amazonUnit.left = FocusRequester.Cancel
            }
            2 -> {
                val androidTvContent = arg1 as FocusProperties
                androidTvContent.down = primary!!
                androidTvContent.up = FocusRequester.Cancel
                androidTvContent.left = secondary!!
                androidTvContent.right = FocusRequester.Cancel
            }
            3 -> {
                val androidTvContent = arg1 as FocusProperties
                androidTvContent.down = primary!!
                androidTvContent.up = FocusRequester.Cancel
                androidTvContent.right = secondary!!
            }
            4 -> {
                val androidTvContent = arg1 as FocusProperties
                androidTvContent.right = primary!!
                androidTvContent.left = FocusRequester.Cancel
                androidTvContent.up = secondary!!
                androidTvContent.down = FocusRequester.Cancel
            }
            5 -> {
                val androidTvContent = arg1 as FocusProperties
                androidTvContent.left = primary!!
                androidTvContent.right = FocusRequester.Cancel
                androidTvContent.up = secondary!!
                androidTvContent.down = FocusRequester.Cancel
            }
            6 -> {
                val it = arg1 as FocusProperties
                it.up = primary!!
                it.down = secondary!!
                it.left = FocusRequester.Cancel
                it.right = FocusRequester.Cancel
            }
            7 -> {
                val androidTvContent = arg1 as FocusProperties
                androidTvContent.up = primary!!
                androidTvContent.down = secondary!!
                // Focusability is forced on, whatever an earlier modifier set.
                androidTvContent.canFocus = true
            }
            8 -> {
                val androidTvContent = arg1 as FocusProperties
                androidTvContent.left = primary!!
                // One requester takes both horizontal moves and the other takes both vertical
                // moves.
                androidTvContent.right = primary
                androidTvContent.up = secondary!!
                androidTvContent.down = secondary
            }
            9 -> {
                val androidTvContent = arg1 as FocusProperties
                androidTvContent.right = primary!!
                androidTvContent.down = secondary!!
            }
            10 -> {
                val androidTvContent = arg1 as FocusProperties
                androidTvContent.up = primary!!
                androidTvContent.right = secondary!!
            }
            11 -> {
                val drawerStart = arg1 as FocusProperties
                drawerStart.left = primary!!
                drawerStart.right = secondary!!
            }
            12 -> {
                val androidTvContent = arg1 as FocusProperties
                androidTvContent.right = primary!!
                androidTvContent.left = FocusRequester.Cancel
                androidTvContent.up = secondary!!
                androidTvContent.down = FocusRequester.Cancel
            }
            13 -> {
                val androidTvContent = arg1 as FocusProperties
                androidTvContent.left = primary!!
                androidTvContent.right = FocusRequester.Cancel
                androidTvContent.up = secondary!!
                androidTvContent.down = FocusRequester.Cancel
            }
            14 -> {
                val centerRoot = arg1 as FocusProperties
                centerRoot.up = primary!!
                centerRoot.down = secondary!!
                centerRoot.left = FocusRequester.Cancel
                centerRoot.right = FocusRequester.Cancel
            }
            15 -> {
                val centerRoot = arg1 as FocusProperties
                centerRoot.up = primary!!
                centerRoot.down = secondary!!
                centerRoot.left = FocusRequester.Cancel
                centerRoot.right = FocusRequester.Cancel
            }
            16 -> {
                // Keyboard action: move focus to the preferred target, else to the fallback one.
                if (primary != null) {
                    runCatching { primary?.requestFocus() }
                } else {
                    runCatching { secondary!!.requestFocus() }
                }
            }
            else -> {
                val drawerStart = arg1 as FocusProperties
                // Right is required. Left is only overridden when secondary is set.
                drawerStart.right = primary!!
                if (secondary != null) {
                    drawerStart.left = secondary
                }
            }
        }
        return Unit
    }
}
