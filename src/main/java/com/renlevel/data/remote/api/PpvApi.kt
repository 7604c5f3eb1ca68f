/*
 * Single parameterless GET that returns ppv_proxy.php's events as PpvResponseDto.
 */
package com.renlevel.data.remote.api

import com.renlevel.data.ppv.PpvResponseDto

import retrofit2.http.GET

interface PpvApi {
    @GET("ppv_proxy.php")
    suspend fun getEvents(): PpvResponseDto
}
