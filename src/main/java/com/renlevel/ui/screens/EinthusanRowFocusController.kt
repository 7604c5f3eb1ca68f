package com.renlevel.ui.screens

private class EinthusanRowFocusController {
    var callback: DownloadLocationAction? = null

    fun invoke(): Boolean {
        // Copied to a local because a var property can't be smart-cast; returns false only when
        // unset.
        val current = callback ?: return false
        current.invoke()
        return true
    }
}
