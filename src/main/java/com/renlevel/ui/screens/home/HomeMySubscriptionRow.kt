/*
 * Builds a horizontal home-screen row for subscription actions: a Manage card that is always
 * present, an Upgrade card shown only when hasEverSubscribed is true, and then one card for each
 * add-on product. Each card registers its FocusRequester under its slot index through
 * onRegisterFocus and reports focus through onRowFocused and onItemFocused, so the parent can
 * restore focus and scroll by the same index. Up and Down are consumed on every card and handed to
 * the section callbacks instead of moving focus vertically. Choosing an add-on stores it in
 * explainedProduct, which opens a dialog whose confirm action starts the purchase and then closes
 * the dialog.
 */
package com.renlevel.ui.screens.home

import androidx.activity.compose.BackHandler
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.tv.material3.Text
import com.renlevel.data.subscription.PackageTier
import com.renlevel.data.subscription.SubscriptionProduct
import com.renlevel.data.subscription.addonCompatibilityLabel
import com.renlevel.data.subscription.isAddonPurchaseCompatible
import com.renlevel.theme.pageHorizontalPadding
import com.renlevel.ui.components.focusSound
import com.renlevel.ui.util.mouseDragScroll
import com.renlevel.ui.util.rememberAppleTvSnapFlingBehavior

/**
 * Shared size, corner radius and inner padding for all three card kinds, so every slot in the row
 * has the same footprint.
 */
private val CardWidth = 136.dp
private val CardHeight = 82.dp
private val CardCornerRadius = 10.dp
private val CardPadding = 9.dp

/**
 * Slot indices are positional: 0 is Manage, 1 is Upgrade when hasEverSubscribed is true, and the
 * add-ons follow. The parent's listState, focus registry and focus callbacks all rely on these
 * same indices, so any change to item order here must keep the numbering in step.
 */
@Composable
fun HomeMySubscriptionRow(
    addons: List<SubscriptionProduct>,
    tier: PackageTier,
    hasEverSubscribed: Boolean,
    enabled: Boolean,
    onManageSubscription: () -> Unit,
    onUpgradeSubscription: () -> Unit,
    onStartPurchase: (SubscriptionProduct) -> Unit,
    listState: LazyListState,
    onItemFocused: (Int) -> Unit,
    onRegisterFocus: (Int, FocusRequester) -> Unit,
    onLeftFromRow: () -> Unit,
    onUpFromSection: () -> Unit,
    onDownFromSection: () -> Unit,
    onRowFocused: (Int) -> Unit,
    modifier: Modifier = Modifier
) {
    // Add-on whose explanation dialog is open, or null when no dialog is shown. An add-on's Enter
    // or click sets it, and dismissing or confirming clears it.
    var explainedProduct by remember { mutableStateOf<SubscriptionProduct?>(null) }
    // The fling behaviour is built from the same listState the LazyRow scrolls, so flings and
    // scrolling act on one position.
    val flingBehavior = rememberAppleTvSnapFlingBehavior(listState)

    LazyRow(
        modifier = modifier.fillMaxWidth().mouseDragScroll(listState, Orientation.Horizontal),
        state = listState,
        contentPadding = PaddingValues(horizontal = pageHorizontalPadding()),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        flingBehavior = flingBehavior
    ) {
        // The upgrade card, when shown, shifts the add-ons one slot to the right.
        val firstAddonIndex = if (hasEverSubscribed) 2 else 1

        // The Manage card is always slot 0, and it is the only card that always sends Left to
        // onLeftFromRow.
        item {
            ManageSubscriptionCard(
                index = 0,
                onFocused = {
                    onRowFocused(0)
                    onItemFocused(0)
                },
                onRegisterFocus = onRegisterFocus,
                onManage = onManageSubscription,
                onLeft = onLeftFromRow,
                onUp = onUpFromSection,
                onDown = onDownFromSection
            )
        }

        // Only users who have subscribed before see Upgrade. Without it, the add-ons begin at slot
        // 1.
        if (hasEverSubscribed) {
            item {
                UpgradeSubscriptionCard(
                    index = 1,
                    onFocused = {
                        onRowFocused(1)
                        onItemFocused(1)
                    },
                    onRegisterFocus = onRegisterFocus,
                    onUpgrade = onUpgradeSubscription,
                    onLeft = onLeftFromRow,
                    onUp = onUpFromSection,
                    onDown = onDownFromSection
                )
            }
        }

        // Example: when hasEverSubscribed is true and there are three add-ons, their slots are 2,
        // 3 and 4; when it is false, they are 1, 2 and 3. Compatibility is checked per card
        // against the current tier.
        itemsIndexed(addons) { position, product ->
            val index = firstAddonIndex + position
            // canGoLeft is true for every add-on, so Left is not consumed by these cards and the
            // default focus search moves to the previous card.
            AddonOfferCard(
                product = product,
                compatible = product.isAddonPurchaseCompatible(tier),
                index = index,
                canGoLeft = true,
                onFocused = {
                    onRowFocused(index)
                    onItemFocused(index)
                },
                onRegisterFocus = onRegisterFocus,
                onEnter = { explainedProduct = product },
                onLeft = onLeftFromRow,
                onUp = onUpFromSection,
                onDown = onDownFromSection
            )
        }
    }

    // The dialog sits outside the LazyRow, so it remains while explainedProduct is set even if the
    // card that opened it is scrolled away. Confirm calls onStartPurchase with the captured
    // product before clearing the state.
    explainedProduct?.let { product ->
        AddonExplanationDialog(
            product = product,
            tier = tier,
            onDismiss = { explainedProduct = null },
            onConfirm = {
                onStartPurchase(product)
                explainedProduct = null
            }
        )
    }
}

