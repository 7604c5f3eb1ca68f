/*
 * Turns an index (p1) and a list item (p2) into a key value, with kind choosing the item type and
 * the key format. Most branches cast p1 to Int even when they never use it, so a wrong argument
 * type fails with a ClassCastException before any key is built. Branches that append the index
 * give distinct keys even when two items share an id, while those returning only a name, id or
 * string give equal keys for equal items.
 */
package com.renlevel.ui.screens

import com.renlevel.data.auth.ConnectedDevice
import com.renlevel.data.catchup.CatchupChannel
import com.renlevel.data.notifications.UserNotification
import com.renlevel.data.prefs.AppLanguage
import com.renlevel.data.prefs.TelevisionDefaultView
import com.renlevel.data.subscription.SavedCard
import com.renlevel.data.television.TelevisionChannel
import com.renlevel.data.television.TelevisionProgram
import com.renlevel.data.watchlist.ContinueWatchItem
import com.renlevel.ui.screens.home.FocusKey
import com.renlevel.ui.screens.player.TrackChoice
import com.renlevel.viewModels.SearchResultItem

class ItemKeyLambda(val kind: Int) : Function2<Any, Any, Any> {
    override fun invoke(p1: Any, p2: Any): Any {
        when (kind) {
            0 -> {
                p1 as Int
                val item = p2 as FeaturedAppItem
                return androidx.compose.foundation.text.d1_2.o(item.title, item.url)
            }
            // Only the first element of the Triple is used, and p1 is neither read nor cast here.
            1 -> return ((p2 as Triple<*, *, *>).first as DownloadLocationOption).id
            2 -> {
                p1 as Int
                return (p2 as SettingsItem).name
            }
            3 -> {
                p1 as Int
                return (p2 as SettingsItem).name
            }
            4 -> {
                p1 as Int
                return (p2 as SettingsItem).name
            }
            5 -> {
                p1 as Int
                return (p2 as SettingsItem).name
            }
            6 -> {
                val item = p2 as ContinueWatchItem
                val idx = p1 as Int
                return "${item.movieId}-${item.title}-$idx"
            }
            7 -> {
                val focusKey = p2 as FocusKey
                // Kinds 7 and 10 return a map of section name and index rather than a string, so
                // two focus keys with the same section and index give equal maps.
                return mapOf("section" to focusKey.section.name, "index" to focusKey.index)
            }
            8 -> {
                p1 as Long
                p2 as Long
                // Both arguments must be Long, and the result is Unit whatever their values are.
                return Unit
            }
            9 -> {
                val index = p1 as Int
                val c = p2 as SavedCard
                return "${c.id}_$index"
            }
            10 -> {
                val focusKey = p2 as FocusKey
                return mapOf("section" to focusKey.section.name, "index" to focusKey.index)
            }
            11 -> {
                p1 as Int
                val n = p2 as UserNotification
                return "${n.id}_$p1"
            }
            12 -> {
                val ix = p1 as Int
                val d = p2 as ConnectedDevice
                // Falls back to the label when sessionId is null: label TV at index 2 gives TV:2.
                return (d.sessionId ?: d.label) + ":$ix"
            }
            13 -> {
                val ix = p1 as Int
                val item = p2 as ContinueWatchItem
                return "${item.movieId}_$ix"
            }
            14 -> {
                val index = p1 as Int
                val item = p2 as SearchResultItem
                return "${item.resultType}-${item.id}-${item.title}-$index"
            }
            15 -> {
                val index = p1 as Int
                val item = p2 as SearchResultItem
                // Unlike kind 14, the result type and title are left out, so only id and index
                // tell these items apart.
                return "trakt-${item.id}-$index"
            }
            16 -> return (p2 as AppLanguage).name
            17 -> {
                val c = p2 as CatchupChannel
                // Uses the id when present and otherwise the channel name.
                return c.id ?: c.name
            }
            18 -> return p2 as String
            19 -> return p2 as String
            20 -> return p2 as String
            21 -> {
                p1 as Int
                return (p2 as TelevisionDefaultView).name
            }
            22 -> {
                val index = p1 as Int
                val track = p2 as TrackChoice
                return "${track.label}_$index"
            }
            23 -> {
                val index = p1 as Int
                val track = p2 as TrackChoice
                return "caption-${track.label}-$index"
            }
            24 -> {
                p1 as Int
                return (p2 as TelevisionChannel).channelKey
            }
            25 -> {
                p1 as Int
                return (p2 as TelevisionPlayerGroup).name
            }
            26 -> {
                p1 as Int
                return (p2 as TelevisionPlayerCategory).type.name
            }
            27 -> {
                p1 as Int
                return (p2 as TelevisionChannel).channelKey
            }
            else -> {
                p1 as Int
                val program = p2 as TelevisionProgram
                // Start time, stop time and title make the key; the index is cast but not
                // included, so two programs with equal times and title give the same key.
                return "${program.startMillis}:${program.stopMillis}:${program.title}"
            }
        }
    }

}
