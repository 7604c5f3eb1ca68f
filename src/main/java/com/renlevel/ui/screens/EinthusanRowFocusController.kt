/*
 * Stores one replaceable callback: attach overwrites any earlier one and detach clears it.
 */
package com.renlevel.ui.screens

class EinthusanRowFocusController {
    var callback: (() -> Unit)? = null

    fun attach(block: () -> Unit) { callback = block }

    fun detach() { callback = null }

    fun invoke(): Boolean {
        // Returns false when nothing is attached, and true after running the callback.
        val current = callback ?: return false
        current.invoke()
        return true
    }
}
