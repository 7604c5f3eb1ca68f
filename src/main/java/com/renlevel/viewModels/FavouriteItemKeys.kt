/*
 * Derives identity values for favourite items: a channel and program pair taken from an on-demand
 * item's path or catchup fields, and a single id string chosen by the item's type. The view model
 * uses these to dedupe fetched lists, to build the busy key for a removal and to decide which
 * repository removal call to make.
 */
package com.renlevel.viewModels

import android.net.Uri
import com.renlevel.data.favourites.FavouriteItem
import com.renlevel.data.favourites.FavouriteType

internal fun FavouriteItem.getCatchupChannelPair(): Pair<String, String>? {
    // Only on-demand items whose trimmed path has the catchup_channel prefix yield a pair; every
    // other item gives null.
    if (type != FavouriteType.ON_DEMAND || !path.trim().startsWith("catchup_channel:")) return null
    // A null or blank catchupChannel falls back to the title: catchupChannel " " with title "News"
    // gives "News".
    val channelName = catchupChannel?.trim().orEmpty().ifBlank { title.trim() }
    val programTitle = catchupTitle?.trim().orEmpty().ifBlank { title.trim() }
    return if (channelName.isBlank() || programTitle.isBlank()) null else channelName to programTitle
}

internal fun FavouriteItem.getPopularProgramPair(): Pair<String, String>? {
    if (path.trim().startsWith("catchup_channel:")) return null
    val channelName = catchupChannel?.trim().orEmpty()
    val programTitle = catchupTitle?.trim().orEmpty()
    // Non-blank catchup fields on an on-demand item take priority over anything encoded in the
    // path.
    if (type == FavouriteType.ON_DEMAND && channelName.isNotBlank() && programTitle.isNotBlank()) {
        return channelName to programTitle
    }
    if (type != FavouriteType.ON_DEMAND || !path.startsWith("catchup_program:popular:")) return null
    val encoded = path.removePrefix("catchup_program:popular:")
    val decodedChannel = Uri.decode(encoded.substringBefore('|')).trim()
    // With no '|' in the encoded part, the item's title becomes the program:
    // "catchup_program:popular:BBC%20One" gives ("BBC One", title).
    val decodedTitle = Uri.decode(encoded.substringAfter('|', title)).trim()
    return if (decodedChannel.isBlank() || decodedTitle.isBlank()) null else decodedChannel to decodedTitle
}

internal fun getFavouriteKey(item: FavouriteItem): String = when (item.type) {
    // On-demand items prefer recordId and others prefer itemId, each falling back to the other
    // when blank.
    FavouriteType.ON_DEMAND -> item.recordId.ifBlank { item.itemId }
    else -> item.itemId.ifBlank { item.recordId }
}
