/*
 * Binds a value to a callback as a no-argument click action.
 */
package com.renlevel.ui.screens

internal class ChipSelectAction<T>(
    private val value: T,
    private val action: (T) -> Unit,
) : () -> Unit {
    override fun invoke() = action(value)
}
