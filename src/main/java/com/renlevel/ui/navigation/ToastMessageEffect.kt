/*
 * Shows a pending message once as a long Toast, then clears it.
 */
package com.renlevel.ui.navigation

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

/** Muestra toast cuando hay mensaje y lo limpia. */
internal class ToastMessageEffect(
    private val context: Context,
    private val messageState: MutableState<String?>,
) {
    fun run() {
        // Null, empty or whitespace-only messages show nothing and are left as they are.
        val message = messageState.value?.trim().orEmpty()
        if (message.isNotBlank()) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
            // Setting the state to null stops the next run from showing the same text again.
            messageState.value = null
        }
    }
}
