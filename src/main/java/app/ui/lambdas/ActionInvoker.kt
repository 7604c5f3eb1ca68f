/*
 * Bundles many small no-argument callbacks into one Function0 type, where the integer kind fixed
 * at construction picks the branch that runs. Each branch casts the two captured values back to
 * the types it expects. It then either calls a callback or view model and returns Unit, or builds
 * and returns a value such as a serial descriptor, a name-to-index map, a Pair or a Boolean.
 * Nothing is stored between calls, so each invocation depends only on the captured values and the
 * state they point to.
 */
package app.ui.lambdas

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.datastore.DataStoreSingletonDelegate
import com.renlevel.data.auth.ConnectedDevice
import com.renlevel.data.contentrequest.ContentRequestItem
import com.renlevel.data.model.MovieSourceUi
import com.renlevel.data.model.SeriesEpisodeDto
import com.renlevel.ui.screens.home.ContentSection
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import com.renlevel.ui.screens.series.SeriesContentScreenKt
import com.renlevel.viewModels.ActorsListUiState
import com.renlevel.viewModels.ActorsListViewModel
import com.renlevel.viewModels.ChannelProgramsUiState
import com.renlevel.viewModels.ContentRequestViewModel
import com.renlevel.viewModels.MoviesGridUiState
import com.renlevel.viewModels.MoviesGridViewModel
import com.renlevel.viewModels.SeriesDetailsViewModel
import com.stripe.android.link.ui.menu.LinkMenuItem
import com.stripe.android.link.ui.menu.LinkMenuKt
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptorsKt
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.internal.EnumDescriptor
import kotlinx.serialization.internal.EnumSerializer
import kotlinx.serialization.internal.ObjectSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNames
import kotlinx.serialization.json.internal.JsonNamesMapKt
import kotlinx.serialization.json.internal.JsonException
import org.koin.core.instance.ResolutionContext
import org.koin.core.instance.ScopedInstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import kotlin.text.dropLast

/**
 * No-argument callback that dispatches on [kind], using [first] and [second]
 * as its captured values.
 */
