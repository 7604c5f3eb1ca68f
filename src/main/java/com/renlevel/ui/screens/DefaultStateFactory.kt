/*
 * Creates a new Compose MutableState whose initial value depends on the integer selector fixed at
 * construction. It can be passed wherever a () -> MutableState<*> producer is expected. The
 * possible starting values are an empty string, null, false, the string "Fit", 0 or true, and any
 * selector outside 0–28 falls back to false.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

class DefaultStateFactory(
    val selector: Int
) : Function0<MutableState<*>> {
    /**
     * Each call builds a new state holder, so two invocations never share a value even with the
     * same selector. The nullable cases are typed Any?, so callers must cast the result to read or
     * write a specific type.
     */
    override fun invoke(): MutableState<*> {
        return when (selector) {
            0 -> mutableStateOf("")
            1 -> mutableStateOf<Any?>(null)
            2 -> mutableStateOf<Any?>(null)
            3 -> mutableStateOf<Any?>(null)
            4 -> mutableStateOf<Any?>(null)
            5 -> mutableStateOf(false)
            6 -> mutableStateOf(false)
            7 -> mutableStateOf(false)
            8 -> mutableStateOf(false)
            9 -> mutableStateOf(false)
            10 -> mutableStateOf(false)
            11 -> mutableStateOf(false)
            12 -> mutableStateOf(false)
            13 -> mutableStateOf(false)
            14 -> mutableStateOf(false)
            15 -> mutableStateOf("Fit")
            16 -> mutableStateOf<Any?>(null)
            17 -> mutableStateOf(0)
            18 -> mutableStateOf(0)
            19 -> mutableStateOf(false)
            20 -> mutableStateOf("")
            21 -> mutableStateOf("")
            22 -> mutableStateOf("")
            23 -> mutableStateOf<Any?>(null)
            24 -> mutableStateOf(false)
            // Selector 25 is the only case that starts as true; the other Boolean cases start as
            // false.
            25 -> mutableStateOf(true)
            26 -> mutableStateOf<Any?>(null)
            27 -> mutableStateOf<Any?>(null)
            28 -> mutableStateOf<Any?>(null)
            else -> mutableStateOf(false)
        }
    }
}
