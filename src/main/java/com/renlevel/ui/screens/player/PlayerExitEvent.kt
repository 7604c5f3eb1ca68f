/*
 * Pairs an optional message for the user with optional diagnostic text.
 */
package com.renlevel.ui.screens.player

data class PlayerExitEvent(
    val userMessage: String?,
    val diagnosticMessage: String?
)
