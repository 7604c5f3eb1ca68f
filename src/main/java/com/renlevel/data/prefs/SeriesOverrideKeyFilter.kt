/*
 * Acts as a one-argument function whose behavior is picked by matchMode. Modes 0 and 1 pass the
 * stored prefixes and the argument, as a String, to AppPrefs prefix checks. Modes 2 to 4 pass the
 * prefixes and the argument, as a SemanticsPropertyReceiver, to other calls. Any other mode treats
 * the argument as a TextView and fills it in.
 */
package com.renlevel.data.prefs

import android.graphics.Color
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.core.text.HtmlCompat
import com.stripe.android.paymentsheet.utils.b
import com.stripe.android.paymentsheet.verticalmode.ManageScreenIconsKt
import com.stripe.android.paymentsheet.verticalmode.PaymentMethodRowButtonKt

class SeriesOverrideKeyFilter(
    @JvmField val prefixes: String,
    @JvmField val matchMode: Int
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? =
        when (matchMode) {
            0 -> AppPrefs.hasKeyPrefix(
                prefixes,
                p1 as String
            )

            1 -> AppPrefs.hasPrefixMatch(
                prefixes,
                p1 as String
            )

            2 -> b(
                prefixes,
                p1 as SemanticsPropertyReceiver
            )

            3 -> ManageScreenIconsKt.a(
                prefixes,
                p1 as SemanticsPropertyReceiver
            )

            4 -> PaymentMethodRowButtonKt.a(
                prefixes,
                p1 as SemanticsPropertyReceiver
            )

            else -> {
                // Any matchMode outside 0 to 4, negatives included, lands here. It sets the view's
                // text color and text, then returns Unit rather than a check result.
                val view = p1 as TextView
                view.setTextColor(Color.parseColor("#6FE08A"))
                view.text = HtmlCompat.a(prefixes)
                Unit
            }
        }

}
