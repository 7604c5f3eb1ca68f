/*
 * Shows a non-blank trimmed message as a short toast, then sets it to null so the same message is
 * shown only once.
 */
package com.renlevel.ui.screens

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState

private fun showToastEffect(context: Context, message: MutableState<String?>) {
    val toastMessage = message.value?.trim().orEmpty()
    if (toastMessage.isNotBlank()) {
        Toast.makeText(context, toastMessage, Toast.LENGTH_SHORT).show()
        message.value = null
    }
}
