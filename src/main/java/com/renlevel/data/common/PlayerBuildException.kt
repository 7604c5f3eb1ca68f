/*
 * Exception subclass with a required message and a cause that defaults to null.
 */
package com.renlevel.data.common

class PlayerBuildException(message: String, cause: Throwable? = null) : Exception(message, cause)
