/*
 * Converts the app language, fetches its catchup channels and keeps at most 10, with exceptions
 * captured in Result.
 */
package com.renlevel.viewModels

import com.renlevel.data.prefs.AppLanguage

internal suspend fun HomeViewModel.loadCatchup(language: AppLanguage) = runCatching {
        val catchupLang = language.toCatchupLanguage()
        catchupRepository.getChannels(catchupLang).take(10)
    }
