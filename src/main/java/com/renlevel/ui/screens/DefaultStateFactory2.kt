/*
 * Supplies an initial value chosen by kind, creating a new Compose state object on each call for
 * the state kinds, so separate calls never share state.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.mutableStateOf

class DefaultStateFactory2(val kind: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        // Kinds 0–3 start at Int 0, kinds 4–17 return Unit with no state, 21 and 22 hold a
        // nullable Int, 24 starts false, 19, 20 and 26 start null, and 18, 23, 25, 27, 28 and any
        // other kind start as an empty string.
        when (kind) {
            0 -> return mutableStateOf(0)
            1 -> return mutableStateOf(0)
            2 -> return mutableStateOf(0)
            3 -> return mutableStateOf(0)
            4 -> return Unit
            5 -> return Unit
            6 -> return Unit
            7 -> return Unit
            8 -> return Unit
            9 -> return Unit
            10 -> return Unit
            11 -> return Unit
            12 -> return Unit
            13 -> return Unit
            14 -> return Unit
            15 -> return Unit
            16 -> return Unit
            17 -> return Unit
            18 -> return mutableStateOf("")
            19 -> return mutableStateOf(null)
            20 -> return mutableStateOf(null)
            21 -> return mutableStateOf<Int?>(null)
            22 -> return mutableStateOf<Int?>(null)
            23 -> return mutableStateOf("")
            24 -> return mutableStateOf(false)
            25 -> return mutableStateOf("")
            26 -> return mutableStateOf(null)
            27, 28 -> return mutableStateOf("")
            else -> {
                return mutableStateOf("")
            }
        }

    }

}
