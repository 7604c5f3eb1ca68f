/*
 * Handles a language pick by setting a suppression deadline 450 ms past the current
 * elapsedRealtime, updating the remembered selection and then calling the supplied callback. Case
 * 0 records the picked language, while any other case clears the selection to null. Both cases
 * forward the picked language.
 */
package com.renlevel.ui.screens

import android.os.SystemClock

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState

import com.renlevel.data.television.TelevisionLanguage

/** Forwards a language pick and suppresses further input for a short moment. */
class LanguageSelectHandler(
    private val onSelected: (TelevisionLanguage) -> Unit,
    private val suppressUntil: MutableLongState,
    private val selectedLanguage: MutableState<TelevisionLanguage?>,
    private val caseIndex: Int
) : (Any?) -> Unit {
    override fun invoke(arg: Any?) {
        // A non-TelevisionLanguage argument throws ClassCastException before any state changes.
        val language = arg as TelevisionLanguage
        return when (caseIndex) {
            0 -> {
                suppressUntil.longValue = SystemClock.elapsedRealtime() + 450L
                selectedLanguage.value = language
                onSelected(language)
            }
            else -> {
                suppressUntil.longValue = SystemClock.elapsedRealtime() + 450L
                selectedLanguage.value = null
                onSelected(language)
            }
        }
    }
}
