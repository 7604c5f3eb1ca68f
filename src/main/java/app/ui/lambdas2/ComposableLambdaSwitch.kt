/*
 * Packs many small one-argument functions into one class, and the branch is chosen by the kind
 * fixed at construction. Each branch casts its argument to the type it expects, so the wrong type
 * for a kind, null included, fails the cast. Any kind outside 0 to 20 returns the argument
 * unchanged.
 */
package app.ui.lambdas2

import android.content.Context
import android.graphics.Color
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.text.d1_2
import com.renlevel.data.contentrequest.TmdbCastMember
import com.renlevel.data.contentrequest.TmdbGenre
import com.renlevel.ui.screens.actordetails.`ComposableSingletons$ActorDetailsScreenKt`
import com.renlevel.ui.screens.actors.`ComposableSingletons$ActorsListScreenKt`
import com.renlevel.ui.screens.contentrequest.`ComposableSingletons$ContentRequestScreenKt`
import com.renlevel.ui.screens.continueWatchingGrid.`ComposableSingletons$ContinueWatchingGridScreenKt`
import kotlin.coroutines.CoroutineContext
import kotlin.reflect.KClass
import kotlin.text.MatchResult
import kotlin.text.StringsKt
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import org.koin.core.definition.BeanDefinition

class ComposableLambdaSwitch(val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> BeanDefinition.a(p1 as KClass<*>)
        // Kinds 1, 7, 16 and 19 add a fixed number of items (12, 18, 6 and 20) drawn by a shared
        // composable, whatever the data.
        1 -> { ((p1 as LazyGridScope)).items(12, itemContent = `ComposableSingletons$ActorDetailsScreenKt`.`lambda$1287753628`); Unit }
        // Kinds 2 to 4 only check the argument's type and return Unit.
        2 -> { ((p1 as Boolean)); Unit }
        3 -> { ((p1 as Long)); Unit }
        4 -> { ((p1 as Long)); Unit }
        // Kinds 5, 6 and 13 make an item span the full width of its grid line.
        5 ->   GridItemSpan(((p1 as LazyGridItemSpanScope)).maxLineSpan)
        6 ->   GridItemSpan(((p1 as LazyGridItemSpanScope)).maxLineSpan)
        7 -> { (((p1 as LazyGridScope)).items(18, itemContent = `ComposableSingletons$ActorsListScreenKt`.`lambda$2023947846`)); Unit }
        // Builds a TextView whose links respond to taps through LinkMovementMethod, with line
        // height 1.15 times the default and 14sp text.
        8 -> (
            (p1 as Context).let {
                val w = TextView(it)
                w.movementMethod = LinkMovementMethod.getInstance()
                w.setLineSpacing(0.0F, 1.15F)
                w.setLinkTextColor(Color.parseColor("#8FD3FF"))
                w.textSize = 14.0F
                return@let w
            }
        )
        9 -> (p1 as MatchResult).value
        10 -> ( (p1 as MatchResult).value.toDouble())
        // Kinds 11 and 12 return the element as that dispatcher type, or null when it is not one.
        11 -> (p1 as CoroutineContext.Element).let{it as? CoroutineDispatcher}
        12 -> (p1 as CoroutineContext.Element).let{it as? ExecutorCoroutineDispatcher}
        13 -> (GridItemSpan(((p1 as LazyGridItemSpanScope)).maxLineSpan))
        14 -> d1_2.m(((p1 as MatchResult)).groupValues[1], "E")
        // The regex must have at least two groups, or the groupValues lookup throws. With groups
        // "3" and "7" the result is "S", then the value of E applied to 2 and "3", then " E7".
        15 -> "S${StringsKt.E(2, ((p1 as MatchResult)).groupValues[1])} E${(p1 as MatchResult).groupValues[2]}"
        16 -> { ((p1 as LazyListScope)).items(6, itemContent = `ComposableSingletons$ContentRequestScreenKt`.`lambda$1080894315`); Unit }
        // Kinds 17 and 18 map a genre or a cast member to its name.
        17 -> ((p1 as TmdbGenre).name)
        18 -> ((p1 as TmdbCastMember).name)
        19 -> { (((p1 as LazyGridScope)).items(20, itemContent = `ComposableSingletons$ContinueWatchingGridScreenKt`.`lambda$19830689`)); Unit }
        // Ignores its argument and always returns 400 as a Long.
        20 -> (400L)
        else -> p1
    }
}
