/*
 * Handles selection of a group key inside a television category. It either forwards a matching
 * language, stores the key in one of three per-category states, or ignores it. Only the Language
 * and Favourites branches call a callback.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import com.renlevel.data.television.TelevisionCategory
import com.renlevel.data.television.TelevisionLanguage

class TelevisionGroupSelectHandler(
    val languageCallback: (TelevisionLanguage) -> Unit,
    val groupCallback: (String) -> Unit,
    val favouriteGroup: MutableState<String>,
    val premiumGroup: MutableState<String>,
    val customGroup: MutableState<String>,
) : (TelevisionCategory, String) -> Unit {
    override fun invoke(category: TelevisionCategory, groupKey: String) {
        when (category) {
            // Matches the key against enum constant names, not labels; an unknown key does
            // nothing.
            TelevisionCategory.Language -> TelevisionLanguage.entries
                .firstOrNull { it.name == groupKey }
                ?.let(languageCallback)
            TelevisionCategory.CurrentlyWatching,
            TelevisionCategory.PayPerView -> Unit
            // Example: "All Channels" stores and reports an empty string, while any other key is
            // stored and reported unchanged; the callback reads the value back after the write.
            TelevisionCategory.Favourites -> {
                // "All Channels" stands for no group filter.
                favouriteGroup.value = groupKey.takeIf { it != "All Channels" }.orEmpty()
                groupCallback(favouriteGroup.value)
            }
            TelevisionCategory.Premium -> premiumGroup.value = groupKey
            TelevisionCategory.Custom -> customGroup.value = groupKey
        }
    }

    companion object {
        @JvmStatic
        fun create(
            languageCallback: (TelevisionLanguage) -> Unit,
            groupCallback: (String) -> Unit,
            favouriteGroup: MutableState<String>,
            premiumGroup: MutableState<String>,
            customGroup: MutableState<String>,
        ): TelevisionGroupSelectHandler =
            TelevisionGroupSelectHandler(languageCallback, groupCallback, favouriteGroup, premiumGroup, customGroup)
    }
}
