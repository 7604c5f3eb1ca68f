/*
 * Binds a fixed index to onClick as a no-argument click callback.
 */
package com.renlevel.ui.screens.catchup

private class DateItemClick(
    private val onClick: (Int) -> Unit,
    private val index: Int
) : () -> Unit {
    override fun invoke() = onClick(index)
}
