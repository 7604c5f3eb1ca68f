/*
 * Builds a Boolean callback that reports its bound index to the optional result callback only on
 * true; false or a null callback does nothing.
 */
package com.renlevel.ui.screens

internal fun continueWatchResultHandler(
    index: Int,
    onResult: ((Int) -> Unit)?,
): (Boolean) -> Unit = ContinueWatchResultHandler(onResult, index)

private class ContinueWatchResultHandler(
    private val onResult: ((Int) -> Unit)?,
    private val index: Int,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        if (value) {
            onResult?.invoke(index)
        }
    }
}
