/*
 * Holds a username and password as an immutable value with structural equality.
 */
package com.renlevel.data.prefs

data class OpenSubtitlesCredentials(
    val username: String,
    val password: String,
)
