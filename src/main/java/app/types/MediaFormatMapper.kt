/*
 * Maps one argument to one result, and the integer kind set at construction picks which of many
 * unrelated conversions runs. Some branches turn media integers for color space, color transfer,
 * audio encoding and HDR type into short labels. Others flatten media3 Format tracks into string
 * lists or describe a display mode. The rest configure Compose focus, semantics or lazy grid
 * receivers and return Unit. Each call casts the argument to the type its branch expects, so every
 * caller must pair a kind with the matching argument type, and no state changes between calls.
 */
package app.types

import android.content.Context
import android.net.Uri
import android.view.Display
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.text.contextmenu.ProcessTextApi23Impl
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.role
import androidx.media3.common.Format
import com.renlevel.data.remote.api.TmdbVideo
import com.renlevel.ui.screens.moviesgrid.ComposableSingletons
import com.renlevel.ui.screens.player.PassthroughOption
import com.stripe.android.common.analytics.AnalyticsKtxKt
import com.stripe.android.paymentsheet.PaymentSheet
import kotlin.reflect.KClass
import kotlin.text.StringsKt
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.SerializersKt
import kotlinx.serialization.builtins.BuiltinSerializersKt
import kotlinx.serialization.internal.PlatformKt

// kind selects the mapping applied to the argument.
class MediaFormatMapper(val kind: Int) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?): Any? {
        return when (kind) {
            // If SerializersKt.e yields null, a PolymorphicSerializer is built only when
            // PlatformKt.c accepts the class; otherwise the result is null.
            0 -> {
                val kClass = value as KClass<*>
                SerializersKt.e(kClass)
                    ?: if (PlatformKt.c(kClass)) PolymorphicSerializer(kClass as KClass<Any>) else null
            }
            1 -> {
                val kClass = value as KClass<*>
                val serializer = SerializersKt.e(kClass)
                    ?: if (PlatformKt.c(kClass)) PolymorphicSerializer(kClass as KClass<Any>) else null
                // This resolves the class the same way as kind 0. A non-null result is then passed
                // through BuiltinSerializersKt.d, and a null result stays null.
                if (serializer != null) BuiltinSerializersKt.d(serializer as KSerializer<Any>) else null
            }
            2 -> ProcessTextApi23Impl.a(value as Context)
            3, 4, 8 -> Unit
            5 -> (value as TmdbVideo).id
            6 -> {
                val properties = value as FocusProperties
                // Setting all four directions to Cancel blocks every directional focus move out of
                // the element.
                properties.left = FocusRequester.Cancel
                properties.right = FocusRequester.Cancel
                properties.up = FocusRequester.Cancel
                properties.down = FocusRequester.Cancel
                Unit
            }
            7 -> {
                val scope = value as LazyGridScope
                // Adds exactly 24 items, and all of them are drawn by the shared
                // ComposableSingletons content.
                scope.items(24, itemContent = ComposableSingletons.gridItemContent)
                Unit
            }
            // Only -1 maps to ? here and in kind 10. Other unlisted values keep their number, so 4
            // gives cs=4.
            9 -> when (val colorSpace = value as Int) {
                1 -> "BT709"
                2 -> "BT601"
                6 -> "BT2020"
                -1 -> "?"
                else -> "cs=$colorSpace"
            }
            10 -> when (val colorTransfer = value as Int) {
                3 -> "SDR"
                6 -> "PQ(HDR10)"
                7 -> "HLG"
                -1 -> "?"
                else -> "ct=$colorTransfer"
            }
            11 -> (value as PassthroughOption).label
            12 -> {
                val format = value as Format
                // Null strings become empty, so each list keeps a fixed length and order. Numeric
                // fields are rendered with toString.
                listOf(format.language ?: "", format.label ?: "", format.roleFlags.toString())
            }
            13 -> {
                val format = value as Format
                listOf(
                    format.sampleMimeType ?: "",
                    format.language ?: "",
                    format.channelCount.toString(),
                    format.roleFlags.toString(),
                    format.label ?: ""
                )
            }
            14 -> {
                val format = value as Format
                listOf(
                    format.width.toString(),
                    format.height.toString(),
                    format.sampleMimeType ?: "",
                    format.bitrate.toString()
                )
            }
            // Integer division truncates toward zero, so 10 gives 3 and -4 gives -1.
            15, 16 -> (value as Int) / 3
            17, 18 -> {
                val receiver = value as SemanticsPropertyReceiver
                receiver.role = Role.Button
                Unit
            }
            19, 24, 25, 26 -> (value as Throwable).cause
            20 -> Uri.encode(value as String)
            // Unlike kinds 9 and 10, -1 gets no special label here and becomes enc=-1.
            21 -> when (val encoding = value as Int) {
                2 -> "PCM16"
                18 -> "E_AC3_JOC(Atmos)"
                14 -> "TrueHD"
                15 -> "AAC_ELD"
                4 -> "PCM_FLOAT"
                5 -> "AC3(DD)"
                6 -> "E_AC3(DD+)"
                7 -> "DTS"
                8 -> "DTS-HD"
                9 -> "MP3"
                10 -> "AAC_LC"
                else -> "enc=$encoding"
            }
            22 -> {
                val mode = value as Display.Mode
                val physicalWidth = mode.physicalWidth
                val physicalHeight = mode.physicalHeight
                physicalWidth.toString() + "x" + physicalHeight + "@" +
                    String.format("%.3f", mode.refreshRate) + "Hz"
            }
            23 -> when (val hdrType = value as Int) {
                1 -> "DolbyVision"
                2 -> "HDR10"
                3 -> "HLG"
                4 -> "HDR10+"
                else -> "hdr_type=$hdrType"
            }
            27 -> {
                val key = value as String
                // The result is true when StringsKt.v holds for the key with either literal.
                StringsKt.v(key, "username") || StringsKt.v(key, "password")
            }
            // A null argument throws NullPointerException at the !! operator. lowercase() does not
            // depend on the locale, so "  Foo " gives "foo".
            28 -> (value as String?)!!.trim().lowercase()
            else -> AnalyticsKtxKt.a(value as PaymentSheet.CustomPaymentMethod)
        }
    }
}
