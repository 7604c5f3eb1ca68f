/*
 * Models an outcome as success with data, error with an exception and message, or loading.
 */
package com.renlevel.data.common

sealed class Result<out T> {
    data class Success<T>(val data: T) : Result<T>()
    data class Error<T>(val exception: Exception, val message: String) : Result<T>()
    class Loading<T> : Result<T>()
}
