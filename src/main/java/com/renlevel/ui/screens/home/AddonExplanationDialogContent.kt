/*
 * Draws a full-screen modal that explains one subscription add-on. It shows a dimmed backdrop and
 * a centered card with the title, up to eight bullet lines, the price when it is positive, a
 * warning when the add-on is incompatible, and the action buttons. All data comes in through the
 * constructor. invoke only reads it and passes the focus requesters and both callbacks unchanged
 * to RowActions, so focus and button behavior are decided there.
 */
package com.renlevel.ui.screens.home

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.renlevel.data.subscription.SubscriptionProduct
import com.renlevel.data.subscription.addonCompatibilityLabel

/**
 * Holds everything the dialog needs as immutable properties, so the Compose UI is a pure function
 * of the product, its compatibility flag and the labels and callbacks supplied by the caller.
 */
private class AddonExplanationDialogContent(
    private val product: SubscriptionProduct,
    private val compatible: Boolean,
    private val activeLabel: String,
    private val confirmRequester: FocusRequester,
    private val dismissRequester: FocusRequester,
    private val onConfirm: () -> Unit,
    private val onDismiss: () -> Unit,
) {
    /** Composable entry point replacing the lambda body. */
    @Composable
    operator fun invoke() {
        // Fills the whole screen with a nearly opaque black layer and centers the card in it, so
        // the screen underneath is mostly hidden while the dialog is open.
        Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(Color.Black.copy(alpha = 0.88f)),
                        contentAlignment = Alignment.Center,
                    ) {
                        // The card is capped at 480dp wide and clipped to the same 16dp rounded
                        // shape that the border uses, so the gradient background does not show
                        // past the border corners.
                        Column(
                            modifier = Modifier
                                .widthIn(max = 480.dp)
                                .clip(RoundedCornerShape(16.dp))
                                .background(
                                    Brush.verticalGradient(
                                        listOf(
                                            Color(0xFF161B22),
                                            Color(0xFF0D1117),
                                        ),
                                    ),
                                )
                                .border(1.dp, Color(0xFF30363D), RoundedCornerShape(16.dp))
                                .padding(28.dp),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            // Shows the product title centered above the list of bullet points.
                            Text(
                                text = product.title,
                                color = Color(0xFFBC8CFF),
                                fontSize = 18.sp,
                                fontWeight = FontWeight.Bold,
                                textAlign = TextAlign.Center,
                            )
                            Spacer(Modifier.height(12.dp))
                            // Trims each feature and drops blank ones. A list such as [" HD ", "",
                            // "  "] becomes ["HD"].
                            val features = product.features.map { it.trim() }.filter { it.isNotBlank() }
                            // Uses the description only when no usable feature remains. The
                            // description is split on newlines and on both br tag forms, and each
                            // piece is trimmed and blank ones are dropped. For example,
                            // "Fast<br>Secure\n" gives ["Fast", "Secure"].
                            val lines = features.ifEmpty {
                                product.description.split("\n", "\r\n", "<br>", "<br/>")
                                    .map { it.trim() }
                                    .filter { it.isNotBlank() }
                            }
                            // Shows at most the first eight lines and silently leaves out the
                            // rest, which keeps the card height bounded. Each line gets a bullet
                            // prefix.
                            lines.take(8).forEach { line ->
                                Text(
                                    text = "• $line",
                                    color = Color(0xFFC9D1D9),
                                    fontSize = 13.sp,
                                    textAlign = TextAlign.Start,
                                    lineHeight = 18.sp,
                                    fontWeight = FontWeight.SemiBold,
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(vertical = 2.dp),
                                )
                            }
                            // Free products, where price is zero or less, show no price line and
                            // no setup fee.
                            if (product.price > 0) {
                                Spacer(Modifier.height(14.dp))
                                // Both branches yield billingCycle itself, so cycle always equals
                                // product.billingCycle.
                                val cycle = if (product.billingCycle == "one-time") "one-time" else product.billingCycle
                                // Formats the price to two decimals. With a one-time cycle the
                                // cycle follows after a space, otherwise after a slash. For
                                // example, 9.99 monthly with cycle "month" gives "$9.99 / month",
                                // and 9.99 "one-time" gives "$9.99 one-time".
                                Text(
                                    text = "$" + "%.2f".format(product.price) + if (product.billingCycle == "one-time") " $cycle" else " / $cycle",
                                    color = Color.White,
                                    fontSize = 15.sp,
                                    fontWeight = FontWeight.SemiBold,
                                )
                                // Shown only when activationFee is non-null, and only inside the
                                // positive-price branch. The fee is rounded to whole units, so
                                // 25.0 renders as "+ $25 setup fee".
                                product.activationFee?.let { fee ->
                                    Text(
                                        text = "+ $" + "%.0f".format(fee) + " setup fee",
                                        color = Color(0xFF8B949E),
                                        fontSize = 12.sp,
                                    )
                                }
                            }
                            // For an incompatible add-on, adds the reason text from
                            // addonCompatibilityLabel in red below the price.
                            if (!compatible) {
                                Spacer(Modifier.height(10.dp))
                                Text(
                                    text = addonCompatibilityLabel(product),
                                    color = Color(0xFFF85149),
                                    fontSize = 12.sp,
                                    textAlign = TextAlign.Center,
                                )
                            }
                            Spacer(Modifier.height(22.dp))
                            // The primary label becomes "Unavailable" when the add-on is
                            // incompatible. The compatible flag is passed along too, so RowActions
                            // decides how that state behaves.
                            RowActions(
                                primaryLabel = if (compatible) activeLabel else "Unavailable",
                                compatible = compatible,
                                confirmRequester = confirmRequester,
                                dismissRequester = dismissRequester,
                                onConfirm = onConfirm,
                                onDismiss = onDismiss,
                            )
                        }
                    }
                }
}
