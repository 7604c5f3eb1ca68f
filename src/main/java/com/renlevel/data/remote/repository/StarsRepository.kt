/*
 * Declares fetching one page of star people, optionally filtered by gender and language.
 */
package com.renlevel.data.remote.repository

import com.renlevel.data.model.StarPersonDto

interface StarsRepository {
    suspend fun getStars(
        gender: String? = null,
        page: Int = 1,
        perPage: Int = 20,
        language: String? = null
    ): List<StarPersonDto>
}
