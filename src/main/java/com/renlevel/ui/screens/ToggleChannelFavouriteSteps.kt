/*
 * Toggles a catch-up favourite for the active profile while keeping two Compose key sets in step.
 * The key is marked pending, its current membership decides between removing and adding, and the
 * section picks the repository call. A successful result flips the key in the favourite set, every
 * outcome clears pending and shows a message, and focus restoration then runs.
 */
package com.renlevel.ui.screens

import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.catchup.CatchupChannel
import com.renlevel.data.catchup.CatchupSection
import com.renlevel.data.catchup.catchupChannelFavouritePath
import com.renlevel.data.favourites.FavouriteType
import com.renlevel.data.favourites.FavouritesRepository
import com.renlevel.ui.util.ImageUrl
import kotlinx.coroutines.CoroutineScope

internal suspend fun toggleChannelFavouriteSteps(
    key: String,
    pending: PendingCatchupChannelFavourite,
    pendingChannelFavouriteKeys: MutableState<Set<String>>,
    channelFavouriteKeys: MutableState<Set<String>>,
    favouritesRepository: FavouritesRepository,
    activeProfileId: String,
    favouriteMessage: MutableState<String?>,
    scope: CoroutineScope,
    focusRequesterProvider: (CatchupChannel, Int) -> FocusRequester,
    seriesFocusProvider: MutableState<((Int) -> Unit)?>,
) {
    val channel = pending.channel
    // Both result branches below remove this mark, so the key stays pending only while the
    // repository call runs.
    pendingChannelFavouriteKeys.value = pendingChannelFavouriteKeys.value + key
    // Membership is captured once, so the flip after the call follows this snapshot even if the
    // set changed in the meantime.
    val wasFavourite = key in channelFavouriteKeys.value
    runCatching {
        if (wasFavourite) {
            // Only Channels uses the channel-specific removal; every other section, Series
            // included, removes the key as an ON_DEMAND favourite.
            when (pending.section) {
                CatchupSection.Channels -> favouritesRepository.removeCatchupChannelFavourite(
                    activeProfileId,
                    key,
                    channel.name,
                    channel.name,
                )
                else -> favouritesRepository.removeFavourite(
                    activeProfileId,
                    FavouriteType.ON_DEMAND,
                    key,
                )
            }
        } else {
            when (pending.section) {
                CatchupSection.Channels -> favouritesRepository.addFavourite(
                    profileId = activeProfileId,
                    type = FavouriteType.ON_DEMAND,
                    contentKey = key,
                    title = channel.name,
                    subtitle = catchupChannelFavouritePath(pending.language, channel.id.orEmpty()),
                    posterUrl = channel.logo?.let { ImageUrl.normalizeUrl(it) },
                )
                CatchupSection.Hotstar -> favouritesRepository.addFavourite(
                    profileId = activeProfileId,
                    type = FavouriteType.ON_DEMAND,
                    contentKey = key,
                    title = channel.name,
                    subtitle = "catchup_type:popular:${Uri.encode(channel.name)}",
                    posterUrl = channel.logo?.let { ImageUrl.normalizeUrl(it) },
                )
                // The thrown error is caught by runCatching and surfaces through the failure
                // branch, with its message shown.
                CatchupSection.Series -> error("Unsupported section")
            }
        }
    }.onSuccess { result ->
        if (result.success) {
            // A result with success false leaves the favourite set unchanged but still clears
            // pending and shows its message.
            channelFavouriteKeys.value = if (wasFavourite) {
                channelFavouriteKeys.value - key
            } else {
                channelFavouriteKeys.value + key
            }
        }
        pendingChannelFavouriteKeys.value = pendingChannelFavouriteKeys.value - key
        favouriteMessage.value = result.message
    }.onFailure {
        // A thrown exception that has no message falls back to the fixed text.
        pendingChannelFavouriteKeys.value = pendingChannelFavouriteKeys.value - key
        favouriteMessage.value = it.message ?: "Favourite update failed"
    }
    // This runs after either outcome, so focus is restored even when the update failed.
    restoreFocusAfterFavourite(scope, focusRequesterProvider, seriesFocusProvider, pending)
}
