/*
 * Fills a LazyListScope with one indexed item per entry of items, rendering each as a player
 * settings panel row or a UI settings panel row. The public constructors fix the mode and pack
 * either callbacks or states into the shared extraM and extraN slots. invoke unpacks those slots
 * by mode before passing each item, with its index, to renderPanel or renderUiPanel. Both modes
 * hand the same count, scope, prefs, context, listJ and onItemClick to every row.
 */
package com.renlevel.ui.screens

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.State
import com.renlevel.data.prefs.AppPrefs
import kotlinx.coroutines.CoroutineScope

/**
 * Mode 0 means extraM and extraN hold State objects. Any other mode means they hold no-argument
 * callbacks.
 */
class LazyItemsBuilder private constructor(
    val mode: Int,
    val items: List<Any?>,
    val count: Int,
    val onFirstAction: () -> Unit,
    val extraM: Any?,
    val extraN: Any?,
    val scope: CoroutineScope,
    val stateF: State<Any?>,
    val prefs: AppPrefs,
    val context: Context,
    val listJ: List<Any?>,
    val onItemClick: (Any) -> Unit,
    val stateL: State<*>,
) : (Any?) -> Any? {
    // Items of the UI settings panel.
    constructor(
        items: List<Any?>,
        count: Int,
        onFirstAction: () -> Unit,
        onSecondAction: () -> Unit,
        onThirdAction: () -> Unit,
        scope: CoroutineScope,
        stateF: State<Any?>,
        prefs: AppPrefs,
        context: Context,
        listJ: List<Any?>,
        onItemClick: (Any) -> Unit,
        stateL: State<*>,
    ) : this(
        1,
        items,
        count,
        onFirstAction,
        onSecondAction,
        onThirdAction,
        scope,
        stateF,
        prefs,
        context,
        listJ,
        onItemClick,
        stateL,
    )

    // Items of the player settings panel.
    constructor(
        items: List<Any?>,
        count: Int,
        scope: CoroutineScope,
        stateF: State<Any?>,
        prefs: AppPrefs,
        context: Context,
        stateL: State<*>,
        onFirstAction: () -> Unit,
        stateM: State<*>,
        stateN: State<*>,
        listJ: List<Any?>,
        onItemClick: (Any) -> Unit,
    ) : this(
        0,
        items,
        count,
        onFirstAction,
        stateM,
        stateN,
        scope,
        stateF,
        prefs,
        context,
        listJ,
        onItemClick,
        stateL,
    )

    override fun invoke(scopeValue: Any?): Any? {
        // Each branch gives itemsIndexed its own ItemKeyLambda, so keys for the two panels come
        // from different key functions.
        when (mode) {
            0 -> {
                // These casts hold only because the player settings constructor stored stateM and
                // stateN in these slots. A mode 0 instance built with other values would throw
                // here.
                val stateM = extraM as State<*>
                val stateN = extraN as State<*>
                (scopeValue as LazyListScope).itemsIndexed(
                    items,
                    key = ItemKeyLambda(3),
                ) { index, item ->
                    renderPanel(
                        index,
                        item,
                        count,
                        scope,
                        stateF,
                        prefs,
                        context,
                        stateL,
                        onFirstAction,
                        stateM,
                        stateN,
                        listJ,
                        onItemClick,
                    )
                }
            }

            else -> {
                // These slots hold onSecondAction and onThirdAction, in the order the UI settings
                // constructor packed them.
                val onSecondAction = extraM as () -> Unit
                val onThirdAction = extraN as () -> Unit
                (scopeValue as LazyListScope).itemsIndexed(
                    items,
                    key = ItemKeyLambda(5),
                ) { index, item ->
                    renderUiPanel(
                        index,
                        item,
                        count,
                        onFirstAction,
                        onSecondAction,
                        onThirdAction,
                        scope,
                        stateF,
                        prefs,
                        context,
                        listJ,
                        onItemClick,
                        stateL,
                    )
                }
            }
        }
        // The function type requires a result, and Unit is returned in both modes.
        return Unit
    }
}
