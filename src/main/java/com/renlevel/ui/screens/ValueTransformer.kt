/*
 * Supplies small one-argument lambdas chosen by kind for Compose screens and player setup. A
 * lambda either returns a derived value, such as a label, key string, focus key, transition or
 * view, or applies a side effect, such as adding placeholder items or cancelling focus moves.
 * Several kinds only cast and return Unit or false. A wrong argument type for the kind throws
 * ClassCastException.
 */
package com.renlevel.ui.screens

import android.content.Context
import android.widget.ProgressBar
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import androidx.media3.common.Tracks
import com.renlevel.data.einthusan.EinthusanLanguage
import com.renlevel.data.prefs.SmbProtocolVersion
import com.renlevel.data.subscription.SubscriptionProduct
import com.renlevel.ui.screens.home.ContentSection
import com.renlevel.ui.screens.home.FocusKey

class ValueTransformer(val kind: Int) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> run { p1 as MoviesTopButton; false }
        // Cross-fade with a slightly faster exit: the incoming content fades in over 140 ms while
        // the outgoing content fades out over 120 ms.
        1 -> run {
            p1 as AnimatedContentTransitionScope<*>
            fadeIn(
                animationSpec = tween(
                    durationMillis = 140
                )
            ) togetherWith fadeOut(
                animationSpec = tween(
                    durationMillis = 120
                )
            )
        }
        2 -> p1 as String
        3 -> (p1 as EinthusanLanguage).label
        4 -> (p1 as Int).toString()
        // Emits 18 placeholder grid cells. Kind 15 does the same with 15 on-demand placeholders
        // and kind 17 with 5 search rows.
        5 -> run { (p1 as LazyGridScope).items(count = 18) { FavouriteCardPlaceholder() } }
        6 -> run { p1 as Long; Unit }
        7 -> run { p1 as Long; Unit }
        8 -> run { p1 as FocusProperties; p1.right = FocusRequester.Cancel; Unit }
        9 -> run {
            p1 as Map<*, *>
            val sectionName = p1["section"] as? String
            // A missing, non-String or unknown section name falls back to HERO, and a missing or
            // non-Int index falls back to 0. For example, section X with no index becomes
            // FocusKey(HERO, 0).
            val section = runCatching { ContentSection.valueOf(sectionName ?: "HERO") }.getOrDefault(ContentSection.HERO)
            val index = p1["index"] as? Int ?: 0
            FocusKey(section, index)
        }
        10 -> run { p1 as FocusProperties; p1.left = FocusRequester.Cancel; p1.right = FocusRequester.Cancel; Unit }
        11 -> run { p1 as String; Unit }
        12 -> run { p1 as FocusProperties; p1.left = FocusRequester.Cancel; p1.right = FocusRequester.Cancel; Unit }
        13 -> run {
            p1 as Map<*, *>
            val sectionName = p1["section"] as? String
            // Same parsing as kind 9, but the fallback section is JUST_IN.
            val section = runCatching { ContentSection.valueOf(sectionName ?: "JUST_IN") }.getOrDefault(ContentSection.JUST_IN)
            val index = p1["index"] as? Int ?: 0
            FocusKey(section, index)
        }
        14 -> run { p1 as Long; Unit }
        15 -> run { (p1 as LazyGridScope).items(count = 15) { OnDemandCardPlaceholder() } }
        16 -> run { p1 as Int }
        17 -> run { (p1 as LazyListScope).items(count = 5) { SearchRowPlaceholder() } }
        // Builds distinct keys, so 3 becomes buffer_3. Kinds 19 and 20 prefix the enum name or the
        // Boolean the same way.
        18 -> "buffer_" + (p1 as Int)
        19 -> "protocol_" + (p1 as SmbProtocolVersion).name
        20 -> "encryption_" + (p1 as Boolean).toString()
        21 -> (p1 as SubscriptionProduct).id
        22 -> run { p1 as String; Unit }
        23 -> run { p1 as String; Unit }
        24 -> ProgressBar(p1 as Context)
        // Track type 3 is text (subtitles).
        25 -> ((p1 as Tracks.Group).type == 3)
        // Walks track indices from 0 until length lazily and keeps only the non-null results of
        // MultiActionLambda1 with kind 6.
        26 -> run { p1 as Tracks.Group; (0 until p1.length).asSequence().mapNotNull(MultiActionLambda1(p1, 6)) }
        // Negates the value, so 5 becomes -5. The else branch does the same for any kind not
        // matched above.
        27 -> 0 - (p1 as Int)
        else -> 0 - (p1 as Int)
    }
}
