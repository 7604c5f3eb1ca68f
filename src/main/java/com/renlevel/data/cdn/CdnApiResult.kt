/*
 * Carries a CDN call's outcome: a typed body with its HTTP code, or a failure.
 */
package com.renlevel.data.cdn

sealed interface CdnApiResult<out T> {
    data class Success<T>(val body: T, val httpCode: Int) : CdnApiResult<T>
    /**
     * Failure is a CdnApiResult<Nothing>, so covariant T lets it stand for any body type.
     */
    data class Failure(
        val httpCode: Int?,
        val code: String?,
        val description: String?,
        val temporary: Boolean,
    ) : CdnApiResult<Nothing>
}
