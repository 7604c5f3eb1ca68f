/*
 * Supplies a shared (Long) -> Unit callback that ignores its argument.
 */
package com.renlevel.ui.screens.actordetails

internal object IgnoreLongCallback : (Long) -> Unit {
    override fun invoke(value: Long): Unit = Unit
}
