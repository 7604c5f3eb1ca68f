/*
 * Supplies the initial value for a numbered slot. Most indices get a new MutableState holding
 * null, 0, false, an empty string or -1, while index 0 yields a plain false and indices 18, 19 and
 * 21 to 23 yield Unit.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.mutableStateOf

internal class DefaultStateFactory5(private val caseIndex: Int) : () -> Any?  {
    /**
     * Each call builds a new state object, so two invocations with the same index never share
     * state.
     */
    override fun invoke(): Any? {
        // Any index above 28, or a negative one, reaches else and gets a state holding 0.
        return when (caseIndex) {
            0 -> false
            1 -> mutableStateOf<Any?>(null)
            2 -> mutableStateOf<Any?>(null)
            3 -> mutableStateOf<Any?>(null)
            4 -> mutableStateOf<Any?>(null)
            5 -> mutableStateOf(0)
            6 -> mutableStateOf(0)
            7 -> mutableStateOf(0)
            8 -> mutableStateOf(0)
            9 -> mutableStateOf(false)
            10 -> mutableStateOf(false)
            11 -> mutableStateOf(0)
            12 -> mutableStateOf("")
            13 -> mutableStateOf("")
            14 -> mutableStateOf(false)
            15 -> mutableStateOf(false)
            16 -> mutableStateOf(-1)
            17 -> mutableStateOf(-1)
            // An empty block used as a when branch evaluates to Unit, not to a state.
            18 -> {}
            19 -> {}
            20 -> mutableStateOf<Any?>(null)
            21 -> {}
            22 -> {}
            23 -> {}
            24 -> mutableStateOf(false)
            25 -> mutableStateOf(0)
            26 -> mutableStateOf(0)
            27 -> mutableStateOf(0)
            28 -> mutableStateOf(0)
            else -> mutableStateOf(0)
        }
    }
}