/**
 * Card for managing the subscription. Enter, the centre key, numpad Enter and a click all call
 * onManage.
 */
@Composable
private fun ManageSubscriptionCard(
    index: Int,
    onFocused: () -> Unit,
    onRegisterFocus: (Int, FocusRequester) -> Unit,
    onManage: () -> Unit,
    onLeft: () -> Unit,
    onUp: () -> Unit,
    onDown: () -> Unit
) {
    // The requester is remembered so the same instance stays registered across recompositions.
    val focusRequester = remember { FocusRequester() }
    // Drives the border colour. It is updated on both gaining and losing focus.
    var focused by remember { mutableStateOf(false) }

    // Registration runs again when the index or the requester changes, which keeps the parent's
    // index-to-requester mapping current.
    LaunchedEffect(index, focusRequester) { onRegisterFocus(index, focusRequester) }

    // The border fades over 180 ms to white when the card is focused and back to dark grey when it
    // is not.
    val borderColor by androidx.compose.animation.animateColorAsState(
        targetValue = if (focused) Color.White else Color(0xFF30363D),
        animationSpec = tween(180),
        label = "manageBorder"
    )

    Box(
        modifier = Modifier
            .width(CardWidth)
            .height(CardHeight)
            .focusRequester(focusRequester)
            .focusSound()
            .onFocusChanged { state ->
                focused = state.isFocused
                // onFocused fires only when focus is gained, never when it is lost.
                if (state.isFocused) onFocused()
            }
            .onPreviewKeyEvent { event ->
                if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                // Only KeyDown events reach this point. Returning true consumes the key, and false
                // leaves it to default handling and focus search.
                when (event.key) {
                    // Left is always consumed here because this card is the first slot, so the
                    // parent decides where focus goes next.
                    Key.DirectionLeft -> { onLeft(); true }
                    Key.DirectionUp -> { onUp(); true }
                    Key.DirectionDown -> { onDown(); true }
                    Key.Enter, Key.DirectionCenter, Key.NumPadEnter -> { onManage(); true }
                    else -> false
                }
            }
            .clickable(onClick = onManage)
            .clip(RoundedCornerShape(CardCornerRadius))
            .background(Color(0xFF161B22))
            .border(1.dp, borderColor, RoundedCornerShape(CardCornerRadius))
            .padding(CardPadding),
        contentAlignment = Alignment.Center
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(text = "Manage", color = Color(0xFF58A6FF), fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
            Text(text = "Subscription", color = Color(0xFFC9D1D9), fontSize = 11.sp)
        }
    }
}

