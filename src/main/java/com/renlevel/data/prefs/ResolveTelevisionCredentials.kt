package com.renlevel.data.prefs

// Prefers the profile's login, then its television username and password,
// falling back to the stored credentials; blank results yield no credentials.
internal suspend fun resolveTelevisionCredentials(
    credentials: AuthCredentials?,
    profile: StoredUserProfile?
): AuthCredentials? {
    // No stored credentials means no result, even if the profile holds a login and password.
    val current = credentials ?: return null
    val resolvedUsername =
        profile?.login?.takeIf { it.isNotBlank() }
            ?: profile?.televisionUsername?.takeIf { it.isNotBlank() }
            ?: current.username
    val resolvedPassword =
        profile?.televisionPassword?.takeIf { it.isNotBlank() }
            ?: current.password
    if (resolvedUsername.isBlank() || resolvedPassword.isBlank()) {
        return null
    }
    // The deviceId always comes from the stored credentials; the profile never changes it.
    return current.copy(
        username = resolvedUsername,
        password = resolvedPassword
    )
}
