/*
 * Holds two nullable strings, a user message and a diagnostic message.
 */
package com.renlevel.ui.screens

data class TelevisionPlaybackErrorEvent(
    val userMessage: String?,
    val diagnosticMessage: String?,
)
