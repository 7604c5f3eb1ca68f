/*
 * Hands out and records FocusRequesters in one shared SnapshotStateMap, with the action picked by
 * the `operation` fixed at construction. Operations 0 and 1 look up the requester for a catchup
 * channel or episode, creating and storing one on first use so later calls get the same instance.
 * The other cases register a requester under a FocusKey of section and index, overwriting any
 * earlier entry, or remove one. A removal only happens while the stored requester is the very
 * instance passed in. Every instance built on the same map reads and writes the same entries, and
 * because it is a snapshot map, Compose readers see each change.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.catchup.CatchupChannel
import com.renlevel.data.catchup.CatchupEpisode
import com.renlevel.ui.screens.home.ContentSection
import com.renlevel.ui.screens.home.FocusKey

/**
 * Keys in `registry` are of mixed kinds: channel or episode ids, FocusKey values, and plain Int
 * indexes in the fallback case, so the same index under different key kinds names different
 * entries.
 */
class KeyedFocusRequesterRegistrar(
    val registry: SnapshotStateMap<Any, FocusRequester>,
    val operation: Int
) : (Any?, Any?) -> Any? {

    /**
     * What p1 and p2 mean depends on `operation`, and each is cast on use, so passing the wrong
     * type throws ClassCastException; the get-or-create cases return the requester and all others
     * return Unit.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (operation) {
            0 -> {
                val channel = p1 as CatchupChannel
                // With a null id the channel name is the key, so two channels without ids but with
                // the same name share one requester.
                val id = channel.id ?: channel.name
                // Get-or-create: only the first call for an id creates a FocusRequester and later
                // calls return that stored instance.
                return registry[id] ?: FocusRequester().also { registry[id] = it }
            }
            1 -> {
                val episode = p1 as CatchupEpisode
                val index = p2 as Int
                // With no id, the index keeps same-named episodes apart; for example, name "Ep" at
                // index 3 gives the key "Ep|3".
                val id = episode.id ?: (episode.name + "|" + index)
                return registry[id] ?: FocusRequester().also { registry[id] = it }
            }
            2 -> {
                // Registration overwrites whatever requester was stored under this section and
                // index.
                registry[FocusKey(ContentSection.CATCHUP, p1 as Int)] = p2 as FocusRequester
                return Unit
            }
            3 -> {
                registry[FocusKey(ContentSection.ACTORS, p1 as Int)] = p2 as FocusRequester
                return Unit
            }
            4 -> {
                registry[FocusKey(ContentSection.FEATURED_APPS, p1 as Int)] = p2 as FocusRequester
                return Unit
            }
            5 -> {
                registry[FocusKey(ContentSection.UPCOMING_MOVIES, p1 as Int)] = p2 as FocusRequester
                return Unit
            }
            6 -> {
                // For example, if case 5 stores A at (UPCOMING_MOVIES, 2) and then B replaces it,
                // a later case 6 call with A leaves B in place; only a call with B removes it.
                val requester = p2 as FocusRequester
                val key = FocusKey(ContentSection.UPCOMING_MOVIES, p1 as Int)
                // Only unregister when this requester is still the registered one
                if (registry[key] === requester) {
                    registry.remove(key)
                }
                return Unit
            }
            7 -> {
                registry[FocusKey(ContentSection.CONTINUE, p1 as Int)] = p2 as FocusRequester
                return Unit
            }
            8 -> {
                val requester = p2 as FocusRequester
                val key = FocusKey(ContentSection.CONTINUE, p1 as Int)
                // Same identity check as case 6, here for the CONTINUE entries that case 7
                // registers.
                if (registry[key] === requester) {
                    registry.remove(key)
                }
                return Unit
            }
            9 -> {
                registry[FocusKey(ContentSection.LATEST, p1 as Int)] = p2 as FocusRequester
                return Unit
            }
            10 -> {
                registry[FocusKey(ContentSection.FAV, p1 as Int)] = p2 as FocusRequester
                return Unit
            }
            11 -> {
                registry[FocusKey(ContentSection.Y2024, p1 as Int)] = p2 as FocusRequester
                return Unit
            }
            12 -> {
                registry[FocusKey(ContentSection.Y2023, p1 as Int)] = p2 as FocusRequester
                return Unit
            }
            13 -> {
                val requester = p2 as FocusRequester
                val key = FocusKey(ContentSection.JUST_IN, p1 as Int)
                // Same identity-guarded removal, for JUST_IN keys.
                if (registry[key] === requester) {
                    registry.remove(key)
                }
                return Unit
            }
            14 -> {
                registry[FocusKey(ContentSection.Y2024, p1 as Int)] = p2 as FocusRequester
                return Unit
            }
            15 -> {
                registry[FocusKey(ContentSection.Y2023, p1 as Int)] = p2 as FocusRequester
                return Unit
            }
            16 -> {
                registry[FocusKey(ContentSection.Q4K, p1 as Int)] = p2 as FocusRequester
                return Unit
            }
            17 -> {
                registry[FocusKey(ContentSection.ACTORS, p1 as Int)] = p2 as FocusRequester
                return Unit
            }
            else -> {
                // Any operation value not listed above stores the requester under the bare Int,
                // which never equals a FocusKey with the same index.
                registry[p1 as Int] = p2 as FocusRequester
                return Unit
            }
        }
    }
}
