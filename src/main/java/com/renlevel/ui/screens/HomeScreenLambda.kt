/*
 * Provides one-argument function objects for the home screen. Case 0 is a DisposableEffect body
 * that attaches a HomeLifecycleObserver to the lifecycle and detaches it on dispose. Case 1
 * handles a focused index in a movie row. Both share the same guard, selection, focus-key and
 * hero-label states, which the observer and the focus handler read or write.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner
import com.renlevel.data.model.MovieDto
import com.renlevel.ui.screens.home.ContentSection
import com.renlevel.ui.screens.home.FocusKey
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import kotlinx.coroutines.CoroutineScope

class HomeScreenLambda private constructor(
    val caseIndex: Int,
    val source: Any?,
    val target: Any?,
    val firstGuardState: MutableState<Boolean>,
    val secondGuardState: MutableState<Boolean>,
    val selectedIdState: MutableState<String?>,
    val focusKeyState: MutableState<FocusKey>,
    val heroLabelState: MutableState<String>,
    val callback: Any?,
) : (Any?) -> Any? {

    constructor(
        lifecycleOwner: LifecycleOwner,
        scope: CoroutineScope,
        firstGuardState: MutableState<Boolean>,
        secondGuardState: MutableState<Boolean>,
        selectedIdState: MutableState<String?>,
        focusKeyState: MutableState<FocusKey>,
        heroLabelState: MutableState<String>,
        callback: () -> Unit,
    ) : this(0, lifecycleOwner, scope, firstGuardState, secondGuardState, selectedIdState, focusKeyState, heroLabelState, callback)

    constructor(
        list: List<MovieDto>,
        coordinator: HomeFocusCoordinator,
        firstGuardState: MutableState<Boolean>,
        secondGuardState: MutableState<Boolean>,
        index: MutableIntState,
        selectedIdState: MutableState<String?>,
        focusKeyState: MutableState<FocusKey>,
        heroLabelState: MutableState<String>,
    ) : this(1, list, coordinator, firstGuardState, secondGuardState, selectedIdState, focusKeyState, heroLabelState, index)

    override fun invoke(arg: Any?): Any? = when (caseIndex) {
        0 -> {
            val lifecycleOwner = source as LifecycleOwner
            val scope = target as CoroutineScope
            val callback = callback as () -> Unit
            val scopeArg = arg as DisposableEffectScope
            // The observer is created each time the effect runs, and the same instance is removed
            // in onDispose, so re-running the effect does not leave an earlier observer
            // registered. The onDispose result is what invoke returns.
            val w = HomeLifecycleObserver(scope, firstGuardState, secondGuardState, selectedIdState, focusKeyState, heroLabelState, callback)
            lifecycleOwner.lifecycle.addObserver(w)
            scopeArg.onDispose {
                lifecycleOwner.lifecycle.removeObserver(w)
            }
        }
        else -> {
            val list = source as List<MovieDto>
            val coordinator = target as HomeFocusCoordinator
            val index = callback as MutableIntState
            val intValue = arg as Int
            // Focus changes are ignored while navigation is locked or the menu is open.
            when {
                isNavigationLocked(firstGuardState) -> {
                    Unit
                }
                isMenuOpen(secondGuardState) -> {
                    Unit
                }
                else -> {
                    // The index is clamped, but the id lookup uses the raw value: with three
                    // items, an argument of 5 stores index 2 and a null id. The list must be
                    // non-empty, since coerceIn(0, -1) throws.
                    index.intValue = intValue.coerceIn(0, list.lastIndex)
                    // Ids are trimmed, and a blank id is stored as null.
                    selectedIdState.value = list.getOrNull(intValue)?.id?.trim()?.takeIf { it.isNotBlank() }
                    // Only when focus is in the hero section is the coordinator told of the
                    // clamped index and the label set to "Hero".
                    if (focusKeyState.value.section == ContentSection.HERO) {
                        coordinator.onItemFocused(ContentSection.HERO, index.intValue)
                        heroLabelState.value = "Hero"
                    }
                    Unit
                }
            }
        }
    }
}
