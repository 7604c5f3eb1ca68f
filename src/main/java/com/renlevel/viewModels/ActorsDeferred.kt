/*
 * Loads "Actors" stars for the query, passing 1 and 20, as ActorDtos with id 0; exceptions become
 * a failed Result.
 */
package com.renlevel.viewModels

import com.renlevel.data.model.ActorDto

internal suspend fun HomeViewModel.loadActors(query: String): Result<List<ActorDto>> = runCatching {
        starsRepository.getStars("Actors", 1, 20, query).map { dto ->
            ActorDto(id = 0, name = dto.name, actorImage = dto.imageUrl)
        }
    }
