/*
 * Three outcomes of a device registration attempt as a sealed type, so a when over Success,
 * BadRequest and RetryableFailure is exhaustive.
 */
package com.renlevel.data.notifications

sealed interface DeviceRegistrationResult {

    data class Success(
        val alreadyRegistered: Boolean,
        val registered: Boolean,
        val message: String
    ) : DeviceRegistrationResult

    data class BadRequest(
        val message: String
    ) : DeviceRegistrationResult

    data class RetryableFailure(
        val message: String
    ) : DeviceRegistrationResult
}