/**
 * Card that calls onUpgrade on Enter, the centre key, numpad Enter or a click. It is shown only to
 * users who have subscribed before.
 */
@Composable
private fun UpgradeSubscriptionCard(
    index: Int,
    onFocused: () -> Unit,
    onRegisterFocus: (Int, FocusRequester) -> Unit,
    onUpgrade: () -> Unit,
    onLeft: () -> Unit,
    onUp: () -> Unit,
    onDown: () -> Unit
) {
    val focusRequester = remember { FocusRequester() }
    var focused by remember { mutableStateOf(false) }
    LaunchedEffect(index, focusRequester) { onRegisterFocus(index, focusRequester) }

    // Accent used for the title text and the top of the background gradient.
    val accent = Color(0xFFFFA657)
    val borderColor by androidx.compose.animation.animateColorAsState(
        targetValue = if (focused) Color.White else Color(0xFF30363D),
        animationSpec = tween(180),
        label = "upgradeBorder"
    )
    // The background gradient runs from the accent at 28% alpha when focused, or 14% when not,
    // down to the base card colour.
    Box(
        modifier = Modifier
            .width(CardWidth)
            .height(CardHeight)
            .focusRequester(focusRequester)
            .focusSound()
            .onFocusChanged { state ->
                focused = state.isFocused
                if (state.isFocused) onFocused()
            }
            .onPreviewKeyEvent { event ->
                if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                when (event.key) {
                    // Left is handled only when this card is slot 0. The row passes 1, so Left is
                    // not consumed and normal focus movement takes it towards Manage.
                    Key.DirectionLeft -> if (index == 0) { onLeft(); true } else false
                    Key.DirectionUp -> { onUp(); true }
                    Key.DirectionDown -> { onDown(); true }
                    Key.Enter, Key.DirectionCenter, Key.NumPadEnter -> { onUpgrade(); true }
                    else -> false
                }
            }
            .clickable(onClick = onUpgrade)
            .clip(RoundedCornerShape(CardCornerRadius))
            .background(
                Brush.verticalGradient(
                    listOf(accent.copy(alpha = if (focused) 0.28f else 0.14f), Color(0xFF161B22))
                )
            )
            .border(1.dp, borderColor, RoundedCornerShape(CardCornerRadius))
            .padding(CardPadding),
        contentAlignment = Alignment.Center
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // Both lines are limited to one line so the text fits the fixed 82 dp card height.
            Text(text = "Upgrade", color = accent, fontSize = 12.sp, fontWeight = FontWeight.SemiBold, maxLines = 1)
            Text(text = "Subscription", color = Color(0xFFC9D1D9), fontSize = 11.sp, maxLines = 1)
        }
    }

}

/**
 * Card for one add-on offer. Selecting it opens the explanation dialog rather than buying
 * directly. Its bottom line shows a price, a compatibility reason, or a call to action.
 */
