/*
 * Click action that reports its fixed index to the click callback.
 */
package com.renlevel.ui.screens

class SearchResultIndexClick(
    private val onClick: (Int) -> Unit,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        onClick(index)
    }
}
