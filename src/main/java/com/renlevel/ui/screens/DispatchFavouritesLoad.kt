/*
 * Bundles the scope, the items and the focus states into a FavouritesLoadAction for the optional
 * handler; a null onAction does nothing.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

// Dispatch load actions.
internal suspend fun dispatchFavouritesLoad(onAction: ((FavouritesLoadAction) -> Unit)?, scope: CoroutineScope, items: List<FavouriteUiItem>, selectedState: MutableState<Int>, filterState: MutableState<String>, focusState: MutableState<Boolean>) {
    onAction?.invoke(FavouritesLoadAction(scope, items, selectedState, filterState, focusState, 2))
}
