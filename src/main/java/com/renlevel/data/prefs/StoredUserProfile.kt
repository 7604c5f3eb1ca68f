/*
 * Holds a saved user's login, names, custom values and television credentials; userId and
 * lastLogin may be null.
 */
package com.renlevel.data.prefs

data class StoredUserProfile(
    val userId: Long?,
    val login: String,
    val firstName: String,
    val lastName: String,
    val urlKeyword: String,
    val customCode: String,
    val televisionUsername: String,
    val televisionPassword: String,
    val lastLogin: String?,
)
