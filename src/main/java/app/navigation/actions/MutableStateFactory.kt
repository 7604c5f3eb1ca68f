/*
 * Creates a fresh Compose mutable state whose initial value is picked by kind: a zero count,
 * false, null, the "Home" string, a menu item or a search kind; unlisted kinds fall back to zero.
 */
package app.navigation.actions

import androidx.compose.runtime.mutableStateOf
import com.renlevel.ui.screens.home.HomeMenuItem
import com.renlevel.viewModels.SearchKind

class MutableStateFactory(
    private val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            in 0..15, 20, 26, 28 -> mutableStateOf(0)
            16, 21, 23, 24 -> mutableStateOf(false)
            17, 19 -> mutableStateOf<Any?>(null)
            18 -> mutableStateOf("Home")
            22, 27 -> mutableStateOf(HomeMenuItem.Home)
            25 -> mutableStateOf(SearchKind.Movies)
            else -> mutableStateOf(0)
        }
    }
}
