/*
 * Bundles several one-argument callbacks selected by kind, each casting target to its own type:
 * placing a content section in the visible slots, forwarding catch-up channel details, toggling a
 * movie's watched state, registering the referral banner's focus requester, cancelling a
 * subscription, scoring a media track, and keeping the screen on during an effect. Branches that
 * only act return Unit.
 */
package com.renlevel.ui.screens

import android.app.Activity
import android.view.WindowManager
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import androidx.media3.common.Tracks
import com.renlevel.data.catchup.CatchupChannel
import com.renlevel.data.model.MovieDto
import com.renlevel.ui.screens.home.ContentSection
import com.renlevel.ui.screens.home.FocusKey
import com.renlevel.viewModels.HomeViewModel
import com.renlevel.viewModels.MoviesViewModel
import com.renlevel.viewModels.SubscriptionViewModel

class MultiActionLambda2(val target: Any?, val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            // Position of a section among the visible widget slots, or -1 when it is hidden.
            0 -> {
                val availability = target as MoviesWidgetSlots
                val section = p1 as ContentSection
                // Slot 1 goes to Just In when it is shown; the following slots start at 2 if it is
                // shown and at 1 if not.
                if (section == ContentSection.JUST_IN) return if (availability.justIn) 1 else -1
                var offset = if (availability.justIn) 2 else 1
                if (section == ContentSection.LATEST) return if (availability.latest) offset else -1
                if (availability.latest) offset += 1
                // The referral banner always gets a slot, since no flag hides it, and it pushes
                // every later section down by one.
                if (section == ContentSection.REFERRAL_BANNER) return offset
                offset += 1
                for (item in listOf(ContentSection.Y2024, ContentSection.Y2023, ContentSection.Q4K, ContentSection.ACTORS)) {
                    val available = when (item) {
                        ContentSection.Y2024 -> availability.y2024
                        ContentSection.Y2023 -> availability.y2023
                        ContentSection.Q4K -> availability.q4k
                        ContentSection.ACTORS -> availability.actors
                        else -> false
                    }
                    // Example: with justIn, y2024 and q4k shown and latest and y2023 hidden, the
                    // banner is 2, Y2024 is 3 and Q4K is 4, because the hidden Y2023 adds nothing;
                    // sections outside this list fall through to -1.
                    if (item == section) return if (available) offset else -1
                    if (available) offset += 1
                }
                return -1
            }
            1 -> {
                val callback = target as Function2<Any?, Any?, Any?>
                val channel = p1 as CatchupChannel
                callback(channel.name, channel.logo)
                return Unit
            }
            // Passes the first non-null of thumbnail, cover and stills as the image; kind 4 does
            // the same through the movies view model.
            2 -> {
                (target as HomeViewModel).toggleWatchedMovie(
                    (p1 as MovieDto).id,
                    p1.title,
                    p1.thumbnail ?: p1.cover ?: p1.stills,
                )
                return Unit
            }
            3 -> {
                val focusRequesters = target as SnapshotStateMap<FocusKey, FocusRequester>
                focusRequesters[FocusKey(ContentSection.REFERRAL_BANNER, 0)] = p1 as FocusRequester
                return Unit
            }
            4 -> {
                (target as MoviesViewModel).toggleWatchedMovie(
                    (p1 as MovieDto).id,
                    p1.title,
                    p1.thumbnail ?: p1.cover ?: p1.stills,
                )
                return Unit
            }
            5 -> {
                (target as SubscriptionViewModel).cancel(p1 as Int)
                return Unit
            }
            6 -> {
                val group = target as Tracks.Group
                val index = p1 as Int
                // Unsupported tracks, and formats whose lookup throws, are dropped by returning
                // null.
                if (!group.isTrackSupported(index)) return null
                val format = runCatching { group.getTrackFormat(index) }.getOrNull() ?: return null
                // Weighted score from the track's role flags and default selection flag.
                val rank = (if (format.roleFlags and 0x40 != 0) 40 else 0) +
                    (if (format.roleFlags and 0x80 != 0) 30 else 0) +
                    (if (format.roleFlags and 0x400 != 0) 20 else 0) +
                    (if (format.selectionFlags and 1 != 0) 10 else 0)
                // Example: a format with the 0x40 and 0x400 role bits and selection flag 1 scores
                // 40 + 20 + 10 = 70; the parts add up, so the top score is 100.
                return Triple(group, index, rank)
            }
            else -> {
                val activity = target as Activity?
                val scope = p1 as DisposableEffectScope
                // A null activity or window skips both adding and clearing the flag.
                activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                // The returned result clears the flag when the effect leaves composition or
                // restarts, so it stays set only while the effect is active.
                return scope.onDispose {
                    activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }
            }
        }
    }

}
