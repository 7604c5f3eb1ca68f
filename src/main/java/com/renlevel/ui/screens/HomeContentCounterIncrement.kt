/*
 * Adds one to a Compose int state holder in place.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableIntState

internal fun homeContentCounterIncrement(counter: MutableIntState) {
    counter.intValue++
}
