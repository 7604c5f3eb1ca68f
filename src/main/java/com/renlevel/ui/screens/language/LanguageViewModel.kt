/*
 * Exposes the stored app language as a StateFlow and writes new choices back to AppPrefs. Reads
 * and writes are separate, so the UI only sees a change once the preference flow emits it.
 */
package com.renlevel.ui.screens.language

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renlevel.data.prefs.AppLanguage
import com.renlevel.data.prefs.AppPrefs
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Backed by [AppPrefs].
 */
class LanguageViewModel(
    private val prefs: AppPrefs,
) : ViewModel() {

    /**
     * Eager sharing starts collecting as soon as the ViewModel is created. ENGLISH is reported
     * until the first stored value arrives.
     */
    val selected: StateFlow<AppLanguage> = prefs.languageFlow.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = AppLanguage.ENGLISH,
    )

    fun select(language: AppLanguage) {
        // The write runs in viewModelScope, so it is cancelled if the ViewModel is cleared first.
        viewModelScope.launch {
            prefs.setLanguage(language)
        }
    }
}
