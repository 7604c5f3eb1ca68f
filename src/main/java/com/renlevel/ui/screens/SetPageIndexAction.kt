/*
 * Callback object that sets pageState to its fixed pageIndex each time it is invoked.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState

private class SetPageIndexAction(
    private val pageIndex: Int,
    private val pageState: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        pageState.value = pageIndex
    }
}
