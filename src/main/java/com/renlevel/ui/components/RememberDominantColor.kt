package com.renlevel.ui.components

import android.graphics.Bitmap
import android.graphics.Color as AndroidColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.palette.graphics.Palette
import androidx.palette.graphics.Target
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Extrage culoarea dominantă din [bitmap].
 * Alege primul swatch disponibil dintre câteva ținte ale paletei și swatch-ul dominant.
 * Amplifică saturația și luminozitatea rezultatului pentru culori mai intense.
 * Returnează Color.White cât timp analizează sau dacă nu există niciun swatch.
 */
@Composable
fun rememberDominantColor(key: String?, bitmap: Bitmap?): Color {
    // This state is keyed only on key. A new bitmap under the same key keeps the last color until
    // extraction finishes, while a new key resets it to white.
    val result = remember(key) { mutableStateOf(Color.White) }
    LaunchedEffect(key, bitmap) {
        // A null bitmap leaves the current color in place rather than resetting it.
        if (bitmap == null) return@LaunchedEffect
        // Palette generation is CPU-heavy, so it runs on Dispatchers.Default instead of the main
        // thread.
        val extracted = withContext(Dispatchers.Default) {
            val palette = Palette.Builder(bitmap).generate()
            val swatch = palette.getSwatchForTarget(Target.VIBRANT)
                ?: palette.getSwatchForTarget(Target.DARK_VIBRANT)
                ?: palette.dominantSwatch
                ?: palette.getSwatchForTarget(Target.MUTED)
            swatch?.let { raw ->
                val hsv = FloatArray(3)
                AndroidColor.colorToHSV(Color(raw.rgb).toArgb(), hsv)
                hsv[1] = (hsv[1] * 1.2f).coerceAtMost(1f) // saturație +20%
                hsv[2] = (hsv[2] * 1.3f).coerceAtMost(1f) // luminozitate +30%
                Color(AndroidColor.HSVToColor(hsv))
            } ?: Color.White
        }
        result.value = extracted
    }
    return result.value
}
