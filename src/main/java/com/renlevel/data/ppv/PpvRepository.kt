/*
 * Abstracts fetching Ppv events, reporting failure through Result instead of throwing.
 */
package com.renlevel.data.ppv

interface PpvRepository {
    suspend fun getEvents(): Result<PpvResponseDto>
}
