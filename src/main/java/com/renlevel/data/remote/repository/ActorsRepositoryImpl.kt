/*
 * Fetches one page of actors from MoviesApi. The username comes from the argument or, failing
 * that, from the stored credentials. The result, or any failure, is wrapped in ActorsData.
 */
package com.renlevel.data.remote.repository

import android.util.Log
import com.renlevel.data.model.ActorsData
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.remote.api.MoviesApi
import kotlinx.coroutines.flow.first

class ActorsRepositoryImpl(
    private val apiService: MoviesApi,
    private val appPrefs: AppPrefs
) : ActorsRepository {

    override suspend fun getActors(
        page: Int,
        perPage: Int,
        language: String,
        name: String,
        username: String
    ): ActorsData {
        // An exception from reading preferences or from the network call becomes an error
        // ActorsData instead of propagating. A missing username also returns an error early.
        return try {
            // A blank language becomes null, so no empty string reaches the API call.
            val languageFilter = language.takeIf { it.isNotBlank() }
            // Fall back to the stored credentials when no username is given
            val effectiveUsername = username.takeIf { it.isNotBlank() } 
                ?: appPrefs.authCredentialsFlow.first()?.username
                ?: return ActorsData.error("Authentication is required.")
            
            Log.d("ActorsRepository", "Fetching actors - page: $page, perPage: $perPage, language=${languageFilter ?: "none"}")

            val response = apiService.getActors(
                user = effectiveUsername,
                page = page,
                perPage = perPage,
                name = name,
                language = languageFilter,
                digest = "1@121#2"
            )

            // Actors with blank names are dropped, but count and total stay as the server sent
            // them. So items.size can be smaller than count, for example 18 items against a count
            // of 20.
            ActorsData(
                items = response.items.filter { it.name.isNotBlank() },
                count = response.count,
                total = response.total
            )
        } catch (e: Exception) {
            Log.e("ActorsRepository", "Error fetching actors", e)
            ActorsData.error("Failed to load actors: ${e.message}")
        }
    }
}
