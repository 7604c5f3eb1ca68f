/*
 * Packs many zero-argument factories into one function type and picks what to build from the kind
 * code on each call, so nothing is cached between calls. Most kinds forward to a library factory.
 * The rest return a constant, a random value, a new Compose state, or a helper built by reflection
 * over InputMethodManager fields. Any kind above 28, or any negative kind, falls to the final else
 * branch.
 */
package app.lambda

import androidx.compose.animation.core.TransitionKt
import androidx.compose.foundation.content.internal.ReceiveContentConfigurationKt
import androidx.compose.foundation.contextmenu.ContextMenuAreaKt
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuProviderKt
import androidx.compose.foundation.text.selection.PlatformSelectionBehaviors_androidKt
import androidx.compose.foundation.text.selection.SelectionContainerKt
import androidx.compose.foundation.text.selection.SelectionRegistrarKt
import androidx.compose.foundation.text.selection.TextSelectionColorsKt
import androidx.compose.runtime.retain.LocalRetainedValuesStoreKt
import androidx.compose.runtime.retain.ManagedRetainedValuesStoreKt
import androidx.compose.runtime.retain.RetainedValuesStoreRegistryKt
import androidx.compose.runtime.tooling.CompositionErrorContextKt
import androidx.compose.runtime.tooling.InspectionTablesKt
import androidx.compose.ui.text.SpanStyleKt

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.LegacyYouTubePlayerView

class SwitchedSupplier(@JvmField val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
    return when (kind) {
        0 -> {
        // Each call yields its own random UUID string.
        java.util.UUID.randomUUID().toString()
        }

        1 -> Unit
        2 -> null
        3 -> null
        4 -> {
            val startupCleaner = {
                val inputMethodManagerClass = android.view.inputmethod.InputMethodManager::class.java
                try {
                    // Looks up three private InputMethodManager fields by name and makes each one
                    // accessible. If any field is missing, the NoSuchFieldException is caught and
                    // FailedInitialization is returned instead of a ValidCleaner. Other reflection
                    // failures are not caught here.
                    val fieldServedView =
                        inputMethodManagerClass.getDeclaredField("mServedView").apply {
                            isAccessible = true
                        }
                    val fieldNextServedView =
                        inputMethodManagerClass.getDeclaredField("mNextServedView").apply {
                            isAccessible = true
                        }
                    val fieldHField =
                        inputMethodManagerClass.getDeclaredField("mH").apply {
                            isAccessible = true
                        }
                    // The fields are passed in this order: mH, then mServedView, then
                    // mNextServedView.
                    androidx.activity.ImmLeaksCleaner.ValidCleaner(
                        fieldHField,
                        fieldServedView,
                        fieldNextServedView,
                    )
                } catch (expected: NoSuchFieldException) {
                    androidx.activity.ImmLeaksCleaner.FailedInitialization
                }
            }
            startupCleaner.invoke()
        }
        // Random value in [65536, Int.MAX_VALUE]
        5 -> kotlin.random.Random.nextInt(2147418112) + 65536
        6 -> TransitionKt.a()
        7 -> ReceiveContentConfigurationKt.a()
        8 -> ContextMenuAreaKt.a()
        9 -> TextContextMenuProviderKt.a()
        10 -> TextContextMenuProviderKt.b()
        11 -> PlatformSelectionBehaviors_androidKt.a()
        12 -> SelectionContainerKt.e()
        13 -> SelectionRegistrarKt.a()
        14 -> TextSelectionColorsKt.a()
        15 -> LocalRetainedValuesStoreKt.b()
        16 -> ManagedRetainedValuesStoreKt.a()
        17 -> RetainedValuesStoreRegistryKt.a()
        18 -> CompositionErrorContextKt.a()
        19 -> InspectionTablesKt.a()
        20 -> SpanStyleKt.a()
        21 -> true
        22 -> null
        // Each call makes a new, unshared state holding null; kind 24 does the same with false.
        23 -> androidx.compose.runtime.mutableStateOf(null)

        24 -> androidx.compose.runtime.mutableStateOf(false)

        25 -> coil.ImageLoader.Builder.a()
        26 -> com.renlevel.data.logging.AppEventLogger.createFirestore()
        27 -> com.renlevel.data.logging.AppEventLogger.createPublicIpClient()
        28 -> LegacyYouTubePlayerView.a()
        else -> com.stripe.android.EphemeralKeyManager.a()
    }
    }
}
