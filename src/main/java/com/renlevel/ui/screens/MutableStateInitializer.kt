/*
 * Returns a new Compose state holder on every call: indexes 0 and 1 start at false, and every
 * other index starts at null.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.mutableStateOf

/** Creates the initial state holder selected by [caseIndex]. */
class MutableStateInitializer(
    private val caseIndex: Int
) : () -> Any? {
    override fun invoke(): Any? {
        return when (caseIndex) {
            0 -> mutableStateOf(false)
            1 -> mutableStateOf(false)
            2 -> mutableStateOf<Any?>(null)
            3 -> mutableStateOf<Any?>(null)
            else -> mutableStateOf<Any?>(null)
        }
    }
}
