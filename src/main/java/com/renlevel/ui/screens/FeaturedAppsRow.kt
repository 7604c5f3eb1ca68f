/*
 * Builds the Home row of featured partner apps as a horizontal lazy list of gradient cards, plus a
 * dialog that shows a QR code for a link-type app. The row keeps four pieces of remembered state:
 * installed, downloading, the selected item and one focus requester per item. It hands them to a
 * single click handler and to each row item body. Setting the selected item shows
 * FeaturedAppQrDialog for it, and dismissing the dialog clears it again. The dialog's QR image is
 * painted pixel by pixel from a ZXing bit matrix.
 */
package com.renlevel.ui.screens

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.border
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.tv.material3.Text
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter

/** The Home row of partner apps: the installable player (install or open) and QR links to the apps and sites. */
@Composable
internal fun FeaturedAppsRow(onLeftEdge: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // The package check runs only on first composition, so the flag changes only when something
    // writes to this state, such as the click handler that receives it.
    val installed = remember { mutableStateOf(isAppInstalled(context)) }
    val downloading = remember { mutableStateOf(false) }
    val selected = remember { mutableStateOf<FeaturedAppItem?>(null) }
    // Remembered without keys, so the handler keeps the first context and scope. It reads and
    // writes the current values through the MutableState holders rather than through copies.
    val onAppClick = remember { FeaturedAppClickHandler(context, scope, installed, downloading, selected) }
    val apps = FeaturedAppItem.items
    // One requester per app, created once and aligned by index with apps, so requesters[i] belongs
    // to apps[i].
    val requesters = remember { apps.map { FocusRequester() } }
    HomeSection("Featured Apps") {
        LazyRow(contentPadding = PaddingValues(start = 20.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // Each item body reads installed.value and downloading.value here, so a change to
            // either state recomposes the cards.
            items(apps.size) { index ->
                FeaturedAppsRowItemBody(index, apps, installed.value, downloading.value, requesters, onAppClick, {}, onLeftEdge, {}, {})
            }
        }
    }
    // The dialog stays in composition while an item is selected; Back or an outside tap calls
    // onDismiss, which sets selected to null and removes it.
    selected.value?.let { app -> FeaturedAppQrDialog(app) { selected.value = null } }
}

/** One featured card: the app's colours and icon, its names and what OK does (badge). */
@Composable
internal fun FeaturedAppTile(
    app: FeaturedAppItem,
    badge: String,
    focusRequester: FocusRequester,
    index: Int,
    onAppClick: () -> Unit,
    onAppFocus: () -> Unit,
    onFirstFocus: () -> Unit,
    onLastFocus: () -> Unit,
    onMore: () -> Unit,
) {
    // The key handler is rebuilt when index, onFirstFocus or onAppClick changes, so it never keeps
    // calling an outdated click lambda.
    val keys = remember(index, onFirstFocus, onAppClick) { FeaturedAppTileKeyHandler(index, onFirstFocus, { false }, { false }, onAppClick) }
    // A local flag fed by onFocusChanged; it only switches the border between white and
    // transparent.
    var focused by remember { mutableStateOf(false) }
    // Border and background come before padding, so they cover the full 180×80 card and the 10dp
    // padding insets only the content. Clickable also lets a tap or the OK key run onAppClick.
    Box(
        Modifier.width(180.dp).height(80.dp).focusRequester(focusRequester)
            .onFocusChanged { focused = it.isFocused; if (it.isFocused) onAppFocus() }.onPreviewKeyEvent(keys)
            .border(2.dp, if (focused) Color.White else Color.Transparent, RoundedCornerShape(12.dp))
            .background(Brush.linearGradient(app.colors), RoundedCornerShape(12.dp))
            .clickable(onClick = onAppClick).padding(10.dp),
    ) {
        // The icon is optional; without iconRes only the texts are drawn.
        app.iconRes?.let { Image(painterResource(it), null, Modifier.size(28.dp).align(Alignment.TopStart)) }
        Text(badge, color = Color.White, fontSize = 9.sp, fontWeight = FontWeight.Bold, modifier = Modifier.align(Alignment.TopEnd))
        Column(Modifier.align(Alignment.BottomStart)) {
            Text(app.title, color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Bold)
            // For example, shortTitle "A" and subtitle "B" show as "A · B" at 75% opacity.
            Text("${app.shortTitle} · ${app.subtitle}", color = Color.White.copy(alpha = 0.75f), fontSize = 10.sp)
        }
    }
}

/** The QR code of a featured link, to scan with a phone; Back closes it. */
@Composable
internal fun FeaturedAppQrDialog(app: FeaturedAppItem, onDismiss: () -> Unit) {
    // Any action other than QrLink yields an empty url, so the dialog still opens.
    val url = (app.action as? FeaturedAppAction.QrLink)?.url.orEmpty()
    // The bitmap is recomputed only when url changes. An encoding failure gives null, and the
    // dialog then shows just the title and the url text.
    val qr = remember(url) { runCatching { qrBitmap(url, 360) }.getOrNull() }
    Dialog(onDismissRequest = onDismiss) {
        Column(
            Modifier.background(Color(0xFF141928), RoundedCornerShape(20.dp)).padding(28.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(app.title, color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.Bold)
            // The 360-pixel bitmap is scaled into a 200dp box.
            qr?.let { Image(it.asImageBitmap(), "QR code", Modifier.size(200.dp)) }
            Text(url, color = Color(0xFF64B5F6), fontSize = 13.sp)
        }
    }
}

private fun qrBitmap(content: String, size: Int): Bitmap {
    val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size)
    // RGB_565 uses two bytes per pixel and has no alpha, so the code is always drawn on an opaque
    // white background.
    val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565)
    // A set module becomes an opaque black pixel and a clear one opaque white, with x as the
    // column and y as the row, covering all size × size pixels.
    for (x in 0 until size) for (y in 0 until size) bitmap.setPixel(x, y, if (matrix.get(x, y)) 0xFF000000.toInt() else 0xFFFFFFFF.toInt())
    return bitmap
}
