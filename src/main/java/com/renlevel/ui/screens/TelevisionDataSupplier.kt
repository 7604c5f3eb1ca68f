/*
 * Computes, for each caseIndex, one view of the television UI state: whether the
 * currently-watching category is selected, or the full category-to-group tree for the player.
 * Other cases give normalized favourite group names, per-group channel counts for the premium,
 * favourite and custom lists, or premium and custom group-name lists headed by "All Channels".
 * Every call recomputes its result from uiState, so nothing is cached between calls.
 */
package com.renlevel.ui.screens

import com.renlevel.data.television.TelevisionCategory
import com.renlevel.data.television.TelevisionLanguage
import com.renlevel.viewModels.TelevisionUiState

/** Derives category, group and count data for the television screen from [uiState]. */
class TelevisionDataSupplier(
    val uiState: TelevisionUiState,
    val caseIndex: Int
) : () -> Any? {
    override fun invoke(): Any? {
        when (caseIndex) {
            0 -> return uiState.selectedCategory == TelevisionCategory.CurrentlyWatching
            1 -> {
                // Builds one TelevisionPlayerCategory for each enum entry in declaration order, so
                // the result always has one element per category, and Movies gets an empty group
                // list.
                return TelevisionCategory.entries.map { category ->
                    TelevisionPlayerCategory(
                        category = category,
                        groups = when (category) {
                            // Every language gets a group even when it has no channels, because
                            // orEmpty turns a missing map key into an empty list.
                            TelevisionCategory.Language -> TelevisionLanguage.entries.map { language ->
                                TelevisionPlayerGroup(
                                    name = language.name,
                                    label = language.label,
                                    channels = uiState.languageChannels[language].orEmpty().toChannelList()
                                )
                            }
                            TelevisionCategory.CurrentlyWatching -> listOf(
                                TelevisionPlayerGroup(
                                    name = "All Channels",
                                    label = "All Channels",
                                    channels = uiState.currentlyWatchingChannels.toChannelList()
                                )
                            )
                            // "All Channels" comes first and holds every favourite. Each later
                            // group keeps only the favourites whose group exactly equals the name
                            // returned by normalizeGroupNames.
                            TelevisionCategory.Favourites -> buildList {
                                add(
                                    TelevisionPlayerGroup(
                                        name = "All Channels",
                                        label = "All Channels",
                                        channels = uiState.favouriteChannels.toChannelList()
                                    )
                                )
                                // Names are trimmed, blanks are dropped and duplicates removed
                                // before normalizeGroupNames runs, so " News " and "News" give one
                                // entry.
                                normalizeGroupNames(uiState.tvFavouriteCategories.mapNotNull { it.name.trim().takeIf(String::isNotBlank) }.distinct()).forEach { groupName ->
                                    add(
                                        TelevisionPlayerGroup(
                                            name = groupName,
                                            label = groupName,
                                            channels = uiState.favouriteChannels
                                                .filter { it.group == groupName }
                                                .toChannelList()
                                        )
                                    )
                                }
                            }
                            TelevisionCategory.Custom -> uiState.customChannels.channelItems()
                            TelevisionCategory.Premium -> uiState.premiumChannels.channelItems()
                            TelevisionCategory.Movies -> emptyList()
                        }
                    )
                }
            }
            2 -> return normalizeGroupNames(uiState.tvFavouriteCategories.mapNotNull { it.name.trim().takeIf(String::isNotBlank) }.distinct())
            3 -> {
                return buildMap {
                    put("All Channels", uiState.premiumChannels.size)
                    // Counts channels per trimmed, non-blank group. For example, the groups "A", "
                    // A " and null give All Channels=3 and A=2.
                    putAll(uiState.premiumChannels.mapNotNull { it.group?.trim()?.takeIf(String::isNotBlank) }.groupingBy { it }.eachCount())
                }
            }
            // Unlike the premium and custom counts, names are used untrimmed here, and a repeated
            // name keeps the count of the last category with that name, as associate does.
            4 -> return uiState.tvFavouriteCategories.associate { it.name to it.channelCount }
            5 -> {
                return buildMap {
                    put("All Channels", uiState.customChannels.size)
                    putAll(uiState.customChannels.mapNotNull { it.group?.trim()?.takeIf(String::isNotBlank) }.groupingBy { it }.eachCount())
                }
            }
            6 -> {
                return buildList {
                    add("All Channels")
                    // "All Channels" is always first, followed by the group names, deduplicated
                    // after trimming and passed through normalizeGroupNames.
                    addAll(normalizeGroupNames(uiState.premiumChannels.mapNotNull { it.group?.trim()?.takeIf(String::isNotBlank) }.distinct()))
                }
            }
            else -> {
                // Any index other than 0 to 6 lists the custom channel groups in the same way.
                return buildList {
                    add("All Channels")
                    addAll(normalizeGroupNames(uiState.customChannels.mapNotNull { it.group?.trim()?.takeIf(String::isNotBlank) }.distinct()))
                }
            }
        }
    }
}
