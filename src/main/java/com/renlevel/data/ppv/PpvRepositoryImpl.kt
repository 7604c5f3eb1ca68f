/*
 * Fetches Ppv events from PpvApi and turns any exception thrown by the call into a failed Result.
 */
package com.renlevel.data.ppv

import com.renlevel.data.remote.api.PpvApi

class PpvRepositoryImpl(
    private val api: PpvApi,
) : PpvRepository {
    override suspend fun getEvents(): Result<PpvResponseDto> =
        runCatching { api.getEvents() }
}
