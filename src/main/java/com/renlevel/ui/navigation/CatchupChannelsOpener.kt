/*
 * Handles the choice of a catch-up language. It stores the language's name and the Channels
 * section in shared Compose state, then asks navigateToMenuItem to switch to the Catchup menu
 * item. The class is itself a function of CatchupLanguage, so an instance can be passed wherever
 * such a callback is expected. Every state holder, the scope and the drawer belong to the caller
 * and are only forwarded.
 */
package com.renlevel.ui.navigation

import androidx.compose.runtime.MutableState
import androidx.tv.material3.DrawerState
import com.renlevel.data.catchup.CatchupLanguage
import com.renlevel.data.catchup.CatchupSection
import com.renlevel.ui.screens.home.HomeMenuItem
import kotlinx.coroutines.CoroutineScope

/**
 * Keeps only references to the caller's holders, so every call writes into the same shared objects
 * and two instances built from the same holders behave alike.
 */
private class CatchupChannelsOpener(
    private val languageNameState: MutableState<String>,
    private val sectionState: MutableState<CatchupSection>,
    private val scope: CoroutineScope,
    private val channelsState: MutableState<com.renlevel.data.model.Content>,
    private val epgState: MutableState<com.renlevel.data.model.EpgProgram>,
    private val moviesState: MutableState<com.renlevel.data.model.Movie>,
    private val seriesState: MutableState<com.renlevel.data.model.Series>,
    private val searchState: MutableState<AppScreen>,
    private val favoritesState: MutableState<AppScreen>,
    private val settingsState: MutableState<AppScreen>,
    private val historyState: MutableState<AppScreen>,
    private val playerState: MutableState<AppScreen>,
    private val filterState: MutableState<AppScreen>,
    private val sortState: MutableState<AppScreen>,
    private val pageState: MutableState<AppScreen>,
    private val loadingState: MutableState<AppScreen>,
    private val errorState: MutableState<String?>,
    private val selectionState: MutableState<Int>,
    private val focusState: MutableState<Boolean>,
    private val contentState: MutableState<Boolean>,
    private val drawerState: DrawerState,
    private val menuState: MutableState<HomeMenuItem>,
) : (CatchupLanguage) -> Unit {
    override fun invoke(language: CatchupLanguage) {
        // Name and section are set before navigation is requested, so both already hold the new
        // values when navigateToMenuItem runs.
        languageNameState.value = language.name
        sectionState.value = CatchupSection.Channels
        // The target is fixed to Catchup and backTarget is null, while every other argument is
        // passed through unchanged from the constructor.
        navigateToMenuItem(
            scope = scope,
            channelsState = channelsState,
            epgState = epgState,
            moviesState = moviesState,
            seriesState = seriesState,
            searchState = searchState,
            favoritesState = favoritesState,
            settingsState = settingsState,
            historyState = historyState,
            playerState = playerState,
            filterState = filterState,
            sortState = sortState,
            pageState = pageState,
            loadingState = loadingState,
            errorState = errorState,
            selectionState = selectionState,
            focusState = focusState,
            contentState = contentState,
            drawerState = drawerState,
            menuState = menuState,
            targetItem = HomeMenuItem.Catchup,
            backTarget = null,
        )
    }
}
