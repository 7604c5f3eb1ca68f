package com.renlevel.ui.navigation

import android.net.Uri
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.renlevel.data.einthusan.EinthusanLanguage
import com.renlevel.ui.screens.einthusan.EinthusanGridScreen
import com.renlevel.viewModels.EinthusanBrowseViewModel
import com.renlevel.data.einthusan.EinthusanMovie
import org.koin.compose.viewmodel.koinViewModel

internal class EinthusanGridRoute(
    private val navController: NavHostController,
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(scope: AnimatedContentScope, backStackEntry: NavBackStackEntry) {
        // Args were fetched as the raw (possibly encoded) Nav arguments; decode here.
        val rawValue = backStackEntry.arguments?.getString("label")
        val rawValueDecoded: String = Uri.decode(rawValue ?: "")
        val label: String = rawValueDecoded.ifBlank { "Einthusan" }
        // Args were fetched as the raw (possibly encoded) Nav arguments; decode here.
        val rawValue2 = backStackEntry.arguments?.getString("language")
        val rawValue2Decoded: String = Uri.decode(rawValue2 ?: "")
        val lang: String = rawValue2Decoded
        // Args were fetched as the raw (possibly encoded) Nav arguments; decode here.
        val rawValue3 = backStackEntry.arguments?.getString("mode")
        val rawValue3Decoded: String = Uri.decode(rawValue3 ?: "")
        val mode: String = rawValue3Decoded
        // Args were fetched as the raw (possibly encoded) Nav arguments; decode here.
        val rawValue4 = backStackEntry.arguments?.getString("value")
        val rawValue4Decoded: String? = rawValue4?.let { Uri.decode(it) }
        val value: String? = rawValue4Decoded?.takeIf { it != "-" }
        val language: EinthusanLanguage = EinthusanLanguage.entries.firstOrNull { it.slug.equals(lang, ignoreCase = true) } ?: EinthusanLanguage.Hindi
        val viewModel: EinthusanBrowseViewModel = koinViewModel()
        val openMovie: (EinthusanMovie) -> Unit = { movie -> navController.navigate(Routes.einthusanDetailsRoute(movie)) }
        val onBack: () -> Unit = { navController.popBackStack() }

        EinthusanGridScreen(label, language, mode, value, viewModel, openMovie, onBack)
    }
}
