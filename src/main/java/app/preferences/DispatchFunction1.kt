/*
 * Dispatches one argument by kind: kind 0 passes a String to a ContentRequestViewModel's
 * search-query handler and returns Unit, and every other kind builds a preferences migration list.
 */
package app.preferences

import com.google.firebase.datastorage.JavaDataStorage

// Single-argument callback whose behaviour is selected by kind
class DispatchFunction1(
    private val target: Any,
    private val kind: Int,
) : kotlin.jvm.functions.Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> {
            (target as com.renlevel.viewModels.ContentRequestViewModel).onSearchQueryChange(p1 as String)
            Unit
        }
        else -> {
            val ds = target as JavaDataStorage
            val context = p1 as android.content.Context
            // Returns a one-element list whose SharedPreferencesMigration is built from the
            // Context argument, with ds.a as the second constructor argument.
            listOf(androidx.datastore.preferences.SharedPreferencesMigration(context, ds.a))
        }
    }
}