@Composable
private fun AddonOfferCard(
    product: SubscriptionProduct,
    compatible: Boolean,
    index: Int,
    canGoLeft: Boolean,
    onFocused: () -> Unit,
    onRegisterFocus: (Int, FocusRequester) -> Unit,
    onEnter: () -> Unit,
    onLeft: () -> Unit,
    onUp: () -> Unit,
    onDown: () -> Unit
) {
    val focusRequester = remember { FocusRequester() }
    var focused by remember { mutableStateOf(false) }
    LaunchedEffect(index, focusRequester) { onRegisterFocus(index, focusRequester) }

    // Purple accent, shared with the dialog's enabled action button.
    val accent = Color(0xFFBC8CFF)
    val borderColor by androidx.compose.animation.animateColorAsState(
        targetValue = if (focused) Color.White else Color(0xFF30363D),
        animationSpec = tween(180),
        label = "addonBorder"
    )

    // The background gradient uses 22% accent alpha when focused and 10% when not, so the focus
    // change is visible beyond the border.
    Box(
        modifier = Modifier
            .width(CardWidth)
            .height(CardHeight)
            .focusRequester(focusRequester)
            .focusSound()
            .onFocusChanged { state ->
                focused = state.isFocused
                if (state.isFocused) onFocused()
            }
            .onPreviewKeyEvent { event ->
                if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                when (event.key) {
                    // Left is consumed only when canGoLeft is false. Otherwise the key passes
                    // through to default focus search.
                    Key.DirectionLeft -> if (!canGoLeft) { onLeft(); true } else false
                    Key.DirectionUp -> { onUp(); true }
                    Key.DirectionDown -> { onDown(); true }
                    // Enter only asks the row to show the dialog. Any purchase starts from the
                    // dialog's confirm action.
                    Key.Enter, Key.DirectionCenter, Key.NumPadEnter -> { onEnter(); true }
                    else -> false
                }
            }
            .clickable(onClick = onEnter)
            .clip(RoundedCornerShape(CardCornerRadius))
            .background(
                Brush.verticalGradient(
                    listOf(accent.copy(alpha = if (focused) 0.22f else 0.1f), Color(0xFF161B22))
                )
            )
            .border(1.dp, borderColor, RoundedCornerShape(CardCornerRadius))
            .padding(CardPadding),
        contentAlignment = Alignment.TopStart
    ) {
        // SpaceBetween places the label and title at the top and the status line at the bottom of
        // the card.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            Column {
                Text(
                    text = "ADD-ON",
                    color = accent,
                    fontSize = 9.sp,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 0.6.sp
                )
                Text(
                    text = product.title,
                    color = Color.White,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                    lineHeight = 14.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            // Incompatible add-ons show their compatibility label, or "Unavailable" if that label
            // is blank. Priced add-ons show a price, and zero or negative prices fall through to
            // an action word.
            val statusLabel = if (!compatible) {
                product.addonCompatibilityLabel().ifBlank { "Unavailable" }
            } else if (product.price > 0.0) {
                // Whole prices are shown without decimals.
                val price = if (product.price == product.price.toLong().toDouble()) {
                    "\$${product.price.toLong()}"
                } else {
                    "\$" + "%.2f".format(product.price)
                }
                // Example: a price of 4.99 with cycle "monthly" reads "$4.99 / month", because
                // "ly" is removed from the cycle. A price of 5.0 billed "one-time" reads "$5
                // one-time".
                if (product.billingCycle != "one-time") {
                    "$price / ${product.billingCycle.replace("ly", "")}"
                } else {
                    "$price one-time"
                }
            } else {
                // Only a non-recurring product whose cycle is "one-time" says "Purchase". Every
                // other unpriced, compatible add-on says "Subscribe".
                if (!product.isRecurring && product.billingCycle == "one-time") "Purchase" else "Subscribe"
            }
            // Incompatible add-ons use a dimmer grey, so they read as unavailable while staying
            // focusable.
            Text(
                text = statusLabel,
                color = if (compatible) Color(0xFFC9D1D9) else Color(0xFF8B949E),
                fontSize = 10.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}

/**
 * Confirmation dialog for a single add-on. It recomputes compatibility and the action wording from
 * the product and tier, then hands both buttons to RowActions.
 */
@Composable
private fun AddonExplanationDialog(
    product: SubscriptionProduct,
    tier: PackageTier,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit
) {
    val compatible = product.isAddonPurchaseCompatible(tier)
    // Uses the same one-time test as the add-on card's unpriced label, so the card and the dialog
    // agree on "Purchase" versus "Subscribe".
    val isOneTime = !product.isRecurring && product.billingCycle == "one-time"
    val actionLabel = if (isOneTime) "Purchase" else "Subscribe"
    val essentialsFocus = remember { FocusRequester() }
    val laterFocus = remember { FocusRequester() }

    // The Back key dismisses the dialog, and the dialog's own dismiss request goes to the same
    // onDismiss.
    BackHandler { onDismiss() }
    // Keyed on Unit, so focus is requested for the action button only once, when the dialog first
    // appears.
    LaunchedEffect(Unit) { essentialsFocus.requestFocus() }

    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Column {
            Text(text = product.title)
            RowActions(
                actionLabel = actionLabel,
                compatible = compatible,
                essentialsFocus = essentialsFocus,
                laterFocus = laterFocus,
                onConfirm = onConfirm,
                onDismiss = onDismiss
            )
        }
    }
}

/**
 * Two equal-width buttons, an action and "Not now". Left and Right move focus between them
 * explicitly through the two requesters.
 */
@Composable
private fun RowActions(
    actionLabel: String,
    compatible: Boolean,
    essentialsFocus: FocusRequester,
    laterFocus: FocusRequester,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    // Focus flag for the action button. It selects its background and text colours.
    var txtFocused by remember { mutableStateOf(false) }
    var laterFocused by remember { mutableStateOf(false) }
    Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
        // The action button is focusable and clickable only when the add-on is compatible. Its
        // background is dark when disabled, white when focused, and purple otherwise.
        Box(
            modifier = Modifier
                .weight(1f)
                .height(48.dp)
                .focusRequester(essentialsFocus)
                .focusSound()
                .onFocusChanged { txtFocused = it.isFocused }
                .onPreviewKeyEvent { event ->
                    if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                    when (event.key) {
                        // Right always jumps to "Not now" and consumes the key.
                        Key.DirectionRight -> { laterFocus.requestFocus(); true }
                        Key.Enter, Key.DirectionCenter, Key.NumPadEnter -> {
                            // Enter is always consumed but confirms only when compatible, so an
                            // incompatible add-on cannot start a purchase from the keys.
                            if (compatible) onConfirm()
                            true
                        }
                        else -> false
                    }
                }
                .focusable(enabled = compatible)
                .clickable(enabled = compatible, onClick = onConfirm)
                .clip(RoundedCornerShape(10.dp))
                .background(
                    if (!compatible) Color(0xFF21262D)
                    else if (txtFocused) Color.White
                    else Color(0xFFBC8CFF)
                ),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = actionLabel,
                color = if (!compatible) Color(0xFF484F58) else if (txtFocused) Color(0xFF0D1117) else Color.White,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
        // "Not now" is always enabled, so the dialog can be closed even when the action button is
        // disabled.
        Box(
            modifier = Modifier
                .weight(1f)
                .height(48.dp)
                .focusRequester(laterFocus)
                .focusSound()
                .onFocusChanged { laterFocused = it.isFocused }
                .onPreviewKeyEvent { event ->
                    if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                    when (event.key) {
                        // Left always returns focus to the action button and consumes the key.
                        Key.DirectionLeft -> { essentialsFocus.requestFocus(); true }
                        // Enter, the centre key and numpad Enter only dismiss; nothing is
                        // purchased from this button.
                        Key.Enter, Key.DirectionCenter, Key.NumPadEnter -> { onDismiss(); true }
                        else -> false
                    }
                }
                .focusable()
                .clickable(onClick = onDismiss)
                .clip(RoundedCornerShape(10.dp))
                .background(if (laterFocused) Color.White else Color(0xFF21262D))
                .border(1.dp, Color(0xFF30363D), RoundedCornerShape(10.dp)),
            contentAlignment = Alignment.Center
        ) {
            // Text inverts to dark on the white focused background so it stays readable.
            Text(
                text = "Not now",
                color = if (laterFocused) Color(0xFF0D1117) else Color(0xFFC9D1D9),
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}
