/*
 * Abstracts the source of the CDN device ID; getOrCreate suspends and may yield null.
 */
package com.renlevel.data.cdn

interface CdnDeviceIdStore {
    suspend fun getOrCreate(): String?
}
