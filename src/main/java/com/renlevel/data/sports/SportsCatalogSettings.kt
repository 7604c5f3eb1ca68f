/*
 * Pairs optional auth credentials with a list of playlist codes.
 */
package com.renlevel.data.sports

import com.renlevel.data.prefs.AuthCredentials

data class SportsCatalogSettings(
    val credentials: AuthCredentials?,
    val playlistCodes: List<String>,
)
