/*
 * Groups unrelated one-argument conversions under a single function type, with caseIndex selecting
 * the body. The cases build serializers and descriptors, render JSON or header-style text, restore
 * focus keys, fill a lazy grid, and select rows from UI state objects. Each case casts arg to the
 * type it expects, so a value of the wrong kind throws ClassCastException. Cases that only act on
 * a builder or scope return Unit.
 */
package app.mapping

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.savedstate.serialization.serializers.MutableStateFlowSerializer
import androidx.savedstate.serialization.serializers.SparseArraySerializer
import androidx.window.layout.WindowMetricsCalculator
import app.moviesgrid.state.DefaultStateFactory
import com.renlevel.ui.screens.home.ContentSection
import com.renlevel.ui.screens.home.FocusKey
import com.renlevel.ui.screens.home.HomeUiState
import com.renlevel.ui.screens.movies.MoviesUiState
import com.renlevel.ui.screens.stars.`ComposableSingletons$StarsGridScreenKt`
import com.renlevel.viewModels.ActorDetailsViewModel
import com.renlevel.viewModels.HomeViewModel
import com.renlevel.viewModels.MoviesViewModel
import com.stripe.android.financialconnections.lite.di.Di
import com.stripe.android.link.serialization.PopupPayload
import com.stripe.android.model.CardBrand
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.`JsonElementSerializersKt$defer$1`
import java.util.Locale

/**
 * A single one-argument function whose body is chosen by [caseIndex];
 * each case is an independent small lambda.
 */
class MappingFunction(val caseIndex: Int) : (Any?) -> Any? {

    /**
     * Casts to generic Map, Map.Entry and List types only check the raw class at runtime, so wrong
     * element types fail later, where the elements are used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?): Any? = when (caseIndex) {

        0 -> com.stripe.android.common.analytics.b(arg as CardBrand)

        // Registers the JSON element kinds as lazily resolved descriptor elements.
        1 -> {
            val builder = arg as ClassSerialDescriptorBuilder
            builder.element("JsonPrimitive", `JsonElementSerializersKt$defer$1`(DefaultStateFactory(8)))
            builder.element("JsonNull", `JsonElementSerializersKt$defer$1`(DefaultStateFactory(9)))
            builder.element("JsonLiteral", `JsonElementSerializersKt$defer$1`(kotlinx.serialization.json.a_2()))
            builder.element("JsonObject", `JsonElementSerializersKt$defer$1`(DefaultStateFactory(10)))
            builder.element("JsonArray", `JsonElementSerializersKt$defer$1`(DefaultStateFactory(11)))
            Unit
        }

        // Renders one JSON object entry as a quoted key, a colon and the value.
        2 -> {
            val (key, value) = arg as Map.Entry<String, JsonElement>
            val builder = StringBuilder()
            kotlinx.serialization.json.internal.a(builder, key)
            // The value is appended through its toString, which for a JsonElement is its JSON
            // text.
            builder.append(':').append(value).toString()
        }

        // Restores a saved focus key; an unknown or missing section falls back to AIRING_NEXT.
        3 -> {
            val map = arg as Map<String, Any?>
            val sectionName = map["section"] as? String
            // valueOf throws for a name that matches no constant, and runCatching turns that into
            // AIRING_NEXT; for example, section "FOO" gives AIRING_NEXT.
            val section = runCatching { ContentSection.valueOf(sectionName ?: "AIRING_NEXT") }
                .getOrDefault(ContentSection.AIRING_NEXT)
            // index must already be an Int, and a missing index or one of another type, such as
            // Long, gives 0; for example, {section=LATEST, index=3} gives FocusKey(LATEST, 3).
            FocusKey(section, map["index"] as? Int ?: 0)
        }

        // Only the first serializer in the list is used; an empty list makes first() throw
        // NoSuchElementException.
        4 -> MutableStateFlowSerializer((arg as List<KSerializer<Any?>>).first())
        5 -> SparseArraySerializer((arg as List<KSerializer<Any?>>).first())

        6 -> {
            val scope = arg as LazyGridScope
            // Always adds 24 items drawn by the same shared item content, regardless of any data.
            scope.items(24, itemContent = `ComposableSingletons$StarsGridScreenKt`.gridItemContent)
            Unit
        }

        7 -> kotlin.time.f(arg as Char)
        8 -> kotlin.time.e(arg as Char)
        9 -> kotlin.time.a(arg as Char)
        10 -> kotlin.time.d(arg as Char)
        11 -> kotlin.time.c(arg as Char)
        12 -> kotlin.time.b(arg as Char)

        // Locale.ROOT keeps the result independent of the device locale: "title" becomes "Title",
        // and an empty string is returned unchanged.
        13 -> (arg as String).replaceFirstChar { it.uppercase(Locale.ROOT) }

        14 -> Di.a(arg as JsonBuilder)
        15 -> arg as WindowMetricsCalculator
        16 -> PopupPayload.a(arg as JsonBuilder)

        17 -> ActorDetailsViewModel.parseMatchedNumber(arg as MatchResult)
        18 -> HomeViewModel.get2023Row(arg as HomeUiState)
        19 -> HomeViewModel.get2024Row(arg as HomeUiState)
        20 -> HomeViewModel.getLatestRow(arg as HomeUiState)
        21 -> HomeViewModel.getFavouriteRow(arg as HomeUiState)
        22 -> {
            // Formats an entry as the key, a colon, a space and the value; for example, "Accept"
            // to "json" gives "Accept: json".
            val (key, value) = arg as Map.Entry<String, String>
            "$key: $value"
        }
        23 -> MoviesViewModel.select2024Row(arg as MoviesUiState)
        24 -> MoviesViewModel.select2023Row(arg as MoviesUiState)
        25 -> MoviesViewModel.select4kRow(arg as MoviesUiState)
        26 -> MoviesViewModel.selectLatestRow(arg as MoviesUiState)
        27 -> {
            val (key, value) = arg as Map.Entry<String, String>
            "$key: $value"
        }
        // The else branch repeats this call, so index 28, higher indices and negative ones behave
        // the same.
        28 -> kotlin.text.Y(arg as String, "Personal:")

        else -> kotlin.text.Y(arg as String, "Personal:")
    }

}
