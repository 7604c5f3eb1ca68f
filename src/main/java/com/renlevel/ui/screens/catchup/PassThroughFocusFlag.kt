/*
 * Suspending function that returns the given flag unchanged.
 */
package com.renlevel.ui.screens.catchup

internal class PassThroughFocusFlag : suspend (Boolean) -> Boolean {

    override suspend fun invoke(flag: Boolean): Boolean = flag
}
