/*
 * Predicate for Flow.first that stores each boolean it receives and returns it, so the wait ends
 * at the first true.
 */
package com.renlevel.ui.screens.catchup

internal class CatchupHotstarAutoFocusCollector : suspend (Boolean) -> Boolean {
    private var visible = false

    override suspend operator fun invoke(value: Boolean): Boolean { visible = value; return visible }
}
