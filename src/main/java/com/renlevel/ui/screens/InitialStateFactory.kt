/*
 * Supplies initial values for remembered states, choosing one by a numeric id, and builds a new
 * object on each call.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.mutableStateOf

/** Creates the initial value of a remembered state, selected by [id]. */
class InitialStateFactory(val id: Int) : () -> Any? {
    override fun invoke(): Any? = when (this.id) {
        // Ids 1 and 3 yield equal initial tabs, but as separate state objects.
        0 -> mutableStateOf(CatchupSubTab.Vod14Days)
        1 -> mutableStateOf(com.renlevel.ui.screens.OnDemandTab.AddMovies)
        2 -> mutableStateOf(com.renlevel.ui.screens.AddMoviesSubMenu.Browse)
        3 -> mutableStateOf(com.renlevel.ui.screens.OnDemandTab.AddMovies)
        4 -> mutableStateOf(false)
        5 -> mutableStateOf(0)
        6 -> mutableStateOf(0)
        7 -> mutableStateOf(0)
        8 -> mutableStateOf(false)
        9 -> mutableStateOf(false)
        10 -> mutableStateOf(false)
        // Id 11 yields Unit rather than a state holder.
        11 -> Unit
        12 -> mutableStateOf(false)
        13 -> mutableStateOf(false)
        14 -> mutableStateOf("")
        15 -> mutableStateOf("")
        16 -> mutableStateOf(false)
        17 -> mutableStateOf(false)
        18 -> mutableStateOf(false)
        19 -> mutableStateOf(0)
        20 -> mutableStateOf(0)
        21 -> mutableStateOf(false)
        // Ids 22 to 24 use the int-specialised state, which keeps the value unboxed.
        22 -> androidx.compose.runtime.mutableIntStateOf(0)
        23 -> androidx.compose.runtime.mutableIntStateOf(0)
        24 -> androidx.compose.runtime.mutableIntStateOf(0)
        25 -> mutableStateOf(null)
        26 -> mutableStateOf(null)
        27 -> mutableStateOf(null)
        28 -> mutableStateOf(null)
        else -> mutableStateOf(null)
    }
}
