/*
 * Only Success carries data; each other case is typed Nothing, so with covariant T it fits any
 * TraktResult<T>.
 */
package com.renlevel.data.trakt

/** Result wrapper for API calls */
sealed class TraktResult<out T> {
    data class Success<T>(val data: T) : TraktResult<T>()
    data class Error(val message: String) : TraktResult<Nothing>()
    object TokenExpired : TraktResult<Nothing>()
    object NotAuthenticated : TraktResult<Nothing>()
}
