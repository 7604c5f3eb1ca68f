/*
 * Shared click action that does nothing when invoked.
 */
package com.renlevel.ui.screens

object SearchResultNoOp : () -> Unit {
    override fun invoke() {
        Unit
    }
}
