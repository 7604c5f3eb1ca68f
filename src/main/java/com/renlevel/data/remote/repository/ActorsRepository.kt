/*
 * Declares how to fetch one page of actors as ActorsData, with default paging and filter values.
 */
package com.renlevel.data.remote.repository

import com.renlevel.data.model.ActorsData

interface ActorsRepository {
    suspend fun getActors(
        page: Int = 1,
        perPage: Int = 20,
        language: String = "",
        name: String = "%",
        username: String = ""
    ): ActorsData
}
