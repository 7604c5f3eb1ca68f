/*
 * Packs both states and a zero into a StateResetAction and hands it to onAction, if non-null.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState

suspend fun moviesTopNavigationAction2(onAction: ((StateResetAction) -> Unit)?, expandedState: MutableState<Boolean>, visibleState: MutableState<Boolean>) { onAction?.invoke(StateResetAction(expandedState, visibleState, 0)) }
