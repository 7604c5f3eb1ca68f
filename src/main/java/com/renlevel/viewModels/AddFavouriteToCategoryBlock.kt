/*
 * Adds a TV channel to the signed-in user's favourites under a category, one entry per chosen
 * source, then adds the new keys to the UI state and refreshes the favourite channels. It reads
 * the stored credentials first and stops with an error message if no username is present. The
 * repository is called once per source, and a failure ends the whole call before the UI state
 * gains any keys.
 */
package com.renlevel.viewModels

import com.renlevel.data.favourites.FavouriteActionResult
import com.renlevel.data.favourites.FavouriteType
import com.renlevel.data.television.TelevisionChannel

import kotlin.text.isBlank
import kotlin.text.trim

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

internal suspend fun addFavouriteToCategoryBlock(model: TelevisionViewModel, channel: TelevisionChannel, sourceKey: String?, contentKey: String, categoryName: String?) {
        val credentials = model.appPrefs.authCredentialsFlow.first()
        val ownerUsername = credentials?.username?.trim().orEmpty()
        if (ownerUsername.isBlank()) {
            model._uiState.update { it.copy(errorMessage = "Login required to manage favourites.") }
            return
        }
        // With a sourceKey, only the matching source is added, falling back to the channel's
        // default source when none matches; otherwise every source of the channel is added.
        val sources = if (sourceKey != null) {
            listOf(channel.sources.firstOrNull { it.sourceKey == sourceKey } ?: channel.defaultSource)
        } else {
            channel.sources
        }
        val added = linkedSetOf<String>()
        var lastResult: FavouriteActionResult? = null
        try {
            sources.forEachIndexed { position, source ->
                // The source's index within the channel, or its position in this list when not found.
                val index = channel.sources.indexOfFirst { it.sourceKey == source.sourceKey }.takeIf { it >= 0 } ?: position
                // Channels with several sources get an index suffix, e.g. contentKey "abc" at
                // index 2 gives "abc:2", so each source is stored as its own favourite.
                val key = if (channel.sourceCount > 1) "$contentKey:$index" else contentKey
                val title = if (channel.sourceCount > 1) "${channel.title} (${source.title})" else channel.title
                lastResult = model.favouritesRepository.addFavourite(
                    ownerUsername,
                    FavouriteType.TV,
                    key,
                    title,
                    source.playbackUrl,
                    categoryName,
                    channel.logoUrl,
                )
                added += key
            }
        } catch (throwable: Throwable) {
            model._uiState.update { it.copy(errorMessage = throwable.message ?: "Unable to update favourites.") }
            return
        }
        // The last call's message is shown unless it is blank or absent, in which case a default
        // text is used.
        model._uiState.update {
            it.copy(
                favouriteTvgIds = it.favouriteTvgIds + added,
                favouriteMessage = lastResult?.message?.takeIf { message -> message.isNotBlank() } ?: "Favourite updated.",
            )
        }
        model.refreshFavouriteChannels(false)
}