class ActionInvoker(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
) : Function0<Any?> {
    /**
     * If kind and the captured values do not match, the cast fails with ClassCastException at call
     * time. Any kind outside 0 to 18, negatives included, falls into the final branch.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> {
            @Suppress("UNCHECKED_CAST")
            val onSelect = first as (MovieSourceUi) -> Unit
            val select = second as MovieSourceUi
            onSelect(select)
        }
        1 -> {
            @Suppress("UNCHECKED_CAST")
            val playTrailer = first as (String) -> Unit
            val ref = second as String
            playTrailer(ref)
        }
        2 -> {
            val vm = first as MoviesGridViewModel
            val queryState = second as State<*>
            val query = (queryState.value as MoviesGridUiState).query
            // Acts as a backspace on the current query: "abc" becomes "ab", and an empty query
            // stays empty because dropLast does not throw on a short string.
            vm.setQuery(query.dropLast(1))
            kotlin.Unit
        }
        3 -> {
            val internalSer = first as EnumSerializer<*>
            val serialName = second as String
            // A non-null b field on the serializer is returned as is. Otherwise a new
            // EnumDescriptor gets one element per enum constant, named by the constant's name and
            // never optional.
            var desc: PluginGeneratedSerialDescriptor? = internalSer.b
            if (desc == null) {
                @Suppress("UNCHECKED_CAST")
                val values = internalSer.a as Array<Enum<*>>
                desc = EnumDescriptor(serialName, values.size)
                values.forEach { desc.addElement(it.name, false) }
            }
            desc
        }
        4 -> {
            val name = first as String
            @Suppress("UNCHECKED_CAST")
            val objectSerializer = second as ObjectSerializer<Any>
            val emptyDescriptor = emptyArray<SerialDescriptor>()
            val builder = com.stripe.android.paymentsheet.verticalmode.s_2(objectSerializer, 13)
            // Returns a descriptor of kind OBJECT under the given name with no type-parameter
            // descriptors. The builder lambda comes from s_2 with the serializer and 13.
            SerialDescriptorsKt.buildSerialDescriptor(name, StructureKind.OBJECT, emptyDescriptor, builder)
        }
        5 -> {
            // Reports the referral banner's item 0 as the last focused item only when readFlag
            // returns false for the captured state.
            if (!SeriesContentScreenKt.readFlag(second as MutableState<Boolean>)) {
                val focusHome = first as HomeFocusCoordinator
                focusHome.notifyLastFocusChanged(
                    section = ContentSection.REFERRAL_BANNER,
                    itemIndex = 0,
                )
            }
            Unit
        }
        6 -> {
            val requester = second as FocusRequester
            // runCatching discards any exception from requestFocus, so this branch returns Unit
            // whether or not focus moved.
            runCatching { requester.requestFocus() }
            Unit
        }
        7 -> {
            val desc = first as SerialDescriptor
            val json = second as Json
            // Maps every alternative name from an element's single JsonNames annotation to that
            // element's index. For example, element 2 annotated with "a" and "b" yields a→2 and
            // b→2.
            buildMap {
                val baseline = json.configuration
                JsonNamesMapKt.f(desc, json)
                for (i in 0 until desc.elementsCount) {
                    desc.getElementAnnotations(i).filterIsInstance<JsonNames>().singleOrNull()?.names?.forEach { name ->
                        val typeLabel = if (desc.kind == kotlinx.serialization.descriptors.SerialKind.ENUM) "enum value" else "property"
                        // A name already in the map throws, whether it came from another element
                        // or was repeated in the same annotation. The message names both elements.
                        if (containsKey(name)) {
                            throw JsonException("The suggested name '$name' for $typeLabel ${desc.getElementName(i)} is already one of the names for $typeLabel ${desc.getElementName(getValue(name))} in $desc")
                        }
                        put(name, i)
                    }
                }
            }
        }
        8 -> {
            @Suppress("UNCHECKED_CAST")
            val onEpisodeClick = first as ((SeriesEpisodeDto) -> Unit)?
            val ep = second as SeriesEpisodeDto
            // A null callback makes the click a no-op.
            onEpisodeClick?.invoke(ep)
            Unit
        }
        9 -> {
            val ep = second as SeriesEpisodeDto
            (first as SeriesDetailsViewModel).toggleWatchedEpisode(ep)
            Unit
        }
        10 -> {
            @Suppress("UNCHECKED_CAST")
            val forwardMenu = first as (LinkMenuItem) -> Unit
            val item = second as LinkMenuItem
            LinkMenuKt.b(forwardMenu, item)
        }
        11 -> DataStoreSingletonDelegate.a(first as DataStoreSingletonDelegate<*>, second as Context)
        12 -> {
            val activity = first as Activity?
            @Suppress("UNCHECKED_CAST")
            (second as MutableState<Any?>).value = null
            activity?.finish()
            Unit
        }
        13 -> ScopedInstanceFactory.a(first as ScopedInstanceFactory<*>, second as ResolutionContext)
        14 -> SingleInstanceFactory.a(first as SingleInstanceFactory<*>, second as ResolutionContext)
        15 -> {
            (first as ActorsListViewModel).search((second as MutableState<*>).value as String)
            Unit
        }
        16 -> {
            val gridState = first as LazyGridState
            val uiState = second as State<*>
            // Returns (highest visible index, loaded item count). Visible indices 10..17 with 40
            // items give (17, 40), and an empty viewport reports 0.
            val lastVisibleIndex = gridState.layoutInfo.visibleItemsInfo.maxOfOrNull { it.index } ?: 0
            val size = (uiState.value as ActorsListUiState).page.items.size
            lastVisibleIndex to size
        }
        17 -> {
            @Suppress("UNCHECKED_CAST")
            val onDisconnect = first as (String) -> Unit
            onDisconnect((second as ConnectedDevice).sessionId)
            Unit
        }
        18 -> {
            val requester = first as FocusRequester?
            if ((((second as State<*>).value) as ChannelProgramsUiState).programs.isNotEmpty() && requester != null) {
                try {
                    requester.requestFocus()
                } catch (e: IllegalStateException) {
                    // Focus request failures are ignored.
                }
                true
            } else {
                false
            }
        }
        else -> {
            (first as ContentRequestViewModel).openCommunityDialog(second as ContentRequestItem)
            Unit
        }
    }
}
