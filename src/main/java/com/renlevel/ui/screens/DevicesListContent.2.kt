/*
 * A single callback class with two behaviours, chosen by branch: one reacts to a top tab gaining
 * focus, and the other adds the device rows to a lazy list. Each public constructor fixes the
 * branch and packs its arguments into the same five untyped fields. invoke casts those fields back
 * to the types its branch expects, so what a field holds depends on which constructor built the
 * object.
 */
package com.renlevel.ui.screens

import android.util.Log
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer

/** Branch 0 handles top tab focus; branch 1 fills the devices list. */
class DevicesListContent private constructor(
    val branch: Int,
    val menuOpen: Boolean,
    val navState: Any,
    val freezeState: Any,
    val pendingNavState: Any,
    val lastFocusedButtonState: Any,
    val restoreTargetState: Any,
) : (Any?) -> Unit {
    /**
     * Builds branch 0; all five fields keep the meaning their names suggest.
     */
    constructor(
        menuOpen: Boolean,
        navState: MutableState<Boolean>,
        freezeState: MutableState<Boolean>,
        pendingNavState: MutableState<String?>,
        lastFocusedButtonState: MutableState<String?>,
        restoreTargetState: MutableState<String?>,
    ) : this(0, menuOpen, navState, freezeState, pendingNavState, lastFocusedButtonState, restoreTargetState)

    /**
     * Builds branch 1, where the field names no longer match their contents: devices goes in
     * navState, readOnly in freezeState, the list state in pendingNavState, onClose in
     * lastFocusedButtonState and onRemoveDevice in restoreTargetState.
     */
    constructor(
        pendingNavState: LazyListState,
        devices: List<*>,
        readOnly: List<String>,
        onClose: () -> Unit,
        onRemoveDevice: (Any?) -> Unit,
        menuOpen: Boolean,
    ) : this(1, menuOpen, devices, readOnly, pendingNavState, onClose, onRemoveDevice)

    override fun invoke(input: Any?) {
        when (this.branch) {
            0 -> {
                val button = input as MoviesTopButton
                val navHasFocus = navState as MutableState<Boolean>
                val navSelectedFreeze = freezeState as MutableState<Boolean>
                val pendingNav = pendingNavState as MutableState<String?>
                val lastFocused = lastFocusedButtonState as MutableState<String?>
                val restoreTarget = restoreTargetState as MutableState<String?>
                // A focused tab is recorded only when navigation lacks focus, no freeze is set and
                // the menu is closed; otherwise the event is only logged.
                if (!navHasFocus.value && !navSelectedFreeze.value && !menuOpen) {
                    // A pending navigation also blocks recording, so lastFocused and restoreTarget
                    // keep their previous values.
                    if (pendingNav.value == null) { Log.d("MoviesNav", "  onTopTabFocused: button=$button → lastRestoreTarget=TopTab") ; lastFocused.value = button.name; restoreTarget.value = "TopTab" } else Log.d("MoviesNav", "  onTopTabFocused BLOCKED: pendingNav=${pendingNav.value}")
                } else { Log.d("MoviesNav", "  onTopTabFocused BLOCKED: nav=${navHasFocus.value} freeze=${navSelectedFreeze.value} menu=$menuOpen") }
            }
            else -> {
                val devices = navState as List<DevItem>
                val readOnly = freezeState as List<String>
                val dangerLocal = pendingNavState as LazyListState
                // This slot holds the onClose lambda from the second constructor.
                val acceptFocus = lastFocusedButtonState as () -> Unit
                val openDangerZone = restoreTargetState as (DevItem) -> Unit
                val scope = input as LazyListScope
                // Each row is keyed by device id, and Compose lazy lists throw when two items
                // share a key, so device ids must be unique.
                scope.items(devices.size, key = { idx: Int -> devices[idx].id }, itemContent = { idx: Int ->
                    DevicesItemContent(dangerLocal, devices, readOnly, acceptFocus, openDangerZone, menuOpen).invoke(this, idx, currentComposer, 0)
                })
            }
        }
    }
}
